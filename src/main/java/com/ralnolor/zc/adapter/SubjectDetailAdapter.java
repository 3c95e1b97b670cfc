/*
 * Binds the rows of a topic's detail page, where each row is one post. A row shows the avatar,
 * nickname, time, content, floor number and level badges, plus up to two reply previews.
 * Long-pressing the content or a reply preview copies its text to the clipboard. A delete icon
 * appears only for the logged-in user whose mobile matches the post's. Tapping it asks for
 * confirmation, or opens login when signed out, then posts a delete_comment request and on success
 * removes that row from the inherited items list. The row position is captured at bind time and
 * carried through the click, the dialog and the network callback.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.callback.RefreshListener;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Reply;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.SubjectDetailItemModel;
import com.ralnolor.zc.model.act.DeleteTopicActModel;
import com.ralnolor.zc.UserServiceActivity;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.UserLevelUtil;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

/**
 * 话题详情评论列表
 */
public class SubjectDetailAdapter extends BaseListAdapter<SubjectDetailItemModel> {

    private RefreshListener listener;

    public SubjectDetailAdapter(List<SubjectDetailItemModel> items, Activity activity, RefreshListener listener) {
        super(items, activity);
        this.listener = listener;
    }

    /**
     * Removes the row and redraws; position must be a valid index into items, or List.remove
     * throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, SubjectDetailItemModel item) {

        // Inflates only without a recycled view; every view below is rebound each time, so nothing
        // from a previous row should survive.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subject_detail_tem, parent, false);
        }
        RoundImageViewTwo iv_head = ViewFinder.find(convertView, R.id.listitem_subject_iv_head);
        ViewHelper.loadImage(iv_head, item.getHeadimgurl());

        TextView subject_user_name_tv = ViewFinder.find(convertView, R.id.subject_user_name_tv);
        ViewHelper.setText2(subject_user_name_tv, item.getNickname());

        TextView subject_time_tv = ViewFinder.find(convertView, R.id.subject_time_tv);
        ViewHelper.setText2(subject_time_tv, item.getCreate_time());

        final TextView contentTv = ViewFinder.find(convertView, R.id.subject_content_tv);
        ViewHelper.setText2(contentTv, item.getContent());
        // Copies the displayed text, trimmed, rather than the model field; returning false leaves
        // the long press unconsumed.
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String path = contentTv.getText().toString().trim();
                UserServiceActivity.copyToClipboard(path, activity);
                return false;
            }
        });

        TextView subject_lou_textview = ViewFinder.find(convertView, R.id.subject_lou_tv);
        // Floor number followed by the 楼 suffix, e.g. floor 3 shows "3楼".
        subject_lou_textview.setText(item.getFloor() + "楼");

        ImageView subject_user_levelIV = ViewFinder.find(convertView, R.id.subject_user_level_iv);
        ImageView subject_user_crownIV = ViewFinder.find(convertView, R.id.subject_user_crown_iv);
        // Level and type are passed as Integers together with the name view, the level image URL
        // and the level and crown views; what they show is decided inside UserLevelUtil.
        UserLevelUtil.setUserLevel(Integer.valueOf(item.getUser_level()), Integer.valueOf(item.getUser_type()), subject_user_name_tv, item.getUser_level_img(), subject_user_levelIV, subject_user_crownIV);
        ImageView delete_reply_iv = (ImageView) convertView.findViewById(R.id.delete_reply_iv);
        // Recomputed on every bind because a recycled row may still show the icon for another
        // user's post.
        setDeleteVisibility(delete_reply_iv, item.getMobile());
        // The listener captures this row's id and position, so a later click deletes exactly this
        // post.
        delete_reply_iv.setOnClickListener(new SubjectDeleteListener(item.getId(), position));
        // The previews come from item.getReply(), while getMore_reply() is the extra count that
        // drives the more-replies label.
        bindReplies(convertView, item.getMore_reply(), item);

        return convertView;
    }

    /**
     * Visible only when someone is logged in and the stored mobile equals the post's; a null post
     * mobile fails equals and hides it, as does being logged out.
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
     * Builds a POST from the act pair, the current user's fields and the post id; position is the
     * row to remove once the server confirms.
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
     * Holds the id and row position from bind time, so the click, the dialog and the request all
     * target the same row.
     */
    private class SubjectDeleteListener implements View.OnClickListener {
        private String id;
        private int position;

        public SubjectDeleteListener(String id, int position) {
            this.id = id;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Signed-out users are sent to LoginActivity instead of the confirm dialog; cancelling
            // the dialog does nothing.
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

    //绑定回复列表数据
    private void bindReplies(View view, int moreCount, final SubjectDetailItemModel product) {
        // Shows at most two reply previews. One reply with no extra count fills slot 1 only. Two
        // replies with no extra count fill both slots. A positive moreCount fills one slot per
        // reply, up to two, and adds "更多N条回复".
        final List<Reply> replies = product.getReply();
        TextView replyUserContentTVJoinTextView01 = ViewFinder.find(view, R.id.subject_reply_user_content_tv01);
        LinearLayout reply01 = ViewFinder.find(view, R.id.subject_reply_ll01);

        TextView replyUserContentTVJoinTextView02 = ViewFinder.find(view, R.id.subject_reply_user_content_tv02);
        LinearLayout reply02 = ViewFinder.find(view, R.id.subject_reply_ll02);

        TextView moreSubjectReplyTextView = ViewFinder.find(view, R.id.subject_more_reply_tv);

        // Null and empty reply lists go to the else branch, which hides both slots and the
        // more-replies label.
        if (replies != null && replies.size() > 0) {

            if (replies.size() == 1 && moreCount == 0) {
                bindReplyText(replyUserContentTVJoinTextView01, replies.get(0).getNickname(),
                        replies.get(0).getContent(), replies.get(0).getCreate_time());
                // Only this single-reply case replaces reply01's layout params, with wrap-content
                // size and margins of 0, 0, 24 and 26 pixels (left, top, right, bottom).
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.setMargins(0, 0, 24, 26);
                // Copies the reply's trimmed content from the model; returning false leaves the
                // long press unconsumed.
                reply01.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        String path = replies.get(0).getContent().trim();
                        UserServiceActivity.copyToClipboard(path, activity);
                        return false;
                    }
                });
                reply01.setLayoutParams(llp);
                reply01.setVisibility(View.VISIBLE);
                reply02.setVisibility(View.GONE);
                moreSubjectReplyTextView.setVisibility(View.GONE);
            } else if(replies.size() == 2 && moreCount == 0){
                bindReplyText(replyUserContentTVJoinTextView01, replies.get(0).getNickname(),
                        replies.get(0).getContent(), replies.get(0).getCreate_time());
                bindReplyText(replyUserContentTVJoinTextView02, replies.get(1).getNickname(),
                        replies.get(1).getContent(), replies.get(1).getCreate_time());
                reply01.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        String path = replies.get(0).getContent().trim();
                        UserServiceActivity.copyToClipboard(path, activity);
                        return false;
                    }
                });
                reply02.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        String path = replies.get(1).getContent().trim();
                        UserServiceActivity.copyToClipboard(path, activity);
                        return false;
                    }
                });
                reply01.setVisibility(View.VISIBLE);
                reply02.setVisibility(View.VISIBLE);
                moreSubjectReplyTextView.setVisibility(View.GONE);
            }else if (moreCount > 0) {
                // Slot 2 is filled only when a second reply exists; with a single reply the
                // visibility line below hides it.
                bindReplyText(replyUserContentTVJoinTextView01, replies.get(0).getNickname(),
                        replies.get(0).getContent(), replies.get(0).getCreate_time());
                if (replies.size() > 1) {
                    bindReplyText(replyUserContentTVJoinTextView02, replies.get(1).getNickname(),
                            replies.get(1).getContent(), replies.get(1).getCreate_time());
                }
                reply01.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        String path = replies.get(0).getContent().trim();
                        UserServiceActivity.copyToClipboard(path, activity);
                        return false;
                    }
                });
                reply02.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        String path = replies.get(1).getContent().trim();
                        UserServiceActivity.copyToClipboard(path, activity);
                        return false;
                    }
                });
                reply01.setVisibility(View.VISIBLE);
                reply02.setVisibility(replies.size() > 1 ? View.VISIBLE : View.GONE);
                // E.g. moreCount 5 shows "更多5条回复", however many previews are shown.
                moreSubjectReplyTextView.setText("更多" + moreCount + "条回复");
                moreSubjectReplyTextView.setVisibility(View.VISIBLE);
            }

        } else {
            reply01.setVisibility(View.GONE);
            reply02.setVisibility(View.GONE);
            moreSubjectReplyTextView.setVisibility(View.GONE);
        }
    }

    //组装评论字体
    private void bindReplyText(TextView textView, String nickname, String content, String time) {


        //用户名
        SpannableStringBuilder textNickname = null;
        // Missing parts become a single space so each span covers at least one character; e.g.
        // nickname "Ann", content "hi", time "10:00" gives "Ann：hi  10:00".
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

        // The two separator spaces are appended after the content span was set with
        // SPAN_EXCLUSIVE_EXCLUSIVE, so they carry no content style.
        textView.setText(replyText);
    }

}
