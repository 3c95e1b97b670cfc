/*
 * Serializable bean for one reward tier of a deal, mostly plain string fields with accessors. Four
 * setters also derive display text: setSupport_count, setDelivery_fee and setLimit_user write
 * their *_format_string only when the input parses to an accepted value, while setRepaid_day
 * always writes. The shown format strings therefore depend on which setters ran last, and a string
 * set directly is overwritten by a later derived setter but kept when that setter rejects its
 * input. getPrice is the only getter that transforms its field, reformatting the stored price on
 * each read.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.util.ParseUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the derived one and
 * breaks reading older serialized copies.
 */
public class Deal_item_listModel implements Serializable {
	private String id; // id
	private String deal_id; // 项目对应的id
	private String price; // 价格 原价
	private String support_count; // 支持人数
	private String support_amount;
	private String description; // 描述内容
	private int is_delivery;
	private String delivery_fee;
	private String is_limit_user;
	private String limit_user; // 具体人数
	/**
	 * The images list and image_url1 to image_url4 are stored independently; nothing here copies
	 * one into the other, so callers must fill the form they read.
	 */
	private List<String> images;
	private String image_url1;
	private String image_url2;
	private String image_url3;
	private String image_url4;
	private String repaid_day;
	private String deal_item_name; // 档位名称

	private int iscontract; // 是否为合同标
	private String content; // 回报内容
	private String interval_investment; // 投资区间
	private String mininvestment; // 起投金额
	private String investment;
	private String contractname;//合同别名

	/**
	 * These are display strings; four of those below are also written by setters further down, so
	 * a value set directly can later be replaced.
	 */
	private String price_format;
	private int is_share;
	private String share_fee;
	private int type;
	private String total_price;
	private String delivery_fee_format;
	private String repaid_day_format_string; // 投资成功后a天内发货
	private String delivery_fee_format_string; // 配送费用
	private String limit_user_format_string; // 限5人
	private String support_count_format_string; // a人已支持

	private String virtual_person;
	private String virtual_price;

	public List<String> getImages() {
		return images;
	}

	public String getDeal_item_name() {
		return deal_item_name;
	}

	public void setDeal_item_name(String deal_item_name) {
		this.deal_item_name = deal_item_name;
	}

	public String getInterval_investment() {
		return interval_investment;
	}

	public void setInterval_investment(String interval_investment) {
		this.interval_investment = interval_investment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIscontract() {
		return iscontract;
	}

	public void setIscontract(int iscontract) {
		this.iscontract = iscontract;
	}

	public int getIs_share() {
		return is_share;
	}

	public void setIs_share(int is_share) {
		this.is_share = is_share;
	}

	public String getShare_fee() {
		return share_fee;
	}

	public void setShare_fee(String share_fee) {
		this.share_fee = share_fee;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPrice_format() {
		return price_format;
	}

	public void setPrice_format(String price_format) {
		this.price_format = price_format;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getDelivery_fee_format() {
		return delivery_fee_format;
	}

	public void setDelivery_fee_format(String delivery_fee_format) {
		this.delivery_fee_format = delivery_fee_format;
	}

	public String getImage_url1() {
		return image_url1;
	}

	public void setImage_url1(String image_url1) {
		this.image_url1 = image_url1;
	}

	public String getImage_url2() {
		return image_url2;
	}

	public void setImage_url2(String image_url2) {
		this.image_url2 = image_url2;
	}

	public String getImage_url3() {
		return image_url3;
	}

	public void setImage_url3(String image_url3) {
		this.image_url3 = image_url3;
	}

	public String getImage_url4() {
		return image_url4;
	}

	public void setImage_url4(String image_url4) {
		this.image_url4 = image_url4;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getRepaid_day_format_string() {
		return repaid_day_format_string;
	}

	public void setRepaid_day_format_string(String repaid_day_format_string) {
		this.repaid_day_format_string = repaid_day_format_string;
	}

	public String getDelivery_fee_format_string() {
		return delivery_fee_format_string;
	}

	public void setDelivery_fee_format_string(String delivery_fee_format_string) {
		this.delivery_fee_format_string = delivery_fee_format_string;
	}

	public String getLimit_user_format_string() {
		return limit_user_format_string;
	}

	public void setLimit_user_format_string(String limit_user_format_string) {
		this.limit_user_format_string = limit_user_format_string;
	}

	public String getSupport_count_format_string() {
		return support_count_format_string;
	}

	public void setSupport_count_format_string(
			String support_count_format_string) {
		this.support_count_format_string = support_count_format_string;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeal_id() {
		return deal_id;
	}

	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}

	/**
	 * Formats on every read with the default locale and BigDecimal's half-up rounding: "12.5"
	 * gives "12.50" and "3.145" gives "3.15", and some locales print a comma separator. When the
	 * parse falls back to null, String.format prints the text "null" rather than a number.
	 */
	public String getPrice() {
		return String.format("%.2f",
				ParseUtils.parseBigDecimalOr(this.price, null));
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSupport_count() {
		return support_count;
	}

	public void setSupport_count(String support_count) {
		this.support_count = support_count;
		// -1 表示无法解析
		int count = ParseUtils.parseIntOr(support_count, -1);
		// A support_count of "-1" cannot be told apart from unparsable input, so both leave the
		// earlier string in place; "8" gives "8人已支持".
		if (count != -1) {
			support_count_format_string = count + "人已支持";
		}
	}

	public String getSupport_amount() {
		return support_amount;
	}

	public void setSupport_amount(String support_amount) {
		this.support_amount = support_amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIs_delivery() {
		return is_delivery;
	}

	public void setIs_delivery(int is_delivery) {
		this.is_delivery = is_delivery;
	}

	public String getDelivery_fee() {
		return delivery_fee;
	}

	public void setDelivery_fee(String delivery_fee) {
		this.delivery_fee = delivery_fee;
		// Unparsable input falls back to -1 and leaves the format string unchanged; a literal "-1"
		// fee is handled the same way.
		double fee = ParseUtils.parseBigDecimalOr(delivery_fee, BigDecimal.valueOf(-1)).doubleValue();
		if(fee != -1){
			// Any value equal to zero, such as "0" or "0.00", is shown as free shipping.
			if(fee == 0){
				delivery_fee_format_string = "配送费用:" + "免运费";
			}else{
				// The raw input is shown rather than a reformatted number, so "5.0" displays as
				// ￥5.0.
				delivery_fee_format_string = "配送费用:" + "￥" + delivery_fee;
			}
		}
	}

	public String getIs_limit_user() {
		return is_limit_user;
	}

	public void setIs_limit_user(String is_limit_user) {
		this.is_limit_user = is_limit_user;
	}

	public String getLimit_user() {
		return limit_user;
	}

	public void setLimit_user(String limit_user) {
		this.limit_user = limit_user;
		int mLimitUser = ParseUtils.parseIntOr(limit_user, -1);
		// The two tests together mean only a positive limit is formatted: "5" gives "限5人", while
		// "0", negative values and unparsable text keep the previous string.
		if (mLimitUser >= 0 && mLimitUser != 0) {
			limit_user_format_string = "限" + mLimitUser + "人";
		}
	}

	public String getRepaid_day() {
		return repaid_day;
	}

	public void setRepaid_day(String repaid_day) {
		this.repaid_day = repaid_day;
		// There is no parsing or check here: "3" gives "投资成功后3天内发货", and a null repaid_day yields
		// "投资成功后null天内发货".
		repaid_day_format_string = "投资成功后" + repaid_day + "天内发货";
	}

	public String getVirtual_person() {
		return virtual_person;
	}

	public void setVirtual_person(String virtual_person) {
		this.virtual_person = virtual_person;
	}

	public String getVirtual_price() {
		return virtual_price;
	}

	public void setVirtual_price(String virtual_price) {
		this.virtual_price = virtual_price;
	}

	public String getMininvestment() {
		return mininvestment;
	}

	public void setMininvestment(String mininvestment) {
		this.mininvestment = mininvestment;
	}

	public String getInvestment() {
		return investment;
	}

	public void setInvestment(String investment) {
		this.investment = investment;
	}

	public String getContractname() {
		return contractname;
	}

	public void setContractname(String contractname) {
		this.contractname = contractname;
	}



}
