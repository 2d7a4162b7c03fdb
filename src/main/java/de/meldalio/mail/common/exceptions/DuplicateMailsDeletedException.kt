/*
 * Has neither message nor cause; only its type tells it apart.
 */
package de.meldalio.mail.common.exceptions

class DuplicateMailsDeletedException : Exception()
