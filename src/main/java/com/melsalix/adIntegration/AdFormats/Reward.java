package com.melsalix.adIntegration.AdFormats;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Reward obtained for watching a rewarded ad, built from a {@link RewardItem}.
 */
public class Reward {

    private int amount;
    private String type;

    /**
     * Amount and type are copied once; later changes to the item are not seen.
     */
    public Reward(RewardItem rewardItem) {
        this.amount = rewardItem.getAmount();
        this.type = rewardItem.getType();
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

}
