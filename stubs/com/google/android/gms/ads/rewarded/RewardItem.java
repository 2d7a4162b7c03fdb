// Stand-in for the play-services ads API's RewardItem (com.google.android.gms.ads.rewarded): the
// reward a rewarded ad grants. The stand-in loads no ads, so none is ever granted.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    /** How much is granted. */
    int getAmount();

    /** What is granted. */
    String getType();
}
