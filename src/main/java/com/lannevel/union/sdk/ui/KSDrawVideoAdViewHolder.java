package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The ks draw ad's countdown label. The ks SDK builds the ad's own view, so there is no layout.
 */
public class KSDrawVideoAdViewHolder {
    /**
     * Never assigned here; null until the wrapper sets it.
     */
    public TextView ad_video_time;
}
