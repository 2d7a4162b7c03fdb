/*
 * Orders mails newest first by comparing the second mail's date against the first's.
 */
package de.meldalio.mail.data.repository

import java.util.Comparator
import mail.model2.MailEntity

class ReversedMailComparator : Comparator<MailEntity> {

    override fun compare(o1: MailEntity, o2: MailEntity): Int {
        return compareValues(o2.date, o1.date)
    }
}
