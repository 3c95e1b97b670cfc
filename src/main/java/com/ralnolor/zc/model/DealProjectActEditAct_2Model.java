package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 编辑中的项目
 */
public class DealProjectActEditAct_2Model implements Serializable {


}
