/*
 * Holds what a topic detail page shows: the author profile, the topic text and counts, three sized
 * images plus a carousel list, share text and the current user's like state. It overrides the
 * response code, info and act accessors of BaseActModel so that they read and write this class's
 * own private fields. Code that holds a BaseActModel reference therefore sees the values stored
 * here. Counts and ids are strings, while image sizes and the like flag are ints.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Image;

import java.util.List;

/**
 * 话题详情
 */
public class TopicDetailModel extends BaseActModel {
	private String user_level_img; // 用户等级头像
	/**
	 * Kept as a string, so compare it with "1", "2" or "3" rather than with ints.
	 */
	private String user_type; // 1用户2企业用户3种子用户
	// 图片轮播数组
	private List<Image> images;

	// 话题分享内容
	private String share_title;
	private String share_brief; // 分享文字
	private String share_pic; // 分享图片
	private String share_url; // 分享链接

	/**
	 * Like count as text. setIs_praise does not touch it, so a caller that toggles a like must set
	 * both fields.
	 */
	private String praise; // 赞

	private String image3_middle_url;
	/**
	 * Sizes default to 0 when unset, so a layout that divides by them must guard against zero. For
	 * example, a 600 by 400 image gives a ratio of 1.5.
	 */
	private int image3_middle_width;
	private int image3_middle_height;

	/**
	 * Only 1 marks an existing like and 0 marks none; a fresh instance reads 0.
	 */
	private int is_praise; // 1代表已经赞过、0代表没有赞过

	/**
	 * These two fields, together with act and act_2, back the overridden accessors, so setting
	 * them through a BaseActModel reference still lands here.
	 */
	private int response_code;// 1成功，其他失败
	private String response_info;// 提示信息
	private String act; // 对应请求的act
	private String act_2;

	private String id; // 话题id
	private String nick_name; // 昵称
	private String headimgurl; // 头像
	private String mobile;// 手机号
	private String user_level;// 用户等级
	private String title; // 话题标题
	private String content; // 话题内容
	private String create_time; // 发布时间
	private String click; // 话题点击次数
	private String reply; // 回复数量
	/**
	 * Stored as the string "1" for pinned and "2" for not pinned, unlike is_praise, which is an
	 * int.
	 */
	private String is_top; // 1是置顶2否

	// 图片1
	private String image1_middle_url;
	private int image1_middle_width;
	private int image1_middle_height;

	// 图片2
	private String image2_middle_url;
	private int image2_middle_width;
	private int image2_middle_height;

	public String getUser_level_img() {
		return user_level_img;
	}

	public void setUser_level_img(String user_level_img) {
		this.user_level_img = user_level_img;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it change this model.
	 */
	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_brief() {
		return share_brief;
	}

	public void setShare_brief(String share_brief) {
		this.share_brief = share_brief;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getImage3_middle_url() {
		return image3_middle_url;
	}

	public void setImage3_middle_url(String image3_middle_url) {
		this.image3_middle_url = image3_middle_url;
	}

	public int getImage3_middle_width() {
		return image3_middle_width;
	}

	public void setImage3_middle_width(int image3_middle_width) {
		this.image3_middle_width = image3_middle_width;
	}

	public int getImage3_middle_height() {
		return image3_middle_height;
	}

	public void setImage3_middle_height(int image3_middle_height) {
		this.image3_middle_height = image3_middle_height;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	public int getIs_praise() {
		return is_praise;
	}

	/**
	 * Stores into this class's own field rather than calling super, and the getter below returns
	 * the same field, so the pair stays consistent whatever the superclass keeps.
	 */
	@Override
	public void setResponse_code(int response_code) {
		this.response_code = response_code;
	}

	@Override
	public int getResponse_code() {
		return response_code;
	}

	@Override
	public void setResponse_info(String response_info) {
		this.response_info = response_info;
	}

	@Override
	public String getResponse_info() {
		return response_info;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getClick() {
		return click;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getReply() {
		return reply;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getIs_top() {
		return is_top;
	}

	public void setImage1_middle_url(String image1_middle_url) {
		this.image1_middle_url = image1_middle_url;
	}

	public String getImage1_middle_url() {
		return image1_middle_url;
	}

	public void setImage1_middle_width(int image1_middle_width) {
		this.image1_middle_width = image1_middle_width;
	}

	public int getImage1_middle_width() {
		return image1_middle_width;
	}

	public void setImage1_middle_height(int image1_middle_height) {
		this.image1_middle_height = image1_middle_height;
	}

	public int getImage1_middle_height() {
		return image1_middle_height;
	}

	public void setImage2_middle_url(String image2_middle_url) {
		this.image2_middle_url = image2_middle_url;
	}

	public String getImage2_middle_url() {
		return image2_middle_url;
	}

	public void setImage2_middle_width(int image2_middle_width) {
		this.image2_middle_width = image2_middle_width;
	}

	public int getImage2_middle_width() {
		return image2_middle_width;
	}

	public void setImage2_middle_height(int image2_middle_height) {
		this.image2_middle_height = image2_middle_height;
	}

	public int getImage2_middle_height() {
		return image2_middle_height;
	}

	/**
	 * The act name is also held locally; super.setAct is not called, so the superclass accessors
	 * are bypassed for this model.
	 */
	@Override
	public void setAct(String act) {
		this.act = act;
	}

	@Override
	public String getAct() {
		return act;
	}

	@Override
	public void setAct_2(String act_2) {
		this.act_2 = act_2;
	}

	@Override
	public String getAct_2() {
		return act_2;
	}

}
