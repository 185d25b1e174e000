// Stand-in for AppLovin MAX's MaxError (an ad service, not rebuilt here).
package com.applovin.mediation;

public interface MaxError {
}
