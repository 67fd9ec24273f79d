/*
 * Endpoint URLs of the shop server, each one the base address followed by the endpoint name.
 */
package com.ralsaro.tools;

/**
 * 服务器接口地址。服务器地址取系统属性 shop.server，默认为本机的商店服务器。
 */
public class HttpUrl {
	public static final String BASE = System.getProperty("shop.server", "http://127.0.0.1:8080/");

	public static final String AddAddress = BASE + "AddAddress";
	public static final String changeAddress = BASE + "changeAddress";
	public static final String getAddress = BASE + "getAddress";
	public static final String login = BASE + "login";
	public static final String myinfo = BASE + "myinfo";
	public static final String opinion = BASE + "opinion";
	public static final String useragain = BASE + "useragain";
	public static final String mobileGet = BASE + "mobileGet";
	public static final String GetProductList = BASE + "GetProductList";
	public static final String proList = BASE + "proList";
	public static final String UploadImage = BASE + "UploadImage";
	public static final String GetExpress = BASE + "GetExpress";
}
