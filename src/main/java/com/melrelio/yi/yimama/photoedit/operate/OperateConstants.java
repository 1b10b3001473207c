/*
 * Shared int codes for the four image corners and six string constants, with no behavior.
 */
package com.melrelio.yi.yimama.photoedit.operate;

/**
 * 操作状态
 */
public class OperateConstants {
    
    //拉伸旋转缩放图片的4个角
    public static final int LEFTTOP = 1;
    /**
     * Codes run 1 to 4 clockwise from top-left, and none is 0.
     */
    public static final int RIGHTTOP = 2;
    public static final int RIGHTBOTTOM = 3;
    public static final int LEFTBOTTOM = 4; 
    
    public static final  String FACE_BY1                = "fzzy";
    public static final  String FACE_BY2                = "hwcy";
    public static final  String FACE_BY3                = "hwkt";
    public static final  String FACE_BY4                = "hwxs";
    public static final  String FACE_BY5                = "hwxw";
    public static final  String FACE_BY6                = "yy";
}
