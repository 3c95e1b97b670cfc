package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 点赞
 */
public class SupportDianZan implements Serializable {


}
