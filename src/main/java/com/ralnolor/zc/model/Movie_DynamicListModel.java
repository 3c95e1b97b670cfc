package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 影视动态
 */
public class Movie_DynamicListModel implements Serializable {


}
