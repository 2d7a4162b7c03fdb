/*
 * Wraps a mail address string, fixing localPart and domain at construction as the first and last
 * elements of the list D_2.P0 returns for the address and "@". isValid chains short-circuiting
 * checks over these three fields. equals and hashCode use only the address, which stays consistent
 * because the other two fields derive from it.
 */
package app.loadstate;

import kotlin.jvm.internal.Intrinsics;

import Wd.D_2;

import java.util.List;
import java.util.regex.Matcher;

import app.attachments.RegexPatterns;

import kotlin.collections.CollectionsKt;

public final class TelekomMailAddress {
    public final String address;
    public final String localPart;
    public final String domain;

    public TelekomMailAddress(String mailAddress) {
        Intrinsics.checkNotNullParameter(mailAddress, "mailAddress");
        this.address = mailAddress;
        List parts = D_2.P0(mailAddress, new String[]{"@"}, false, 0, 6, null);
        // CollectionsKt.first and last throw on an empty list, so construction depends on D_2.P0
        // returning at least one element.
        localPart = (String) CollectionsKt.first(parts);
        domain = (String) CollectionsKt.last(parts);
    }

    /**
     * Matcher.matches needs the whole address to fit the strict pattern, not just a substring.
     * Like the helpers below, it tests the instance passed in rather than this.
     */
    public final boolean addressMatchesPattern(TelekomMailAddress telekommailaddress) {
        Matcher matcher = RegexPatterns.Companion.getStrictEmailPattern().matcher(telekommailaddress.getAddress());

        return matcher.matches();
    }

    public final boolean domainContains(TelekomMailAddress telekommailaddress, CharSequence charSequence) {
        return D_2.Z(telekommailaddress.domain, charSequence, false, 2, null);
    }

    public final String getAddress() {
        return this.address;
    }

    public final boolean localPartContains(TelekomMailAddress telekommailaddress, CharSequence charSequence) {
        return D_2.Z(telekommailaddress.localPart, charSequence, false, 2, null);
    }

    public final boolean localPartEndsWith(TelekomMailAddress telekommailaddress, CharSequence charSequence) {
        return D_2.f0(telekommailaddress.localPart, charSequence, false, 2, null);
    }

    /**
     * Checks run left to right and stop at the first failure. The rebuild comparison rejects any
     * address that first part + "@" + last part does not reproduce. An address of 1024 characters
     * or more is rejected even if all other checks pass.
     */
    public final boolean isValid() {
        return this.address.length() > 0
                && D_2.Z(this.address, "@", false, 2, null)
                && addressMatchesPattern(this)
                && this.localPart.length() > 0
                && this.domain.length() > 0
                && Intrinsics.areEqual(this.localPart + "@" + this.domain, this.address)
                && !localPartContains(this, " ")
                && !localPartEndsWith(this, ".")
                && this.address.length() < 1024
                && !domainContains(this, "..")
                && !domainContains(this, " ");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TelekomMailAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.address, ((TelekomMailAddress) obj).address)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.address.hashCode();
    }

    @Override
    public String toString() {
        return "TelekomMailAddress(mailAddress=" + this.address + ")";
    }
}
