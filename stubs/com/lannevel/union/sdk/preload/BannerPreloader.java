// Stand-in for the SDK's preloader. Loading the next draw ad through the ad networks' waterfall is
// not rebuilt here: each request is only logged with its slot's scene.
package com.lannevel.union.sdk.preload;

import app.logging.TaggedLog;

import com.lannevel.union.sdk.UnionAdSlot;

public final class BannerPreloader {
    private static final BannerPreloader INSTANCE = new BannerPreloader();

    public static BannerPreloader getInstance() {
        return INSTANCE;
    }

    public void preloadDrawAdWf(UnionAdSlot adSlot) {
        TaggedLog.debug("UAD_LOG", "preloadDrawAdWf scene=" + adSlot.getScene());
    }
}
