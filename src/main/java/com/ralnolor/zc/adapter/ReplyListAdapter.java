/*
 * Binds the comment rows of a topic's detail page and lets the author of a comment delete it. Each
 * row gets one styled text made from nickname, content and time, plus a delete icon. The icon
 * shows only to the logged-in user whose mobile matches the comment's. Tapping it asks for
 * confirmation, or opens login when signed out, then posts a delete_comment request. A success
 * response removes the row from the inherited items list and redraws the list. The row position is
 * captured when the row is bound and carried through the click, the dialog and the network
 * callback.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.callback.RefreshListener;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.ReplyListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DeleteTopicActModel;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;

import java.util.List;

/**
 * 话题详情评论列表
 */
public class ReplyListAdapter extends BaseListAdapter<ReplyListModel> {

    private RefreshListener listener;

    public ReplyListAdapter(List<ReplyListModel> items, Activity activity, RefreshListener listener) {
        super(items, activity);
        this.listener = listener;
    }

    /**
     * Drops the row from the backing list and redraws; position must be a valid index into items,
     * or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, ReplyListModel item) {

        // A reused view is fully rebound below, including a new click listener that carries this
        // row's id and position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_subject_reply, parent, false);
        }
        TextView contentTv = ViewFinder.find(convertView, R.id.user_reply_tv);
        ImageView deleteIv = ViewFinder.find(convertView, R.id.user_reply_delete_iv);
        // Visibility is recomputed on every bind because a recycled view may still show the icon
        // from another user's comment.
        setDeleteVisibility(deleteIv, item.getMobile());
        deleteIv.setOnClickListener(new ReplyDeleteListener(item.getId(), position));
        bindReplyText(contentTv, item.getNickname(),
                item.getContent(), item.getCreate_time());

        return convertView;
    }

    /**
     * Shows the icon only when someone is logged in and the stored mobile equals the comment's; a
     * null comment mobile fails equals and hides it, as does being logged out.
     */
    private void setDeleteVisibility(ImageView delete_reply_iv, String mobile) {
        if (App.getInstance().isLogin()) {
            if (App.getInstance().getLocalUser().getMobile().equals(mobile)) {
                delete_reply_iv.setVisibility(View.VISIBLE);
            } else {
                delete_reply_iv.setVisibility(View.GONE);
            }
        } else {
            delete_reply_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a POST built from the act pair, the current user's fields and the comment id; position
     * is the row to remove once the server confirms.
     */
    protected void deleteReply(String id, final int position) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("community ", "delete_comment");
        model.putUser();
        model.put("id", id);
        ApiServer.getInstance().request(HttpRequest.HttpMethod.POST, model, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // A null body or a null parse result ends with no toast and no change;
                // response_code 1 shows the success toast and removes the row, while any other
                // code shows the server's response_info.
                if (result.result != null) {
                    DeleteTopicActModel model = JSON.parseObject(result.result, DeleteTopicActModel.class);
                    if (model != null) {
                        if (model.getResponse_code() == 1) {
                            ToastUtils.showToast("删除成功");
                            removeItem(position);
                        } else {
                            ToastUtils.showToast(model.getResponse_info());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Keeps the comment id and row position from bind time, so the click, the dialog and the
     * request all act on that same row.
     */
    private class ReplyDeleteListener implements View.OnClickListener {
        private String id;
        private int position;

        public ReplyDeleteListener(String id, int position) {
            this.id = id;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Signed-out users go to LoginActivity instead of the confirm dialog; cancelling the
            // dialog does nothing.
            if (App.getInstance().isLogin()) {
                CustomDialog.deleteTopic(null, new CustomDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmListener() {
                        deleteReply(id, position);
                    }
                }, new CustomDialog.OnCancelsListener() {
                    @Override
                    public void onCancelListener() {
                    }


                });
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        }
    }


    //组装评论字体
    private void bindReplyText(TextView textView, String nickname, String content, String time) {


        //用户名
        SpannableStringBuilder textNickname = null;
        // Each missing part becomes a single space, so every span covers at least one character;
        // e.g. nickname "Ann", content "hi", time "10:00" gives "Ann：hi  10:00", each piece in its
        // own text appearance.
        if (nickname != null) {
            textNickname = new SpannableStringBuilder(nickname + "：");
            textNickname.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_username_text), 0, textNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            textNickname = new SpannableStringBuilder(" ");
            textNickname.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_username_text), 0, textNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //内容
        SpannableStringBuilder textContent = null;
        if (content != null) {
            textContent = new SpannableStringBuilder(content);
            textContent.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_content_text), 0, textContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            textContent = new SpannableStringBuilder(" ");
            textContent.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_content_text), 0, textContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //时间
        SpannableStringBuilder textTime = null;
        if (time != null) {
            textTime = new SpannableStringBuilder(time);
            textTime.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_time_text), 0, textTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            textTime = new SpannableStringBuilder(" ");
            textTime.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_time_text), 0, textTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //拼接
        SpannableStringBuilder replyText = textNickname.append(textContent.append("  ").append(textTime));

        // The two spaces before the time are appended after the content span was set with
        // SPAN_EXCLUSIVE_EXCLUSIVE, so they take no content style.
        textView.setText(replyText);
    }

}
