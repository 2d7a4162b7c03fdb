/*
 * Describes a contact group and its member contact ids. Because it is a plain class, its equality,
 * hashing and text form are written by hand over all eight constructor fields, so all three must
 * change together when a field is added.
 */
package mail.model2

class ContactGroupEntity(
    val account: String? = null,
    val rawGroupId: Long  = 0L,
    val id: String? = null,
    val name: String? = null,
    val notes: String? = null,
    val modifiedDate: String? = null,
    val contactIds: List<String>? = null,
    val isProviderContactGroup: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactGroupEntity) return false

        if (account != other.account) return false
        if (rawGroupId != other.rawGroupId) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (notes != other.notes) return false
        if (modifiedDate != other.modifiedDate) return false
        if (contactIds != other.contactIds) return false
        if (isProviderContactGroup != other.isProviderContactGroup) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier fold, with each null field contributing 0. contactIds
        // compares and hashes by list content in order, so the same ids in another order give a
        // different group.
        var result = account?.hashCode() ?: 0
        result = 31 * result + rawGroupId.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (notes?.hashCode() ?: 0)
        result = 31 * result + (modifiedDate?.hashCode() ?: 0)
        result = 31 * result + (contactIds?.hashCode() ?: 0)
        result = 31 * result + isProviderContactGroup.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints every field, including the full contactIds list.
        return "ContactGroupEntity(account=$account, rawGroupId=$rawGroupId, id=$id, name=$name, notes=$notes, modifiedDate=$modifiedDate, contactIds=$contactIds, isProviderContactGroup=$isProviderContactGroup)"
    }
}
