/*
 * Opens the system installer for a downloaded APK file, logging the app name and path first.
 */
package com.lannevel.union.sdk.installer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.logging.TaggedLog;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.drawvideo.AdInfo;

import java.io.File;

public final class ApkInstaller {

    /** Hands the downloaded APK at path to the system installer. */
    public static void install(String path, AdInfo adInfo) {
        TaggedLog.debug("UAD_LOG", "install " + adInfo.appName + " from " + path);
        // AdUnionTool.init must have run before this. The value is the application context, not an
        // activity, which is why FLAG_ACTIVITY_NEW_TASK is added below.
        Context context = AdUnionTool.getAdTool().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
