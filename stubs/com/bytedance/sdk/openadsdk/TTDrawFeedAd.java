// Stand-in for the tt ad network's self-rendered draw video ad: the members the draw ad calls.
// The network is an ad service and is not rebuilt; a test or the example supplies the ad.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);

    View getAdView();

    TTImage getVideoCoverImage();

    TTImage getIcon();

    Bitmap getAdLogo();

    String getTitle();

    String getDescription();

    String getButtonText();

    int getInteractionType();

    double getVideoDuration();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void setVideoAdListener(VideoAdListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void destroy();
}
