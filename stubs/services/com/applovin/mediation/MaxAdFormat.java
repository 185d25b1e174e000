// Stand-in for AppLovin MAX's MaxAdFormat (an ad service, not rebuilt here): one instance a format.
package com.applovin.mediation;

public final class MaxAdFormat {
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat();
    public static final MaxAdFormat REWARDED = new MaxAdFormat();

    private MaxAdFormat() {
    }
}
