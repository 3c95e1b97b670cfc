package com.ralnolor.zc.model.act;

/**
 * 签到
 */
public class SignActModel extends BaseActModel {


}
