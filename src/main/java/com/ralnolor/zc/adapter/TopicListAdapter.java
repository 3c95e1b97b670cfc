/*
 * Binds forum topic models to list rows. Each row shows the author avatar, name, time, click and
 * reply counts, title, a top-post marker, and up to three image thumbnails with an image count.
 * The three image views are gathered into a list so that one loop can show or hide slots according
 * to how many images the topic has. Every branch sets every slot's visibility, because a recycled
 * row may still show slots from its previous topic.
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
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseListAdapter<TopicListModel>{

    public TopicListAdapter(List<TopicListModel> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, TopicListModel topicListModel) {
        if(convertView == null){
            // Inflating against the parent with attachToRoot false applies list layout parameters
            // while leaving attachment to the list.
            convertView = inflater.inflate(R.layout.item_home_topic_list,parent,false);
        }
        if(topicListModel!=null){
            ViewHelper.loadImage((RoundImageViewTwo) ViewFinder.find(convertView, R.id.community_user_head_iv), topicListModel.getHeadimgurl()) ;
            ViewHelper.setText2((TextView) ViewFinder.find(convertView, R.id.community_detail_name_tv), topicListModel.getNick_name()) ;
            ViewHelper.setText2((TextView) ViewFinder.find(convertView, R.id.community_detail_time_tv), topicListModel.getCreate_time()) ;
            ViewHelper.setText2((TextView) ViewFinder.find(convertView, R.id.community_detail_look_tv), topicListModel.getClick()) ;
            ViewHelper.setText2((TextView) ViewFinder.find(convertView, R.id.community_detail_reply_tv), topicListModel.getReply()) ;
            ViewHelper.setText2((TextView) ViewFinder.find(convertView, R.id.community_detail_title_tv),topicListModel.getTitle()) ;
            ImageView leve = ViewFinder.find(convertView,R.id.community_detail_level_iv);
            ImageView hotIv = ViewFinder.find(convertView,R.id.community_detail_hot_iv);
            // Only the exact string "0" hides the top marker. Any other value, including null,
            // shows it.
            if("0".equals(topicListModel.getIs_top())){
                hotIv.setVisibility(View.GONE);
            }else {
                hotIv.setVisibility(View.VISIBLE);
            }

            ImageView  img_iv01= ViewFinder.find(convertView, R.id.community_detail_img_iv01);
            ImageView  img_iv02= ViewFinder.find(convertView, R.id.community_detail_img_iv02);
            ImageView  img_iv03= ViewFinder.find(convertView, R.id.community_detail_img_iv03);
            // The list order fixes slot order, so image i goes to slot i.
            List<ImageView> imageViewList = new ArrayList<>();
            imageViewList.add(img_iv01);
            imageViewList.add(img_iv02);
            imageViewList.add(img_iv03);
            TextView img_num = ViewFinder.find(convertView,R.id.images_num_tv);
            List<Image> imageList = topicListModel.getImages();
            if(imageList!=null&&imageList.size()>0) {
                int imgLength = imageList.size();
                // With one image, slot 0 shows it and slots 1 and 2 are hidden. The count label
                // stays hidden because every image is on screen.
                if(imgLength==1){
                    for (int i = 0; i < imageViewList.size(); i++) {
                        if (i == 0) {
                            ViewHelper.loadImage(imageViewList.get(i), imageList.get(0).getImg_small_url());
                            imageViewList.get(i).setVisibility(View.VISIBLE);
                        } else {
                            imageViewList.get(i).setVisibility(View.GONE);
                        }
                    }
                    img_num.setVisibility(View.GONE);
                }else if(imgLength==2){
                    for (int i = 0; i < imageViewList.size(); i++) {
                        if(i==0){
                            ViewHelper.loadImage(imageViewList.get(i), imageList.get(0).getImg_small_url());
                            imageViewList.get(i).setVisibility(View.VISIBLE);
                        }else if(i==1){
                            ViewHelper.loadImage(imageViewList.get(i), imageList.get(1).getImg_small_url());
                            imageViewList.get(i).setVisibility(View.VISIBLE);
                        }else{
                            imageViewList.get(i).setVisibility(View.GONE);
                        }
                    }
                    img_num.setVisibility(View.GONE);
                }else if(imgLength==3){
                    for (int i = 0; i < imageViewList.size(); i++) {
                            ViewHelper.loadImage(imageViewList.get(i), imageList.get(i).getImg_small_url());
                            imageViewList.get(i).setVisibility(View.VISIBLE);
                    }
                    img_num.setVisibility(View.GONE);
                }else if (imgLength > 3){
                    for (int i = 0; i < imageViewList.size(); i++) {
                            ViewHelper.loadImage(imageViewList.get(i), imageList.get(i).getImg_small_url());
                            imageViewList.get(i).setVisibility(View.VISIBLE);
                    }
                    img_num.setText("共"+imgLength+"张");
                    img_num.setVisibility(View.VISIBLE);
                }
            }else{
               img_iv01.setVisibility(View.GONE);
               img_iv02.setVisibility(View.GONE);
               img_iv03.setVisibility(View.GONE);
               img_num.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
