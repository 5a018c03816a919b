// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
