/*
 * Holds the detail response for an equity deal: leader and deal info objects, an access code with
 * its message, a focus flag, share URLs and five page URLs, one per section named in the field
 * comments. Accessors store and return values unchanged.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.EquityDealInfoActModel;
import com.ralnolor.zc.model.EquityLeaderInfoActModel;

/**
 * 	股权详情
 */
public class EquityDealActModel extends BaseActModel {
	/**
	 * Defaults to 0, as does is_focus, when the setter is never called; the string fields default
	 * to null.
	 */
	private int access;// 状态码
	private String access_info;// 支持的时候不能查看评论的提示。
	private String wx_share_url;
	private int is_focus;
	private String share_url;
	/**
	 * Declared among the section URLs, but its accessors sit last in the class, after the
	 * deal_info pair.
	 */
	private String url;//详情页传详细
	private String business_url;//业务构成h5
	private String teams_url;//团队构成h5
	private String history_url;//企业历程h5
	private String plans_url;//股权方案h5
	
	/**
	 * Both nested objects come from com.ralnolor.zc.model, not from this package; each is null
	 * until its setter runs.
	 */
	private EquityLeaderInfoActModel leader_info;
	private EquityDealInfoActModel deal_info;

	public int getAccess() {
		return access;
	}

	public void setAccess(int access) {
		this.access = access;
	}

	public String getAccess_info() {
		return access_info;
	}

	public void setAccess_info(String access_info) {
		this.access_info = access_info;
	}

	public String getWx_share_url() {
		return wx_share_url;
	}

	public void setWx_share_url(String wx_share_url) {
		this.wx_share_url = wx_share_url;
	}

	public int getIs_focus() {
		return is_focus;
	}

	public void setIs_focus(int is_focus) {
		this.is_focus = is_focus;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getBusiness_url() {
		return business_url;
	}

	public void setBusiness_url(String business_url) {
		this.business_url = business_url;
	}

	public String getTeams_url() {
		return teams_url;
	}

	public void setTeams_url(String teams_url) {
		this.teams_url = teams_url;
	}

	public String getHistory_url() {
		return history_url;
	}

	public void setHistory_url(String history_url) {
		this.history_url = history_url;
	}

	public String getPlans_url() {
		return plans_url;
	}

	public void setPlans_url(String plans_url) {
		this.plans_url = plans_url;
	}

	public EquityLeaderInfoActModel getLeader_info() {
		return leader_info;
	}

	public void setLeader_info(EquityLeaderInfoActModel leader_info) {
		this.leader_info = leader_info;
	}

	public EquityDealInfoActModel getDeal_info() {
		return deal_info;
	}

	public void setDeal_info(EquityDealInfoActModel deal_info) {
		this.deal_info = deal_info;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
