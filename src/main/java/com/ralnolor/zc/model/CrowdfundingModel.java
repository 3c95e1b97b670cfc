/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.ralnolor.zc.model;

public class CrowdfundingModel {

}
