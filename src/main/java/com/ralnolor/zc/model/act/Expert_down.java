package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 专家预测下限
 */
public class Expert_down implements Serializable {


}
