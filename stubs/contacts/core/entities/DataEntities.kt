// Stand-in for the contacts library's (contacts.core) read-only data rows of a raw contact, with the
// short getters their callers use; each is read from one row of the Android contacts provider's data.
package contacts.core.entities

/** A structured name (given, family, prefix, middle name, suffix and the display name). */
class Name internal constructor(
    internal val displayName: String?,
    internal val givenName: String?,
    internal val familyName: String?,
    internal val prefix: String?,
    internal val middleName: String?,
    internal val suffix: String?,
) {
    /** The display name. */
    fun C0(): String? = displayName

    /** The display name. */
    fun R(): String? = displayName

    fun J0(): String? = givenName

    fun E(): String? = familyName

    fun L0(): String? = prefix

    fun f0(): String? = middleName
}

/** An email address with its kind and, for a custom kind, its label. */
class Email internal constructor(val type: EmailEntity.b_2?, internal val label: String?, internal val address: String?) {
    fun J(): String? = label

    fun Q(): String? = address
}

/** A phone number with its kind. */
class Phone internal constructor(internal val number: String?, val type: PhoneEntity.b_2?, internal val label: String?) {
    fun e(): String? = number
}

/** A postal address. */
class Address internal constructor(
    val type: AddressEntity.b_2?,
    internal val label: String?,
    internal val street: String?,
    internal val city: String?,
    internal val region: String?,
    internal val postcode: String?,
    internal val country: String?,
) {
    fun w0(): String? = street

    fun a0(): String? = postcode

    fun P(): String? = city

    fun Q0(): String? = region

    fun G0(): String? = country
}

/** A dated event such as a birthday. */
class Event internal constructor(val type: EventEntity.b_2?, internal val label: String?, internal val date: EventDate?) {
    fun g0(): EventDate? = date
}

/** A messenger handle with its protocol. */
class Im internal constructor(internal val data: String?, internal val protocol: ImEntity.b_2?, internal val customProtocol: String?) {
    fun i(): String? = data

    fun w(): ImEntity.b_2? = protocol
}

/** A website. */
class Website internal constructor(internal val url: String?) {
    fun I(): String? = url
}

/** A note. */
class Note internal constructor(internal val note: String?) {
    fun q(): String? = note
}

/** A company and job title. */
class Organization internal constructor(internal val company: String?, val title: String?) {
    fun H(): String? = company
}

/** A contact group of an account. */
class Group internal constructor(val id: Long, internal val title: String?)
