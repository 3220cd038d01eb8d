// Stand-in for the gdt ad network's splash ad, which shows itself in a container.
package com.qq.e.ads.splash;

import android.view.ViewGroup;

public interface SplashAD {
    void showAd(ViewGroup container);
}
