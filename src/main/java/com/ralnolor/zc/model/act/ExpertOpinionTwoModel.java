package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 专家观点
 */
public class ExpertOpinionTwoModel implements Serializable {


}
