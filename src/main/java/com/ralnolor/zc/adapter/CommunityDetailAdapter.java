/*
 * Fills one forum topic row with the author's avatar, name, time, view and reply counts, title and
 * summary. It also sets the level and crown badges through UserLevelUtil, a pinned marker, up to
 * three thumbnail slots and an optional image-count label. Each bind sets the visibility of every
 * thumbnail slot. ListView reuses rows, so a row left over from a topic with more images would
 * otherwise keep showing them.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.model.Image;
import com.ralnolor.zc.model.TopicListModel;
import com.ralnolor.zc.util.UserLevelUtil;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetailAdapter extends BaseListAdapter<TopicListModel> {

	public CommunityDetailAdapter(List<TopicListModel> items,
			Activity activity) {
		super(items, activity);
	}


	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			TopicListModel model) {
		// Inflated against parent with attachToRoot false, so the layout's root parameters apply
		// while ListView attaches the row itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_community_detail,
					parent, false);
		}

		if (model != null) {
			RoundImageViewTwo imageView = ViewFinder.find(convertView, R.id.community_user_head_iv);
			ViewHelper.loadImage(imageView, model.getHeadimgurl());
			
			TextView nickTv = ViewFinder.find(convertView, R.id.community_detail_name_tv);
			ViewHelper.setText2(nickTv, model.getNick_name());
			
			TextView timeTv = ViewFinder.find(convertView, R.id.community_detail_time_tv);
			ViewHelper.setText2(timeTv, model.getCreate_time());
			
			TextView lookTv = ViewFinder.find(convertView, R.id.community_detail_look_tv);
			ViewHelper.setText2(lookTv, model.getClick());
			
			TextView replyTv = ViewFinder.find(convertView, R.id.community_detail_reply_tv);
			ViewHelper.setText2(replyTv, model.getReply());
			
			TextView titleTv = ViewFinder.find(convertView, R.id.community_detail_title_tv);
			ViewHelper.setText2(titleTv, model.getTitle());
			
			TextView conenTv = ViewFinder.find(convertView, R.id.community_detail_content_tv);
			ViewHelper.setText2(conenTv, model.getBrief_desc());
			
			
			// 设置用户等级与类型
			ImageView levelImgView = ViewFinder.find(convertView, R.id.community_detail_level_iv);
			ImageView crownView = ViewFinder.find(convertView, R.id.community_detail_crown_iv);
			UserLevelUtil.setUserLevel(model.getUser_level(), model.getUser_type(), nickTv, model.getUser_level_img(), levelImgView, crownView);
			
			//论坛置顶设置
			ImageView hotImgView = ViewFinder.find(convertView, R.id.community_detail_hot_iv);
			// Only the exact string "0" hides the pinned icon; any other value, including null,
			// shows it, because the literal is the receiver of equals.
			if ("0".equals(model.getIs_top())) {
				hotImgView.setVisibility(View.GONE);
			}else {
				hotImgView.setVisibility(View.VISIBLE);
			}


			ImageView listImg1 = ViewFinder.find(convertView, R.id.community_detail_img_iv01);
			ImageView listImg2 = ViewFinder.find(convertView, R.id.community_detail_img_iv02);
			ImageView listImg3 = ViewFinder.find(convertView, R.id.community_detail_img_iv03);

			// Slots are collected in display order so the branches below can index them in step
			// with sImages.
			List<ImageView> listImgs = new ArrayList<>();
			listImgs.add(listImg1);
			listImgs.add(listImg2);
			listImgs.add(listImg3);

			TextView imageNum = (TextView) ViewFinder.find(convertView, R.id.images_num_tv);

			List<Image> sImages = model.getImages();
			if (sImages != null && sImages.size() > 0) {
				int len = sImages.size();
				// Example: with two images, slots 0 and 1 load them and slot 2 is hidden; the
				// count label stays hidden whenever there are three or fewer images.
				if (len == 1){
					for (int i = 0; i < listImgs.size(); i++) {
						if (i == 0){
							ViewHelper.loadImage(listImgs.get(i), sImages.get(0).getImg_small_url());
							listImgs.get(i).setVisibility(View.VISIBLE);
						}else{
							listImgs.get(i).setVisibility(View.GONE);
						}
					}
					imageNum.setVisibility(View.GONE);
				}else if (len == 2){
					for (int j = 0; j < listImgs.size(); j++) {
						if (j == 0){
							ViewHelper.loadImage(listImgs.get(j), sImages.get(0).getImg_small_url());
							listImgs.get(j).setVisibility(View.VISIBLE);
						}else if (j == 1){
							ViewHelper.loadImage(listImgs.get(j), sImages.get(1).getImg_small_url());
							listImgs.get(j).setVisibility(View.VISIBLE);
						}else {
							listImgs.get(j).setVisibility(View.GONE);
						}
					}
					imageNum.setVisibility(View.GONE);
				}else if (len == 3){
					// With exactly three images, each slot shows the image at the same index.
					for (int k = 0; k < listImgs.size(); k++) {
						ViewHelper.loadImage(listImgs.get(k), sImages.get(k).getImg_small_url());
						listImgs.get(k).setVisibility(View.VISIBLE);
					}
					imageNum.setVisibility(View.GONE);
				}else {
					// More than three: the first three images fill the slots and the rest show up
					// only in the count label.
					for (int l = 0; l < listImgs.size(); l++) {
						ViewHelper.loadImage(listImgs.get(l), sImages.get(l).getImg_small_url());
						listImgs.get(l).setVisibility(View.VISIBLE);
					}

					// Example: 4 images give "共4张" and 8 images give "共6张", because the shown
					// count is capped at 6; show_type "1" hides the label instead.
					if (model.getShow_type().equals("0")){// 多于3张时 显示个数
						if (len >= 6){
							imageNum.setText("共" + 6 + "张");
						}else {
							imageNum.setText("共" + len + "张");
						}
						imageNum.setVisibility(View.VISIBLE);
					}else if (model.getShow_type().equals("1")){// 隐藏个数
						imageNum.setVisibility(View.GONE);
					}

				}
			}else {
				// A null or empty image list hides all three slots and the label.
				listImg1.setVisibility(View.GONE);
				listImg2.setVisibility(View.GONE);
				listImg3.setVisibility(View.GONE);

				imageNum.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
