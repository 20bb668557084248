// Stand-in for the AdMob mediation adapter class: the app only names AdMobAdapter.class as the key
// of its "npa" extras bundle, so this is an empty class.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
