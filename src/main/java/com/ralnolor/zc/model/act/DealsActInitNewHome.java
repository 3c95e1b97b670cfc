/*
 * Holds a response made of a Deal_Infodealinfo, three Deal_Info images, advert and deal lists, one
 * NewHomeDealListModel named left and two act strings. It declares Serializable itself and
 * redefines the act accessors so they use fields kept in this class.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Adv_listModel;
import com.ralnolor.zc.model.Deal_Info;
import com.ralnolor.zc.model.Deal_Infodealinfo;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.NewHomeDealListModel;

import java.io.Serializable;
import java.util.List;

/**
 * 	Deal_list
 */
public class DealsActInitNewHome extends BaseActModel implements Serializable{

	private Deal_Infodealinfo deal_info;
	private Deal_Info rt_image;
	private Deal_Info rd_image;
	private Deal_Info dn_image;
	private List<Adv_listModel> adv_list;
	private NewHomeDealListModel left;
	/**
	 * Same element type as left but as a list; it is filled and read apart from adv_list, which
	 * holds Adv_listModel.
	 */
	private List<NewHomeDealListModel> adv;
	private List<Deal_listModel> deal_list;
	private String act;
	private String act_2;

	public List<NewHomeDealListModel> getAdv() {
		return adv;
	}

	public void setAdv(List<NewHomeDealListModel> adv) {
		this.adv = adv;
	}

	public Deal_Infodealinfo getDeal_info() {
		return deal_info;
	}

	public void setDeal_info(Deal_Infodealinfo deal_info) {
		this.deal_info = deal_info;
	}

	public NewHomeDealListModel getLeft() {
		return left;
	}

	public void setLeft(NewHomeDealListModel left) {
		this.left = left;
	}

	public Deal_Info getRt_image() {
		return rt_image;
	}

	public void setRt_image(Deal_Info rt_image) {
		this.rt_image = rt_image;
	}

	public Deal_Info getRd_image() {
		return rd_image;
	}

	public void setRd_image(Deal_Info rd_image) {
		this.rd_image = rd_image;
	}

	public Deal_Info getDn_image() {
		return dn_image;
	}

	public void setDn_image(Deal_Info dn_image) {
		this.dn_image = dn_image;
	}

	public List<Adv_listModel> getAdv_list() {
		return adv_list;
	}

	public void setAdv_list(List<Adv_listModel> adv_list) {
		this.adv_list = adv_list;
	}

	public List<Deal_listModel> getDeal_list() {
		return deal_list;
	}

	public void setDeal_list(List<Deal_listModel> deal_list) {
		this.deal_list = deal_list;
	}
	/**
	 * Overrides the base accessor and returns this class's own act field, so any caller, even
	 * through a BaseActModel reference, gets the value set here, not any value the base class
	 * keeps.
	 */
	@Override
	public String getAct() {
		return act;
	}
	@Override
	public void setAct(String act) {
		this.act = act;
	}
	/**
	 * Same redirection for act_2; getter and setter are both overridden, so the pair stays on this
	 * class's field.
	 */
	@Override
	public String getAct_2() {
		return act_2;
	}
	@Override
	public void setAct_2(String act_2) {
		this.act_2 = act_2;
	}

}
