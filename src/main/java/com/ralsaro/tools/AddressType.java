/*
 * Mutable record of one delivery address, with one String field per attribute.
 */
package com.ralsaro.tools;

/**
 * 收货地址
 */
public class AddressType {
	/**
	 * UserID and Telphone have setters only, so nothing shown reads them back from an instance.
	 * DRIID is the value AddressTest expects to stay the same when an address is changed.
	 */
	private String DRIID, UserID, Accept_name, Post_code, Telphone, Mobile, Area, Address;

	public String getDRIID() {
		return DRIID;
	}

	public void setDRIID(String dRIID) {
		DRIID = dRIID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getAccept_name() {
		return Accept_name;
	}

	public void setAccept_name(String accept_name) {
		Accept_name = accept_name;
	}

	public String getPost_code() {
		return Post_code;
	}

	public void setPost_code(String post_code) {
		Post_code = post_code;
	}

	public void setTelphone(String telphone) {
		Telphone = telphone;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
