/*
 * Serializable class that declares only its serialVersionUID and carries no data.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

public class Child_Cate_ListModel implements Serializable{
	private static final long serialVersionUID = 1L;
}
