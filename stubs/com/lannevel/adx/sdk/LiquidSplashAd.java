// Stand-in for the splash ad of the maker's adx SDK, a separate SDK that is not rebuilt here: the
// view it shows and the listener the splash ad implements.
package com.lannevel.adx.sdk;

import android.view.View;

public interface LiquidSplashAd {
    View getView();

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
