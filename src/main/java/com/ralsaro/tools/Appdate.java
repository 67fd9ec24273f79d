/*
 * Serializable cart item that pairs a product's server fields with the user's chosen photos and
 * cover text, so a list of items can be passed as an Intent extra.
 */
package com.ralsaro.tools;

import com.example.localphotodemo.bean.PhotoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中的一件定制产品：照片、名称、价格、产品id、数量和封面标题。
 */
public class Appdate implements Serializable {
	/**
	 * Serialized together with the item, so it needs a serializable list implementation, such as
	 * the ArrayList the tests set.
	 */
	private List<PhotoInfo> list;
	/**
	 * price keeps the server's text, such as "68.00". nums has only a setter.
	 */
	private String name, price, proID, nums, title, subTitle;

	public List<PhotoInfo> getList() {
		return list;
	}

	public void setList(List<PhotoInfo> list) {
		this.list = list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProID() {
		return proID;
	}

	public void setProID(String proID) {
		this.proID = proID;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
}
