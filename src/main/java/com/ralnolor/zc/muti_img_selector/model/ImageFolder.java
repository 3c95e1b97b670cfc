/*
 * Groups images by folder; images starts as an empty list, and cover stays null until assigned.
 */
package com.ralnolor.zc.muti_img_selector.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个存放图片的文件夹：名称、路径、封面（第一张图片）和其中的图片
 */
public class ImageFolder {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images = new ArrayList<>();
}
