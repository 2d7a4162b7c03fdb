/*
 * An e-mail address string tagged with an EmailType. Both are required and fixed after
 * construction, and both take part in equality.
 */
package mail.model2;

import kotlin.jvm.internal.Intrinsics;

public final class MailAddress {

    public final String address;

    public final EmailType type;

    public MailAddress(String address, EmailType emailType) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(emailType, "type");
        this.address = address;
        this.type = emailType;
    }

    public final String getAddress() {
        return this.address;
    }

    public final EmailType getType() {
        return this.type;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MailAddress)) {
            return false;
        }
        MailAddress other = (MailAddress) obj;
        if (!Intrinsics.areEqual(this.address, other.address)) {
            return false;
        }
        // The type is compared with != rather than areEqual, so equality needs the very same
        // EmailType instance.
        if (this.type != other.type) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (this.address.hashCode() * 31) + this.type.hashCode();
    }

    public String toString() {
        // Printed under the label MailAddressEntity.
        return "MailAddressEntity(address=" + this.address + ", type=" + this.type + ")";
    }
}
