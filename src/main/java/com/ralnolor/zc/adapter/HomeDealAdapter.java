/*
 * Shows home-page deal banners (a title and a screen-width image) and routes each tap by the
 * item's type. Type 1 opens DealDetailActivity with the item's url field as "extra_id", and type 2
 * opens HomeFanActivities as a web page with the share data. Items whose is_need_login is "1"
 * require login first, and only on that path is the user's mobile appended to the URL. Taps within
 * 800 ms of the previous one are ignored.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.DealDetailActivity;
import com.ralnolor.zc.HomeFanActivities;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.NewHomeDealListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class HomeDealAdapter extends BaseListAdapter<NewHomeDealListModel> {
    private static long lastClickTime;
    /**
     * Set just before each openWebPage call: true on the login-required path, false otherwise.
     */
    private boolean appendMobile;
    /**
     * The same list reference that is passed to the base adapter.
     */
    List<NewHomeDealListModel> items3;

    public HomeDealAdapter(List<NewHomeDealListModel> items, Activity activity) {
        super(items, activity);
        this.items3 = items;
    }

    /**
     * Returns true when less than 800 ms have passed since the previous call. The timestamp is
     * updated on every call, so a rejected tap also restarts the window.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return 0 < timeD && timeD < 800;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, final NewHomeDealListModel model) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_item_list_new_home, null);
        }


        final TextView tvTitle = (TextView) ViewFinder.find(convertView, R.id.act_item_new_home_title);
        final ImageView imgHome = (ImageView) ViewFinder.find(convertView, R.id.act_item_new_home_image);
        // An exception while binding, such as from a null model, is printed instead of thrown,
        // leaving the row partly bound rather than crashing the list.
        try {
            ViewHelper.setText2(tvTitle, model.getName());
            if (model != null) {
                imgHome.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.loadImageScreenWidth(imgHome, model.getImg());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    // is_need_login is compared with the string "1", so any other value takes the
                    // no-login path. The type is parsed with Integer.valueOf, which throws on
                    // non-numeric input, and types other than 1 and 2 do nothing.
                    if (model.getIs_need_login().equals("1")) {
                        if (!App.getInstance().isLogin()) {
                            Intent mIntent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(mIntent);
                        } else {
                            switch (Integer.valueOf(model.getType())) {
                                case 1:
                                    //Activity
                                    Intent mIntent1 = new Intent(activity, DealDetailActivity.class);
                                    mIntent1.putExtra("extra_id", model.getUrl());
                                    activity.startActivity(mIntent1);
                                    break;
                                case 2:
                                    //URL
                                    appendMobile = true;
                                    openWebPage(model, appendMobile);
                                    break;
                            }
                        }
                    } else {
                        switch (Integer.valueOf(model.getType())) {
                            case 1:
                                Intent mIntent1 = new Intent(activity, DealDetailActivity.class);
                                mIntent1.putExtra("extra_id", model.getUrl());
                                activity.startActivity(mIntent1);
                                break;
                            case 2:
                                //URL
                                appendMobile = false;
                                openWebPage(model, appendMobile);
                                break;
                        }
                    }
                }
            }
        });
        return convertView;
    }

    private void openWebPage(NewHomeDealListModel model, boolean appendMobile) {
        Intent mIntent = new Intent(activity, HomeFanActivities.class);
        if (appendMobile) {
            // The mobile is joined with "&", so it extends an existing query string; e.g.
            // "page?id=7" becomes "page?id=7&mobile=" followed by the local user's mobile.
            mIntent.putExtra("video", model.getUrl() + "&mobile=" + App.getInstance().getLocalUser().getMobile());
        } else {
            mIntent.putExtra("video", model.getUrl());
        }
        mIntent.putExtra("brief", model.getShare_brief());
        mIntent.putExtra("share_title", model.getShare_name());
        mIntent.putExtra("img", model.getShare_img());
        mIntent.putExtra("is_share", model.getIs_share());
        // The numeric id is sent as a string under "deal_id".
        mIntent.putExtra("deal_id", String.valueOf(model.getId()));
        mIntent.putExtra("is_support", model.getIs_support());
        mIntent.putExtra("share_url", model.getShare_url());
        activity.startActivity(mIntent);
    }
}
