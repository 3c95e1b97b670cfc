/*
 * Binds comment rows in two layouts, chosen per item by the model's getUser_NameIsEqulsLoginName
 * value, with a view holder per layout stored in the row's tag. Type 0 rows show avatar, name,
 * time, content, a level badge and a reply button, while type 1 rows show the same fields without
 * the badge or reply button. A reply tap either opens LoginActivity for a result with request code
 * 1 or hands the commenter's name and row position to the ActRefreshListener given at
 * construction. A long press on a row copies its content text to the clipboard through an inner
 * listener that writes the shared copiedText field.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.model.Comment_listModel;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class CommentListAdapter extends BaseListAdapter<Comment_listModel>{

	/**
	 * Receives reply taps from a logged-in user. When it is null, a reply tap does nothing.
	 */
	private ActRefreshListener refreshListener = null;
	/**
	 * Holds the text of the most recent long-press copy. CopyOnLongClickListener writes it and
	 * reads it straight back.
	 */
	private String copiedText = null;
	
	public CommentListAdapter(List<Comment_listModel> list, Activity activity, ActRefreshListener listener) {
		super(list, activity);
		refreshListener = listener;
	}
	
	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		// The model's value is used directly as the view type, so it must be 0 or 1 to stay within
		// getViewTypeCount.
		Comment_listModel model =getItems().get(position);
		return model.getUser_NameIsEqulsLoginName();
	}
	@Override
	public int getViewTypeCount() {
		// This must equal the number of view types getItemViewType returns. ListView keeps
		// recycled rows in a separate pool for each type, so the row handed back always carries
		// the holder class of its type.
		return 2;
	}
    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final Comment_listModel model) {
    	CommentTag0ViewHolder viewHolder_Tag_0 = null;
    	CommentTag1ViewHolder viewHolder_Tag_1 = null;
        // viewType picks both the layout and the holder class. Any value other than 1 falls to the
        // default branch and is treated as type 0.
        int viewType = getItemViewType(position); // 0 or 1
    	
    	// A recycled row got its tag when it was inflated for this same view type, so the cast to
    	// that type's holder matches.
    	if(convertView != null) {
    		switch (viewType) {
			default:
				viewHolder_Tag_0 = (CommentTag0ViewHolder)convertView.getTag();
				break;
			case 1:
				viewHolder_Tag_1 = (CommentTag1ViewHolder)convertView.getTag();
				break;
			}
		 }else {
	    	// For a new row, the layout for its type is inflated, its views are found once and the
	    	// holder is stored in the tag, so later binds skip findViewById.
	    	switch (viewType) {
				default:
					convertView = inflater.inflate(R.layout.list_item_act_comment_tag0, null);
					viewHolder_Tag_0 = new CommentTag0ViewHolder();
					viewHolder_Tag_0.createTime = (TextView)convertView.findViewById(R.id.act_comment_tv_create_time);
					viewHolder_Tag_0.headImage = (RoundImageViewTwo)convertView.findViewById(R.id.listitem_comment_iv_head);
					viewHolder_Tag_0.userName = (TextView) convertView.findViewById(R.id.listitem_comment_tv_user_name);
					viewHolder_Tag_0.content = (TextView) convertView.findViewById(R.id.listitem_comment_tv_content);
					viewHolder_Tag_0.replyButton = (TextView) convertView.findViewById(R.id.listitem_comment_tv_reply);
					viewHolder_Tag_0.itemLayout = (LinearLayout) convertView.findViewById(R.id.coment_item_ll);
					viewHolder_Tag_0.levelIcon = (ImageView)convertView.findViewById(R.id.listitem_comment_user_level_iv);
					convertView.setTag(viewHolder_Tag_0);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.list_item_act_comment_tag1, null);
					viewHolder_Tag_1 = new CommentTag1ViewHolder();
					viewHolder_Tag_1.createTime = (TextView)convertView.findViewById(R.id.act_comment_tv_create_time);
					viewHolder_Tag_1.headImage = (RoundImageViewTwo)convertView.findViewById(R.id.listitem_comment_iv_head);
					viewHolder_Tag_1.content = (TextView) convertView.findViewById(R.id.listitem_comment_tv_content);
					viewHolder_Tag_1.userName = (TextView) convertView.findViewById(R.id.listitem_comment_tv_user_name);
					viewHolder_Tag_1.itemLayout = (LinearLayout) convertView.findViewById(R.id.coment_item_ll);
					convertView.setTag(viewHolder_Tag_1);
					break;
			}
		}
        
	     // With a null model the row is returned showing whatever its views last held.
	     if(model != null) {
	    	 switch (viewType) {
				default:
					ViewHelper.loadImage(viewHolder_Tag_0.headImage, model.getImage());
					ViewHelper.setText2(viewHolder_Tag_0.userName, model.getUser_name());
					ViewHelper.setText2(viewHolder_Tag_0.createTime, model.getCreate_time());
					ViewHelper.setText2(viewHolder_Tag_0.content, model.getContent());
					
					// level badge and name colour; level 9 is customer service
					String currentLevel = model.getLevel();
					// An empty or missing level is shown like level 1, with the v0 badge and a
					// grey name.
					if (TextUtils.isEmpty(currentLevel)) {
						viewHolder_Tag_0.levelIcon.setBackgroundResource(R.drawable.pl_dengji_v0);
						viewHolder_Tag_0.userName.setTextColor(Color.parseColor("#727272"));
					}else {
						// Levels map one step down to badges, so level 2 shows pl_dengji_v1 and
						// level 4 shows pl_dengji_v3. Only level 9 changes the name colour.
						switch (Integer.parseInt(currentLevel)) {
							case 1:
								viewHolder_Tag_0.levelIcon.setBackgroundResource(R.drawable.pl_dengji_v0);
								viewHolder_Tag_0.userName.setTextColor(Color.parseColor("#727272"));
								break;
							case 2:
								viewHolder_Tag_0.levelIcon.setBackgroundResource(R.drawable.pl_dengji_v1);
								viewHolder_Tag_0.userName.setTextColor(Color.parseColor("#727272"));
								break;
							case 3:
								viewHolder_Tag_0.levelIcon.setBackgroundResource(R.drawable.pl_dengji_v2);
								viewHolder_Tag_0.userName.setTextColor(Color.parseColor("#727272"));
								break;
							case 4:
								viewHolder_Tag_0.levelIcon.setBackgroundResource(R.drawable.pl_dengji_v3);
								viewHolder_Tag_0.userName.setTextColor(Color.parseColor("#727272"));
								break;
							case 9:
								viewHolder_Tag_0.levelIcon.setBackgroundResource(R.drawable.pl_dengji_kefu);
								// The name turns orange, with red 255, green 152 and blue 0.
								viewHolder_Tag_0.userName.setTextColor(Color.rgb(0xff, 0x98, 00));
								break;
							// Any other level shows no badge and a grey name.
							default:
								viewHolder_Tag_0.levelIcon.setBackgroundResource(0);
								viewHolder_Tag_0.userName.setTextColor(Color.parseColor("#727272"));
								break;
						}
					}

					// A new listener is set on each bind, so the captured model and position
					// belong to the row now shown.
					viewHolder_Tag_0.replyButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (!App.getInstance().isLogin()) {
				    			// A user who is not logged in is sent to LoginActivity with
				    			// request code 1, and the reply is not passed to the listener in
				    			// this case.
				    			activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
				    		}else {
				    			if (refreshListener != null) {
									refreshListener.refreshAct(model.getUser_name(), position);
								}
							}
						}
					});
					
					// Each bind attaches a new copy listener tied to this row's content view.
					viewHolder_Tag_0.itemLayout.setOnLongClickListener(new CopyOnLongClickListener(viewHolder_Tag_0.content));
					break;
				case 1:
					ViewHelper.loadImage(viewHolder_Tag_1.headImage, model.getImage());
					ViewHelper.setText2(viewHolder_Tag_1.userName, model.getUser_name());
					ViewHelper.setText2(viewHolder_Tag_1.createTime, model.getCreate_time());
					ViewHelper.setText2(viewHolder_Tag_1.content, model.getContent());
					
					// Type 1 rows get only the copy listener, because their layout has no reply
					// button.
					viewHolder_Tag_1.itemLayout.setOnLongClickListener(new CopyOnLongClickListener(viewHolder_Tag_1.content));
					break;
			}
	     }
        return convertView;
    }
	
    private void bindContent(View content1, final Comment_listModel model) {
    	ViewHelper.loadImage((RoundImageViewTwo)ViewFinder.find(content1, R.id.listitem_comment_iv_head), model.getImage());
    	 ViewHelper.setText2((TextView)ViewFinder.find(content1, R.id.act_comment_tv_create_time), model.getCreate_time());
    	 ViewHelper.setText2((TextView)ViewFinder.find(content1, R.id.listitem_comment_tv_content), model.getContent());
	}
    
    private void bindReply(View content1, final Comment_listModel model, final int position) {
    	ViewHelper.loadImage((RoundImageViewTwo)ViewFinder.find(content1, R.id.listitem_comment_iv_head), model.getImage());
    	 ViewHelper.setText2((TextView)ViewFinder.find(content1, R.id.listitem_comment_tv_user_name), model.getUser_name());
    	 ViewHelper.setText2((TextView)ViewFinder.find(content1, R.id.act_comment_tv_create_time), model.getCreate_time());
    	 ViewHelper.setText2((TextView)ViewFinder.find(content1, R.id.listitem_comment_tv_content), model.getContent());
    	 //回复
    	 TextView btn_reply = (TextView)ViewFinder.find(content1, R.id.listitem_comment_tv_reply);
	    	 btn_reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		    		if (!App.getInstance().isLogin()) {
		    			activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
		    		}else {
		    			if (refreshListener != null) {
							refreshListener.refreshAct(model.getUser_name(), position);
						}
					}
				}
	    	 });
	}
    
    /**
     * Holder for type 0 rows. It is filled once when the row is inflated and is kept in the row's
     * tag.
     */
    class CommentTag0ViewHolder {
         LinearLayout itemLayout;
         RoundImageViewTwo headImage;
	     TextView createTime;
         TextView content;
         TextView userName;
         TextView replyButton;
         ImageView levelIcon;
      }
    /**
     * Holder for type 1 rows. It has no reply button or level icon because that layout's binding
     * uses neither.
     */
    class CommentTag1ViewHolder {
        LinearLayout itemLayout;
        RoundImageViewTwo headImage;
        TextView userName;
	    TextView createTime;
        TextView content;
     }
    // copies the text of the given view to the clipboard on long press
    private class CopyOnLongClickListener implements View.OnLongClickListener {
    	/**
    	 * The view whose current text is copied. It is read at press time, so it reflects the
    	 * latest bind.
    	 */
    	private TextView textView = null;
    	
    	public CopyOnLongClickListener(TextView target) {
    		textView = target;
    	}
    	
		@Override
		public boolean onLongClick(View v) {
			// Reading the text at press time means a recycled row copies what it now shows. Empty
			// text copies nothing and shows no toast.
			copiedText = textView.getText().toString();
			if (!TextUtils.isEmpty(copiedText)) {
				ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    	        // The clipboard gets a plain-text clip labelled "simple text" holding the copied
    	        // content.
    	        cmb.setPrimaryClip(ClipData.newPlainText("simple text", copiedText));
    	        ToastUtils.showToast("已复制");
			}
			// Returning false leaves the long press unconsumed, so the view can still run its
			// default long-press handling, such as a context menu.
			return false;
		}
    	
    }
}
