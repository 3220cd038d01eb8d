package com.lannevel.union.sdk.helper;

import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;

public final class GdtBannerLoader {

    /** Shows the loaded gdt splash ad in the container. */
    public static void showSplash(ViewGroup container, SplashAD splashAD) {
        // splashAD must already be loaded and non-null; the gdt SDK draws into container.
        splashAD.showAd(container);
    }
}
