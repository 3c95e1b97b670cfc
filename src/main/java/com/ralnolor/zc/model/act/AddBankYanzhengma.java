package com.ralnolor.zc.model.act;

/**
 * 绑定银行卡验证码
 */
public class AddBankYanzhengma extends BaseActModel {


}
