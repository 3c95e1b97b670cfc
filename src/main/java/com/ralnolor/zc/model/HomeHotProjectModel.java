/*
 * Serializable holder for one item's data: every field is a string except percent, each setter
 * stores its argument and each getter returns it untouched. Nothing here parses counts or amounts,
 * checks calculator_type against calculator_html or the cost_* fields, or fills in defaults, so
 * the reference fields are null and percent is 0 until set.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class shape;
 * adding, removing or retyping members changes it, and data serialized before the change then
 * fails to deserialize.
 */
public class HomeHotProjectModel implements Serializable{


	private String id;
	private String name;
	private String comment_count;
	private String focus_count;
	private String brief;
	private String limit_price;
	private String total_amount;
	private String index_image;
	/**
	 * An int rather than a String, unlike the other numeric-looking fields, so it cannot carry
	 * null and reads 0 when never set.
	 */
	private int percent;
	private String calculator_type;
	private String calculator_html;
	private String cost_money;
	private String cost_actor;
	private String cost_calculator_image;

	public String getCalculator_type() {
		return calculator_type;
	}
	public void setCalculator_type(String calculator_type) {
		this.calculator_type = calculator_type;
	}
	public String getCalculator_html() {
		return calculator_html;
	}
	public void setCalculator_html(String calculator_html) {
		this.calculator_html = calculator_html;
	}
	public String getCost_money() {
		return cost_money;
	}
	public void setCost_money(String cost_money) {
		this.cost_money = cost_money;
	}
	public String getCost_actor() {
		return cost_actor;
	}
	public void setCost_actor(String cost_actor) {
		this.cost_actor = cost_actor;
	}
	public String getCost_calculator_image() {
		return cost_calculator_image;
	}
	public void setCost_calculator_image(String cost_calculator_image) {
		this.cost_calculator_image = cost_calculator_image;
	}
	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return this.id;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return this.name;
	}
	public void setComment_count(String comment_count){
		this.comment_count = comment_count;
	}
	public String getComment_count(){
		return this.comment_count;
	}
	public void setFocus_count(String focus_count){
		this.focus_count = focus_count;
	}
	public String getFocus_count(){
		return this.focus_count;
	}
	public void setBrief(String brief){
		this.brief = brief;
	}
	public String getBrief(){
		return this.brief;
	}
	public void setLimit_price(String limit_price){
		this.limit_price = limit_price;
	}
	public String getLimit_price(){
		return this.limit_price;
	}
	public void setTotal_amount(String total_amount){
		this.total_amount = total_amount;
	}
	public String getTotal_amount(){
		return this.total_amount;
	}

	public void setIndex_image(String index_image){
		this.index_image = index_image;
	}
	public String getIndex_image(){
		return this.index_image;
	}
	public void setPercent(int percent){
		this.percent = percent;
	}
	public int getPercent(){
		return this.percent;
	}


}
