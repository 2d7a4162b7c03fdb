/*
 * An immutable pair of a user group and a product type, both nullable, compared and hashed as a
 * value.
 */
package mail.model2;

import kotlin.jvm.internal.Intrinsics;

public final class ProductUserGroup {

    public final String productType;

    public final String userGroup;

    /**
     * The constructor takes userGroup first, the reverse of the field declaration order, so
     * positional calls must follow this signature.
     */
    public ProductUserGroup(String userGroup, String productType) {
        this.userGroup = userGroup;
        this.productType = productType;
    }

    public final String getProductType() {
        return this.productType;
    }

    public final String getUserGroup() {
        return this.userGroup;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductUserGroup)) {
            return false;
        }
        ProductUserGroup other = (ProductUserGroup) obj;
        if (!Intrinsics.areEqual(this.userGroup, other.userGroup)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productType, other.productType)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.userGroup;
        int i = 0;
        // userGroup is the part weighted by 31. A null field adds 0, so an instance with both
        // fields null hashes to 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.productType;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        // Printed under the label ProductAndUserGroupInfoEntity.
        return "ProductAndUserGroupInfoEntity(userGroup=" + this.userGroup + ", productType=" + this.productType + ")";
    }
}
