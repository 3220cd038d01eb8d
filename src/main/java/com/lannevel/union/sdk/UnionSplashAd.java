/*
 * The common face of a splash ad from any network. The app reads the ad's facts, sets the
 * interaction listener and calls render with a container. The network ad objects stay reachable
 * through the accessors.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.noah.api.SplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

/**
 * One loaded splash ad, whatever network it came from.
 */
public interface UnionSplashAd {
    String getCacheTime();

    boolean isValid();

    String getCpm();

    String getWfSort();

    String source();

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    boolean render(ViewGroup container);

    /**
     * Accessors for the network ad objects. The tt and ks ones can only be read. The SplashAD, bd,
     * vivo and noah ads and the vivo view each have a setter, so they can be placed on an existing
     * wrapper.
     */
    CSJSplashAd getTTSplashAd();

    KsSplashScreenAd getKsSplashAd();

    SplashAD getSplashAD();

    void setSplashAd(SplashAD gdtSplashAd);

    com.baidu.mobads.sdk.api.SplashAd getBdSplashAd();

    void setBdSplashAd(com.baidu.mobads.sdk.api.SplashAd bdSplashAd);

    UnifiedVivoSplashAd getVivoSplashAd();

    void setVivoSplashAd(UnifiedVivoSplashAd splashAd);

    View getVivoSplashView();

    void setVivoSplashAdView(View view);

    SplashAd getNoahSplashAd();

    void setNoahSplashAd(SplashAd splashAd);

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
