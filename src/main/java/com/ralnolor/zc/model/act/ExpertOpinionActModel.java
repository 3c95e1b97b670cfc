/*
 * Holds an expert opinion response as four lists, one, two, three and four, each of its own
 * same-package element type, plus prospect and expert_image strings.
 */
package com.ralnolor.zc.model.act;

import java.util.List;

/**
 * 专家意见
 */
public class ExpertOpinionActModel extends BaseActModel {

	/**
	 * Fixes the serialization version; it takes effect only when the class is serializable through
	 * BaseActModel.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The four lists have separate element types, so an entry from one cannot be stored in another
	 * without conversion.
	 */
	private List<ExpertOpinionOneModel> one;
	private List<ExpertOpinionTwoModel> two;
	private List<ExpertOpinionThreeModel> three;
	private List<ExpertOpinionFourModel> four;
	private String prospect;
	private String expert_image;

	public List<ExpertOpinionOneModel> getOne() {
		return one;
	}

	public void setOne(List<ExpertOpinionOneModel> one) {
		this.one = one;
	}

	public List<ExpertOpinionTwoModel> getTwo() {
		return two;
	}

	public void setTwo(List<ExpertOpinionTwoModel> two) {
		this.two = two;
	}

	public List<ExpertOpinionThreeModel> getThree() {
		return three;
	}

	public void setThree(List<ExpertOpinionThreeModel> three) {
		this.three = three;
	}

	public List<ExpertOpinionFourModel> getFour() {
		return four;
	}

	public void setFour(List<ExpertOpinionFourModel> four) {
		this.four = four;
	}

	public String getProspect() {
		return prospect;
	}

	public void setProspect(String prospect) {
		this.prospect = prospect;
	}

	public String getExpert_image() {
		return expert_image;
	}

	public void setExpert_image(String expert_image) {
		this.expert_image = expert_image;
	}

}
