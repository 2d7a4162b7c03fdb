/*
 * Carries one displayed address as four strings: name, email, photo and displayName. Equality is
 * by value over all four strings. equals and hashCode use the same four fields in the same order,
 * so equal addresses always hash alike. That agreement also keeps the recipient lists of
 * MailDetailUiModel, whose equality and hash depend on their elements, consistent.
 */
package app.mail.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * A value object for one displayed address. All four strings pass through Intrinsics.checkNotNullParameter, and hashCode
 * dereferences all four, so none of them may be null.
 */
public final class MessageAddressUiModel {
    public final String name;
    public final String email;
    public final String photo;
    public final String displayName;

    public MessageAddressUiModel(String name, String email, String photo, String displayName) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(photo, "photo");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        this.name = name;
        this.email = email;
        this.photo = photo;
        this.displayName = displayName;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhoto() {
        return this.photo;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageAddressUiModel)) {
            return false;
        }
        MessageAddressUiModel messageAddressUiModel = (MessageAddressUiModel) obj;
        // Each field must match, so two addresses with the same email but a different name, photo
        // or displayName are unequal.
        return Intrinsics.areEqual(this.name, messageAddressUiModel.name) && Intrinsics.areEqual(this.email, messageAddressUiModel.email) && Intrinsics.areEqual(this.photo, messageAddressUiModel.photo) && Intrinsics.areEqual(this.displayName, messageAddressUiModel.displayName);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // For name a, email b, photo c and displayName d, the hash is ((97*31+98)*31+99)*31+100 =
        // 2987074; longer strings overflow int and wrap.
        return (((((this.name.hashCode() * 31) + this.email.hashCode()) * 31) + this.photo.hashCode()) * 31) + this.displayName.hashCode();
    }

    @Override
    public String toString() {
        return "MessageAddressUiModel(name=" + this.name + ", email=" + this.email + ", photo=" + this.photo + ", displayName=" + this.displayName + ")";
    }
}
