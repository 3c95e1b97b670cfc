package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 票房预测信息
 */
public class BoxOfficeEstimasInfo implements Serializable {


}
