/*
 * Holds one splash ad loaded from one of several ad networks and exposes it through the
 * UnionSplashAd interface. A source key ("adx", "tt", "ks", "vv", "gdt", "ssp", "noah") set at
 * construction selects which of the stored network ad objects render() shows. Kuaishou, ADX and
 * CSJ ads arrive through their constructors, while the others are attached later with setters on
 * an instance built from just a source string. The creation timestamp drives both the reported
 * cache age and the validity check. Network callbacks are translated into the shared
 * InteractionListener and into AdEventReporter events tagged with adInfo.
 */
package com.lannevel.union.sdk.drawvideo;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import app.logging.TaggedLog;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.installer.ApkInstaller;
import com.lannevel.union.sdk.helper.GdtBannerLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.noah.api.SplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import java.util.concurrent.atomic.AtomicInteger;

public final class UnionSplashAdImpl implements UnionSplashAd {

    private static AtomicInteger sIdCounter = new AtomicInteger(0);
    /**
     * Package-private and replaceable through setAdInfo; it is null for the source-only
     * constructor until set, and every reporting call and getter here reads whatever value it
     * holds at that moment.
     */
    AdInfo adInfo;
    /**
     * Network key compared case-insensitively in render(); it is fixed at construction and has no
     * setter.
     */
    private String adSource;

    private LiquidSplashAd adxSplashAd;
    private CSJSplashAd ttSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private UnifiedVivoSplashAd vivoSplashAd;
    private com.baidu.mobads.sdk.api.SplashAd bdSplashAd;
    private SplashAD gdtSplashAd;

    private SplashAd noahSplashAd;

    /**
     * The Vivo branch of render() adds this view, not vivoSplashAd, so a "vv" ad renders only
     * after setVivoSplashAdView has been called.
     */
    private View vivoSplashView;
    private InteractionListener interactionListener;
    private static AtomicInteger sRenderCounter = new AtomicInteger(0);

    /**
     * Construction time in milliseconds, used by getCacheTime and isValid as the start of the ad's
     * age.
     */
    private long createTime = 0;

    public UnionSplashAdImpl(KsSplashScreenAd ksSplashScreenAd, AdInfo info) {
        this.createTime = System.currentTimeMillis();
        adSource = "ks";
        this.ksSplashAd = ksSplashScreenAd;

        this.adInfo = info;
    }

    public UnionSplashAdImpl(LiquidSplashAd adxSplashAd, AdInfo info) {
        this.createTime = System.currentTimeMillis();
        adSource = "adx";
        this.adxSplashAd = adxSplashAd;

        this.adInfo = info;
    }

    public UnionSplashAdImpl(CSJSplashAd ttSplashAd, AdInfo info) {
        this.createTime = System.currentTimeMillis();
        adSource = "tt";
        this.ttSplashAd = ttSplashAd;

        this.adInfo = info;
    }

    /**
     * Used for networks whose ad object is supplied afterwards by a setter (Baidu, GDT, Vivo,
     * Noah); adInfo stays null until setAdInfo is called.
     */
    public UnionSplashAdImpl(String source) {
        this.createTime = System.currentTimeMillis();
        adInfo = null;
        adSource = source;
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }
    @Override
    public final com.baidu.mobads.sdk.api.SplashAd getBdSplashAd() {
        return bdSplashAd;
    }
    @Override
    public final String getCacheTime() {
        // Age since construction; integer division truncates, so 2,500 ms gives "2".
        long time = System.currentTimeMillis() - createTime;
        return time / 1000 + "";
    }
    @Override
    public final String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        } else {
            // Without adInfo the CPM is reported as "0" rather than null.
            return "0";
        }
    }
    @Override
    public final InteractionListener getInteractionListener() {
        return interactionListener;
    }
    @Override
    public final KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }
    @Override
    public final SplashAd getNoahSplashAd() {
        return noahSplashAd;
    }
    @Override
    public final SplashAD getSplashAD() {
        return gdtSplashAd;
    }
    @Override
    public final CSJSplashAd getTTSplashAd() {
        return ttSplashAd;
    }
    @Override
    public final UnifiedVivoSplashAd getVivoSplashAd() {
        return vivoSplashAd;
    }
    @Override
    public final View getVivoSplashView() {
        return vivoSplashView;
    }
    @Override
    public final String getWfSort() {
        if(adInfo == null){
            // Empty string instead of null when no adInfo has been set.
            return "";
        }
        return adInfo.wfSort;
    }
    @Override
    public final boolean isValid() {

        // Default lifetime is 600,000 ms (ten minutes); a positive validDuration in adInfo
        // replaces it, so with 300,000 an ad created 200 seconds ago is still valid (200,000 <
        // 300,000) but one created 301 seconds ago is not.
        long time = 600000;
        if(adInfo != null && adInfo.validDuration > 0){
            time = adInfo.validDuration;
        }
        TaggedLog.debug("UAD_LOG", "isValid time= "+time);
        return System.currentTimeMillis() - createTime < time;

    }
    @Override
    public final boolean render(ViewGroup view) {

        // Returns false when there is no container, as it also does when no branch below matches
        // the source or that network's ad object is missing; the first matching branch wins.
        if(view == null) {
            return false;
        }
        if ("adx".equalsIgnoreCase(adSource) && adxSplashAd != null) {
            // The listener is captured now, so a listener set after render() is not seen by the
            // ADX callbacks; the Kuaishou branch, by contrast, reads the field at callback time.
            final InteractionListener listener = this.interactionListener;

            if (adxSplashAd != null) {
                adxSplashAd.setInteractionListener(new LiquidSplashAd.InteractionListener() {
                    @Override
                    public void onAdClick(View view) {
                        if (listener != null) {
                            listener.onAdClick(view);
                        }
                    }

                    @Override
                    public void onAdShow(View view) {
                        if (listener != null) {
                            listener.onAdShow(view);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if (listener != null) {
                            listener.onAdSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                });
            }
            // Clearing the container first ensures the ad view is its only child; this branch
            // sends no render report, unlike the others.
            view.removeAllViews();
            view.addView(adxSplashAd.getView());
            return true;
       }
       if ("tt".equalsIgnoreCase(adSource) && ttSplashAd != null) {
            AdEventReporter.reportRender(adInfo);

            // Captured at render time like the ADX branch, so later setInteractionListener calls
            // do not reach these callbacks.
            final InteractionListener listener = this.interactionListener;

            if (ttSplashAd != null) {
                ttSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        AdEventReporter.reportShow(adInfo);
                        if (listener != null) {
                            listener.onAdShow(csjSplashAd.getSplashView());
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        AdEventReporter.reportClick(adInfo);
                        if (listener != null) {
                            listener.onAdClick(csjSplashAd.getSplashView());
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        // Any close reason passed in i is reported as a close and forwarded as
                        // onAdSkip.
                        AdEventReporter.reportClose(adInfo);
                        if (listener != null) {
                            listener.onAdSkip();
                        }
                    }
                });
                // A download listener is attached only for ads whose interaction type is an app
                // download.
                if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flags keep the start and finish reports to one each, since
                        // the progress and finish callbacks may arrive more than once.
                        private boolean downloadStarted = false;
                        private boolean downloadFinished = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadStarted) {
                                Log.d("UAD_LOG", "头条开屏广告下载开始");
                                AdEventReporter.reportDownloadStarted(adInfo);
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("UAD_LOG", "头条开屏广告下载出错");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!downloadFinished) {
                                Log.d("UAD_LOG", "头条开屏广告下载完成");
                                AdEventReporter.reportDownloadFinished(adInfo);
                                if (adInfo != null) {
                                    // The install step takes adInfo.adSource as the package name;
                                    // when adInfo is null the finished report is still sent but no
                                    // install is attempted.
                                    final String packageName = adInfo.adSource;
                                    Log.d("UAD_LOG", "准备安装头条开屏广告 " + packageName);
                                    ApkInstaller.install(packageName, adInfo);
                                }
                                downloadFinished = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
            view.removeAllViews();
            view.addView(ttSplashAd.getSplashView());
            return true;
        }
        // Vivo is shown from the stored view only; vivoSplashAd itself is not used here.
        if ("vv".equalsIgnoreCase(adSource) && vivoSplashView != null) {
            AdEventReporter.reportRender(adInfo);
            view.removeAllViews();
            view.addView(vivoSplashView);
            return true;
        }
        if ("gdt".equalsIgnoreCase(adSource) && gdtSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            // GDT and the "ssp" branch below do not clear the container themselves; the helper or
            // the SDK's show call is given the container directly.
            GdtBannerLoader.showSplash(view, gdtSplashAd);
            return true;
        }
        if ("ssp".equalsIgnoreCase(adSource) && bdSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            bdSplashAd.show(view);
            return true;
        }
        if("ks".equalsIgnoreCase(adSource) && ksSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            view.removeAllViews();
            // The Kuaishou view is built against the current activity from UnionActivityUtils; its
            // callbacks read interactionListener at call time, so the latest listener set on this
            // object is used.
            View v = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdShowStart() {
                    AdEventReporter.reportShow(adInfo);
                    if (interactionListener != null) {
                        // Kuaishou's show callback carries no view, so listeners receive null here
                        // and on click.
                        interactionListener.onAdShow(null);
                    }
                }

                @Override
                public void onAdShowEnd() {
                    if (interactionListener != null) {
                        // The end of the Kuaishou show is mapped to onAdTimeOver, while a skip or
                        // a show error both map to onAdSkip.
                        interactionListener.onAdTimeOver();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {

                }

                @Override
                public void onSkippedAd() {

                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onAdClicked() {
                    AdEventReporter.reportClick(adInfo);

                    if (interactionListener != null) {
                        interactionListener.onAdClick(null);
                    }
                }

                @Override
                public void onAdShowError(int i, String s) {
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }
            });
            // Fill the container in both dimensions, since the view comes from the SDK without
            // layout params of the container's type.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.addView(v);
            return true;
        }

        if ("noah".equalsIgnoreCase(adSource) && noahSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            if(noahSplashAd != null) {
                TaggedLog.debug("UAD_LOG", "noah show...");
                // Noah draws into the container through its own show call; the branch returns true
                // even though the SDK's outcome is not checked.
                noahSplashAd.showSplashAd(view);
            }
            return true;
        }
        return false;
    }
    @Override
    public final void setAdInfo(AdInfo adInfo) {
        // Replaces the info used for CPM, sorting, validity and all later reports, including those
        // from callbacks already registered by render().
        this.adInfo = adInfo;
    }
    @Override
    public final void setBdSplashAd(com.baidu.mobads.sdk.api.SplashAd bdSplashAd) {
        this.bdSplashAd = bdSplashAd;
    }
    @Override
    public final void setInteractionListener(InteractionListener listener) {
        // ADX and CSJ callbacks capture the listener during render(), so it must be set before
        // render() to reach them; Kuaishou reads it at callback time.
        this.interactionListener = listener;
    }
    @Override
    public final void setNoahSplashAd(SplashAd splashAd) {
        this.noahSplashAd = splashAd;
    }
    @Override
    public final void setSplashAd(SplashAD gdtSplashAd) {
        this.gdtSplashAd = gdtSplashAd;
    }
    @Override
    public final void setVivoSplashAd(UnifiedVivoSplashAd splashAd) {
        this.vivoSplashAd = splashAd;
    }
    @Override
    public final void setVivoSplashAdView(View v) {
        // Required for the "vv" source, since render() checks this view rather than the Vivo ad
        // object.
        this.vivoSplashView = v;
    }
    @Override
    public final String source() {
        // Returns null when no adInfo has been set; this is adInfo's source field, separate from
        // the adSource key used by render().
        return adInfo != null ? adInfo.source : null;
    }

}
