package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 投资人城市
 */
public class InvesterActCity_listModel implements Serializable {


}
