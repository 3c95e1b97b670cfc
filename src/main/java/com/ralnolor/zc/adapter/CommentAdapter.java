/*
 * Binds each row of a movie's comment list: avatar, name, time, text, level badges, up to two
 * inline replies and a "more replies" link, plus reply, copy and delete actions. getItemView fills
 * the row and wires its listeners, then hands the reply area to bindReplies. Each reply-related
 * tap opens NewUserCommentActivity with an editStatus code that tells that screen which element
 * was tapped (0, 1, 2 or 3), or opens LoginActivity when nobody is logged in. Deletion runs
 * through a confirm dialog, then deleteComment posts to the API and, on response_code 1,
 * removeItem drops the row at the position captured when the row was bound.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.NewUserCommentActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.CommentReplyModel;
import com.ralnolor.zc.model.Comment_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DeleteTopicActModel;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.UserLevelUtil;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<Comment_listModel> {

    /**
     * Passed as the "mId" extra on every NewUserCommentActivity launch, together with the tapped
     * comment's id as "fId".
     */
    private String movieId;

    private RefreshCallback refreshCallback;

    public CommentAdapter(List<Comment_listModel> items, Activity activity, String movieId, RefreshCallback refreshCallback) {
        super(items, activity);
        this.movieId = movieId;
        this.refreshCallback = refreshCallback;
    }

    /**
     * Removes by index from the list shared with the base adapter and redraws. The position must
     * be a valid index into the current list, or List.remove throws.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, final Comment_listModel model) {
        // A new row is inflated only when no recycled one is offered. Every view and listener
        // below is re-bound on each call, so a recycled row never keeps a previous comment's data
        // or click targets.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment, null);
        }

        if (model != null) {
            final RoundImageViewTwo head = (RoundImageViewTwo) ViewFinder.find(convertView, R.id.listitem_comment_iv_head);

            ViewHelper.loadImage(head, model.getImage());
            //评论人昵称
            final TextView userName = (TextView) ViewFinder.find(convertView, R.id.comment_user_name_tv);
            ViewHelper.setText2(userName, model.getUser_name());

            //评论时间
            final TextView count = (TextView) ViewFinder.find(convertView, R.id.coment_time_tv);
            ViewHelper.setText2(count, model.getCreate_time());
            //评论内容
            final TextView content = (TextView) ViewFinder.find(convertView, R.id.coment_content_tv);
            ViewHelper.setText2(content, model.getContent());
            final ImageView replyIV = (ImageView) ViewFinder.find(convertView, R.id.comment_reply_iv);
            final ImageView deleteUserIV = (ImageView) ViewFinder.find(convertView, R.id.comment_user_delete_iv);
            // The listener captures this comment's id and this row's position at bind time, so
            // each bind replaces the listener left by the row's previous comment.
            deleteUserIV.setOnClickListener(new DeleteClickListener(model.getId(), position));
            // Long-pressing the comment text copies it to the clipboard through CopyTextListener.
            content.setOnLongClickListener(new CopyTextListener(content));
            // The reply icon sends editStatus 2. The inline reply slots and the more link in
            // bindReplies send 0, 1 and 3, so the value is the only thing that tells the reply
            // screen which target was tapped.
            replyIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (App.getInstance().isLogin()) {
                        Intent mIntent = new Intent(activity, NewUserCommentActivity.class);
                        mIntent.putExtra("model", model);
                        mIntent.putExtra("editStatus", 2);
                        mIntent.putExtra("fId", model.getId());
                        mIntent.putExtra("mId", movieId);
                        activity.startActivity(mIntent);
                    } else {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
            });
            // Visibility is set on every bind and in both branches; otherwise a recycled row that
            // once held the user's own comment would keep a visible delete icon.
            showIfOwner(deleteUserIV, model.getMobile());
            //显示用户等级
            final ImageView levelLogo = (ImageView) ViewFinder.find(convertView, R.id.comment_user_level_iv);
            final ImageView crownLevelLogo = (ImageView) ViewFinder.find(convertView, R.id.comment_user_crown_iv);
            // Level and user_type arrive as strings and are converted with Integer.valueOf, e.g.
            // "3" becomes 3; a non-numeric value throws NumberFormatException here.
            UserLevelUtil.setUserLevel(Integer.valueOf(model.getLevel()), Integer.valueOf(model.getUser_type()), userName,
                    model.getUser_level_img(), levelLogo, crownLevelLogo);

            // The server's reply count is passed separately from the embedded reply list;
            // bindReplies uses it to choose between the "more replies" layout and showing only the
            // embedded replies.
            bindReplies(convertView, model.getCount(), model);
        }
        return convertView;
    }


    /**
     * 删除评论
     */
    protected void deleteComment(String commentId, final int position) {
        // The request carries the act/act_2 pair, whatever putUser adds, and the comment id under
        // "id", and it is sent as a POST.
        RequestModel model = new RequestModel();
        model.putActAndAct_2("deal_comment ", "delete");
        model.putUser();
        model.put("id", commentId);
        ApiServer.getInstance().request(HttpRequest.HttpMethod.POST, model, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> bdata) {
                // Only a parsed response_code of 1 counts as success. Any other code shows the
                // server's response_info, and a null body or a null parse result does nothing at
                // all.
                if (bdata.result != null) {
                    DeleteTopicActModel actModel = JSON.parseObject(bdata.result, DeleteTopicActModel.class);
                    if (actModel != null) {
                        if (actModel.getResponse_code() == 1) {
                            ToastUtils.showToast("删除成功");
                            // Removes the row at the position captured by DeleteClickListener when
                            // the delete icon was bound.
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
     * Holds the text from the most recent long-press on any row. It is shared by all rows and
     * overwritten on each long-press.
     */
    private String copiedText = null;

    private class CopyTextListener implements View.OnLongClickListener {

        private TextView textView = null;

        public CopyTextListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public boolean onLongClick(View v) {
            // Text is trimmed before the check, so whitespace-only content counts as empty:
            // nothing is copied and no toast is shown.
            copiedText = textView.getText().toString().trim();
            if (!TextUtils.isEmpty(copiedText)) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clipData = ClipData.newPlainText("simple text", copiedText);
                cm.setPrimaryClip(clipData);

                ToastUtils.showToast("已复制");
            }
            // Returning false leaves the long-press unconsumed, so other long-click handling on
            // the view may still run after the copy.
            return false;
        }
    }


    /**
     * Holds the comment id and row position fixed at bind time, so the confirm dialog deletes the
     * comment that was showing when the icon was bound.
     */
    private class DeleteClickListener implements View.OnClickListener {
        private String commentId;
        private int position;

        public DeleteClickListener(String commentId, int position) {
            this.commentId = commentId;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Users who are not logged in go to the login screen. Otherwise deletion starts only
            // from the dialog's confirm callback, and cancel does nothing.
            if (App.getInstance().isLogin()) {
                CustomDialog.deleteTopic(null, new CustomDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmListener() {
                        deleteComment(commentId, position);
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

    /**
     * First wires the two reply slots and the more link, then picks a layout. When count is above
     * 0, both slots are filled from the first two embedded replies and the link shows the count.
     * Otherwise an embedded list of 1 or 2 replies shows that many slots with no link. With no
     * replies, all three are hidden.
     */
    private void bindReplies(View convertView, int count, final Comment_listModel model) {
        final List<CommentReplyModel> replyList;
        replyList = model.getComments();

        final TextView name01 = (TextView) ViewFinder.find(convertView, R.id.comment_reply_content_tv01);
        final RelativeLayout rl_01 = (RelativeLayout) ViewFinder.find(convertView, R.id.comment_reply_ll01);
        // Tapping the first reply slot opens the reply screen with editStatus 0; the second slot
        // uses 1 and the more link uses 3.
        rl_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().isLogin()) {
                    Intent mIntent = new Intent(activity, NewUserCommentActivity.class);
                    mIntent.putExtra("model", model);
                    mIntent.putExtra("editStatus", 0);
                    mIntent.putExtra("fId", model.getId());
                    mIntent.putExtra("mId", movieId);
                    activity.startActivity(mIntent);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });
        final TextView name02 = (TextView) ViewFinder.find(convertView, R.id.comment_reply_user_content_tv02);
        final RelativeLayout rl_02 = (RelativeLayout) ViewFinder.find(convertView, R.id.comment_reply_ll02);
        rl_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().isLogin()) {
                    Intent mIntent = new Intent(activity, NewUserCommentActivity.class);
                    mIntent.putExtra("model", model);
                    mIntent.putExtra("editStatus", 1);
                    mIntent.putExtra("fId", model.getId());
                    mIntent.putExtra("mId", movieId);
                    activity.startActivity(mIntent);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });
        final TextView more = (TextView) ViewFinder.find(convertView, R.id.comment_more_reply_tv);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().isLogin()) {
                    Intent mIntent = new Intent(activity, NewUserCommentActivity.class);
                    mIntent.putExtra("model", model);
                    mIntent.putExtra("editStatus", 3);
                    mIntent.putExtra("fId", model.getId());
                    mIntent.putExtra("mId", movieId);
                    activity.startActivity(mIntent);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });

        // In this branch indexes 0 and 1 are read directly, so the embedded list must hold at
        // least two replies whenever count is positive; otherwise get throws
        // IndexOutOfBoundsException.
        if (count > 0) {
            List<CommentReplyModel> replyList2;
            replyList2 = model.getComments();
            setReplyText(name01, replyList2.get(0).getUser_name(), replyList2.get(0).getContent(), replyList2.get(0).getCreate_time());
            setReplyText(name02, replyList2.get(1).getUser_name(), replyList2.get(1).getContent(), replyList2.get(1).getCreate_time());

            rl_01.setVisibility(View.VISIBLE);
            rl_02.setVisibility(View.VISIBLE);
            // For example, a count of 5 renders as "更多5条回复".
            more.setText("更多" + count + "条回复");
            more.setVisibility(View.VISIBLE);

        } else if (replyList != null && replyList.size() > 0) {
            if (replyList.size() == 1) {
                if (replyList != null) {
                    setReplyText(name01, replyList.get(0).getUser_name(), replyList.get(0).getContent(), replyList.get(0).getCreate_time());
                    // With a single reply, the first slot gets new WRAP_CONTENT params with a
                    // right margin of 24 and a bottom margin of 26 (setMargins takes pixels).
                    // These replace whatever params the slot had before.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 24, 26);
                    rl_01.setLayoutParams(layoutParams);
                    rl_01.setVisibility(View.VISIBLE);
                    rl_02.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);
                }
            } else if (replyList.size() == 2) {
                if (replyList != null) {
                    setReplyText(name01, replyList.get(0).getUser_name(), replyList.get(0).getContent(), replyList.get(0).getCreate_time());
                    setReplyText(name02, replyList.get(1).getUser_name(), replyList.get(1).getContent(), replyList.get(1).getCreate_time());
                    rl_01.setVisibility(View.VISIBLE);
                    rl_02.setVisibility(View.VISIBLE);
                    more.setVisibility(View.GONE);
                }
            }
        } else {
            // With no count and no embedded replies, both slots and the link are hidden so a
            // recycled row shows no stale replies.
            rl_01.setVisibility(View.GONE);
            rl_02.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "name：content  time", with each part styled by its own text appearance; e.g.
     * ("user1", "hi", "10:00") gives "user1：hi  10:00". Each span covers only its own part and is
     * EXCLUSIVE_EXCLUSIVE, so text appended after a part does not take on its style.
     */
    private void setReplyText(TextView view, String name, String content, String time) {


        SpannableStringBuilder nameSp = new SpannableStringBuilder(name + "：");
        nameSp.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_username_text), 0, nameSp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder contenSp = new SpannableStringBuilder(content);
        contenSp.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_content_text), 0, contenSp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder timeSp = new SpannableStringBuilder(time);
        timeSp.setSpan(new TextAppearanceSpan(activity, R.style.comment_reply_time_text), 0, timeSp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append mutates in place: contenSp first gains the two spaces and timeSp, then nameSp
        // gains all of that. The outer builder copies the combined text with every span.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(nameSp.append(contenSp.append("  ").append(timeSp)));
        view.setText(strBuilder);
    }

    /**
     * Maps level 1 through 4 to the pl_dengji_v0 through v3 backgrounds and 9 to pl_dengji_kefu.
     * Any other number leaves the background unchanged, and non-numeric input makes parseInt
     * throw.
     */
    private void setLevelIcon(String level, ImageView image, TextView name) {
        switch (Integer.parseInt(level)) {
            case 1:
                image.setBackgroundResource(R.drawable.pl_dengji_v0);
                break;
            case 2:
                image.setBackgroundResource(R.drawable.pl_dengji_v1);
                break;
            case 3:
                image.setBackgroundResource(R.drawable.pl_dengji_v2);
                break;
            case 4:
                image.setBackgroundResource(R.drawable.pl_dengji_v3);
                break;
            case 9:
                image.setBackgroundResource(R.drawable.pl_dengji_kefu);
                break;
        }
    }

    /**
     * Shows the delete icon only for a logged-in user whose mobile equals the comment's. equals is
     * called on the local user's value, so a null comment mobile simply hides the icon.
     */
    private void showIfOwner(ImageView deleteImg, String user_mobile) {
        if (App.getInstance().isLogin()) {
            if (App.getInstance().getLocalUser().getMobile().equals(user_mobile)) {
                deleteImg.setVisibility(View.VISIBLE);
            } else {
                deleteImg.setVisibility(View.GONE);
            }
        } else {
            deleteImg.setVisibility(View.GONE);
        }
    }

    public interface RefreshCallback {
        public void onAction();
    }
}
