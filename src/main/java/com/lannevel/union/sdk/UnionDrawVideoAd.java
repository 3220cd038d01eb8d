/*
 * The common face of a draw video ad from any network. UnionDrawVideoAdImpl wraps the tt, ks, gdt
 * and adx ad objects behind it. The app reads the ad's facts, sets its listeners, takes the view,
 * and drives the ad's life through render, resume, destroy and release.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * One loaded draw video ad, whatever network it came from.
 */
public interface UnionDrawVideoAd {
    /**
     * Whole seconds since the ad was wrapped, as text: 95 400 ms later this gives "95".
     */
    String getCacheTime();

    boolean isValid();

    String getWfSort();

    /**
     * source gives AdInfo's source, while getSource names the network of the wrapped ad, so the
     * two can differ, as "csj" and "tt" do in the tests.
     */
    String source();

    String getSource();

    String getCpm();

    String getTitle();

    String getId();

    int getProType();

    double getVideoDuration();

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    View getDrawView();

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    void setCustomItemClickListener(CustomItemClickListener listener);

    void render();

    void resume();

    void destroy();

    void release();

    interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdClick(View view, int type);

        void onAdShow(View view, int type);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onProgressUpdate(long current, long duration);
    }

    /** The download confirmation that a title click opens. */
    interface CustomItemClickListener {
        void onCancel();

        void onDownload();

        void onTitleClick(int interactionType);
    }
}
