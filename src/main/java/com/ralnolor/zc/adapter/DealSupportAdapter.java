/*
 * Binds support-tier rows. getItemView inflates or reuses a row, picks the badge, colours, price
 * text and button for the item's type, then bindGiftImages fills up to four gift thumbnails.
 * Tapping a thumbnail opens ShowImageActivity with the tier's whole gift list and the tapped
 * index, so the viewer can page through every image of that tier. The activity passed to the
 * constructor supplies the colours and starts that viewer, so it must not be null.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.ShowImageActivity;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.Image;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealSupportAdapter extends BaseListAdapter<Deal_item_listModel> {	
	public DealSupportAdapter(List<Deal_item_listModel> items,Activity activity) {
		super(items,activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,Deal_item_listModel item) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the row's root layout params be
			// resolved against the list, while the ListView itself attaches the returned view.
			convertView = inflater.inflate(R.layout.item_project_support_list, parent, false);
		}
		
		// Views are looked up on every call rather than held, since the row may be a recycled one
		// from any position.
		TextView support_name = ViewFinder.find(convertView, R.id.project_support_name_tv);
		TextView support_person = ViewFinder.find(convertView, R.id.project_support_person_tv);
		TextView support_content = ViewFinder.find(convertView, R.id.project_support_content_tv);
		TextView support_price = ViewFinder.find(convertView, R.id.project_support_price_tv);
		TextView support_go = ViewFinder.find(convertView, R.id.project_support_go_tv);
		
		if (item != null) {
			// Type 3 is the only branch that shows getMininvestment with a trailing 起 instead of
			// getPrice. Type 2 is the only one with the orange badge, the support_name colour and
			// the yellow button. Type 4 and every other value share the pink styling.
			if(item.getType()==3){
				support_name.setBackgroundResource(R.drawable.xmxq_jiaobiao_pink);
				support_name.setTextColor(activity.getResources().getColor(R.color.mukr_pink_l));
				ViewHelper.setTextOrDefault(support_name, item.getDeal_item_name(), "");
				ViewHelper.setTextOrDefault(support_person, item.getVirtual_person()+"人投资", "");
				ViewHelper.setTextOrDefault(support_content, item.getContent(), "");
				support_price.setTextColor(activity.getResources().getColor(R.color.mukr_pink_l));
				ViewHelper.setText2(support_price, "￥"+item.getMininvestment()+"起");
				support_go.setBackgroundResource(R.drawable.support_list_touzi_tv_bg);
				ViewHelper.setText2(support_go, "去投资");
			}else if(item.getType()==2){
				support_name.setBackgroundResource(R.drawable.xmxq_jiaobiao_orange);
				support_name.setTextColor(activity.getResources().getColor(R.color.support_name));
				ViewHelper.setTextOrDefault(support_name, item.getDeal_item_name(), "");
				ViewHelper.setTextOrDefault(support_person, item.getVirtual_person()+"人投资", "");
				ViewHelper.setTextOrDefault(support_content, item.getContent(), "");
				support_price.setTextColor(activity.getResources().getColor(R.color.support_name));
				ViewHelper.setText2(support_price, "￥"+item.getPrice());
				support_go.setBackgroundResource(R.drawable.support_list_yellow_tv_bg);
				ViewHelper.setText2(support_go, "去投资");
			}else if(item.getType()==4){
				support_name.setBackgroundResource(R.drawable.xmxq_jiaobiao_pink);
				support_name.setTextColor(activity.getResources().getColor(R.color.mukr_pink_l));
				ViewHelper.setTextOrDefault(support_name, item.getDeal_item_name(), "");
				ViewHelper.setTextOrDefault(support_person, item.getVirtual_person()+"人投资", "");
				ViewHelper.setTextOrDefault(support_content, item.getContent(), "");
				support_price.setTextColor(activity.getResources().getColor(R.color.mukr_pink_l));
				ViewHelper.setText2(support_price, "￥"+item.getPrice());
				support_go.setBackgroundResource(R.drawable.support_list_touzi_tv_bg);
				ViewHelper.setText2(support_go, "去投资");
			}else{
				support_name.setBackgroundResource(R.drawable.xmxq_jiaobiao_pink);
				support_name.setTextColor(activity.getResources().getColor(R.color.mukr_pink_l));
				ViewHelper.setTextOrDefault(support_name, item.getDeal_item_name(), "");
				ViewHelper.setTextOrDefault(support_person, item.getVirtual_person()+"人投资", "");
				ViewHelper.setTextOrDefault(support_content, item.getContent(), "");
				support_price.setTextColor(activity.getResources().getColor(R.color.mukr_pink_l));
				ViewHelper.setText2(support_price, "￥"+item.getPrice());
				support_go.setBackgroundResource(R.drawable.support_list_touzi_tv_bg);
				ViewHelper.setText2(support_go, "去支持");
			}
		}
		bindGiftImages(convertView,position,item);
		return convertView;
	}
	/**
	 * 激活礼品图片
	 */
	private void bindGiftImages(View convertView,int position,final Deal_item_listModel model){
		// The four fixed slots are collected in order, so slot k matches gift URL k.
		List<ImageView> giftImageViews = new ArrayList<ImageView>();
		ImageView invest_gift_iv01=ViewFinder.find(convertView,R.id.invest_gift_iv01);
		ImageView invest_gift_iv02=ViewFinder.find(convertView,R.id.invest_gift_iv02);
		ImageView invest_gift_iv03=ViewFinder.find(convertView,R.id.invest_gift_iv03);
		ImageView invest_gift_iv04=ViewFinder.find(convertView,R.id.invest_gift_iv04);
		giftImageViews.add(invest_gift_iv01);
		giftImageViews.add(invest_gift_iv02);
		giftImageViews.add(invest_gift_iv03);
		giftImageViews.add(invest_gift_iv04);
		List<String> giftImages= model.getImages();
		// With no images every slot is hidden. Otherwise each of the four slots gets a listener
		// carrying its own index, and showImages decides which slots are shown; slots set to GONE
		// cannot be tapped.
		if(giftImages!=null && giftImages.size()>0){
			int count=giftImageViews.size();
			for (int k = 0; k < count; k++) {
				giftImageViews.get(k).setOnClickListener(new ImageClickListener(k,giftImages));
			}
			showImages(giftImages,giftImageViews);
		}else{
			for (int j = 0; j < giftImageViews.size(); j++) {
				giftImageViews.get(j).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 图片激活
	 */
	private void showImages(List<String> imageUrls,List<ImageView> imageViews){
		// The loop stops at the shorter of the two lists, so with six URLs only the first four
		// appear. With two URLs, slots 0 and 1 load and show, and the next loop hides slots 2 and
		// 3.
		for (int i = 0; i < imageUrls.size() && i < imageViews.size(); i++) {
			ViewHelper.loadImage(imageViews.get(i), imageUrls.get(i));
			imageViews.get(i).setVisibility(View.VISIBLE);
		}
		// Starting at the URL count hides the unused slots; when there are four or more URLs this
		// loop does not run.
		for (int k = imageUrls.size(); k < imageViews.size(); k++) {
			imageViews.get(k).setVisibility(View.GONE);
		}
	}
	/**
	 * Holds one slot's index plus Image objects built from the gift URLs, so the viewer gets each
	 * URL as its big-image URL.
	 */
	class ImageClickListener implements View.OnClickListener{
		private int position;
		private List<String> imageUrls;
		public ImageClickListener(int position,List<String> imageUrls) {
			super();
			this.position = position;
			this.imageUrls=imageUrls;
			// loadImages can run from the constructor because the images field initializer runs
			// before the constructor body. The list is therefore built once, when the row is
			// bound, not on each tap.
			loadImages();
		}
		private List<Image> images=new ArrayList<Image>();
		
		private void loadImages(){
			images.clear();
			int size=imageUrls.size();
			for (int i = 0; i < size; i++) {
				Image image =new Image();
				image.setImg_big_url(imageUrls.get(i));
				images.add(image);
			}
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(activity, ShowImageActivity.class);
			intent.putExtra("position", this.position);
			// The list goes out as a Serializable extra under the key images, with the tapped slot
			// index under position.
			intent.putExtra("images", (Serializable)this.images);
			activity.startActivity(intent);
		}
	}
}
