// Stand-in for the vv ad network's splash ad. The splash ad only holds it (it shows the view given
// to setVivoSplashAdView), so no member is called.
package com.vivo.mobilead.unified.splash;

public interface UnifiedVivoSplashAd {
}
