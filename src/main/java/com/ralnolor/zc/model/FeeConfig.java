package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 提现手续费配置
 */
public class FeeConfig implements Serializable {


}
