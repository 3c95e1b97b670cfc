package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 资讯分类
 */
public class ArticleListActCates_listModel implements Serializable {


}
