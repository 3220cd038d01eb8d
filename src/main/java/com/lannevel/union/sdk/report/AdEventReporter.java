/*
 * Every public method ends in a log line under the UAD_REPORT tag. The named events go through
 * report with their AdInfo. reportError builds its own line from the position, source, code and
 * message.
 */
package com.lannevel.union.sdk.report;

import app.logging.TaggedLog;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * Reports what happens to an ad. No tracking server is configured, so each event is one log line
 * that names the event and the ad; an event without AdInfo is still reported.
 */
public final class AdEventReporter {
    private static final String TAG = "UAD_REPORT";

    public static void reportRender(AdInfo adInfo) {
        report("render", adInfo);
    }

    public static void reportShow(AdInfo adInfo) {
        report("show", adInfo);
    }

    public static void reportExposure(AdInfo adInfo) {
        report("exposure", adInfo);
    }

    public static void reportClick(AdInfo adInfo) {
        report("click", adInfo);
    }

    public static void reportClose(AdInfo adInfo) {
        report("close", adInfo);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("video_complete", adInfo);
    }

    public static void reportVideoPause(AdInfo adInfo, long playTime) {
        // The play time rides inside the event text, giving lines such as "video_pause
        // duration=4000 posId=pos1 source=csj id=ad1".
        report("video_pause duration=" + playTime, adInfo);
    }

    public static void reportDownloadStarted(AdInfo adInfo) {
        report("download_start", adInfo);
    }

    public static void reportDownloadFinished(AdInfo adInfo) {
        report("download_finish", adInfo);
    }

    public static void reportError(String posId, String source, int code, String message) {
        // Takes no AdInfo, so the source is whatever the caller passes. The draw wrappers pass the
        // network name, as in "error code=60009 message=403:403 posId=pos1 source=ks", where
        // AdInfo says csj.
        TaggedLog.debug(TAG, "error code=" + code + " message=" + message + " posId=" + posId + " source=" + source);
    }

    private static void report(String event, AdInfo adInfo) {
        if (adInfo == null) {
            TaggedLog.debug(TAG, event + " adInfo=null");
        } else {
            TaggedLog.debug(TAG, event + " posId=" + adInfo.posId + " source=" + adInfo.source + " id=" + adInfo.id);
        }
    }
}
