/*
 * Holds the text for the share dialog and two tip messages. Each tip message puts a help-page
 * reference between a fixed prefix and a fixed suffix.
 */
package com.umeng.soexample.commons;

public class Constants {

    public static final String SOCIAL_TITLE = "时光印象";
    public static final String SOCIAL_LINK = "http";
    public static final String SOCIAL_CONTENT = "我发现一款很好用的App！";
    public static final String SOCIAL_IMAGE = "";                               
    public static final String DESCRIPTOR = "com.umeng.share";

    private static final String TIPS = "请移步官方网站 ";
    private static final String END_TIPS = ", 查看相关说明.";
    /**
     * Prefix, page reference and suffix are joined in this order at class initialisation.
     */
    public static final String TENCENT_OPEN_URL = TIPS + "http://wiki.connect.qq.com/android_sdk使用说明" + END_TIPS;
    public static final String PERMISSION_URL = TIPS + "http://wiki.connect.qq.com/openapi权限申请" + END_TIPS;

}
