/*
 * Plain holder for one delivery method, keeping its id, title and fee as strings.
 */
package com.example.fragmentdemo;

/**
 * 配送方式
 */
public class ps_date {
	private String id, title, express_fee;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExpress_fee() {
		return express_fee;
	}

	public void setExpress_fee(String express_fee) {
		this.express_fee = express_fee;
	}
}
