// Stand-in for the ssp ad network's splash ad, which shows itself in a container.
package com.baidu.mobads.sdk.api;

import android.view.ViewGroup;

public interface SplashAd {
    void show(ViewGroup container);
}
