// Stand-in for the draw video ad of the maker's adx SDK, a separate SDK that is not rebuilt here:
// the members the draw ad calls and the listener it implements.
package com.lannevel.adx.sdk;

import android.view.View;

public interface LiquidDrawVideoAd {
    String getTitle();

    String getId();

    double getDuration();

    View getView();

    void setInteractionListener(InteractionListener listener);

    void render();

    void startVideo();

    void destroy();

    interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
