/*
 * Immutable holder for one boolean, navigateBack, with equals, hashCode and toString derived from
 * that flag alone. Any two instances with the same flag are therefore equal and hash alike.
 */
package ui.syneren;

public final class SyneRenBackNavigation {
    public final boolean navigateBack;

    public SyneRenBackNavigation(boolean navigateBack) {
        this.navigateBack = navigateBack;
    }

    public final boolean getNavigateBack() {
        return this.navigateBack;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // instanceof rejects null and other types before the flag is compared.
        if (!(object instanceof SyneRenBackNavigation)) {
            return false;
        }
        SyneRenBackNavigation that = (SyneRenBackNavigation) object;
        return this.navigateBack == that.navigateBack;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.navigateBack);
    }

    @Override
    public String toString() {
        boolean navigateBack = this.navigateBack;
        return "SyneRenBackNavigation(navigateBack=" + navigateBack + ")";
    }
}
