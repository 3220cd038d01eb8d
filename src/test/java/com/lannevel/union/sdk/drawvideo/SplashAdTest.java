/*
 * Robolectric tests for UnionSplashAdImpl, which holds one splash ad from one of several ad
 * networks and shows it in a caller's container. Each test builds the wrapper in one of two ways:
 * from a network ad plus an AdInfo, or from a source string followed by a setter. It then calls
 * render, fires the network's captured callbacks and checks that they reach the
 * UnionSplashAd.InteractionListener. Report lines are read back from the shared log through
 * TTDrawAdTest.reports, and the time-based checks move the system clock by hand.
 */
package com.lannevel.union.sdk.drawvideo;

import static com.lannevel.union.sdk.drawvideo.TTDrawAdTest.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.noah.api.SplashAd;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private Application app;
    private Activity activity;
    /**
     * Starts with one placeholder child, so a render that leaves exactly one child has replaced
     * what was there.
     */
    private FrameLayout container;
    private UnionSplashAd.InteractionListener listener;
    private AdInfo info;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialised before the activity is built; the KS test expects this activity to be the
        // one handed to the ad as current.
        AdUnionTool.getAdTool().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        container.addView(new View(activity));
        listener = mock(UnionSplashAd.InteractionListener.class);
        // Fresh facts for each test, because some tests change validDuration or adSource on this
        // object.
        info = DrawAdFactsTest.info();
    }

    @Test
    public void readsTheFactsAndIsValidForTenMinutesByDefault() {
        // The clock reads 1,000,000 ms when the wrapper is created and given its facts.
        SystemClock.setCurrentTimeMillis(1_000_000);
        UnionSplashAdImpl splash = new UnionSplashAdImpl("gdt");
        // Before setAdInfo the getters fall back to "0", "" and null.
        assertEquals("0", splash.getCpm());
        assertEquals("", splash.getWfSort());
        assertNull(splash.source());
        splash.setAdInfo(info);
        assertEquals("12.5", splash.getCpm());
        assertEquals("3", splash.getWfSort());
        // The source now comes from the facts, not from the "gdt" passed to the constructor.
        assertEquals("csj", splash.source());

        SystemClock.setCurrentTimeMillis(1_002_500);
        // 2,500 ms after creation the cache time is whole seconds elapsed, truncated to "2".
        assertEquals("2", splash.getCacheTime());
        SystemClock.setCurrentTimeMillis(1_599_999);
        // With the default lifetime of 600,000 ms the ad is still valid at 1,599,999 and invalid
        // from 1,600,000, so the end bound is exclusive.
        assertTrue(splash.isValid());
        SystemClock.setCurrentTimeMillis(1_600_000);
        assertFalse(splash.isValid());

        // A facts lifetime of 30,000 ms replaces the default; created with the clock at 1,600,000,
        // the ad expires at 1,630,000.
        info.validDuration = 30_000;
        UnionSplashAdImpl shortLived = new UnionSplashAdImpl(mock(KsSplashScreenAd.class), info);
        SystemClock.setCurrentTimeMillis(1_629_999);
        assertTrue(shortLived.isValid());
        SystemClock.setCurrentTimeMillis(1_630_000);
        assertFalse(shortLived.isValid());
    }

    @Test
    public void adxAndKsShowTheirViewAndForwardTheirCallbacks() {
        LiquidSplashAd adx = mock(LiquidSplashAd.class);
        View adxView = new View(activity);
        when(adx.getView()).thenReturn(adxView);
        UnionSplashAdImpl adxSplash = new UnionSplashAdImpl(adx, info);
        adxSplash.setInteractionListener(listener);
        // Render replaces the placeholder, leaving the ADX view as the only child.
        assertTrue(adxSplash.render(container));
        assertEquals(1, container.getChildCount());
        assertSame(adxView, container.getChildAt(0));
        ArgumentCaptor<LiquidSplashAd.InteractionListener> adxEvents = ArgumentCaptor.forClass(LiquidSplashAd.InteractionListener.class);
        // The wrapper hooks its own listener into the ADX ad; the captured listener is called to
        // simulate ADX events.
        verify(adx).setInteractionListener(adxEvents.capture());
        adxEvents.getValue().onAdShow(adxView);
        verify(listener).onAdShow(adxView);
        adxEvents.getValue().onAdTimeOver();
        verify(listener).onAdTimeOver();

        KsSplashScreenAd ks = mock(KsSplashScreenAd.class);
        View ksView = new View(activity);
        ArgumentCaptor<KsSplashScreenAd.SplashScreenAdInteractionListener> ksEvents =
                ArgumentCaptor.forClass(KsSplashScreenAd.SplashScreenAdInteractionListener.class);
        // The KS view is built with the wrapper's listener, captured here so KS events can be
        // replayed.
        when(ks.getView(any(), ksEvents.capture())).thenReturn(ksView);
        UnionSplashAdImpl ksSplash = new UnionSplashAdImpl(ks, info);
        assertTrue(ksSplash.render(container));
        // KS receives the setUp activity, found through the current-activity tracking.
        verify(ks).getView(eq(activity), any());
        assertSame(ksView, container.getChildAt(0));
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, ksView.getLayoutParams().width);
        UnionSplashAd.InteractionListener later = mock(UnionSplashAd.InteractionListener.class);
        // Set after render yet still receives events, so the listener is looked up when each event
        // fires.
        ksSplash.setInteractionListener(later);
        ksEvents.getValue().onAdShowStart();
        // KS supplies no view, so show and click are forwarded with null.
        verify(later).onAdShow(null);
        ksEvents.getValue().onAdClicked();
        verify(later).onAdClick(null);
        // A KS show error is passed on as a skip.
        ksEvents.getValue().onAdShowError(1, "x");
        verify(later).onAdSkip();
        // Only three lines are expected for both ads together, so the ADX callbacks above add no
        // show line of their own.
        assertEquals(List.of("render posId=pos1 source=csj id=ad1", "show posId=pos1 source=csj id=ad1",
                "click posId=pos1 source=csj id=ad1"), reports());
    }

    @Test
    public void ttReportsItsEventsAndInstallsItsDownloadOnce() {
        CSJSplashAd tt = mock(CSJSplashAd.class);
        View ttView = new View(activity);
        when(tt.getSplashView()).thenReturn(ttView);
        // Interaction type 4 is the case that gets a download listener; the next test covers the
        // other case.
        when(tt.getInteractionType()).thenReturn(4);
        // For splash ads the install path is taken from adSource.
        info.adSource = "/sdcard/shop.apk";
        UnionSplashAdImpl splash = new UnionSplashAdImpl(tt, info);
        splash.setInteractionListener(listener);
        assertTrue(splash.render(container));
        assertSame(ttView, container.getChildAt(0));

        ArgumentCaptor<CSJSplashAd.SplashAdListener> events = ArgumentCaptor.forClass(CSJSplashAd.SplashAdListener.class);
        verify(tt).setSplashAdListener(events.capture());
        events.getValue().onSplashAdShow(tt);
        verify(listener).onAdShow(ttView);
        events.getValue().onSplashAdClick(tt);
        verify(listener).onAdClick(ttView);
        // A close with code 3 is forwarded as a skip.
        events.getValue().onSplashAdClose(tt, 3);
        verify(listener).onAdSkip();

        ArgumentCaptor<TTAppDownloadListener> downloads = ArgumentCaptor.forClass(TTAppDownloadListener.class);
        verify(tt).setDownloadListener(downloads.capture());
        // Each download event is sent twice, but each report line and the install intent must
        // appear only once.
        downloads.getValue().onDownloadActive(10, 1, "shop.apk", "Shop");
        downloads.getValue().onDownloadActive(10, 5, "shop.apk", "Shop");
        downloads.getValue().onDownloadFinished(10, "shop.apk", "Shop");
        downloads.getValue().onDownloadFinished(10, "shop.apk", "Shop");
        // Compares only the first word of each report line, in order.
        assertEquals(List.of("render", "show", "click", "close", "download_start", "download_finish"),
                reports().stream().map(line -> line.split(" ")[0]).toList());
        // Exactly one install activity for the file URI, and none for the repeated finish.
        assertEquals("file:///sdcard/shop.apk", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ttOtherInteractionTypesGetNoDownloadListener() {
        CSJSplashAd tt = mock(CSJSplashAd.class);
        when(tt.getSplashView()).thenReturn(new View(activity));
        // getInteractionType is unstubbed and returns 0 on the mock, so no download listener is
        // set.
        new UnionSplashAdImpl(tt, info).render(container);
        verify(tt, never()).setDownloadListener(any());
    }

    @Test
    public void vvGdtSspAndNoahShowThroughTheirOwnAd() {
        UnionSplashAdImpl vv = new UnionSplashAdImpl("vv");
        // With no view set, the vivo path renders nothing and returns false.
        assertFalse(vv.render(container));
        View vvView = new View(activity);
        vv.setVivoSplashAdView(vvView);
        assertTrue(vv.render(container));
        assertSame(vvView, container.getChildAt(0));

        UnionSplashAdImpl gdt = new UnionSplashAdImpl("gdt");
        SplashAD gdtAd = mock(SplashAD.class);
        gdt.setSplashAd(gdtAd);
        assertTrue(gdt.render(container));
        verify(gdtAd).showAd(container);

        UnionSplashAdImpl ssp = new UnionSplashAdImpl("ssp");
        com.baidu.mobads.sdk.api.SplashAd sspAd = mock(com.baidu.mobads.sdk.api.SplashAd.class);
        ssp.setBdSplashAd(sspAd);
        assertTrue(ssp.render(container));
        verify(sspAd).show(container);

        UnionSplashAdImpl noah = new UnionSplashAdImpl("noah");
        SplashAd noahAd = mock(SplashAd.class);
        noah.setNoahSplashAd(noahAd);
        assertTrue(noah.render(container));
        verify(noahAd).showSplashAd(container);
        // Four render lines, one per successful render; the failed vivo render adds none, and
        // since no facts were set, adInfo prints as null.
        assertEquals(List.of("render adInfo=null", "render adInfo=null", "render adInfo=null", "render adInfo=null"), reports());
    }

    @Test
    public void nullContainerOrNoMatchingAdRendersNothing() {
        SplashAD gdtAd = mock(SplashAD.class);
        UnionSplashAdImpl gdt = new UnionSplashAdImpl("gdt");
        gdt.setSplashAd(gdtAd);
        // A null container fails before the ad is shown.
        assertFalse(gdt.render(null));
        UnionSplashAdImpl wrongSource = new UnionSplashAdImpl("ks");
        // Source "ks" does not match the GDT ad set here, so render finds nothing to show.
        wrongSource.setSplashAd(gdtAd);
        assertFalse(wrongSource.render(container));
        verify(gdtAd, never()).showAd(any());
        // Failed renders write no report lines.
        assertTrue(reports().isEmpty());
    }

    @Test
    public void theCurrentActivityIsDroppedOnceDestroyed() {
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The most recently created activity becomes current.
        assertSame(second.get(), UnionActivityUtils.getInstance().getCurrentActivity());
        second.pause().stop().destroy();
        // Destroying it clears the current activity rather than falling back to the setUp
        // activity, which is still alive.
        assertNull(UnionActivityUtils.getInstance().getCurrentActivity());
    }
}
