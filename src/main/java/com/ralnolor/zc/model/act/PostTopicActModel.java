package com.ralnolor.zc.model.act;

/**
 * 发表话题
 */
public class PostTopicActModel extends BaseActModel {


}
