/*
 * Extends BaseActModel with one private int field, id, which defaults to 0.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.model.act.BaseActModel;

public class NewsCommentReplyModel extends BaseActModel {
	private int id;

}
