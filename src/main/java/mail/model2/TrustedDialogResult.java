/*
 * Holds four show flags, for a seal and a logo in list and detail views, plus an icon set. The
 * icon set is required. All five fields are fixed after construction and take part in equality and
 * hashing.
 */
package mail.model2;

import kotlin.jvm.internal.Intrinsics;

public final class TrustedDialogResult {
    public final IconSetEntity iconSet;
    public final boolean showDetailLogo;
    public final boolean showDetailSeal;
    public final boolean showListLogo;
    public final boolean showListSeal;

    /**
     * Only iconSet is null-checked; the four flags are primitives and cannot be null.
     */
    public TrustedDialogResult(boolean showListSeal, boolean showDetailSeal, boolean showListLogo, boolean showDetailLogo, IconSetEntity iconSet) {
        Intrinsics.checkNotNullParameter(iconSet, "iconSet");
        this.showListSeal = showListSeal;
        this.showDetailSeal = showDetailSeal;
        this.showListLogo = showListLogo;
        this.showDetailLogo = showDetailLogo;
        this.iconSet = iconSet;
    }

    public final IconSetEntity getIconSet() {
        return this.iconSet;
    }

    public final boolean isShowDetailLogo() {
        return this.showDetailLogo;
    }

    public final boolean isShowDetailSeal() {
        return this.showDetailSeal;
    }

    public final boolean isShowListLogo() {
        return this.showListLogo;
    }

    public final boolean isShowListSeal() {
        return this.showListSeal;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrustedDialogResult)) {
            return false;
        }
        TrustedDialogResult other = (TrustedDialogResult) obj;
        // The flag comparisons run before the iconSet comparison, and the first mismatch returns
        // false.
        if (this.showListSeal != other.showListSeal) {
            return false;
        }
        if (this.showDetailSeal != other.showDetailSeal) {
            return false;
        }
        if (this.showListLogo != other.showListLogo) {
            return false;
        }
        if (this.showDetailLogo != other.showDetailLogo) {
            return false;
        }
        if (!Intrinsics.areEqual(this.iconSet, other.iconSet)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Each flag adds 1231 when true or 1237 when false. The flags are folded with 31 in
        // constructor order, and iconSet's hash is added last.
        return (((((((Boolean.hashCode(this.showListSeal) * 31) + Boolean.hashCode(this.showDetailSeal)) * 31) + Boolean.hashCode(this.showListLogo)) * 31) + Boolean.hashCode(this.showDetailLogo)) * 31) + this.iconSet.hashCode();
    }

    public String toString() {
        return "TrustedDialogResult(showListSeal=" + this.showListSeal + ", showDetailSeal=" + this.showDetailSeal + ", showListLogo=" + this.showListLogo + ", showDetailLogo=" + this.showDetailLogo + ", iconSet=" + this.iconSet + ")";
    }
}
