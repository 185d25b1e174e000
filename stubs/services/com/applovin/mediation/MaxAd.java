// Stand-in for AppLovin MAX's MaxAd (an ad service, not rebuilt here).
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();
}
