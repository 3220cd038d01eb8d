// Stand-in for the tt ad network's native ad type: only the click and show callbacks that the
// draw ad implements. The network is an ad service and is not rebuilt; whoever plays it fires these.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
