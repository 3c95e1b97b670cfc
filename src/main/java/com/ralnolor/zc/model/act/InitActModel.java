/*
 * Carries the app's start-up settings in one object: site domain and support contacts, title and
 * version, running totals stored as text, switches for investing, real-name checks and hosting,
 * the lists that feed home and filter screens, and key sets for three third-party login providers.
 * Each private field has a getter and setter pair that returns or stores the value as given, with
 * no checks, copying or conversion, and no method reads another field. Until a setter runs,
 * reference fields read as null and int fields as 0, so a fresh object reports every switch in its
 * 0 state.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Adv_listModel;
import com.ralnolor.zc.model.ArticleListActCates_listModel;
import com.ralnolor.zc.model.Cate_ListModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.EquityStateListModel;
import com.ralnolor.zc.model.State_ListModel;

import java.util.List;

/**
 * Adds no overrides to BaseActModel, so everything inherited from it is used unchanged.
 */
public class InitActModel extends BaseActModel {

	private String site_domain;			/* String 站点域名 */
	private String kf_phone;			/* String 客服热线 */
	private String kf_email;			/* String 客服邮箱 */
	private String about_info;			/* String 关于我们 */
	private String program_title;		/* String 标题 */
	private String version;				/* String 版本编号 */
	
	/**
	 * virtual_person, virtual_effect and virtual_money are text, not numbers, so any arithmetic on
	 * them needs parsing by the caller, which must also handle null when they are unset.
	 */
	private String virtual_person;		/* String	迄今为止已融资（人数） */
	
	private String virtual_effect;		/* String	迄今为止已融资（本金） */

	private String virtual_money;		/* String	迄今为止已融资 */
	
	/**
	 * Stored as a bare int with no range check; an object whose setter never ran reports 0, which
	 * is the forbidding state in the code table beside it.
	 */
	private int sys_invest_status;		/* int 	投资状态 0：禁止投资，1：允许投资 */
	private String terms_url;			/* String		协议*/
	/**
	 * Likewise 0 when never set, which by its code table means no real-name verification is asked
	 * for.
	 */
	private int user_verify;			/* int 	是否需要进行实名认证 0：否，1:是 */
	/**
	 * Any int is accepted, including negatives, since setScore_trade_number stores its argument
	 * unchanged.
	 */
	private int score_trade_number;		/* int	推荐[转发]设置的分享信息可获得的奖励积分 */
	
	
	/**
	 * Each list below is kept by reference: the setter stores the caller's list, so later changes
	 * to it show through the getter, and an unset list is null, not empty.
	 */
	private List<Adv_listModel> adv_list;					/* Adv_listModel 新增推荐广告 */
	private List<Deal_listModel> deal_list;					/* deal_listModel 热门项目 */
	private List<State_ListModel> state_list;				/* State_ListModel 项目分期筛选列表 */
	private List<Cate_ListModel> cates_list;				/* Cate_ListModel 项目分类筛选列表 */
	private List<ArticleListActCates_listModel> article_cates_list;			/* ArticleListActCates_listModel 资讯列表分类 */

	/**@see 三方登录开始 */

	private  List<EquityStateListModel> equity_state_list;  //项目股权列表

	private String gq_name;				/* String 股权名称 */
	/**
	 * An int switch like sys_invest_status; it reads 0 when unset.
	 */
	private int view_tg;				/* int 是否开启第三方托管 */

	/**
	 * The sina, qq and wx groups below are parallel sets of api, key and secret strings, one per
	 * provider; only the sina set has a callback URL.
	 */
	private String sina_app_api; 		/* String 新浪 app- api */
	private String sina_app_key;		/* String 新浪 app_key */
	private String sina_app_secret;		/* String 新浪 app_secret */
	private String sina_bind_url;		/* String回调地址 */
	
	private String qq_app_api;		/* String qq app- api */
	private String qq_app_key;		/* String qq app_key */
	private String qq_app_secret;	/* String qq app_secret */
	
	private String wx_app_api;		/* String 微信 app- api */
	private String wx_app_key;		/* String 微信 app_key */
	private String wx_app_secret;	/* String 微信 app_secret */

	
	/**@see 三方登录结束 */


	public int getScore_trade_number() {
		return score_trade_number;
	}


	public void setScore_trade_number(int score_trade_number) {
		this.score_trade_number = score_trade_number;
	}


	public int getUser_verify() {
		return user_verify;
	}


	public void setUser_verify(int user_verify) {
		this.user_verify = user_verify;
	}


	public String getTerms_url() {
		return terms_url;
	}


	public void setTerms_url(String terms_url) {
		this.terms_url = terms_url;
	}


	/**
	 * Returns the raw code; nothing here restricts it, so callers decide what values other than 0
	 * and 1 mean.
	 */
	public int getSys_invest_status() {
		return sys_invest_status;
	}


	public void setSys_invest_status(int sys_invest_status) {
		this.sys_invest_status = sys_invest_status;
	}


	public String getVirtual_money() {
		return virtual_money;
	}


	public void setVirtual_money(String virtual_money) {
		this.virtual_money = virtual_money;
	}


	/**
	 * Returns the same list object handed to setAdv_list, or null if that setter was never called.
	 */
	public List<Adv_listModel> getAdv_list() {
		return adv_list;
	}


	public void setAdv_list(List<Adv_listModel> adv_list) {
		this.adv_list = adv_list;
	}


	public String getProgram_title() {
		return program_title;
	}


	public void setProgram_title(String program_title) {
		this.program_title = program_title;
	}


	public String getKf_phone() {
		return kf_phone;
	}


	public void setKf_phone(String kf_phone) {
		this.kf_phone = kf_phone;
	}


	public String getVirtual_effect() {
		return virtual_effect;
	}


	public void setVirtual_effect(String virtual_effect) {
		this.virtual_effect = virtual_effect;
	}


	public String getSite_domain() {
		return site_domain;
	}


	public void setSite_domain(String site_domain) {
		this.site_domain = site_domain;
	}


	public String getVirtual_person() {
		return virtual_person;
	}


	public void setVirtual_person(String virtual_person) {
		this.virtual_person = virtual_person;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public String getKf_email() {
		return kf_email;
	}


	public void setKf_email(String kf_email) {
		this.kf_email = kf_email;
	}


	public String getAbout_info() {
		return about_info;
	}


	public void setAbout_info(String about_info) {
		this.about_info = about_info;
	}


	public List<Deal_listModel> getDeal_list() {
		return deal_list;
	}


	public void setDeal_list(List<Deal_listModel> deal_list) {
		this.deal_list = deal_list;
	}


	public List<State_ListModel> getState_list() {
		return state_list;
	}


	public void setState_list(List<State_ListModel> state_list) {
		this.state_list = state_list;
	}


	public List<Cate_ListModel> getCates_list() {
		return cates_list;
	}


	public void setCates_list(List<Cate_ListModel> cates_list) {
		this.cates_list = cates_list;
	}


	public List<ArticleListActCates_listModel> getArticle_cates_list() {
		return article_cates_list;
	}


	public void setArticle_cates_list(
			List<ArticleListActCates_listModel> article_cates_list) {
		// Stores the reference only; passing null puts the list back in its unset state.
		this.article_cates_list = article_cates_list;
	}




	public List<EquityStateListModel> getEquity_state_list() {
		// This list sits between the login-provider markers but holds project data, not login
		// data; it is null until set.
		return equity_state_list;
	}


	public void setEquity_state_list(List<EquityStateListModel> equity_state_list) {
		this.equity_state_list = equity_state_list;
	}


	public String getSina_app_api() {
		return sina_app_api;
	}


	public void setSina_app_api(String sina_app_api) {
		this.sina_app_api = sina_app_api;
	}


	public String getSina_app_key() {
		return sina_app_key;
	}


	public void setSina_app_key(String sina_app_key) {
		this.sina_app_key = sina_app_key;
	}


	public String getSina_app_secret() {
		return sina_app_secret;
	}


	public void setSina_app_secret(String sina_app_secret) {
		this.sina_app_secret = sina_app_secret;
	}


	public String getSina_bind_url() {
		return sina_bind_url;
	}


	public void setSina_bind_url(String sina_bind_url) {
		// The callback URL is stored as a plain string and is not checked for form here.
		this.sina_bind_url = sina_bind_url;
	}


	public String getQq_app_api() {
		return qq_app_api;
	}


	public void setQq_app_api(String qq_app_api) {
		this.qq_app_api = qq_app_api;
	}


	public String getQq_app_key() {
		return qq_app_key;
	}


	public void setQq_app_key(String qq_app_key) {
		this.qq_app_key = qq_app_key;
	}


	public String getQq_app_secret() {
		return qq_app_secret;
	}


	public void setQq_app_secret(String qq_app_secret) {
		this.qq_app_secret = qq_app_secret;
	}


	public String getWx_app_api() {
		return wx_app_api;
	}


	public void setWx_app_api(String wx_app_api) {
		this.wx_app_api = wx_app_api;
	}


	public String getWx_app_key() {
		return wx_app_key;
	}


	public void setWx_app_key(String wx_app_key) {
		this.wx_app_key = wx_app_key;
	}


	public String getWx_app_secret() {
		return wx_app_secret;
	}


	public void setWx_app_secret(String wx_app_secret) {
		this.wx_app_secret = wx_app_secret;
	}

	public String getGq_name() {
		return gq_name;
	}

	public void setGq_name(String gq_name) {
		this.gq_name = gq_name;
	}

	public int getView_tg() {
		// Returns 0 when setView_tg was never called.
		return view_tg;
	}

	public void setView_tg(int view_tg) {
		this.view_tg = view_tg;
	}

}
