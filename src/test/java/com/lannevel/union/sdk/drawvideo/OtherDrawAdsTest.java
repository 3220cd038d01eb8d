/*
 * Plays the ks, adx and gdt network callbacks, captured from the mocks, into the draw wrappers. It
 * checks what reaches the app's listeners, the report lines and the countdown. setUp runs
 * AdUnionTool.init and builds an activity, which the lifecycle callbacks then hold as current. The
 * countdown moves only across idle calls, which take milliseconds.
 */
package com.lannevel.union.sdk.drawvideo;

import static com.lannevel.union.sdk.drawvideo.TTDrawAdTest.idle;
import static com.lannevel.union.sdk.drawvideo.TTDrawAdTest.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherDrawAdsTest {
    private Activity activity;
    private UnionDrawVideoAd.InteractionListener listener;
    private UnionDrawVideoAd.VideoListener videoListener;

    @Before
    public void setUp() {
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = mock(UnionDrawVideoAd.InteractionListener.class);
        videoListener = mock(UnionDrawVideoAd.VideoListener.class);
    }

    /**
     * Sets the video listener before the interaction listener. The ks and gdt render success is
     * verified right after this, so it has arrived by the time setInteractionListener returns.
     */
    private void listen(UnionDrawVideoAdImpl impl) {
        impl.setVideoListener(videoListener);
        impl.setInteractionListener(listener);
    }

    @Test
    public void ksRendersAtOnceAndKeepsTheSceneOneCountdownOverPause() {
        KsDrawAd ad = mock(KsDrawAd.class);
        View view = new View(activity);
        // Stubbed for this activity only, so the wrapper gets the view only if it asks with the
        // current activity that UnionActivityUtils holds; any other context would give null and
        // fail assertSame.
        when(ad.getDrawView(activity)).thenReturn(view);
        UnionDrawVideoAdImpl impl = new UnionDrawVideoAdImpl(ad, DrawAdFactsTest.info(), 1, new UnionAdSlot(1));
        listen(impl);
        // The ks ad needs no render call from the app: success comes with the ks view and the size
        // 320 x 470.
        verify(listener).onRenderSuccess(view, 320f, 470f);
        assertSame(view, impl.getDrawView());

        ArgumentCaptor<KsDrawAd.AdInteractionListener> captor = ArgumentCaptor.forClass(KsDrawAd.AdInteractionListener.class);
        verify(ad).setAdInteractionListener(captor.capture());
        KsDrawAd.AdInteractionListener events = captor.getValue();
        // One show event gives the app a single onAdShow with no view and type 0, plus two report
        // lines, show then exposure.
        events.onAdShow();
        verify(listener).onAdShow(null, 0);
        events.onAdClicked();
        verify(listener).onAdClick(null, 0);
        events.onVideoPlayStart();
        verify(videoListener).onVideoAdStartPlay();
        // After 4000 ms of play, 10 500 of the 15 500 remain, 1000 more than plain subtraction
        // would leave. After the resume below, 2000 ms of play likewise takes 3000.
        idle(4000);
        assertEquals(10_500, impl.remainingTime);
        // While paused the count holds: 5000 ms pass and 10 500 still remain. The pause also
        // reports the 4000 ms just played.
        events.onVideoPlayPause();
        idle(5000);
        assertEquals(10_500, impl.remainingTime);
        events.onVideoPlayResume();
        verify(videoListener).onVideoAdContinuePlay();
        idle(2000);
        assertEquals(7_500, impl.remainingTime);
        // Pausing again reports the 2000 ms since resume. The error then reaches the app as 403,
        // 403 and is reported as code 60009 with message 403:403 under source ks, not AdInfo's
        // csj.
        events.onVideoPlayPause();
        events.onVideoPlayError();
        verify(videoListener).onVideoError(403, 403);
        events.onVideoPlayEnd();
        verify(videoListener).onVideoAdComplete();
        assertEquals(List.of("show posId=pos1 source=csj id=ad1", "exposure posId=pos1 source=csj id=ad1",
                "click posId=pos1 source=csj id=ad1", "video_pause duration=4000 posId=pos1 source=csj id=ad1",
                "video_pause duration=2000 posId=pos1 source=csj id=ad1", "error code=60009 message=403:403 posId=pos1 source=ks",
                "video_complete posId=pos1 source=csj id=ad1"), reports());
    }

    @Test
    public void adxForwardsOnlyRenderSuccessAndStartsItsVideoOnTheMainLooper() {
        LiquidDrawVideoAd ad = mock(LiquidDrawVideoAd.class);
        View view = new View(activity);
        UnionDrawVideoAdImpl impl = new UnionDrawVideoAdImpl(ad, DrawAdFactsTest.info(), new UnionAdSlot(0));
        listen(impl);
        ArgumentCaptor<LiquidDrawVideoAd.InteractionListener> captor = ArgumentCaptor.forClass(LiquidDrawVideoAd.InteractionListener.class);
        // By the time the listeners are set, the adx ad has been given its own listener and a
        // render call, without the app calling render.
        verify(ad).setInteractionListener(captor.capture());
        verify(ad).render();
        // Render success passes straight on, with the adx view and size 360 x 640.
        captor.getValue().onRenderSuccess(view, 360, 640);
        verify(listener).onRenderSuccess(view, 360, 640);
        // The adx show event is not forwarded: no onAdShow with type 1 reaches the app.
        captor.getValue().onAdShow(view, 1);
        verify(listener, never()).onAdShow(any(), eq(1));

        // render posts startVideo to the main looper instead of calling it, so nothing happens
        // until idle(0) runs the posted work.
        impl.render();
        verify(ad, never()).startVideo();
        idle(0);
        verify(ad).startVideo();
    }

    /**
     * A gdt mock with title Shop, icon icon.png and pattern type 2, which is the pattern that gets
     * a media view; appAd picks between the app and non-app action labels.
     */
    private NativeUnifiedADData gdtAd(boolean appAd) {
        NativeUnifiedADData ad = mock(NativeUnifiedADData.class);
        when(ad.getTitle()).thenReturn("Shop");
        when(ad.getIconUrl()).thenReturn("icon.png");
        when(ad.isAppAd()).thenReturn(appAd);
        when(ad.getAdPatternType()).thenReturn(2);
        return ad;
    }

    @Test
    public void gdtSceneZeroShowsTheDetailCard() {
        NativeUnifiedADData ad = gdtAd(true);
        when(ad.getIconUrl()).thenReturn(null);
        AdInfo info = DrawAdFactsTest.info();
        // In scene 0 this name fills tv_app_name, while the ad's title fills tv_app_desc.
        info.appName = "Shop App";
        UnionDrawVideoAdImpl impl = new UnionDrawVideoAdImpl(ad, info, 0, new UnionAdSlot(0));
        listen(impl);
        // gdt reports render success as soon as the listeners are set, with the wrapper's own view
        // and a size of 0 x 0.
        verify(listener).onRenderSuccess(impl.getDrawView(), 0, 0);
        GDTDrawVideoAdViewHolder holder = new GDTDrawVideoAdViewHolder(impl.getDrawView());
        // Scene 0 hides the info bar and shows the detail card; an app ad's action shows the
        // download-now label.
        assertEquals(View.GONE, holder.adInfoContainer.getVisibility());
        assertEquals(View.VISIBLE, holder.rl_ad_detail_card.getVisibility());
        assertEquals("Shop App", holder.tv_app_name.getText().toString());
        assertEquals("Shop", holder.tv_app_desc.getText().toString());
        assertEquals("立即下载", holder.tv_video_ad_action.getText().toString());
        // Scene 0 binds the ad onto layout_container_ad with null layout params. Its two view
        // lists are tv_video_ad_action and then iv_app_icon.
        verify(ad).bindAdToView(any(), eq(holder.layout_container_ad), isNull(),
                eq(List.of(holder.tv_video_ad_action)), eq(List.of(holder.iv_app_icon)));
        holder.iv_close.performClick();
        assertEquals(View.GONE, holder.rl_ad_detail_card.getVisibility());

        NativeUnifiedADData.AppMiitInfo miit = mock(NativeUnifiedADData.AppMiitInfo.class);
        when(miit.getAppName()).thenReturn("Registered Name");
        // A non-app ad that carries registered app info. The registered name wins over AdInfo's
        // Shop App, and the action shows the view-details label.
        NativeUnifiedADData registered = gdtAd(false);
        when(registered.getIconUrl()).thenReturn(null);
        when(registered.getAppMiitInfo()).thenReturn(miit);
        UnionDrawVideoAdImpl second = new UnionDrawVideoAdImpl(registered, info, 0, new UnionAdSlot(0));
        second.setInteractionListener(listener);
        GDTDrawVideoAdViewHolder secondHolder = new GDTDrawVideoAdViewHolder(second.getDrawView());
        assertEquals("Registered Name", secondHolder.tv_app_name.getText().toString());
        assertEquals("查看详情", secondHolder.tv_video_ad_action.getText().toString());
    }

    @Test
    public void gdtSceneOneBindsTheInfoBarAndItsMediaAndEvents() {
        NativeUnifiedADData ad = gdtAd(false);
        AdInfo info = DrawAdFactsTest.info();
        UnionDrawVideoAdImpl impl = new UnionDrawVideoAdImpl(ad, info, 1, new UnionAdSlot(1));
        listen(impl);
        GDTDrawVideoAdViewHolder holder = new GDTDrawVideoAdViewHolder(impl.getDrawView());
        // Scene 1 shows the info bar with the countdown, the fixed watch-to-claim-reward text, the
        // ad's title and the non-app view-details label.
        assertEquals(View.VISIBLE, holder.adInfoContainer.getVisibility());
        assertEquals(View.VISIBLE, holder.ad_video_time.getVisibility());
        assertEquals("看完视频即可领取奖励", holder.tv_ad_desc.getText().toString());
        assertEquals("Shop", holder.ad_title.getText().toString());
        assertEquals("查看详情", holder.ad_action.getText().toString());
        // The wrapper writes the ad's icon URL back into the AdInfo it was given.
        assertEquals("icon.png", info.iconUrl);
        // Scene 1 binds layoutAction and then layoutTitle as the two view lists, where scene 0
        // used the card's views.
        verify(ad).bindAdToView(any(), eq(holder.layout_container_ad), isNull(),
                eq(List.of(holder.layoutAction)), eq(List.of(holder.layoutTitle)));

        ArgumentCaptor<NativeADMediaListener> media = ArgumentCaptor.forClass(NativeADMediaListener.class);
        // Pattern type 2 binds the media into video_layout. The captured media listener is used to
        // play the video events.
        verify(ad).bindMediaView(eq(holder.video_layout), any(), media.capture());
        media.getValue().onVideoLoaded(15);
        verify(videoListener).onVideoLoad();
        // The countdown starts from 15 500 ms. 2000 ms of play shows 13s, a pause holds that
        // through 3000 ms, and 1000 ms after resume it shows 11s; completion then sets 0s.
        media.getValue().onVideoStart();
        idle(2000);
        assertEquals("13s", holder.ad_video_time.getText().toString());
        // Each pause reports the play since the last start or resume: 2000 ms here and 1000 ms at
        // the next pause.
        media.getValue().onVideoPause();
        idle(3000);
        assertEquals("13s", holder.ad_video_time.getText().toString());
        media.getValue().onVideoResume();
        idle(1000);
        assertEquals("11s", holder.ad_video_time.getText().toString());
        media.getValue().onVideoPause();
        media.getValue().onVideoCompleted();
        assertEquals("0s", holder.ad_video_time.getText().toString());
        // A video error reaches the app with its code twice, 5 and 5. It is reported under source
        // gdt as code 60009 with the message 5:no video.
        media.getValue().onVideoError(new AdError(5, "no video"));
        verify(videoListener).onVideoError(5, 5);

        ArgumentCaptor<NativeADEventListener> events = ArgumentCaptor.forClass(NativeADEventListener.class);
        verify(ad).setNativeAdEventListener(events.capture());
        // Exposure becomes onAdShow with no view and type 0, plus the show and exposure reports. A
        // click becomes onAdClick. An ad error becomes onRenderFail with its message and code and
        // adds no report line.
        events.getValue().onADExposed();
        verify(listener).onAdShow(null, 0);
        events.getValue().onADClicked();
        verify(listener).onAdClick(null, 0);
        events.getValue().onADError(new AdError(6, "gone"));
        verify(listener).onRenderFail(null, "gone", 6);
        assertEquals(List.of("video_pause duration=2000 posId=pos1 source=csj id=ad1",
                "video_pause duration=1000 posId=pos1 source=csj id=ad1", "video_complete posId=pos1 source=csj id=ad1", "error code=60009 message=5:no video posId=pos1 source=gdt",
                "show posId=pos1 source=csj id=ad1", "exposure posId=pos1 source=csj id=ad1",
                "click posId=pos1 source=csj id=ad1"), reports());
    }

    @Test
    public void gdtOtherPatternsGetNoMedia() {
        NativeUnifiedADData ad = gdtAd(false);
        // With pattern type 1, bindMediaView is never called, even in scene 2.
        when(ad.getAdPatternType()).thenReturn(1);
        listen(new UnionDrawVideoAdImpl(ad, DrawAdFactsTest.info(), 2, new UnionAdSlot(2)));
        verify(ad, never()).bindMediaView(any(), any(), any());
    }

    @Test
    public void gdtStatusLabelsFollowTheAppStatus() {
        NativeUnifiedADData ad = gdtAd(true);
        UnionDrawVideoAdImpl impl = new UnionDrawVideoAdImpl(ad, DrawAdFactsTest.info(), 2, new UnionAdSlot(2));
        listen(impl);
        GDTDrawVideoAdViewHolder holder = new GDTDrawVideoAdViewHolder(impl.getDrawView());
        ArgumentCaptor<NativeADEventListener> events = ArgumentCaptor.forClass(NativeADEventListener.class);
        verify(ad).setNativeAdEventListener(events.capture());
        when(ad.getProgress()).thenReturn(42);
        // Each status maps to one label on both action views. Status 4 adds the progress, so 42
        // shows as the download label with 42%. Statuses 0 and 32 share the download label, and 2
        // and 64 share the view-details one.
        int[] statuses = {0, 1, 2, 4, 8, 16, 32, 64};
        String[] labels = {"立即下载", "立即打开", "查看详情", "下载42%", "安装", "下载失败，重新下载", "立即下载", "查看详情"};
        for (int i = 0; i < statuses.length; i++) {
            when(ad.getAppStatus()).thenReturn(statuses[i]);
            events.getValue().onADStatusChanged();
            assertEquals(labels[i], holder.ad_action.getText().toString());
            assertEquals(labels[i], holder.tv_video_ad_action.getText().toString());
        }
        // A non-app ad ignores the status: status 1, which gives the open label for an app ad,
        // still shows view-details.
        when(ad.isAppAd()).thenReturn(false);
        when(ad.getAppStatus()).thenReturn(1);
        events.getValue().onADStatusChanged();
        assertEquals("查看详情", holder.ad_action.getText().toString());
    }

    @Test
    public void lifecycleDestroysResumesAndReleases() {
        NativeUnifiedADData gdt = gdtAd(false);
        UnionDrawVideoAdImpl gdtImpl = new UnionDrawVideoAdImpl(gdt, DrawAdFactsTest.info(), 1, new UnionAdSlot(1));
        listen(gdtImpl);
        // resume and destroy pass straight through to the network ad, and the tt wrapper does so
        // even with a null AdInfo.
        gdtImpl.resume();
        verify(gdt).resume();
        gdtImpl.destroy();
        verify(gdt).destroy();
        TTDrawFeedAd tt = mock(TTDrawFeedAd.class);
        new UnionDrawVideoAdImpl(tt, null, new UnionAdSlot(0)).destroy();
        verify(tt).destroy();

        ArgumentCaptor<NativeADMediaListener> media = ArgumentCaptor.forClass(NativeADMediaListener.class);
        verify(gdt).bindMediaView(any(), any(), media.capture());
        // gdtImpl starts its countdown: after 1000 ms, 13 500 of 15 500 remain.
        media.getValue().onVideoStart();
        idle(1000);
        LiquidDrawVideoAd adx = mock(LiquidDrawVideoAd.class);
        UnionDrawVideoAdImpl adxImpl = new UnionDrawVideoAdImpl(adx, null, new UnionAdSlot(0));
        // Releasing a different ad, adx, destroys its network ad and nulls the static
        // countdownTimer. gdtImpl's countdown stops with it: 3000 ms later it still reads 13 500.
        adxImpl.release();
        verify(adx).destroy();
        assertNull(UnionDrawVideoAdImpl.countdownTimer);
        idle(3000);
        assertEquals(13_500, gdtImpl.remainingTime);

        // After release the gdt wrapper gives no view. The adx wrapper, released above, never
        // starts its video when render is called later.
        gdtImpl.release();
        assertNull(gdtImpl.getDrawView());
        adxImpl.render();
        idle(0);
        verify(adx, never()).startVideo();
    }
}
