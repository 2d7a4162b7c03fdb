/*
 * Describes one campaign dialog: its id, the content it shows, a frequency and a filter, with the
 * id exposed through HasId. All four parts must be non-null. Only the id can change after
 * construction, through setId.
 */
package mail.model2;

import kotlin.jvm.internal.Intrinsics;

public final class CampaignDialogEntity implements HasId {
    public final CampaignFilter filter;
    public final CampaignFrequency frequency;

    /**
     * This field is mutable and part of equals and hashCode. Changing it through setId while the
     * entity sits in a hash-based collection leaves the entity filed under its old hash.
     */
    public String campaignId;
    public final Content content;

    /**
     * The id argument is stored in campaignId. Every argument is null-checked before any field is
     * assigned.
     */
    public CampaignDialogEntity(String id, Content content, CampaignFrequency frequency, CampaignFilter filter) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(frequency, "frequency");
        Intrinsics.checkNotNullParameter(filter, "filter");
        this.content = content;
        this.frequency = frequency;
        this.filter = filter;
        this.campaignId = id;
    }

    public final Content getContent() {
        return this.content;
    }

    public final CampaignFilter getFilter() {
        return this.filter;
    }

    public final CampaignFrequency getFrequency() {
        return this.frequency;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CampaignDialogEntity)) {
            return false;
        }
        CampaignDialogEntity other = (CampaignDialogEntity) obj;
        if (!Intrinsics.areEqual(this.campaignId, other.campaignId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, other.content)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.frequency, other.frequency)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.filter, other.filter)) {
            return false;
        }
        return true;
    }

    @Override
    public String getId() {
        return this.campaignId;
    }

    public int hashCode() {
        // Folds the fields in the same order equals checks them: id, content, frequency, filter.
        // No null handling is needed, since none can be null.
        return (((((this.campaignId.hashCode() * 31) + this.content.hashCode()) * 31) + this.frequency.hashCode()) * 31) + this.filter.hashCode();
    }

    @Override
    public void setId(String id) {
        // A null id fails here. This keeps the rule that campaignId is never null, which hashCode
        // relies on.
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.campaignId = id;
    }

    public String toString() {
        return "CampaignDialogEntity(id=" + this.campaignId + ", content=" + this.content + ", frequency=" + this.frequency + ", filter=" + this.filter + ")";
    }
}
