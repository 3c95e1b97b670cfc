/*
 * Holds deal-related values in public static fields that live for the whole process, so any class
 * can write a value that another class reads later without passing objects. Nothing in this class
 * clears or resets them.
 */
package com.ralnolor.zc.adapter;

import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.model.act.FoundItemModel;

import java.util.ArrayList;
import java.util.List;

public class DealState {
    public static String dealId;
    public static String dealTitle;
    public static String dealStatus;
    public static String dealImage;
    public static int dealCount;
    public static ProjectInvestorAdapter dealHolder;
    public static int dealPage;
    public static double dealAmount;
    public static FoundItemModel foundItem;
    public static Deal_listModel dealInfo;
    public static DealDetailActModel dealDetail;
    public static String dealDate;
    public static String dealTime;
    public static String dealNote;
    public static String dealPhone;
    /**
     * Unlike the other reference fields, which start as null, this one starts as "me".
     */
    public static String dealOwner = "me";
    /**
     * Created once and shared, so callers add to and clear this same list rather than replacing
     * it.
     */
    public static List<Deal_item_listModel> dealItems = new ArrayList<Deal_item_listModel>();
    public static String realName;
    public static String dealContent;
    public static String moneyFormat;
}
