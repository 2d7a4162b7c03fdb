// Stand-in for the short name of the contacts library's API object (api.ContactsApi).
package N8

typealias k_2 = api.ContactsApi
