package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 专家构成
 */
public class Expert_info_Commpostion implements Serializable {


}
