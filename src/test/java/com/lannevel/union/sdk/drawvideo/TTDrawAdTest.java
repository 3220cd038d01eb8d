/*
 * Robolectric tests for UnionDrawVideoAdImpl wrapping a TTDrawFeedAd or a TTNativeExpressAd. The
 * scene number in UnionAdSlot picks the layout: scenes 1, 2 and 3 fill the ttViewHolder info bar,
 * while scenes 0 and 5 fill the drawViewHolder layout. Tests build the wrapper through showInScene
 * and use the interaction, video and download helpers to capture the listeners it registers on the
 * mocked ad. They fire those listeners by hand, then check the resulting listener calls, view
 * contents, report lines and install intent. Timed UI steps such as the countdown, slide
 * animations and dialog callbacks are driven with idle, which advances the main looper.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTDrawAdTest {
    private Application app;
    private Activity activity;
    private TTDrawFeedAd ad;
    /**
     * The facts give the install path that the download tests expect to see as a file URI.
     */
    private AdInfo info;
    private UnionDrawVideoAd.InteractionListener listener;
    private UnionDrawVideoAd.VideoListener videoListener;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdUnionTool.getAdTool().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = mock(TTDrawFeedAd.class);
        when(ad.getTitle()).thenReturn("Game");
        when(ad.getDescription()).thenReturn("Play now");
        // A real view, which the native layouts are expected to place inside their video layout.
        when(ad.getAdView()).thenReturn(new View(app));
        info = DrawAdFactsTest.info();
        info.downloadUrl = "/sdcard/game.apk";
        info.appName = "Game";
        listener = mock(UnionDrawVideoAd.InteractionListener.class);
        videoListener = mock(UnionDrawVideoAd.VideoListener.class);
    }

    /**
     * Returns the messages logged under the report tag, in logging order; tests assume the log
     * starts empty, as Robolectric resets ShadowLog between tests.
     */
    static List<String> reports() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("_V_UAD_REPORT")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Advances the paused main looper by the given time and runs every task due by then, which is
     * how delayed countdown ticks, animations and dialog callbacks fire.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sets the video listener before the interaction listener; some tests verify registration
     * without ever calling getDrawView, so the view is built and registered by the time this
     * returns.
     */
    private UnionDrawVideoAdImpl showInScene(int scene) {
        UnionDrawVideoAdImpl impl = new UnionDrawVideoAdImpl(ad, info, new UnionAdSlot(scene));
        impl.setVideoListener(videoListener);
        impl.setInteractionListener(listener);
        return impl;
    }

    /**
     * A null argument accepts any click-view list, otherwise the list must match in order; verify
     * also requires exactly one registration call.
     */
    private TTNativeAd.AdInteractionListener interaction(List<View> clickViews) {
        ArgumentCaptor<TTNativeAd.AdInteractionListener> captor = ArgumentCaptor.forClass(TTNativeAd.AdInteractionListener.class);
        verify(ad).registerViewForInteraction(any(), clickViews == null ? anyList() : eq(clickViews), anyList(), captor.capture());
        return captor.getValue();
    }

    private TTFeedAd.VideoAdListener video() {
        // Fails unless exactly one video listener was set on the ad.
        ArgumentCaptor<TTFeedAd.VideoAdListener> captor = ArgumentCaptor.forClass(TTFeedAd.VideoAdListener.class);
        verify(ad).setVideoAdListener(captor.capture());
        return captor.getValue();
    }

    private TTAppDownloadListener download() {
        // Fails unless exactly one download listener was set, so it also checks that this
        // interaction type got one.
        ArgumentCaptor<TTAppDownloadListener> captor = ArgumentCaptor.forClass(TTAppDownloadListener.class);
        verify(ad).setDownloadListener(captor.capture());
        return captor.getValue();
    }

    @Test
    public void sceneOneDownloadAdBuildsTheInfoBarAndForwardsItsEvents() {
        // Interaction type 4 takes the branch with the countdown, the item dialog and a download
        // listener.
        when(ad.getInteractionType()).thenReturn(4);
        UnionDrawVideoAdImpl impl = showInScene(1);
        UnionDrawVideoAd.CustomItemClickListener itemListener = mock(UnionDrawVideoAd.CustomItemClickListener.class);
        impl.setCustomItemClickListener(itemListener);

        View view = impl.getDrawView();
        // The native layout reports a render size of 0 by 0.
        verify(listener).onRenderSuccess(view, 0, 0);
        assertEquals("Game", impl.ttViewHolder.ad_title.getText().toString());
        assertEquals("立即下载", impl.ttViewHolder.ad_action.getText().toString());
        // tv_ad_desc gets a fixed text here, not the ad's description "Play now".
        assertEquals("看完视频即可领取奖励", impl.ttViewHolder.tv_ad_desc.getText().toString());
        assertEquals(View.VISIBLE, impl.ttViewHolder.ad_video_time.getVisibility());
        assertEquals(View.VISIBLE, impl.ttViewHolder.adInfoContainer.getVisibility());
        // The ad's own video view becomes the first child of the video layout.
        assertSame(ad.getAdView(), impl.ttViewHolder.video_layout.getChildAt(0));

        TTNativeAd.AdInteractionListener interaction = interaction(null);
        interaction.onAdShow(ad);
        // Show is forwarded with a null view and type 0.
        verify(listener).onAdShow(null, 0);
        interaction.onAdCreativeClick(view, ad);
        verify(listener).onAdClick(view, 0);
        // One show event yields both a show and an exposure line, before the click line.
        assertEquals(List.of("show posId=pos1 source=csj id=ad1", "exposure posId=pos1 source=csj id=ad1",
                "click posId=pos1 source=csj id=ad1"), reports());
        // The first debug log line names the scene.
        assertEquals("preloadDrawAdWf scene=1", ShadowLog.getLogsForTag("_V_UAD_LOG").get(0).msg);

        TTFeedAd.VideoAdListener video = video();
        video.onVideoAdStartPlay(ad);
        verify(videoListener).onVideoAdStartPlay();
        idle(4000);
        // After 4 s of play the countdown reads 11s.
        assertEquals("11s", impl.ttViewHolder.ad_video_time.getText().toString());
        video.onVideoAdPaused(ad);
        verify(videoListener).onVideoAdPaused();
        // The pause report carries the 4000 ms played since the start.
        assertEquals("video_pause duration=4000 posId=pos1 source=csj id=ad1", reports().get(3));
        idle(3000);
        // While paused, 3 s pass with the countdown held at 11s.
        assertEquals("11s", impl.ttViewHolder.ad_video_time.getText().toString());
        video.onVideoAdContinuePlay(ad);
        verify(videoListener).onVideoAdContinuePlay();
        idle(2000);
        // After continuing, 2 more seconds bring the countdown to 8s.
        assertEquals("8s", impl.ttViewHolder.ad_video_time.getText().toString());
        video.onVideoAdPaused(ad);
        // The second pause reports only the 2000 ms since continuing, not the 6000 ms total.
        assertEquals("video_pause duration=2000 posId=pos1 source=csj id=ad1", reports().get(4));
        video.onProgressUpdate(5, 15);
        verify(videoListener).onProgressUpdate(5, 15);
        video.onVideoAdComplete(ad);
        verify(videoListener).onVideoAdComplete();
        video.onVideoError(1, 2);
        verify(videoListener).onVideoError(1, 2);
        // The error line carries code 60009, the two error numbers joined as "1:2", and source tt
        // rather than csj.
        assertEquals("error code=60009 message=1:2 posId=pos1 source=tt", reports().get(6));

        impl.ttViewHolder.layoutTitle.performClick();
        // The title click passes interaction type 4 to the item listener and opens a confirmation
        // dialog.
        verify(itemListener).onTitleClick(4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // onDownload is verified only after idle(0) runs the pending main-looper tasks.
        idle(0);
        verify(itemListener).onDownload();

        TTAppDownloadListener downloads = download();
        downloads.onDownloadActive(100, 10, "game.apk", "Game");
        // Active is sent twice and finished is sent twice; one start line, one finish line and one
        // install are expected.
        downloads.onDownloadActive(100, 50, "game.apk", "Game");
        downloads.onDownloadFinished(100, "game.apk", "Game");
        downloads.onDownloadFinished(100, "game.apk", "Game");
        // Indexes 7 and 8 follow the seven lines already checked above.
        assertEquals(List.of("download_start posId=pos1 source=csj id=ad1", "download_finish posId=pos1 source=csj id=ad1"),
                reports().subList(7, 9));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/game.apk", install.getDataString());
        // The install intent views the file URI with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void titleDialogCancelIsForwarded() {
        when(ad.getInteractionType()).thenReturn(4);
        UnionDrawVideoAdImpl impl = showInScene(2);
        UnionDrawVideoAd.CustomItemClickListener itemListener = mock(UnionDrawVideoAd.CustomItemClickListener.class);
        impl.setCustomItemClickListener(itemListener);
        impl.ttViewHolder.layoutTitle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel also reaches the listener only after pending tasks run.
        idle(0);
        verify(itemListener).onCancel();
        verify(itemListener, never()).onDownload();
    }

    @Test
    public void otherInteractionTypesLandAndRegisterTheTitleAsAClickView() {
        // Type 3 takes the branch with no download listener and no countdown.
        when(ad.getInteractionType()).thenReturn(3);
        UnionDrawVideoAdImpl impl = showInScene(2);
        assertEquals("查看详情", impl.ttViewHolder.ad_action.getText().toString());
        assertEquals("Game", impl.ttViewHolder.tv_ad_desc.getText().toString());
        assertEquals(View.GONE, impl.ttViewHolder.ad_video_time.getVisibility());
        // The container, title and action areas are registered as click views, in that order.
        interaction(List.of(impl.ttViewHolder.layout_container_ad, impl.ttViewHolder.layoutTitle, impl.ttViewHolder.layoutAction));
        verify(ad, never()).setDownloadListener(any());
        video().onVideoAdStartPlay(ad);
        idle(2000);
        // Playback starts, but the hidden countdown is never filled in.
        assertEquals("", impl.ttViewHolder.ad_video_time.getText().toString());
    }

    @Test
    public void sceneThreeSlidesTheInfoBarInAfterTheShow() {
        UnionDrawVideoAdImpl impl = showInScene(3);
        // Attaches the view to a live activity before the show event is fired.
        activity.setContentView(impl.getDrawView());
        // Scene 3 starts with the info bar hidden.
        assertEquals(View.GONE, impl.ttViewHolder.adInfoContainer.getVisibility());
        interaction(null).onAdShow(ad);
        idle(3400);
        assertEquals(View.GONE, impl.ttViewHolder.adInfoContainer.getVisibility());
        idle(200);
        // The bar appears between 3400 ms and 3600 ms after the show event.
        assertEquals(View.VISIBLE, impl.ttViewHolder.adInfoContainer.getVisibility());
    }

    @Test
    public void onlyTheFirstInteractionListenerIsTaken() {
        UnionDrawVideoAdImpl impl = showInScene(1);
        View first = impl.getDrawView();
        UnionDrawVideoAd.InteractionListener second = mock(UnionDrawVideoAd.InteractionListener.class);
        // A second interaction listener is ignored: the view is not rebuilt and no render callback
        // is sent to it.
        impl.setInteractionListener(second);
        assertSame(first, impl.getDrawView());
        verify(second, never()).onRenderSuccess(any(), eq(0f), eq(0f));
    }

    @Test
    public void otherScenesUseTheDefaultLayoutAndRenderSlidesTheDetailCardIn() {
        // A small bitmap, so the icon views can be checked for the very same instance.
        Bitmap logo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        when(ad.getAdLogo()).thenReturn(logo);
        // 15.5 s, which becomes a progress-bar max of 15500 ms.
        when(ad.getVideoDuration()).thenReturn(15.5);
        when(ad.getButtonText()).thenReturn("查看详情");
        UnionDrawVideoAdImpl impl = showInScene(0);
        verify(listener).onRenderSuccess(impl.getDrawView(), 0, 0);

        assertEquals("Game", impl.drawViewHolder.user_nick_name.getText().toString());
        assertEquals("Game", impl.drawViewHolder.tv_app_name.getText().toString());
        assertEquals("Play now", impl.drawViewHolder.tv_app_desc.getText().toString());
        Spanned desc = (Spanned) impl.drawViewHolder.tv_desc.getText();
        // The description gets a trailing " ad" placeholder for the logo.
        assertEquals("Play now ad", desc.toString());
        ImageSpan[] spans = desc.getSpans(0, desc.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(9, desc.getSpanStart(spans[0]));
        // "Play now " is 9 characters, so the logo span runs from 9 to 11 and covers the two
        // placeholder letters.
        assertEquals(11, desc.getSpanEnd(spans[0]));
        assertSame(logo, ((BitmapDrawable) impl.drawViewHolder.iv_head_icon.getDrawable()).getBitmap());
        assertSame(logo, ((BitmapDrawable) impl.drawViewHolder.iv_app_icon.getDrawable()).getBitmap());
        assertEquals(15500, impl.drawViewHolder.pb_ad.getMax());
        // This button text gets " >" appended, while the next test shows another text left
        // unchanged.
        assertEquals("查看详情 >", impl.drawViewHolder.btn_video_ad_action.getText().toString());
        assertEquals("查看详情 >", impl.drawViewHolder.tv_video_ad_action.getText().toString());
        // The container and both action views are the click views, in that order.
        interaction(List.of(impl.drawViewHolder.layout_container_ad, impl.drawViewHolder.btn_video_ad_action,
                impl.drawViewHolder.tv_video_ad_action)).onAdShow(ad);
        // The exposure line follows the show line at index 0.
        assertEquals("exposure posId=pos1 source=csj id=ad1", reports().get(1));

        // render restarts the card sequence, with the detail card hidden off-screen at -1000.
        impl.render();
        assertEquals(View.GONE, impl.drawViewHolder.rl_ad_detail_card.getVisibility());
        assertEquals(-1000f, impl.drawViewHolder.rl_ad_detail_card.getTranslationX(), 0);
        assertFalse(impl.drawViewHolder.btn_video_ad_action.isSelected());
        idle(1000);
        assertEquals(-1000f, impl.drawViewHolder.ll_ad_detail.getTranslationX(), 0);
        // After 1000 ms the card has slid in to 0 while ll_ad_detail has slid out to -1000.
        assertEquals(View.VISIBLE, impl.drawViewHolder.rl_ad_detail_card.getVisibility());
        assertEquals(0f, impl.drawViewHolder.rl_ad_detail_card.getTranslationX(), 0);
        // The action button is hidden while the card is up.
        assertEquals(View.GONE, impl.drawViewHolder.btn_video_ad_action.getVisibility());
        idle(2500);
        assertEquals(View.VISIBLE, impl.drawViewHolder.btn_video_ad_action.getVisibility());
        // By 3500 ms the button is back, but not yet selected.
        assertFalse(impl.drawViewHolder.btn_video_ad_action.isSelected());
        idle(2000);
        // By 5500 ms the button is selected.
        assertTrue(impl.drawViewHolder.btn_video_ad_action.isSelected());

        impl.drawViewHolder.iv_close.performClick();
        idle(1000);
        // Within 1000 ms of the close click the card is back at -1000 and ll_ad_detail is back at
        // 0.
        assertEquals(-1000f, impl.drawViewHolder.rl_ad_detail_card.getTranslationX(), 0);
        assertEquals(0f, impl.drawViewHolder.ll_ad_detail.getTranslationX(), 0);
    }

    @Test
    public void otherButtonTextsAreShownAsTheyAre() {
        when(ad.getButtonText()).thenReturn("立即下载");
        UnionDrawVideoAdImpl impl = showInScene(5);
        // Scene 5 also uses the default layout, and this text is shown without the suffix.
        assertEquals("立即下载", impl.drawViewHolder.btn_video_ad_action.getText().toString());
    }

    @Test
    public void expressAdForwardsItsListenersAndRenders() {
        TTNativeExpressAd express = mock(TTNativeExpressAd.class);
        View expressView = new View(app);
        when(express.getExpressAdView()).thenReturn(expressView);
        when(express.getInteractionType()).thenReturn(4);
        // Express variant: the ad renders itself, and its view is returned as the draw view.
        UnionDrawVideoAdImpl impl = new UnionDrawVideoAdImpl(express, info, new UnionAdSlot(1));
        impl.setVideoListener(videoListener);
        impl.setInteractionListener(listener);
        assertSame(expressView, impl.getDrawView());

        ArgumentCaptor<TTNativeExpressAd.ExpressAdInteractionListener> interaction =
                ArgumentCaptor.forClass(TTNativeExpressAd.ExpressAdInteractionListener.class);
        verify(express).setExpressInteractionListener(interaction.capture());
        // render is requested on the express ad; the size arrives later through onRenderSuccess.
        verify(express).render();
        interaction.getValue().onRenderSuccess(expressView, 360, 640);
        verify(listener).onRenderSuccess(expressView, 360, 640);
        interaction.getValue().onRenderFail(expressView, "bad", 7);
        verify(listener).onRenderFail(expressView, "bad", 7);
        interaction.getValue().onAdShow(expressView, 2);
        // Express callbacks pass the view and type through unchanged.
        verify(listener).onAdShow(expressView, 2);
        interaction.getValue().onAdClicked(expressView, 2);
        verify(listener).onAdClick(expressView, 2);
        assertEquals(List.of("show posId=pos1 source=csj id=ad1", "exposure posId=pos1 source=csj id=ad1",
                "click posId=pos1 source=csj id=ad1"), reports());
        assertEquals("preloadDrawAdWf scene=1", ShadowLog.getLogsForTag("_V_UAD_LOG").get(0).msg);

        ArgumentCaptor<TTNativeExpressAd.ExpressVideoAdListener> video =
                ArgumentCaptor.forClass(TTNativeExpressAd.ExpressVideoAdListener.class);
        verify(express).setVideoAdListener(video.capture());
        video.getValue().onVideoLoad();
        verify(videoListener).onVideoLoad();
        video.getValue().onVideoAdComplete();
        verify(videoListener).onVideoAdComplete();
        // Video completion is reported right after the show, exposure and click lines.
        assertEquals("video_complete posId=pos1 source=csj id=ad1", reports().get(3));

        ArgumentCaptor<TTAppDownloadListener> downloads = ArgumentCaptor.forClass(TTAppDownloadListener.class);
        verify(express).setDownloadListener(downloads.capture());
        downloads.getValue().onDownloadFinished(100, "game.apk", "Game");
        // A single finish event is enough to start one install intent.
        assertEquals("file:///sdcard/game.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
