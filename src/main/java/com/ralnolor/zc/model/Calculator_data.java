/*
 * Serializable bean holding cost-calculator data: a money value, an actor value, an image
 * reference and price limits, all as strings with setters and getters and no conversion.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * makes earlier serialized copies unreadable.
 */
public class Calculator_data implements Serializable {
	private String cost_money;
	private String cost_actor;
	private String cost_calculator_image;
	private String limit_prices;

	public void setCost_money(String cost_money) {
		this.cost_money = cost_money;
	}

	public String getCost_money() {
		return cost_money;
	}

	public void setCost_actor(String cost_actor) {
		this.cost_actor = cost_actor;
	}

	public String getCost_actor() {
		return cost_actor;
	}

	public void setCost_calculator_image(String cost_calculator_image) {
		this.cost_calculator_image = cost_calculator_image;
	}

	public String getCost_calculator_image() {
		return cost_calculator_image;
	}

	public void setLimit_prices(String limit_prices) {
		this.limit_prices = limit_prices;
	}

	public String getLimit_prices() {
		return limit_prices;
	}
}
