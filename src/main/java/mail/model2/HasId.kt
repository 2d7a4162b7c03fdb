/*
 * Marks a type whose instances carry a mutable String id.
 */
package mail.model2

interface HasId {
    var id: String
}
