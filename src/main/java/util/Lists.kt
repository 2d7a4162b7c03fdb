package util

/** A new list with the elements of [list], in order. */
fun <T> copyList(list: List<T>): List<T> = list.toList()
