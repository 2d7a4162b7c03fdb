/*
 * Immutable pair of a display text and a content-description string, both required to be non-null,
 * with equality and hashing based on both fields.
 */
package app.compose.mail;

import kotlin.jvm.internal.Intrinsics;

public final class TextAndContentDescription {
    public final String text;
    public final String contentDescription;

    /**
     * A null for either argument throws from checkNotNullParameter, so both fields are non-null
     * afterwards and hashCode can use them directly.
     */
    public TextAndContentDescription(String text, String contentDescription) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(contentDescription, "contentDescription");
        this.text = text;
        this.contentDescription = contentDescription;
    }

    public final String getContentDescription() {
        return this.contentDescription;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextAndContentDescription)) {
            return false;
        }
        TextAndContentDescription textAndContentDescription = (TextAndContentDescription) other;
        if (!Intrinsics.areEqual(this.text, textAndContentDescription.text) || !Intrinsics.areEqual(this.contentDescription, textAndContentDescription.contentDescription)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For "a" and "b" this gives 97 * 31 + 98 = 3105; swapped, it gives 3135, so field order
        // matters.
        return (this.text.hashCode() * 31) + this.contentDescription.hashCode();
    }

    @Override
    public String toString() {
        return "TextAndContentDescription(text=" + this.text + ", contentDescription=" + this.contentDescription + ")";
    }
}
