/*
 * Shows replies to a comment as single styled lines and lets a reply's author delete it. Tapping a
 * row reports the replier's nickname and the row position to the ActRefreshListener. Tapping the
 * delete icon needs a login, then a confirm dialog, then a POST to the server. The row is removed
 * locally only when the server answers with response code 1. Ownership is decided by comparing the
 * mobile numbers of the logged-in user and the reply.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.CommentReplyListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DeleteTopicActModel;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;

import java.util.List;

public class CommentReplyAdapter extends BaseListAdapter<CommentReplyListModel> {

    private ActRefreshListener actListener;
    private CommentAdapter.RefreshCallback replyListener;

    public CommentReplyAdapter(List<CommentReplyListModel> items, Activity act,
                               ActRefreshListener listener, CommentAdapter.RefreshCallback replyListener) {
        super(items, act);
        this.actListener = listener;
        this.replyListener = replyListener;
    }

    /**
     * Removes by index from the shared item list and rebinds the list. The index is the position
     * captured when the row was bound.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent,
                          final CommentReplyListModel model) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_comment_reply, null);
        }
        if (model != null) {
            TextView tv_content = ViewFinder.find(convertView, R.id.user_reply_tv);
            bindReplyText(tv_content, model.getNickname(), model.getContent(), model.getCreate_time());
            ImageView iv_delete = ViewFinder.find(convertView, R.id.user_reply_delete_iv);
            // The delete icon is shown only to the reply's owner. The click listener is set either
            // way, and it checks login again before acting.
            showDeleteIfOwner(iv_delete, model.getMobile());
            iv_delete.setOnClickListener(new DeleteReplyClickListener(model.getId(), position));
            RelativeLayout ll = ViewFinder.find(convertView, R.id.item_user_comment_reply_ll);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actListener != null) {
                        // Passes the nickname so the hosting screen can address a reply to this
                        // person. Nothing happens when no listener was given.
                        actListener.refreshAct(model.getNickname(), position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Being logged out, or having a mobile that differs from the reply's, hides the icon. equals
     * is called on the local user's mobile, so a null reply mobile simply hides the icon.
     */
    private void showDeleteIfOwner(ImageView iv, String reply_mobile) {
        if (App.getInstance().isLogin()) {
            String user_mobile = App.getInstance().getLocalUser().getMobile();
            if (user_mobile.equals(reply_mobile)) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    protected void deleteReply(final String reply_id, final int position) {
        RequestModel model = new RequestModel();
        // The request names the comment module and its delete action. putUser adds the current
        // user's fields, and id names the reply to delete.
        model.putActAndAct_2("deal_comment ", "delete");
        model.putUser();
        model.put("id", reply_id);
        ApiServer.getInstance().request(HttpRequest.HttpMethod.POST, model, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> data) {
                // A null body is ignored without a message. A parsed response with a code other
                // than 1 shows the server's response_info instead of removing the row.
                if (data.result != null) {
                    DeleteTopicActModel actModel = JSON.parseObject(data.result, DeleteTopicActModel.class);
                    if (actModel != null) {
                        if (actModel.getResponse_code() == 1) {
                            ToastUtils.showToast("删除成功");
                            removeItem(position);
                        } else {
                            ToastUtils.showToast(actModel.getResponse_info());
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
     * Builds "nickname：content  time" with a separate text appearance for each part. For example,
     * nickname "user1", content "ok" and time "10:00" give "user1：ok  10:00", with the name, the
     * text and the time each styled differently. Spans are set before appending, so each part
     * keeps its own style in the joined text.
     */
    private void bindReplyText(TextView tv, String source, String content, String time) {
        SpannableStringBuilder ssbSource = new SpannableStringBuilder(source + "：");
        ssbSource.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_username_text),
                0, ssbSource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssbContent = new SpannableStringBuilder(content);
        ssbContent.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_content_text),
                0, ssbContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssbTime = new SpannableStringBuilder(time);
        ssbTime.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_time_text),
                0, ssbTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssbSource.append(ssbContent.append("  ").append(ssbTime)));
    }

    /**
     * Carries the reply id and row position captured at bind time into the delete flow.
     */
    private class DeleteReplyClickListener implements View.OnClickListener {
        private String id;
        private int position;

        public DeleteReplyClickListener(String id, int position) {
            this.id = id;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only a logged-in user gets the confirm dialog. Confirming sends the delete and
            // cancelling does nothing. A logged-out user is sent to the login screen.
            if (App.getInstance().isLogin()) {
                CustomDialog.deleteTopic(null, new CustomDialog.OnConfirmListener() {
                            @Override
                            public void onConfirmListener() {
                                deleteReply(id, position);
                            }
                        },
                        new CustomDialog.OnCancelsListener() {
                            @Override
                            public void onCancelListener() {
                            }
                        });
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        }
    }

}
