// Stand-in for the noah ad network's splash ad, which shows itself in a container.
package com.noah.api;

import android.view.ViewGroup;

public interface SplashAd {
    void showSplashAd(ViewGroup container);
}
