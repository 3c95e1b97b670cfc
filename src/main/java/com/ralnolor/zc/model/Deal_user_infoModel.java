package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 支持者信息
 */
public class Deal_user_infoModel implements Serializable {


}
