/*
 * Bundles the body of a campaign dialog: a headline, a text, an info button, a close button and an
 * image. All five are required at construction and fixed afterwards. Equality is structural and
 * delegates to each nested part's own equals.
 */
package mail.model2;

import kotlin.jvm.internal.Intrinsics;

public final class Content {
    public final CampaignCloseButton closeButton;
    public final ContentImage image;
    /**
     * InfoButton equality compares both its title and its destination. A different destination
     * alone therefore makes two Content objects unequal.
     */
    public final InfoButton infoButton;
    public final String infoHeadline;
    public final String infoText;

    /**
     * Every argument is checked for null before any assignment. A failure therefore leaves no
     * partly built object, and hashCode can skip null guards.
     */
    public Content(String infoHeadline, String infoText, InfoButton infoButton, CampaignCloseButton closeButton, ContentImage image) {
        Intrinsics.checkNotNullParameter(infoHeadline, "infoHeadline");
        Intrinsics.checkNotNullParameter(infoText, "infoText");
        Intrinsics.checkNotNullParameter(infoButton, "infoButton");
        Intrinsics.checkNotNullParameter(closeButton, "closeButton");
        Intrinsics.checkNotNullParameter(image, "image");
        this.infoHeadline = infoHeadline;
        this.infoText = infoText;
        this.infoButton = infoButton;
        this.closeButton = closeButton;
        this.image = image;
    }

    public final CampaignCloseButton getCloseButton() {
        return this.closeButton;
    }

    public final ContentImage getImage() {
        return this.image;
    }

    public final InfoButton getInfoButton() {
        return this.infoButton;
    }

    public final String getInfoHeadline() {
        return this.infoHeadline;
    }

    public final String getInfoText() {
        return this.infoText;
    }

    /**
     * Fields are compared in declaration order, and the first mismatch returns false. Two Content
     * objects that hold equal but separate InfoButton instances still compare equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Content)) {
            return false;
        }
        Content other = (Content) obj;
        if (!Intrinsics.areEqual(this.infoHeadline, other.infoHeadline)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.infoText, other.infoText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.infoButton, other.infoButton)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.closeButton, other.closeButton)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image, other.image)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash combines the five fields in declaration order, the same order equals compares
        // them. Nested parts contribute through their own hashCode, so a changed InfoButton also
        // changes this hash.
        return (((((((this.infoHeadline.hashCode() * 31) + this.infoText.hashCode()) * 31) + this.infoButton.hashCode()) * 31) + this.closeButton.hashCode()) * 31) + this.image.hashCode();
    }

    public String toString() {
        // The printed label is Content, not Content.
        return "Content(infoHeadline=" + this.infoHeadline + ", infoText=" + this.infoText + ", infoButton=" + this.infoButton + ", closeButton=" + this.closeButton + ", image=" + this.image + ")";
    }
}
