/*
 * Holds one advertisement as an immutable value: text parts, link and logo addresses, a position,
 * a background colour and a timestamp. Only position must be non-null; every other field may be
 * null. equals, hashCode and toString cover all nine fields, so two instances built from the same
 * values act as the same key in a map or set.
 */
package mail.model2;

import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

public final class Advertisement {

    public final String backgroundColor;

    public final String content;

    public final String externalUrl;

    public final String headline;

    public final String keyType;

    public final String logoUrl;

    /**
     * The only field the constructor checks, which is why hashCode can call position.hashCode()
     * with no null guard.
     */
    public final InteractiveMediaAdRequest position;
    /**
     * Unlike the other fields this one has no getter; callers read the public field directly.
     */
    public final Date timestamp;

    public final String title;

    /**
     * The argument order differs from the field order: title comes first and timestamp last. A
     * null position fails before any field is assigned.
     */
    public Advertisement(String title, String headline, String content, String keyType, String externalUrl, String logoUrl, InteractiveMediaAdRequest position, String backgroundColor, Date timestamp) {
        Intrinsics.checkNotNullParameter(position, "position");
        this.title = title;
        this.headline = headline;
        this.content = content;
        this.keyType = keyType;
        this.externalUrl = externalUrl;
        this.logoUrl = logoUrl;
        this.position = position;
        this.backgroundColor = backgroundColor;
        this.timestamp = timestamp;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getExternalUrl() {
        return this.externalUrl;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final String getKeyType() {
        return this.keyType;
    }

    public final String getLogoUrl() {
        return this.logoUrl;
    }

    public final InteractiveMediaAdRequest getPosition() {
        return this.position;
    }

    public final String getTitle() {
        return this.title;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Advertisement)) {
            return false;
        }
        Advertisement other = (Advertisement) obj;
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.headline, other.headline)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, other.content)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.keyType, other.keyType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.externalUrl, other.externalUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.logoUrl, other.logoUrl)) {
            return false;
        }
        // Position is compared with != rather than areEqual, so equality needs the very same
        // position instance.
        if (this.position != other.position) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backgroundColor, other.backgroundColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timestamp, other.timestamp)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Each nullable field adds 0 when null. With only position set, the result is
        // position.hashCode() times 961: the two null fields after it each multiply by 31 and add
        // 0.
        int result = this.title == null ? 0 : this.title.hashCode();
        result = (result * 31) + (this.headline == null ? 0 : this.headline.hashCode());
        result = (result * 31) + (this.content == null ? 0 : this.content.hashCode());
        result = (result * 31) + (this.keyType == null ? 0 : this.keyType.hashCode());
        result = (result * 31) + (this.externalUrl == null ? 0 : this.externalUrl.hashCode());
        result = (result * 31) + (this.logoUrl == null ? 0 : this.logoUrl.hashCode());
        result = (result * 31) + this.position.hashCode();
        result = (result * 31) + (this.backgroundColor == null ? 0 : this.backgroundColor.hashCode());
        Date date = this.timestamp;
        return (result * 31) + (date == null ? 0 : date.hashCode());
    }

    public String toString() {
        // The printed label is AdvertisementEntity, not the class name, so log searches must use
        // that string.
        return "AdvertisementEntity(title=" + this.title + ", headline=" + this.headline + ", content=" + this.content + ", keyType=" + this.keyType + ", externalUrl=" + this.externalUrl + ", logoUrl=" + this.logoUrl + ", position=" + this.position + ", backgroundColor=" + this.backgroundColor + ", timestamp=" + this.timestamp + ")";
    }
}
