/*
 * An immutable pair of a button title and a destination string, both required, with equality and
 * hashing over the two.
 */
package mail.model2;

import kotlin.jvm.internal.Intrinsics;

public final class InfoButton {
    public final String title;
    public final String destination;

    /**
     * Both arguments are null-checked, so hashCode can call their hashCode without guards.
     */
    public InfoButton(String title, String destination) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(destination, "destination");
        this.title = title;
        this.destination = destination;
    }

    public final String getDestination() {
        return this.destination;
    }

    public final String getTitle() {
        return this.title;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InfoButton)) {
            return false;
        }
        InfoButton other = (InfoButton) obj;
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.destination, other.destination)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The title is weighted by 31 before the destination is added, so swapping the two strings
        // generally changes the hash.
        return (this.title.hashCode() * 31) + this.destination.hashCode();
    }

    public String toString() {
        return "InfoButton(title=" + this.title + ", destination=" + this.destination + ")";
    }
}
