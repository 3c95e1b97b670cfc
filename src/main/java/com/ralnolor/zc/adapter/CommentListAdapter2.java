/*
 * Renders a comment list whose rows come in two layouts chosen per item. The int from
 * getUser_NameIsEqulsLoginName selects the row type. getItemView inflates the matching layout on
 * first use and stores its views in a holder set as the view's tag, and later binds reuse that
 * holder. Both layouts show avatar, time and text, and both wire a reply button. That button sends
 * a logged-out user to LoginActivity and otherwise passes the commenter's name and row position to
 * the ActRefreshListener supplied by the owning screen.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.model.Comment_listModel;
import com.ralnolor.zc.model.Comment_listModelFound;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

/**
 * 直接实现列表item.
 */
public class CommentListAdapter2 extends BaseListAdapter<Comment_listModelFound>
{

    /**
     * Callback for reply taps; may be null, in which case taps from logged-in users do nothing.
     */
    private ActRefreshListener listener = null;

    public CommentListAdapter2(List<Comment_listModelFound> list, Activity activity, ActRefreshListener listener)
    {
        super(list, activity);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position)
    {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position)
    {
        // The model's value is used directly as the view type, so it must be 0 or 1 to fit the two
        // types declared below; ListView relies on this to hand back a recycled row built with the
        // same layout.
        return getItems().get(position).getUser_NameIsEqulsLoginName();
    }

    @Override
    public int getViewTypeCount()
    {
        // Matches the two layouts in getItemView: type 1, and every other value.
        return 2;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final Comment_listModelFound model)
    {

        // Computed once so that inflation, holder lookup and binding below all agree on the same
        // layout.
        int viewType = getItemViewType(position);
        // Only the holder that matches viewType is filled; the other stays null and is not touched
        // on that path.
        ReplyCommentHolder holder = null;
        CommentHolder commentHolder = null;

        if (convertView == null)
        {

            // Type 1 uses the tag1 layout with ReplyCommentHolder; any other type uses tag0 with
            // CommentHolder, whose name and reply views have different ids.
            if (viewType == 1)
            {
                convertView = inflater.inflate(R.layout.list_item_act_comment_tag1_found, null);

                holder = new ReplyCommentHolder();
                holder.headImage = (RoundImageViewTwo) convertView.findViewById(R.id.listitem_comment_iv_head);
                holder.createTime = (TextView) convertView.findViewById(R.id.act_comment_tv_create_time);
                holder.userName = (TextView) convertView.findViewById(R.id.listitem_comment_tv_user_name1);
                holder.content = (TextView) convertView.findViewById(R.id.listitem_comment_tv_content);
                holder.reply = (TextView) convertView.findViewById(R.id.listitem_comment_tv_reply1);
                convertView.setTag(holder);
            }
            else
            {
                convertView = inflater.inflate(R.layout.list_item_act_comment_tag0_found, null);

                commentHolder = new CommentHolder();
                commentHolder.headImage = (RoundImageViewTwo) convertView.findViewById(R.id.listitem_comment_iv_head);
                commentHolder.userName = (TextView) convertView.findViewById(R.id.listitem_comment_tv_user_name);
                commentHolder.createTime = (TextView) convertView.findViewById(R.id.act_comment_tv_create_time);
                commentHolder.content = (TextView) convertView.findViewById(R.id.listitem_comment_tv_content);
                commentHolder.reply = (TextView) convertView.findViewById(R.id.listitem_comment_tv_reply);
                convertView.setTag(commentHolder);
            }

        }
        else
        {

            if (viewType == 1)
            {
                // The cast holds because ListView only passes back a recycled view created for the
                // same view type, and that view stored this holder class as its tag.
                holder = (ReplyCommentHolder) convertView.getTag();
            }
            else
            {
                commentHolder = (CommentHolder) convertView.getTag();
            }
        }

        // With a null model the recycled row keeps its previous content and its previous reply
        // listener.
        if (model != null)
        {
            if (viewType == 1)
            {
                // In this layout the name shown is the logged-in user's own name from App, not the
                // name stored on the comment, while the avatar still comes from the model.
                ViewHelper.setText2(holder.userName, App.getInstance().getLocalUser().getUser_name());
                ViewHelper.loadImage(holder.headImage, model.getImage());
                ViewHelper.setText2(holder.createTime, model.getCreate_time());
                ViewHelper.setText2(holder.content, model.getContent());
                // A new listener is set on every bind, replacing the one from the row's earlier
                // item, so the captured model and position belong to the item now shown.
                holder.reply.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (!App.getInstance().isLogin())
                        {
                            // Request code 1 lets the activity recognise the login result in
                            // onActivityResult; the reply is not resumed here, so the user taps
                            // again after logging in.
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                            return;
                        }
                        if (listener != null)
                        {
                            // Passes the comment author's name from the model, not the displayed
                            // name, even in the type 1 layout.
                            listener.refreshAct(model.getUser_name(), position);
                        }
                    }
                });
            }
            else
            {
                ViewHelper.loadImage(commentHolder.headImage, model.getImage());
                ViewHelper.setText2(commentHolder.userName, model.getUser_name());
                ViewHelper.setText2(commentHolder.createTime, model.getCreate_time());
                ViewHelper.setText2(commentHolder.content, model.getContent());
                commentHolder.reply.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (!App.getInstance().isLogin())
                        {
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                            return;
                        }

                        if (listener != null)
                        {
                            listener.refreshAct(model.getUser_name(), position);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * View cache for the tag0 layout, stored as the row's tag.
     */
    class CommentHolder
    {
        RoundImageViewTwo headImage;// 头像
        TextView userName; // 用户名称
        TextView content;// 回复内容
        TextView reply;// 回复
        TextView createTime;// 添加时间

    }

    /**
     * Same fields as CommentHolder but filled from the tag1 layout, where the name and reply views
     * use the user_name1 and reply1 ids.
     */
    class ReplyCommentHolder
    {
        RoundImageViewTwo headImage;// 头像
        TextView userName; // 用户名称
        TextView content;// 回复内容
        TextView reply;// 回复
        TextView createTime;// 添加时间
    }

    /**
     * Binds avatar, time and content by looking each view up through ViewFinder instead of a
     * holder; it sets no name and no click handler.
     */
    private void bindFoundItem(View convertView, Comment_listModelFound model)
    {
        RoundImageViewTwo iv_head = ViewFinder.find(convertView, R.id.listitem_comment_iv_head);
        ViewHelper.loadImage(iv_head, model.getImage());
        TextView create_time = ViewFinder.find(convertView, R.id.act_comment_tv_create_time);
        ViewHelper.setText2(create_time, model.getCreate_time());
        TextView comment_content = ViewFinder.find(convertView, R.id.listitem_comment_tv_content);
        ViewHelper.setText2(comment_content, model.getContent());
    }

    /**
     * Holder-free binding for a Comment_listModel on the tag0 ids, with the same login check and
     * listener call as the reply buttons in getItemView.
     */
    private void bindItem(View convertView, final Comment_listModel model, final int position)
    {
        RoundImageViewTwo iv_head = ViewFinder.find(convertView, R.id.listitem_comment_iv_head);
        ViewHelper.loadImage(iv_head, model.getImage());
        TextView user_name = ViewFinder.find(convertView, R.id.listitem_comment_tv_user_name);
        ViewHelper.setText2(user_name, model.getUser_name());
        TextView create_time = ViewFinder.find(convertView, R.id.act_comment_tv_create_time);
        ViewHelper.setText2(create_time, model.getCreate_time());
        TextView comment_content = ViewFinder.find(convertView, R.id.listitem_comment_tv_content);
        ViewHelper.setText2(comment_content, model.getContent());

        TextView listitem_comment_tv_reply = ViewFinder.find(convertView, R.id.listitem_comment_tv_reply);
        listitem_comment_tv_reply.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!App.getInstance().isLogin())
                {
                    activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                    return;
                }
                if (listener != null)
                {
                    listener.refreshAct(model.getUser_name(), position);
                }

            }

        });

    }
}
