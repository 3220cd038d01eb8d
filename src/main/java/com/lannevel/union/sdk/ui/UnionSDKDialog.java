/*
 * Builds the download confirmation as a standard AlertDialog whose two buttons report the choice
 * to the caller's listener; the caller shows the returned dialog.
 */
package com.lannevel.union.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.drawvideo.AdInfo;

public final class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /**
     * Builds, without showing it, the dialog that asks to confirm the download of the ad's app.
     */
    public static Dialog showDownloadSureDialog(Context context, OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // A null AdInfo or app name becomes an empty string, so the formatted message holds no
        // name rather than the text null.
        String appName = adInfo != null && adInfo.appName != null ? adInfo.appName : "";
        // Clicking either button calls the listener, and AlertDialog then dismisses the dialog
        // itself. The listener is called without a null check, so it must not be null.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.download_sure_title)
                .setMessage(context.getString(R.string.download_sure_message, appName))
                .setNegativeButton(R.string.download_sure_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setPositiveButton(R.string.feed_ad_action_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDownload();
                    }
                })
                .create();
    }
}
