/*
 * Shows news comments in a list and lets a logged-in user praise a comment. getItemView binds the
 * avatar, name, praise count, content, level badges and reply line, and wires the praise area to
 * onPraiseClick. onPraiseClick either opens the login screen or calls requestPraise. requestPraise
 * posts a praise request and, on a success code, updates both the comment model and the row's icon
 * and count. Because the model is updated as well, a later rebind of a recycled row still shows
 * the praised state.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.NewsComment;
import com.ralnolor.zc.model.NewsPraiseActModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.UserLevelUtil;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class NewsCommentAdapter extends BaseListAdapter<NewsComment> {


    public NewsCommentAdapter(List<NewsComment> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent, final NewsComment comment) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_news_comment, parent, false);
        }
        RoundImageViewTwo headIv = ViewFinder.find(view, R.id.news_comment_iv_head);
        TextView nameTv = ViewFinder.find(view, R.id.news_comment_name_tv);
        TextView contentTv = ViewFinder.find(view, R.id.news_comment_content_tv);
        TextView infoTv = ViewFinder.find(view, R.id.news_comment_info_tv);
        final TextView zanNumTv = ViewFinder.find(view, R.id.news_zan_num_tv);
        final ImageView zanIv = ViewFinder.find(view, R.id.news_comment_zan_iv);
        LinearLayout zanLayout = ViewFinder.find(view, R.id.zan_ll);
        ImageView levelIv = ViewFinder.find(view, R.id.comment_user_level_iv);
        ImageView crownIv = ViewFinder.find(view, R.id.comment_user_crown_iv);


        ViewHelper.loadImage(headIv, comment.getHead_img_url());
        ViewHelper.setTextOrDefault(nameTv, comment.getNick_name(), "");
        ViewHelper.setTextOrDefault(zanNumTv, comment.getPraise(), "");
        ViewHelper.setTextOrDefault(contentTv, comment.getContent(), "");
        // A new listener is set on every bind, so a click acts on the comment this recycled row
        // shows now, not on an earlier one.
        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPraiseClick(comment, zanNumTv, zanIv);
            }
        });

        UserLevelUtil.setUserLevel(comment.getUser_level(), comment.getUser_type(), nameTv, comment.getUser_level_img(), levelIv, crownIv);

        // With 3 replies the line reads create time + "  ·  3条回复>". With 0 or fewer it ends in
        // "回复" only.
        int reply_count = comment.getReply_count();
        if (reply_count > 0) {
            ViewHelper.setText2(infoTv, comment.getCreate_time() + "  ·  " + reply_count + "条回复>");
        } else {
            ViewHelper.setText2(infoTv, comment.getCreate_time() + "  ·  " + "回复");
        }

        // Any is_praise value other than 0 is drawn as praised.
        if (comment.getIs_praise() == 0) {
            zanIv.setImageResource(R.drawable.small_zan);
        } else {
            zanIv.setImageResource(R.drawable.zaned);
        }

        return view;
    }

    private void onPraiseClick(NewsComment comment, TextView zanNumTv, ImageView zanIv) {
        // When App.getInstance().isLogin() is false, no request is sent and LoginActivity opens instead.
        if (App.getInstance().isLogin()) {
            // Type 1 is the only praise type this adapter sends.
            requestPraise(1, comment.getId(), zanNumTv, comment, zanIv);
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }


    /**
     * Builds a request for the app_news/praise action. The id is left out when it is empty, and
     * the user fields are added by putUser. The views and the comment are captured so the callback
     * can update them when the response arrives.
     */
    private void requestPraise(int type, String id, final TextView zanNumTv, NewsComment comment, final ImageView zanIv) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "praise");
        if (!TextUtils.isEmpty(id)) {
            model.put("id", id);
        }
        model.putUser();
        model.put("type", type);

        RequestCallBack<String> responseCallback = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // An empty body is ignored, with no toast and no change. Only response_code 1
                // counts as success; any other code shows response_info as a toast when it is
                // present.
                if (!TextUtils.isEmpty(response.result)) {
                    NewsPraiseActModel model = JSON.parseObject(response.result, NewsPraiseActModel.class);
                    if (null != model && model.getResponse_code() == 1) {
                        // Updating the model as well as the views keeps the praised state when the
                        // row is recycled and bound again.
                        comment.setIs_praise(1);
                        comment.setPraise(model.getPraise_count());
                        zanIv.setImageResource(R.drawable.zaned);
                        ViewHelper.setTextOrDefault(zanNumTv, model.getPraise_count(), "");
                    } else if (!TextUtils.isEmpty(model.getResponse_info())) {
                        Toast.makeText(activity, model.getResponse_info(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        ApiServer.getInstance().post(model, responseCallback);
    }
}
