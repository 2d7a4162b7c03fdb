/*
 * String constants shared by the mail mappers; APISendMailMapper adds the two read receipt headers
 * Return-Receipt-To and Disposition-Notification-To.
 */
@file:JvmName("APIMailEntityMapperKt")

package de.meldalio.mail.spica.mapper

private const val HTML_TEXT_FORMAT = "HTML"
private const val PLAIN_TEXT_FORMAT = "PLAIN"

private const val LOCAL_MESSAGE_ID_DELIMITER = "/"

const val INLINE = "inline"

const val ONE = "1"

const val RETURN_RECEIPT_TO = "Return-Receipt-To"
const val DISPOSITION_NOTIFICATION_TO = "Disposition-Notification-To"
const val CONTENT_ID = "Content-ID"
const val CONTENT_DISPOSITION = "Content-Disposition"

const val SEMICOLON = ";"
