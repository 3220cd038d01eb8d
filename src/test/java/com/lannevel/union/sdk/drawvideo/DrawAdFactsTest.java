/*
 * Checks the facts a UnionDrawVideoAdImpl reports for each source: which come from AdInfo and
 * which from the network ad. It also checks the defaults when AdInfo is null or the ad is
 * released, and the lifetime rule behind isValid. The clock is set with
 * SystemClock.setCurrentTimeMillis, so ages come out exact.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawAdFactsTest {

    /**
     * Shared AdInfo with a distinct value in each field, so each getter can be matched to its
     * field; 15 500 ms of video reads back as 15.5 seconds.
     */
    static AdInfo info() {
        AdInfo info = new AdInfo();
        info.posId = "pos1";
        info.source = "csj";
        info.id = "ad1";
        info.title = "Title";
        info.cpm = "12.5";
        info.wfSort = "3";
        info.proType = 2;
        info.videoDurationMs = 15500;
        return info;
    }

    @Test
    public void readsTheFactsOfEachSource() {
        SystemClock.setCurrentTimeMillis(100_000);
        UnionDrawVideoAdImpl tt = new UnionDrawVideoAdImpl(mock(TTDrawFeedAd.class), info(), new UnionAdSlot(0));
        // 95 400 ms after wrapping, which getCacheTime reports as whole seconds: "95".
        SystemClock.setCurrentTimeMillis(195_400);
        assertEquals("95", tt.getCacheTime());
        assertEquals("3", tt.getWfSort());
        assertEquals("csj", tt.source());
        // source() returns AdInfo's "csj", while getSource names the wrapped type: "tt" for a
        // TTDrawFeedAd.
        assertEquals("tt", tt.getSource());
        assertEquals("12.5", tt.getCpm());
        assertEquals("Title", tt.getTitle());
        assertEquals("ad1", tt.getId());
        assertEquals(2, tt.getProType());
        assertEquals(15.5, tt.getVideoDuration(), 0);

        AdInfo other = new AdInfo();
        // setAdInfo replaces the object itself, so getAdInfo returns that same instance.
        tt.setAdInfo(other);
        assertSame(other, tt.getAdInfo());

        LiquidDrawVideoAd adxAd = mock(LiquidDrawVideoAd.class);
        when(adxAd.getTitle()).thenReturn("adx title");
        when(adxAd.getId()).thenReturn("adx id");
        when(adxAd.getDuration()).thenReturn(30.0);
        // For adx the title, id and duration come from the network ad, not from AdInfo's Title,
        // ad1 and 15.5.
        UnionDrawVideoAdImpl adx = new UnionDrawVideoAdImpl(adxAd, info(), new UnionAdSlot(0));
        assertEquals("adx", adx.getSource());
        assertEquals("adx title", adx.getTitle());
        assertEquals("adx id", adx.getId());
        assertEquals(30.0, adx.getVideoDuration(), 0);

        assertEquals("ks", new UnionDrawVideoAdImpl(mock(KsDrawAd.class), info(), 1, new UnionAdSlot(1)).getSource());
        // gdt takes its title and duration from AdInfo: the mock's own getTitle returns null, yet
        // Title comes back.
        UnionDrawVideoAdImpl gdt = new UnionDrawVideoAdImpl(mock(NativeUnifiedADData.class), info(), 0, new UnionAdSlot(0));
        assertEquals("gdt", gdt.getSource());
        assertEquals("Title", gdt.getTitle());
        assertEquals(15.5, gdt.getVideoDuration(), 0);
    }

    @Test
    public void missingAdInfoOrReleasedAdGivesTheDefaults() {
        // With no AdInfo, every fact drawn from it falls back: empty strings, a null source, cpm
        // "0", proType -1 and a duration of 0.
        UnionDrawVideoAdImpl ks = new UnionDrawVideoAdImpl(mock(KsDrawAd.class), null, 1, new UnionAdSlot(1));
        assertEquals("", ks.getWfSort());
        assertNull(ks.source());
        assertEquals("0", ks.getCpm());
        assertEquals("", ks.getTitle());
        assertEquals("", ks.getId());
        assertEquals(-1, ks.getProType());
        assertEquals(0, ks.getVideoDuration(), 0);

        UnionDrawVideoAdImpl adx = new UnionDrawVideoAdImpl(mock(LiquidDrawVideoAd.class), info(), new UnionAdSlot(0));
        // After release, adx stops reading the network ad: the title and id are empty, the
        // duration is 0 and there is no view.
        adx.release();
        assertEquals("", adx.getTitle());
        assertEquals("", adx.getId());
        assertEquals(0, adx.getVideoDuration(), 0);
        assertNull(adx.getDrawView());
    }

    @Test
    public void validForTwentyMinutesUnlessAdInfoGivesAPositiveValidTime() {
        // Without a positive validTime an ad lives 1 200 000 ms. Wrapped at 1 000 000, it is valid
        // at 2 199 999 and expired at 2 200 000, so the bound is exclusive. A validTime of 60 000
        // moves that edge to 1 060 000, and 0 keeps the default.
        SystemClock.setCurrentTimeMillis(1_000_000);
        UnionDrawVideoAdImpl withoutInfo = new UnionDrawVideoAdImpl(mock(KsDrawAd.class), null, 0, new UnionAdSlot(0));
        AdInfo zero = info();
        UnionDrawVideoAdImpl zeroValidTime = new UnionDrawVideoAdImpl(mock(KsDrawAd.class), zero, 0, new UnionAdSlot(0));
        AdInfo minute = info();
        minute.validTime = 60_000;
        UnionDrawVideoAdImpl oneMinute = new UnionDrawVideoAdImpl(mock(KsDrawAd.class), minute, 0, new UnionAdSlot(0));

        SystemClock.setCurrentTimeMillis(1_059_999);
        assertTrue(oneMinute.isValid());
        SystemClock.setCurrentTimeMillis(1_060_000);
        assertFalse(oneMinute.isValid());
        assertTrue(withoutInfo.isValid());

        SystemClock.setCurrentTimeMillis(2_199_999);
        assertTrue(withoutInfo.isValid());
        assertTrue(zeroValidTime.isValid());
        SystemClock.setCurrentTimeMillis(2_200_000);
        assertFalse(withoutInfo.isValid());
        assertFalse(zeroValidTime.isValid());
    }
}
