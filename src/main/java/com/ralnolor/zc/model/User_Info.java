package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 支持者信息
 */
public class User_Info implements Serializable {


}
