// Stand-in for AppLovin MAX's AppLovinSdkConfiguration (an ad service, not rebuilt here).
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
