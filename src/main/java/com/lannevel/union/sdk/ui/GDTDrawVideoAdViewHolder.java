/*
 * Looks up the views of the gdt draw layout once by id. The gdt wrapper fills them, and
 * OtherDrawAdsTest builds a second holder over the wrapper's view to read back what it set.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_gdt_ad_draw_video: the gdt draw ad, with an info bar or (scene 0) the
 * detail card.
 */
public class GDTDrawVideoAdViewHolder {
    public FrameLayout layout_container_ad;
    public FrameLayout video_layout;
    /**
     * The info bar, shown in scene 1. There layoutAction and layoutTitle are the view lists passed
     * to bindAdToView, and ad_video_time shows the countdown as text such as "13s".
     */
    public RelativeLayout adInfoContainer;
    public LinearLayout layoutTitle;
    public TextView ad_title;
    public TextView tv_ad_desc;
    public TextView ad_video_time;
    public LinearLayout layoutAction;
    public TextView ad_action;
    /**
     * The detail card, shown in scene 0 in place of the info bar. Clicking iv_close hides it, and
     * tv_video_ad_action and iv_app_icon are the view lists bound there.
     */
    public RelativeLayout rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public ImageView iv_close;
    public TextView tv_video_ad_action;

    public GDTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        ad_title = view.findViewById(R.id.ad_title);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        layoutAction = view.findViewById(R.id.layoutAction);
        ad_action = view.findViewById(R.id.ad_action);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        iv_close = view.findViewById(R.id.iv_close);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
    }
}
