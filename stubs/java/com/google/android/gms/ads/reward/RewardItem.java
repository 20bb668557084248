// Stand-in for the Google Mobile Ads SDK's RewardItem: the app only receives it in onRewarded and
// reads nothing from it, so it has no members.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
