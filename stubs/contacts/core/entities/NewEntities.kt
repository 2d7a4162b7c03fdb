// Stand-in for the contacts library's (contacts.core) data rows to be written, with the short setters
// their callers use; the update writes each into one row of the Android contacts provider's data.
package contacts.core.entities

/** A structured name to write. */
class NewName internal constructor() {
    internal var displayName: String? = null
    internal var givenName: String? = null
    internal var familyName: String? = null
    internal var prefix: String? = null
    internal var middleName: String? = null
    internal var suffix: String? = null

    fun m(givenName: String?) { this.givenName = givenName }

    fun k(familyName: String?) { this.familyName = familyName }

    fun n(displayName: String?) { this.displayName = displayName }

    fun r(prefix: String?) { this.prefix = prefix }

    fun u(suffix: String?) { this.suffix = suffix }
}

/** A note to write. */
class NewNote internal constructor() {
    internal var note: String? = null

    fun k(note: String?) { this.note = note }
}

/** A company and job title to write. */
class NewOrganization internal constructor() {
    internal var company: String? = null
    internal var title: String? = null

    fun m(company: String?) { this.company = company }

    fun k(title: String?) { this.title = title }
}

/** A postal address to write. */
class NewAddress internal constructor() {
    internal var type: AddressEntity.b_2? = null
    internal var label: String? = null
    internal var street: String? = null
    internal var city: String? = null
    internal var region: String? = null
    internal var postcode: String? = null
    internal var country: String? = null

    fun K(street: String?) { this.street = street }

    fun m(city: String?) { this.city = city }

    fun r(postcode: String?) { this.postcode = postcode }

    fun u(region: String?) { this.region = region }

    fun n(country: String?) { this.country = country }

    fun W(type: AddressEntity.b_2?) { this.type = type }
}

/** An email address to write. */
class NewEmail internal constructor() {
    internal var type: EmailEntity.b_2? = null
    internal var label: String? = null
    internal var address: String? = null

    fun r(type: EmailEntity.b_2?) { this.type = type }

    fun n(label: String?) { this.label = label }

    fun m(address: String?) { this.address = address }
}

/** A phone number to write. */
class NewPhone internal constructor() {
    internal var number: String? = null
    internal var type: PhoneEntity.b_2? = null
    internal var label: String? = null

    fun m(number: String?) { this.number = number }

    fun n(type: PhoneEntity.b_2?) { this.type = type }
}

/** A website to write. */
class NewWebsite internal constructor() {
    internal var url: String? = null

    fun k(url: String?) { this.url = url }
}

/** A messenger handle to write. */
class NewIm internal constructor() {
    internal var data: String? = null
    internal var protocol: ImEntity.b_2? = null
    internal var customProtocol: String? = null

    fun n(data: String?) { this.data = data }

    fun r(protocol: ImEntity.b_2?) { this.protocol = protocol }

    fun h(): ImEntity.b_2? = protocol

    /** The protocol's name where the protocol is a custom one. */
    fun m(customProtocol: String?) { this.customProtocol = customProtocol }
}

/** A dated event to write. */
class NewEvent internal constructor() {
    internal var type: EventEntity.b_2? = null
    internal var label: String? = null
    internal var date: EventDate? = null

    fun m(type: EventEntity.b_2?) { this.type = type }

    fun k(date: EventDate?) { this.date = date }
}
