/*
 * Carries what a cart payment screen needs: act route names, order info, a code string, bank card
 * and identity status, a points balance, an amount both as BigDecimal and as formatted text, and
 * lists of collections, payment methods and consignees. The act and act_2 accessors override the
 * base ones and keep their values in fields declared here, so calls made through a BaseActModel
 * reference read and write these fields.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Collotion;
import com.ralnolor.zc.model.ConsigneeModel;
import com.ralnolor.zc.model.Infos;
import com.ralnolor.zc.model.PayMentModel;

import java.math.BigDecimal;
import java.util.List;

public class PayCartActModel extends BaseActModel {
	private String act;
	private String act_2;
	private Infos infos;
	private String codes;
	/**
	 * Reads 0 when unset, which is the not-verified state.
	 */
	private int bankstatus; //是否认证建行银行卡 0：未认证 1：已认证
	private int score;  //积分钱包
	private List<Collotion> collotion;
	/**
	 * money_format and money are set separately, so nothing here keeps the text in step with the
	 * BigDecimal amount.
	 */
	private String money_format;
	/**
	 * BigDecimal holds the amount as an exact decimal; it is null until setMoney runs, so
	 * arithmetic on it needs a null check.
	 */
	private BigDecimal money;
	private List<PayMentModel> payment_list; //支付方式列表
	private List<ConsigneeModel> consignee_list;
	private String identifystatus;  //双乾 判断是否认证消息头

	@Override
	public String getAct() {
		return act;
	}

	@Override
	public void setAct(String act) {
		this.act = act;
	}

	@Override
	public String getAct_2() {
		return act_2;
	}

	@Override
	public void setAct_2(String act_2) {
		this.act_2 = act_2;
	}

	public Infos getInfos() {
		return infos;
	}

	public void setInfos(Infos infos) {
		this.infos = infos;
	}

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public int getBankstatus() {
		return bankstatus;
	}

	public void setBankstatus(int bankstatus) {
		this.bankstatus = bankstatus;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}


	public List<Collotion> getCollotion() {
		return collotion;
	}

	public void setCollotion(List<Collotion> collotion) {
		this.collotion = collotion;
	}

	public String getMoney_format() {
		return money_format;
	}

	public void setMoney_format(String money_format) {
		this.money_format = money_format;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public List<PayMentModel> getPayment_list() {
		return payment_list;
	}

	public void setPayment_list(List<PayMentModel> payment_list) {
		this.payment_list = payment_list;
	}

	public List<ConsigneeModel> getConsignee_list() {
		return consignee_list;
	}

	public void setConsignee_list(List<ConsigneeModel> consignee_list) {
		this.consignee_list = consignee_list;
	}

	public String getIdentifystatus() {
		return identifystatus;
	}

	public void setIdentifystatus(String identifystatus) {
		this.identifystatus = identifystatus;
	}
	
	


	
}
