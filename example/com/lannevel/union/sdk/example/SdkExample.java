/*
 * Runs the SDK as an app would, inside Robolectric, and prints what reaches the app's listeners
 * next to the report log lines. init must come first, because the wrappers take their context and
 * current activity from AdUnionTool and UnionActivityUtils. The activity is built after init so
 * that the lifecycle callbacks record it. Each played network ad only keeps the listener the
 * wrapper hands it. run then fires that listener's callbacks by hand, once the wrapper is set up,
 * so the printed lines show how each network event is passed on before the draw ad is released.
 */
package com.lannevel.union.sdk.example;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.UnionSplashAdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What an app does with the SDK, under Robolectric: initialise it, wrap a draw ad and a splash ad
 * that the ks network handed over, and print what the listeners receive and the report lines.
 * The ks network is played here by two small ads that fire their callbacks on demand.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /** The ks network's draw ad, as the network would hand it over. */
    static class PlayedDrawAd implements KsDrawAd {
        /**
         * Set by the wrapper through setAdInteractionListener and null until then, so the events
         * fired at the end of run need the wrapper built first.
         */
        AdInteractionListener listener;

        @Override
        public View getDrawView(Context context) {
            // Any context gets a plain labelled view, which is what lets run cast the wrapper's
            // getDrawView result to TextView and print its text.
            TextView view = new TextView(context);
            view.setText("ks draw video");
            return view;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    /** The ks network's splash ad, as the network would hand it over. */
    static class PlayedSplashAd implements KsSplashScreenAd {
        /**
         * Captured only inside getView, so it stays null until the splash wrapper asks for the
         * view; the callbacks fired in run depend on that having happened.
         */
        SplashScreenAdInteractionListener listener;

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            this.listener = listener;
            TextView view = new TextView(context);
            view.setText("ks splash");
            return view;
        }
    }

    @Test
    public void run() {
        // Sends Robolectric's log output, including the UAD_REPORT lines that AdEventReporter
        // writes through TaggedLog, to standard out so they print among the listener lines.
        ShadowLog.stream = System.out;
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication());
        // setup drives the activity through create and resume, so UnionActivityUtils, registered
        // by init just above, holds it as the current activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdInfo splashInfo = new AdInfo();
        splashInfo.posId = "splash-pos";
        // Report lines print this source value; the network name that a draw wrapper's getSource
        // returns comes from the ad's type instead.
        splashInfo.source = "ks";
        splashInfo.id = "splash-1";
        PlayedSplashAd splashAd = new PlayedSplashAd();
        UnionSplashAd splash = new UnionSplashAdImpl(splashAd, splashInfo);
        splash.setInteractionListener(new UnionSplashAd.InteractionListener() {
            @Override
            public void onAdClick(View view) {
                System.out.println("splash listener: onAdClick");
            }

            @Override
            public void onAdShow(View view) {
                System.out.println("splash listener: onAdShow");
            }

            @Override
            public void onAdSkip() {
                System.out.println("splash listener: onAdSkip");
            }

            @Override
            public void onAdTimeOver() {
                System.out.println("splash listener: onAdTimeOver");
            }
        });
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Prints the boolean render returns; the container was made the activity's content view
        // just above.
        System.out.println("splash rendered: " + splash.render(container));
        // Each call goes through the listener the wrapper handed to getView; had getView not been
        // called, splashAd.listener would be null and these lines would throw.
        splashAd.listener.onAdShowStart();
        splashAd.listener.onAdClicked();
        splashAd.listener.onAdShowEnd();

        AdInfo drawInfo = new AdInfo();
        drawInfo.posId = "draw-pos";
        drawInfo.source = "ks";
        drawInfo.id = "draw-1";
        // 15 000 ms of video, the value the draw wrapper's countdown starts from once play begins.
        drawInfo.videoDurationMs = 15000;
        PlayedDrawAd drawAd = new PlayedDrawAd();
        // The int and the slot scene are both 1, as in the ks test, where onRenderSuccess with 320
        // x 470 reaches the interaction listener by the time it is set, before any getDrawView
        // call.
        UnionDrawVideoAd draw = new UnionDrawVideoAdImpl(drawAd, drawInfo, 1, new UnionAdSlot(1));
        draw.setVideoListener(new UnionDrawVideoAd.VideoListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                System.out.println("draw video listener: onVideoError " + errorCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                System.out.println("draw video listener: onVideoAdStartPlay");
            }

            @Override
            public void onVideoAdPaused() {
            }

            @Override
            public void onVideoAdContinuePlay() {
            }

            @Override
            public void onVideoAdComplete() {
                System.out.println("draw video listener: onVideoAdComplete");
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }
        });
        draw.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                System.out.println("draw listener: onRenderSuccess " + width + " x " + height);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                System.out.println("draw listener: onRenderFail " + msg);
            }

            @Override
            public void onAdClick(View view, int type) {
                System.out.println("draw listener: onAdClick");
            }

            @Override
            public void onAdShow(View view, int type) {
                System.out.println("draw listener: onAdShow");
            }
        });
        // The ks wrapper returns the network ad's own view object, so this is the TextView built
        // above and the cast holds.
        View drawView = draw.getDrawView();
        System.out.println("draw view: " + ((TextView) drawView).getText());
        // Going by the ks test, these four events reach the listeners as onAdShow, onAdClick,
        // onVideoAdStartPlay and onVideoAdComplete, with show, exposure, click and video_complete
        // report lines; play start also starts the countdown.
        drawAd.listener.onAdShow();
        drawAd.listener.onAdClicked();
        drawAd.listener.onVideoPlayStart();
        drawAd.listener.onVideoPlayEnd();
        // In the lifecycle test, release leaves the static countdownTimer null, which stops any
        // running countdown, and a released wrapper returns null from getDrawView.
        draw.release();
    }
}
