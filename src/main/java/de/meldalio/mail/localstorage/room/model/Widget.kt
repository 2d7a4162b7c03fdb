/*
 * Pairs a Long id with a widgetId (default -1) and an accountId.
 */
package de.meldalio.mail.localstorage.room.model

class Widget(var id: Long, var widgetId: Int = -1, var accountId: String = "")
