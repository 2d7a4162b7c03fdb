/*
 * Holds two UUIDs, four boolean flags for incoming and outgoing banner and enabled states, and a
 * list of IconSet entries. The string constructor parses both ids and fills the list through
 * TrustedDialogUrlGenerator. The Parcel constructor and writeToParcel move the whole object across
 * processes in one fixed field order. equals and hashCode use all seven fields, so two results
 * match only when the ids, the flags and the icon lists all agree.
 */
package mail.telekom.de.model.branding;

import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mail.service.internal.cmpcdn.TrustedDialogUrlGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TrustedDialogResult implements Parcelable {

    public UUID pathId;
    public UUID checkId;
    public boolean eiFlag = false;
    public boolean eoFlag = false;
    public boolean biFlag = false;
    public boolean boFlag = false;
    /**
     * Indexed by banner type in getIconSet; null is a legal state and is parcelled as a single 0
     * byte.
     */
    public List<IconSet> iconSets;

    public static final Parcelable.Creator<TrustedDialogResult> CREATOR = new Parcelable.Creator<TrustedDialogResult>() {

        @Override
        public TrustedDialogResult createFromParcel(Parcel source) {
            return new TrustedDialogResult(source);
        }

        @Override
        public TrustedDialogResult[] newArray(int size) {
            return new TrustedDialogResult[size];
        }
    };

    public TrustedDialogResult() {
    }

    public void setCheckId(UUID checkId) {
        this.checkId = checkId;
    }

    public void setPathId(UUID pathId) {
        this.pathId = pathId;
    }

    public UUID getCheckId() {
        return checkId;
    }

    public void setEnabledIn(boolean enabled) {
        this.eiFlag = enabled;
    }

    public boolean isEnabledOut() {
        return eoFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        if (!(obj instanceof TrustedDialogResult)) {
            return false;
        }

        TrustedDialogResult other = (TrustedDialogResult) obj;

        if (biFlag != other.biFlag) {
            return false;
        }
        if (boFlag != other.boFlag) {
            return false;
        }
        if (checkId == null) {
            if (other.checkId != null)
                return false;
        } else if (!checkId.equals(other.checkId))
            return false;
        if (eiFlag != other.eiFlag) {
            return false;
        }
        if (eoFlag != other.eoFlag) {
            return false;
        }
        // IconSet does not override equals, so two lists compare equal only when they hold the
        // same IconSet instances in the same order.
        if (iconSets == null) {
            if (other.iconSets != null)
                return false;
        } else if (!iconSets.equals(other.iconSets))
            return false;
        if (pathId == null) {
            if (other.pathId != null)
                return false;
        } else if (!pathId.equals(other.pathId))
            return false;
        return true;
    }

    public UUID getPathId() {
        return pathId;
    }

    public boolean isBannerOut() {
        return boFlag;
    }

    public boolean hasEnabledOut() {
        return eoFlag;
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, with booleans mapped to 1231 or 1237, so equal
        // objects hash alike; a change to one method needs the same change in the other.
        final int prime = 31;
        int result = 1;
        result = prime * result + (biFlag ? 1231 : 1237);
        result = prime * result + (boFlag ? 1231 : 1237);
        result = prime * result + ((checkId == null) ? 0 : checkId.hashCode());
        result = prime * result + (eiFlag ? 1231 : 1237);
        result = prime * result + (eoFlag ? 1231 : 1237);
        result = prime * result + ((iconSets == null) ? 0 : iconSets.hashCode());
        result = prime * result + ((pathId == null) ? 0 : pathId.hashCode());
        return result;
    }

    public boolean isBannerIn() {
        return biFlag;
    }

    public boolean isEnabledIn() {
        return eiFlag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // pathId and checkId must be set before parcelling, since toString is called on both; the
        // no-arg constructor leaves them null.
        dest.writeString(pathId.toString());
        dest.writeString(checkId.toString());
        dest.writeByte((byte) (eiFlag ? 1 : 0));
        dest.writeByte((byte) (eoFlag ? 1 : 0));
        dest.writeByte((byte) (biFlag ? 1 : 0));
        dest.writeByte((byte) (boFlag ? 1 : 0));
        // A marker byte, 1 for a list and 0 for null, lets the reader tell a null list from an
        // empty one.
        if (iconSets == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(iconSets);
        }
    }

    public void setBannerOut(boolean boFlag) {
        this.boFlag = boFlag;
    }

    public void setEnabledOut(boolean eoFlag) {
        this.eoFlag = eoFlag;
    }

    public void setBannerIn(boolean biFlag) {
        this.biFlag = biFlag;
    }

    public boolean hasEnabledIn() {
        return eiFlag;
    }

    public TrustedDialogResult(Parcel in) {
        // Reads in exactly the order writeToParcel wrote: two id strings, then the ei, eo, bi and
        // bo flag bytes, then the list marker.
        pathId = UUID.fromString(in.readString());
        checkId = UUID.fromString(in.readString());
        eiFlag = in.readByte() != 0;
        eoFlag = in.readByte() != 0;
        biFlag = in.readByte() != 0;
        boFlag = in.readByte() != 0;
        if (in.readByte() == 1) {
            iconSets = new ArrayList<IconSet>();
            in.readList(iconSets, IconSet.class.getClassLoader());
        } else {
            iconSets = null;
        }
    }

    /**
     * The first string becomes checkId and the second pathId; UUID.fromString throws
     * IllegalArgumentException on a malformed id, before any icon sets are built.
     */
    public TrustedDialogResult(String checkId, String pathId, boolean bannerOut, boolean bannerIn, boolean enabledOut, boolean enabledIn) {
        this.pathId = UUID.fromString(pathId);
        this.checkId = UUID.fromString(checkId);
        this.eiFlag = enabledIn;
        this.eoFlag = enabledOut;
        this.biFlag = bannerIn;
        this.boFlag = bannerOut;
        // Receives the raw strings, pathId first, not the parsed UUIDs.
        this.setIconSets(new TrustedDialogUrlGenerator().generateDefaultIconSets(pathId, checkId));
    }

    public IconSet getIconSet(int bannerType) {
        // Throws if iconSets is null or if bannerType lies outside 0 to size minus one.
        return iconSets.get(bannerType);
    }

    public boolean hasBannerOut() {
        return boFlag;
    }

    public void setIconSets(List<IconSet> iconSets) {
        this.iconSets = iconSets;
    }

    public boolean hasBannerIn() {
        return biFlag;
    }



}
