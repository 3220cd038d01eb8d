// Stand-in for the gdt ad network's self-rendered ad: the members the draw ad calls. The network
// is an ad service and is not rebuilt; a test or the example supplies the ad and fires its events.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getIconUrl();

    boolean isAppAd();

    int getAppStatus();

    int getProgress();

    int getAdPatternType();

    AppMiitInfo getAppMiitInfo();

    void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews, List<View> creativeViews);

    void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void resume();

    void destroy();

    /** The app's registration facts; the draw ad reads only its name. */
    interface AppMiitInfo {
        String getAppName();
    }
}
