// Stand-in for the ad service's reward of a watched video (see RewardedVideoAd); this stand-in
// gives none.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
