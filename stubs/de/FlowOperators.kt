// Stand-in for short names of kotlinx.coroutines.flow operators called as extensions (first,
// distinctUntilChanged).
@file:JvmName("ShortFlowKt")

package de

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first

/** The first value of this flow (first). */
suspend fun <T> Flow<T>.v(): T = first()

/** This flow without repeated equal values (distinctUntilChanged). */
fun <T> Flow<T>.n(): Flow<T> = distinctUntilChanged()
