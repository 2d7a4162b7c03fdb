// Stand-in for the contacts library's (contacts.core) data kind types: each kind's type enum, under
// the short name b_2 its callers use, with the type code the Android contacts provider stores (data2,
// or data5 for a messenger's protocol).
package contacts.core.entities

/** An email's kinds. */
interface EmailEntity {
    enum class b_2(val value: Int) { CUSTOM(0), HOME(1), WORK(2), OTHER(3), MOBILE(4) }
}

/** A phone number's kinds. */
interface PhoneEntity {
    enum class b_2(val value: Int) {
        CUSTOM(0), HOME(1), MOBILE(2), WORK(3), FAX_WORK(4), FAX_HOME(5), PAGER(6), OTHER(7),
        CALLBACK(8), CAR(9), COMPANY_MAIN(10), ISDN(11), MAIN(12), OTHER_FAX(13), RADIO(14),
        TELEX(15), TTY_TDD(16), WORK_MOBILE(17), WORK_PAGER(18), ASSISTANT(19), MMS(20)
    }
}

/** A postal address's kinds. */
interface AddressEntity {
    enum class b_2(val value: Int) { CUSTOM(0), HOME(1), WORK(2), OTHER(3) }
}

/** An event's kinds. */
interface EventEntity {
    enum class b_2(val value: Int) { CUSTOM(0), ANNIVERSARY(1), OTHER(2), BIRTHDAY(3) }
}

/** A messenger's protocols. */
interface ImEntity {
    enum class b_2(val value: Int) { CUSTOM(-1), AIM(0), MSN(1), YAHOO(2), SKYPE(3), QQ(4), HANGOUTS(5), ICQ(6), JABBER(7) }
}

internal fun <E : Enum<E>> typeOf(values: Array<E>, code: Int?, value: (E) -> Int): E? =
    values.firstOrNull { value(it) == code }
