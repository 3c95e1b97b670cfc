package com.ralnolor.zc.model.act;

/**
 * 发表评论
 */
public class Deal_save_commentModelFound extends BaseActModel {


}
