/*
 * Looks up the views of the default draw ad layout by id once and exposes them as public fields
 * for the code that fills and shows them.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_ad_draw_video: the default draw ad layout, whose detail section gives way
 * to the detail card.
 */
public class DrawVideoAdViewHolder {
    /**
     * The fields form three groups. The video area holds the container, video frame, thumbnail and
     * progress bar. The detail section holds the head icon, nick name, description and action
     * button. The detail card holds the app icon, name, description, close icon and action text.
     */
    public FrameLayout layout_container_ad;
    public FrameLayout video_layout;
    public ImageView img_thumb;
    public ProgressBar pb_ad;
    public LinearLayout ll_ad_detail;
    public ImageView iv_head_icon;
    public TextView user_nick_name;
    public TextView tv_desc;
    public Button btn_video_ad_action;
    public RelativeLayout rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public ImageView iv_close;
    public TextView tv_video_ad_action;

    /**
     * Each lookup searches the given view and its descendants, so the view must be the inflated
     * layout root. An id that is not found leaves its field null instead of failing.
     */
    public DrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        pb_ad = view.findViewById(R.id.pb_ad);
        ll_ad_detail = view.findViewById(R.id.ll_ad_detail);
        iv_head_icon = view.findViewById(R.id.iv_head_icon);
        user_nick_name = view.findViewById(R.id.user_nick_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        btn_video_ad_action = view.findViewById(R.id.btn_video_ad_action);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        iv_close = view.findViewById(R.id.iv_close);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
    }
}
