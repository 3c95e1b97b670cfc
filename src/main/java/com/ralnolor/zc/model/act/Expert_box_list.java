package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 专家票房预测
 */
public class Expert_box_list implements Serializable {


}
