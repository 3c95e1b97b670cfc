package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 首页横幅图片
 */
public class BannerHomeImg implements Serializable {


}
