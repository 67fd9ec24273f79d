/*
 * Holds the shopping cart in a static list of Appdate items shared across the process. The lazily
 * created instance carries no state of its own.
 */
package com.ralsaro.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class Appcalitondate {
	/**
	 * Because it is static, the same list is reached through the class or through getInstance().
	 */
	public static List<Appdate> list = new ArrayList<Appdate>();
	private static Appcalitondate instance;

	public static Appcalitondate getInstance() {
		if (instance == null) {
			instance = new Appcalitondate();
		}
		return instance;
	}
}
