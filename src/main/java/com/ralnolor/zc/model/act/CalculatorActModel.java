/*
 * Wraps a single Calculator_data object beneath the BaseActModel fields; it stays null until
 * setCalculator_data is called.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Calculator_data;

/**
 * 	Calculator_data
 */
public class CalculatorActModel extends BaseActModel {

	private Calculator_data calculator_data;

	public Calculator_data getCalculator_data() {
		return calculator_data;
	}

	public void setCalculator_data(Calculator_data calculator_data) {
		this.calculator_data = calculator_data;
	}

}
