/*
 * Wraps one draw-style video ad from a source SDK tagged "tt", "ks", "adx" or "gdt" behind the
 * UnionDrawVideoAd interface. Each constructor stores one SDK ad object plus the shared AdInfo,
 * and most getters dispatch on the source tag and on whichever ad field is non-null.
 * setInteractionListener is the central step: it builds or requests the ad view, wires SDK click,
 * show, video and download callbacks to the caller's listeners and to AdEventReporter, and reports
 * render success. render, resume, destroy and release then drive playback and teardown. A static
 * countdown timer shared by every instance shows the remaining video time in scene 1.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import app.logging.TaggedLog;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.installer.ApkInstaller;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.preload.BannerPreloader;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw广告
 */
public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    //Draw广告
    private TTDrawFeedAd ttDrawAd;
    //模板Draw广告
    private TTNativeExpressAd ttExpressAd;
    //快手Draw
    private KsDrawAd ksDrawAd;
    //ADX Draw
    private LiquidDrawVideoAd adxDrawAd;
    //广点通Draw
    private NativeUnifiedADData gdtAd;

    /**
     * Dispatch tag set by the constructor: "tt" for both tt constructors, otherwise "ks", "adx" or
     * "gdt". Because two constructors share "tt", methods also check which tt ad field is non-null
     * to tell the self-rendered draw ad from the express one.
     */
    private String source;
    /**
     * Server-side metadata for this ad: title, id, cpm, duration, download URL and reporting ids.
     * setAdInfo can replace it later. Several callbacks read it without a null check, such as the
     * error reports that read posId.
     */
    AdInfo adInfo;
    /**
     * Construction time in wall-clock milliseconds; getCacheTime and the validity window in
     * isValid both measure from it.
     */
    private long createTime = 0L;
    /**
     * Root view built in setInteractionListener for the tt self-rendered and gdt paths.
     * getDrawView returns it for those sources, so it stays null until setInteractionListener has
     * run.
     */
    private View drawView;
    /**
     * Holder for the layout used when a tt self-rendered ad has a scene other than 1, 2 or 3.
     * render and the close-button animation read it, so both depend on setInteractionListener
     * having created it.
     */
    DrawVideoAdViewHolder drawViewHolder;
    /**
     * Holder for the gdt layout, created by createGdtDrawView and read by the listeners it binds
     * to update labels and the countdown text.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Holder for the tt self-rendered layout used in scenes 1, 2 and 3, including the countdown
     * label the timer writes to.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Caller's listener. setInteractionListener accepts it only once: while it is set, later calls
     * return without rewiring anything. release sets it back to null.
     */
    InteractionListener interactionListener;
    /**
     * Receives the load, start, pause, resume, progress, completion and error events that the SDK
     * video listeners wired in setInteractionListener forward. Each forward reads the field at
     * call time and checks it for null.
     */
    VideoListener videoListener;
    /**
     * Holds a start timestamp while a video plays. When the video pauses it is briefly overwritten
     * with the elapsed milliseconds for the pause report, then reset to 0.
     */
    long playStartTime = 0L;
    /**
     * Layout and behaviour selector. Values 1, 2 and 3 pick the alternative tt layout, 1 adds the
     * countdown, 3 defers the info bar, and 0 gives gdt the detail card. Only the TTDrawFeedAd
     * constructor reads it from the slot. The ks and gdt constructors take it as an argument, and
     * the express and adx constructors leave it at 0.
     */
    int scene;
    /**
     * Inflated detail animation started by render for the default tt layout. It is kept so that a
     * second render, or release, can cancel the previous one first.
     */
    private Animator detailAnimator;
    /**
     * Static, so one countdown is shared by every instance. Starting a countdown cancels whatever
     * timer any instance started before, and release on any instance cancels it as well.
     */
    static CountDownTimer countdownTimer;
    /**
     * Milliseconds left on the scene 1 countdown. It starts at adInfo.videoDurationMs and drops by
     * a fixed 1,000 on every tick, so after a pause it holds the length the resumed countdown
     * restarts from.
     */
    long remainingTime;
    /**
     * Receives the title tap and the cancel or download choice from the confirmation dialog shown
     * for download-type ads.
     */
    CustomItemClickListener customItemClickListener;
    /**
     * Slot the ad was loaded for. It is passed to BannerPreloader.preloadDrawAdWf each time the ad
     * is shown, and the TTDrawFeedAd constructor reads scene from it.
     */
    UnionAdSlot adSlot;

    /**
     * Wraps a tt self-rendered draw ad. Unlike the other constructors it reads scene from adSlot,
     * so adSlot must be non-null here.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ttDrawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        this.ttDrawAd = ttDrawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * Wraps a tt express ad, which its SDK renders. scene stays 0 because the express path never
     * reads it.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Wraps a ks draw ad with a scene supplied by the caller; scene 1 decides whether the
     * countdown runs.
     */
    public UnionDrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo,int scene, UnionAdSlot adSlot) {
        source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene=scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Wraps an adx draw ad. Title, id, duration and view come from this object instead of adInfo.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd adxDrawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "adx";
        this.adxDrawAd = adxDrawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Wraps a gdt unified native ad. scene chooses between the detail-card layout for 0 and the
     * info-bar layouts in createGdtDrawView.
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "gdt";
        gdtAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public boolean isValid() {
        //默认有效期20分钟
        long validTime = adInfo != null && adInfo.validTime > 0L ? adInfo.validTime : 1200000L;
        // The comparison is strict. With the default window, an ad 1,199,999 ms old is still valid
        // and one 1,200,000 ms old is not. A zero or negative validTime falls back to the default
        // instead of expiring at once.
        return System.currentTimeMillis() - createTime < validTime;
    }

    @Override
    public String getWfSort() {
        // Without adInfo this returns the empty string rather than null.
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public String source() {
        // Returns the source recorded in adInfo, which is a separate value from the constructor
        // tag that getSource returns. Returns null when there is no adInfo.
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getCpm() {
        // The cpm stays a string, and "0" is returned when adInfo is missing.
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public String getTitle() {
        // Only adx reads the title from its ad object; tt, ks and gdt read adInfo.title. A source
        // without the needed object or adInfo, or an unknown tag, falls through to the empty
        // string.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getTitle();
            }
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public String getId() {
        // Same dispatch as getTitle: adx asks its ad object, the other tags read adInfo.id, and
        // anything missing gives the empty string.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getId();
            }
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        // Replaces the metadata that every later getter and event report reads, including reports
        // fired by SDK callbacks that are already registered, since those read the field at call
        // time.
        this.adInfo = adInfo;
    }

    @Override
    public double getVideoDuration() {
        // adx returns its duration as given. The other sources convert adInfo.videoDurationMs to
        // seconds, so 15,500 ms gives 15.5. Missing data gives 0.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getDuration();
            }
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDurationMs / 1000D;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDurationMs / 1000D;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDurationMs / 1000D;
        }
        return 0;
    }

    @Override
    public View getDrawView() {
        // Order matters for "tt". The self-rendered ad returns the view built in
        // setInteractionListener, which is null before that call, and only when ttDrawAd is null
        // is the express view requested. ks asks its SDK for a draw view with the current activity
        // on each call.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getView();
            }
        } else if ("tt".equalsIgnoreCase(source) && ttDrawAd != null) {
            return drawView;
        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        // Only the first listener is kept, and only the first call wires callbacks and renders.
        // Later calls return at once, so SDK listeners are not registered twice on the same ad.
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;
        // adx renders asynchronously. render() is called after the listener is set so that the adx
        // render-success callback reaches the caller with the view and size it reports.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String s, int i) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }
            });
            adxDrawAd.render();
        } else if ("tt".equalsIgnoreCase(source) && ttDrawAd != null) {
            // After either layout branch, inflate becomes drawView and is handed to
            // onRenderSuccess.
            View inflate = null;
            // Scenes 1, 2 and 3 use listitem_tt_ad_draw_video with an info bar. Any other scene
            // falls to listitem_ad_draw_video with icons, descriptions and a detail card, further
            // below.
            if (scene == 1
                    || scene == 2
                    || scene == 3) {
                if (ttDrawAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    inflate = inflater.inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(inflate);
                    // Scene 3 starts with the info bar hidden and onAdShow later slides it in;
                    // scenes 1 and 2 show it from the start.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK's own video view is fetched here but added to video_layout only at
                    // the end, after all listeners are registered.
                    View adView = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);

                    // The cover loads only when both the image object and its URL are present;
                    // otherwise img_thumb keeps its layout default.
                    if (ttDrawAd.getVideoCoverImage() != null
                            && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context)
                                .load(ttDrawAd.getVideoCoverImage().getImageUrl())
                                .into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ttDrawAd.getTitle());

                    // The download interaction type gets the download label; every other type
                    // gets the landing label.
                    if (ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                    } else {
                        ttViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    }

                    // In scene 1 the description is a fixed reward text. The countdown label shows
                    // only when adInfo has a positive duration, the same condition that later
                    // starts the timer. Other scenes hide the label and repeat the title as the
                    // description.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDurationMs > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawAd.getTitle());
                    }


                    // clickViewList gets the container, the action layout and, depending on type,
                    // the title. creativeViewList stays empty, so every registered view is an
                    // ordinary click view.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(ttViewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    if (ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        // Title taps open a confirmation dialog instead of acting directly.
                        // Choosing download calls performClick on layoutAction, which is
                        // registered with the SDK below, so the download still goes through the
                        // SDK's own click handling.
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TaggedLog.debug("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                Dialog downloadSureDialog = UnionSDKDialog.showDownloadSureDialog(context,
                                        new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                            @Override
                                            public void onCancel() {
                                                if (customItemClickListener != null) {
                                                    customItemClickListener.onCancel();
                                                }
                                            }

                                            @Override
                                            public void onDownload() {
                                                ttViewHolder.layoutAction.performClick();
                                                if (customItemClickListener != null) {
                                                    customItemClickListener.onDownload();
                                                }
                                            }
                                        }, adInfo);
                                // onTitleClick fires on every title tap with the SDK interaction
                                // type, before the dialog is shown and whether or not it is shown.
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(ttDrawAd.getInteractionType());
                                }
                                // The dialog is shown only while a current activity exists and is
                                // neither destroyed nor finishing. Otherwise the tap still reaches
                                // customItemClickListener but no dialog appears.
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null &&
                                        !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                                        !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    downloadSureDialog.show();
                                }
                            }
                        });
                    } else {
                        // For other interaction types the title is an ordinary SDK click view. For
                        // the download type it opens the confirmation dialog above and is not
                        // registered.
                        clickViewList.add(ttViewHolder.layoutTitle);
                    }
                    clickViewList.add(ttViewHolder.layoutAction);
                    // Only onAdCreativeClick reports clicks, to AdEventReporter and then to the
                    // caller as onAdClick with type 0.
                    ttDrawAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(UnionDrawVideoAdImpl.this.adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            // On show, the caller gets onAdShow with a null view and type 0. Then
                            // show and exposure are reported, and BannerPreloader is asked to
                            // preload for the same slot.
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(UnionDrawVideoAdImpl.this.adInfo);
                            AdEventReporter.reportExposure(UnionDrawVideoAdImpl.this.adInfo);
                            BannerPreloader.getInstance().preloadDrawAdWf(adSlot);
                            // Only scene 3 animates, because only scene 3 hid the bar. The bar
                            // becomes visible 3,000 + 500 = 3,500 ms after the show callback and
                            // then slides into place over 400 ms.
                            RelativeLayout target = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                            //延迟滑入显示广告信息栏
                            if (target != null) {
                                // Exceptions from posting the animation are swallowed, so the show
                                // reports above are never undone by a failure here.
                                try {
                                    if (scene == 3) {
                                        target.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (target != null) {
                                                    // The arguments are from-X, to-X, from-Y and to-Y,
                                                    // each relative to the bar itself. X stays 0 while Y
                                                    // moves from 1, one full bar height below, to 0, so
                                                    // the bar rises into place.
                                                    TranslateAnimation animationUp = new TranslateAnimation(
                                                            Animation.RELATIVE_TO_SELF, 0,
                                                            Animation.RELATIVE_TO_SELF, 0f,
                                                            Animation.RELATIVE_TO_SELF, 1f,
                                                            Animation.RELATIVE_TO_SELF, 0f);
                                                    animationUp.setDuration(400);
                                                    target.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            target.setVisibility(View.VISIBLE);
                                                            target.startAnimation(animationUp);
                                                        }
                                                    }, 500);
                                                }
                                            }
                                        }, 3000);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                    // Every video event is forwarded to videoListener when one is set. Pause and
                    // completion are also reported to AdEventReporter, and scene 1 drives the
                    // countdown.
                    ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Errors are reported with adInfo.posId, the fixed code 60009 and the
                            // two SDK codes joined by a colon, so 100 and 2 give "100:2". adInfo
                            // must be non-null here because posId is read without a check.
                            AdEventReporter.reportError(UnionDrawVideoAdImpl.this.adInfo.posId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            // Records the start timestamp for the next pause report; a fresh start
                            // overwrites any earlier value.
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // The countdown runs only in scene 1 with a positive duration, which
                            // matches when the label was made visible. Any running timer, possibly
                            // one another instance started since the field is static, is cancelled
                            // before remainingTime is reset to the full duration.
                            if (scene == 1
                                    && adInfo != null && adInfo.videoDurationMs > 0) {
                                if (countdownTimer != null) {
                                    countdownTimer.cancel();
                                    countdownTimer = null;
                                }
                                remainingTime = adInfo.videoDurationMs;
                                // Ticks every 1,000 ms. Each tick subtracts a fixed 1,000 from
                                // remainingTime and shows the SDK's remaining milliseconds in
                                // whole seconds, so 9,400 shows "9s". Exceptions from the label
                                // update are swallowed.
                                countdownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long downTime) {
                                        try {
                                            remainingTime -= 1000;
                                            if (downTime < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                            }
                                        } catch (Exception e) {
                                        }
                                        TaggedLog.debug("UAD_LOG", "downTime=" + downTime);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countdownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // playStartTime is reused as the elapsed play time. Started at 10,000
                            // and paused at 13,500, it reports 3,500 ms. It is then reset to 0 so
                            // the next start or resume records a fresh timestamp.
                            playStartTime = System.currentTimeMillis() - playStartTime;
                            AdEventReporter.reportVideoPause(UnionDrawVideoAdImpl.this.adInfo, playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            // Pausing only cancels the timer. remainingTime keeps the value the
                            // ticks left, so the resume callback continues from there.
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            // Resume recreates the timer from remainingTime rather than from the
                            // full duration: a 15,000 ms video paused after three ticks restarts
                            // at 12,000. Nothing restarts once remainingTime has reached 0.
                            if (scene == 1
                                    && adInfo != null && remainingTime > 0) {
                                if (countdownTimer != null) {
                                    countdownTimer.cancel();
                                    countdownTimer = null;
                                }
                                countdownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long downTime) {
                                        try {
                                            remainingTime -= 1000;
                                            if (downTime < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                            }
                                        } catch (Exception e) {
                                        }
                                        TaggedLog.debug("UAD_LOG", "downTime=" + downTime);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countdownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(UnionDrawVideoAdImpl.this.adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long arg0, long arg1) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(arg0, arg1);
                            }
                        }
                    });
                    // The download listener is set only for the download interaction type, the
                    // same type that gets the download label and the confirmation dialog.
                    if (ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        // Each listener instance has its own flags, so download start and finish
                        // are each reported at most once per registration even if the SDK calls
                        // these methods more than once.
                        ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean downloadStarted;
                            private boolean downloadFinished;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadStarted) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdEventReporter.reportDownloadStarted(adInfo);
                                    downloadStarted = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // On the first finish the report is sent before the null check, so
                                // it goes out even without adInfo. Installation needs adInfo,
                                // because adInfo.downloadUrl is what gets passed to
                                // ApkInstaller.install.
                                if (!downloadFinished) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdEventReporter.reportDownloadFinished(adInfo);
                                    if (adInfo != null) {
                                        String fullPackPath = adInfo.downloadUrl;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + fullPackPath);
                                        ApkInstaller.install(fullPackPath, adInfo);
                                    }
                                    downloadFinished = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                    // Clearing first leaves the SDK video view as the only child of video_layout.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(adView);
                }
            } else {
                if (ttDrawAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Default layout for scenes outside 1 to 3: a profile icon and an app icon,
                    // title and description each shown twice, a progress bar, and a detail card
                    // that render animates.
                    inflate = inflater.inflate(R.layout.listitem_ad_draw_video, null);
                    drawViewHolder = new DrawVideoAdViewHolder(inflate);
                    drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View adView = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);

                    // Both icon slots use the ad's icon URL when present; otherwise both fall back
                    // to the SDK's ad logo bitmap.
                    if (ttDrawAd.getIcon() != null && ttDrawAd.getIcon().getImageUrl() != null) {
                        Glide.with(context)
                                .load(ttDrawAd.getIcon().getImageUrl())
                                .into(drawViewHolder.iv_head_icon);
                        Glide.with(context)
                                .load(ttDrawAd.getIcon().getImageUrl())
                                .into(drawViewHolder.iv_app_icon);
                    } else {
                        drawViewHolder.iv_head_icon.setImageBitmap(ttDrawAd.getAdLogo());
                        drawViewHolder.iv_app_icon.setImageBitmap(ttDrawAd.getAdLogo());
                    }

                    if (ttDrawAd.getVideoCoverImage() != null
                            && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context)
                                .load(ttDrawAd.getVideoCoverImage().getImageUrl())
                                .into(drawViewHolder.img_thumb);
                    }
                    // Title and description are each written to two places, the user row and the
                    // app card.
                    drawViewHolder.user_nick_name.setText(ttDrawAd.getTitle());
                    drawViewHolder.tv_app_name.setText(ttDrawAd.getTitle());
                    drawViewHolder.tv_desc.setText(ttDrawAd.getDescription());
                    drawViewHolder.tv_app_desc.setText(ttDrawAd.getDescription());

                    //获取广告LOGO图片
                    Drawable logoDrawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    // Sets the logo to 28 by 16 dp converted to pixels, so 74 by 42 px at density
                    // 2.625. An ImageSpan draws its drawable at these bounds.
                    logoDrawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan span = new ImageSpan(logoDrawable);
                    // The span covers indices 1 to 3, so the letters "ad" are replaced by the logo
                    // while the leading space separates it from the description it is appended to.
                    SpannableString sp = new SpannableString(" ad");
                    sp.setSpan(span, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    drawViewHolder.tv_desc.append(sp);

                    drawViewHolder.video_layout.removeAllViews();
                    drawViewHolder.video_layout.addView(adView);

                    // The progress bar works in milliseconds: a duration of 15.2 becomes a max of
                    // 15,200 after truncation to int.
                    int max = (int) (ttDrawAd.getVideoDuration() * 1000D);
                    drawViewHolder.pb_ad.setMax(max);

                    // Close slides the detail card 1,000 px left over 300 ms. Only if the card
                    // actually ends at -1000, and not part way because of a cancel, is
                    // ll_ad_detail moved to translation 0 over 300 ms.
                    drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            float x = drawViewHolder.rl_ad_detail_card.getTranslationX();
                                            if (x == -1000) {
                                                drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    }).start();
                        }
                    });

                    drawViewHolder.tv_video_ad_action.setSelected(true);
                    // When the button text equals the view_detail string, " >" is appended on both
                    // action views. Any other text, including null, is shown unchanged.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawAd.getButtonText())) {
                        drawViewHolder.btn_video_ad_action.setText(
                                ttDrawAd.getButtonText() + " >");
                        drawViewHolder.tv_video_ad_action.setText(
                                ttDrawAd.getButtonText() + " >");
                    } else {
                        drawViewHolder.btn_video_ad_action.setText(
                                ttDrawAd.getButtonText());
                        drawViewHolder.tv_video_ad_action.setText(
                                ttDrawAd.getButtonText());
                    }
                    // The container and both action views are click views, and creativeViewList
                    // stays empty here too.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(drawViewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    clickViewList.add(drawViewHolder.btn_video_ad_action);
                    clickViewList.add(drawViewHolder.tv_video_ad_action);
                    // Same click and show handling as the scene 1 to 3 layout, but without the
                    // delayed info-bar animation.
                    ttDrawAd.registerViewForInteraction(drawViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(UnionDrawVideoAdImpl.this.adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(UnionDrawVideoAdImpl.this.adInfo);
                            AdEventReporter.reportExposure(UnionDrawVideoAdImpl.this.adInfo);
                            BannerPreloader.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });
                    // These video callbacks match the other tt layout, except that no countdown
                    // timer is started or cancelled.
                    ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdEventReporter.reportError(UnionDrawVideoAdImpl.this.adInfo.posId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis() - playStartTime;
                            AdEventReporter.reportVideoPause(UnionDrawVideoAdImpl.this.adInfo, playStartTime);
                            playStartTime = 0L;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(UnionDrawVideoAdImpl.this.adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long arg0, long arg1) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(arg0, arg1);
                            }
                        }
                    });
                    // Download reporting and installation follow the same once-per-listener
                    // pattern as the other tt layout.
                    if (ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean downloadStarted;
                            private boolean downloadFinished;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadStarted) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdEventReporter.reportDownloadStarted(adInfo);
                                    downloadStarted = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!downloadFinished) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdEventReporter.reportDownloadFinished(adInfo);
                                    if (adInfo != null) {
                                        String fullPackPath = adInfo.downloadUrl;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + fullPackPath);
                                        ApkInstaller.install(fullPackPath, adInfo);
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
            }
            // Both tt layouts are built synchronously, so render success is reported at once with
            // a 0 by 0 size instead of measured dimensions.
            drawView = inflate;
            interactionListener.onRenderSuccess(drawView, 0, 0);
        } else if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            // gdt builds its view synchronously too. createGdtDrawView returns null only for a
            // null ad, which this branch already excludes.
            drawView = createGdtDrawView(gdtAd);
            interactionListener.onRenderSuccess(drawView, 0, 0);
        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            // The express ad renders asynchronously. Listeners are set first and render() is
            // called last, so the SDK's render success or failure reaches the caller through the
            // forwarding listener.
            ttExpressAd.setCanInterruptVideoPlay(true);
            // Unlike the self-rendered path, the caller's onAdClick and onAdShow receive the view
            // and type from the SDK.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(UnionDrawVideoAdImpl.this.adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventReporter.reportShow(UnionDrawVideoAdImpl.this.adInfo);
                    AdEventReporter.reportExposure(UnionDrawVideoAdImpl.this.adInfo);
                    BannerPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, s, i);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    // Same elapsed-time handling as the other paths: the timestamp becomes the
                    // played span for the report, then returns to 0.
                    playStartTime = System.currentTimeMillis() - playStartTime;
                    AdEventReporter.reportVideoPause(UnionDrawVideoAdImpl.this.adInfo, playStartTime);
                    playStartTime = 0L;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long arg0, long arg1) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(arg0, arg1);
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdEventReporter.reportError(UnionDrawVideoAdImpl.this.adInfo.posId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onClickRetry() {

                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(UnionDrawVideoAdImpl.this.adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }
            });
            // Download reporting and installation match the self-rendered paths, once per listener
            // instance.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean downloadStarted;
                    private boolean downloadFinished;

                    @Override
                    public void onIdle() {  //空闲状态

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadStarted) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
                            AdEventReporter.reportDownloadStarted(adInfo);
                            downloadStarted = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!downloadFinished) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");
                            AdEventReporter.reportDownloadFinished(adInfo);
                            if (adInfo != null) {
                                String fullPackPath = adInfo.downloadUrl;
                                Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) " + fullPackPath);
                                ApkInstaller.install(fullPackPath, adInfo);
                            }
                            downloadFinished = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
            ttExpressAd.render();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            // ks reports render success immediately, before its interaction listener is set. It
            // passes the screen width in dp from UIUtils.getScreenWidthDp and the value of
            // UIUtils.getHeight. The view comes from the SDK for the current activity and is not
            // stored in drawView.
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                View drawView = ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(drawView, width, height);
            }
            // ks callbacks carry no view, so show and click reach the caller with a null view and
            // type 0, as on the gdt path.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(UnionDrawVideoAdImpl.this.adInfo);
                    AdEventReporter.reportExposure(UnionDrawVideoAdImpl.this.adInfo);
                    BannerPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(UnionDrawVideoAdImpl.this.adInfo);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    TaggedLog.debug("UAD_LOG", "onVideoPlayStart");
                    // Scene 1 countdown as on the tt path. It writes to ksViewHolder, and
                    // exceptions from that label update are swallowed.
                    if (scene == 1
                            && adInfo != null && adInfo.videoDurationMs > 0) {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        remainingTime = adInfo.videoDurationMs;
                        countdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainingTime -= 1000;
                                    if (downTime < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                TaggedLog.debug("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countdownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    // This callback has no error parameters, so the listener gets the fixed pair
                    // 403 and 403 and the report gets "403:403" alongside code 60009.
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportError(UnionDrawVideoAdImpl.this.adInfo.posId, "ks", 60009, "403:403");
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(UnionDrawVideoAdImpl.this.adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    TaggedLog.debug("UAD_LOG", "onVideoPlayPause");
                    playStartTime = System.currentTimeMillis() - playStartTime;
                    AdEventReporter.reportVideoPause(UnionDrawVideoAdImpl.this.adInfo, playStartTime);
                    playStartTime = 0L;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    playStartTime = System.currentTimeMillis();
                    TaggedLog.debug("UAD_LOG", "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Resume continues from remainingTime as on the tt path, and only in scene 1.
                    if (scene == 1
                            && adInfo != null && remainingTime > 0) {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        countdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainingTime -= 1000;
                                    if (downTime < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                TaggedLog.debug("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countdownTimer.start();
                    }
                }
            });
        }
    }

    /**
     * Inflates the gdt layout, fills it according to scene, binds click views, binds the media
     * view for pattern type 2 and the event listener, and returns the root view. Exceptions while
     * filling and binding are logged and swallowed, and the media view and event listener are
     * still bound afterwards. A null ad gives null.
     */
    private View createGdtDrawView(NativeUnifiedADData data) {
        if (data == null) {
            return null;
        }
        Context context = AdUnionTool.getAdTool().getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(inflate);
        try {
            // Scene 3 hides the info bar so onADExposed can slide it in. Scene 1 shows the bar
            // with the reward text and the countdown label. Every other scene hides the label and
            // uses the title as the description.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDurationMs > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(data.getTitle());
            }
            List<View> clickViewList = new ArrayList<>();
            List<View> creativeViewList = new ArrayList<>();
            // Scene 0 uses the detail card and hides the info bar. The app name comes from
            // data.getAppMiitInfo() when present, and from adInfo.appName when that name is empty.
            // The icon is a creative view and the action text the only click view; close just
            // hides the card.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                if (data.getAppMiitInfo() != null) {
                    appName = data.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(data.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(data.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViewList.add(gdtViewHolder.iv_app_icon);
                clickViewList.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context)
                        .load(data.getIconUrl())
                        .into(gdtViewHolder.iv_app_icon);
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other scenes use the title row. Non-app ads register the title as a creative
                // view, app ads route title taps through the download confirmation dialog, and
                // layoutAction is a click view in both cases.
                gdtViewHolder.ad_title.setText(data.getTitle());
                gdtViewHolder.ad_action.setText(data.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // The icon URL is copied into adInfo, so this path needs a non-null adInfo.
                // Otherwise the exception is caught below and bindAdToView never runs.
                this.adInfo.iconUrl = data.getIconUrl();
                if (!data.isAppAd()) {
                    creativeViewList.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog downloadSureDialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                // Here onTitleClick receives the ad pattern type, whereas the tt
                                // path passes the interaction type.
                                customItemClickListener.onTitleClick(data.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                downloadSureDialog.show();
                            }
                        }
                    });
                }
                clickViewList.add(gdtViewHolder.layoutAction);
            }
            // The SDK treats as clickable only the views in these two lists. A failure anywhere
            // above in the try block skips this call.
            data.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViewList, creativeViewList);
        } catch (Exception e) {
            Log.d("uad", "gdtAdViewHolder.exception=" + e.getMessage());
        }

        // Only pattern type 2 gets a media view. The builder values go to the SDK as they stand:
        // autoplay is not muted, the detail page is muted and the SDK progress bar is off.
        if (data.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            data.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // Scene 1 countdown as on the tt path, writing to the gdt countdown label.
                    if (scene == 1
                            && adInfo != null && adInfo.videoDurationMs > 0) {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        remainingTime = adInfo.videoDurationMs;
                        TaggedLog.debug("UAD_LOG", "onVideoStart");
                        countdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainingTime -= 1000;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                TaggedLog.debug("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countdownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    playStartTime = System.currentTimeMillis() - playStartTime;
                    AdEventReporter.reportVideoPause(UnionDrawVideoAdImpl.this.adInfo, playStartTime);
                    playStartTime = 0L;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    TaggedLog.debug("UAD_LOG", "onVideoPause");
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    TaggedLog.debug("UAD_LOG", "onVideoResume");
                    // This resume does not check scene; it restarts whenever remainingTime is
                    // positive. remainingTime becomes positive only through the scene 1 start
                    // path, so other scenes still get no timer.
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    if (remainingTime > 0) {
                        countdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainingTime -= 1000;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                TaggedLog.debug("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countdownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.reportVideoComplete(UnionDrawVideoAdImpl.this.adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // On completion the label is set to "0s" directly, because the timer's
                    // onFinish does not update it and the last tick can leave a higher value.
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        // The listener receives the gdt error code as both arguments. The report
                        // pairs that code with the error message, joined by a colon.
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdEventReporter.reportError(UnionDrawVideoAdImpl.this.adInfo.posId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }
            });
        }

        // Click, error, exposure and status events arrive through this listener rather than the
        // media listener. An ad error reaches the caller as a render failure with a null view.
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(UnionDrawVideoAdImpl.this.adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(UnionDrawVideoAdImpl.this.adInfo);
                AdEventReporter.reportExposure(UnionDrawVideoAdImpl.this.adInfo);
                BannerPreloader.getInstance().preloadDrawAdWf(adSlot);
                // Same delayed slide-in as the tt scene 3 path: the bar is visible after 3,500 ms
                // and rises from one bar height below over 400 ms.
                RelativeLayout target = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                //延迟滑入显示广告信息栏
                if (target != null) {
                    try {
                        if (scene == 3) {
                            target.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (target != null) {
                                        TranslateAnimation animationUp = new TranslateAnimation(
                                                Animation.RELATIVE_TO_SELF, 0,
                                                Animation.RELATIVE_TO_SELF, 0f,
                                                Animation.RELATIVE_TO_SELF, 1f,
                                                Animation.RELATIVE_TO_SELF, 0f);
                                        animationUp.setDuration(400);
                                        target.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                target.setVisibility(View.VISIBLE);
                                                target.startAnimation(animationUp);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onADStatusChanged() {
                // Action labels follow the SDK status. Non-app ads always show the landing text.
                // App ads map each listed status value to a label, and unknown values fall back to
                // the landing text. Status 4 builds its label from data.getProgress() and a
                // percent sign. Exceptions from the label updates are swallowed.
                try {
                    if (!data.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    switch (data.getAppStatus()) {
                        case 0:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 2:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                        case 4:
                            gdtViewHolder.ad_action.setText("下载" + data.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + data.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;

                    }
                } catch (Exception e) {

                }
            }
        });
        return inflate;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void render() {
        // For adx the video start is posted to the main looper, so it runs later on the UI thread
        // even when render is already called there.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
        } else if ("tt".equalsIgnoreCase(source) && ttDrawAd != null) {
            // Scenes 1 to 3 need no work here; only the default tt layout animates its detail
            // section.
            if (scene == 1
                    || scene == 2
                    || scene == 3) {

            } else {
                // Resets the default layout before every render: the previous animator is
                // cancelled, the action button is hidden and unselected, the detail card is hidden
                // at -1000, and the detail section goes back to 0. setInteractionListener must run
                // first, because drawViewHolder is created only there.
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                drawViewHolder.rl_ad_detail_card.clearAnimation();
                drawViewHolder.ll_ad_detail.setTranslationX(0);
                drawViewHolder.ll_ad_detail.clearAnimation();
                drawViewHolder.btn_video_ad_action.setSelected(false);

                detailAnimator = AnimatorInflater.loadAnimator(AdUnionTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
                // Timeline from the start of the animation: the action button becomes visible
                // after 3,000 ms and selected after 5,000 ms. When the animation ends, the card
                // appears and slides from -1000 to 0 over 300 ms.
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawViewHolder.btn_video_ad_action.setSelected(true);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                detailAnimator.start();
            }
        }
    }

    @Override
    public void destroy() {
        // destroy frees only the gdt ad and the tt self-rendered ad; the adx ad and the express ad
        // are destroyed by release instead.
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttDrawAd != null) {
            ttDrawAd.destroy();
        }
    }

    @Override
    public void resume() {
        // Only the gdt ad has a resume hook here; for other sources this does nothing.
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public void release() {
        // Destroys the adx and express ads, drops ad references and UI holders, cancels the detail
        // animator and the countdown, and clears the interaction, video and custom-click
        // listeners. Because the timer is static, this also stops a countdown that another
        // instance started.
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        // The tt self-rendered ad is only dereferenced here; destroy is the method that calls
        // destroy on it.
        if (ttDrawAd != null) {
            ttDrawAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 28 dp at density 2.625 is 73.5,
     * giving 74, and 16 dp is 42.0, giving 42.
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
