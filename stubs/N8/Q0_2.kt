// Stand-in for the short name of the contacts library's query result (a_2 the list of contacts).
package N8

import contacts.core.entities.Contact

class Q0_2 {
    class a_2(contacts: List<Contact>) : List<Contact> by contacts
}
