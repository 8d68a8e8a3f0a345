/*
 * Plain holder for a passenger's profile and session data: token, id, name, phone, status, QQ,
 * picture URL and sex. Each of the eight fields has a getter and setter with no checks.
 */
package com.ixdarel.intercityexpress.user;

/** 用户信息封装类  */
public class UserInfo {
	private String access_token;
	private String passenger_uid;
	private String passenger_name;
	private String passenger_phone;
	/**
	 * Boxed Boolean, so it is null until set.
	 */
	private Boolean passenger_status;
	private String qq;
	/**
	 * Picture URL that PersonalActivity loads into its image view and replaces after an upload.
	 */
	private String face_icon;
	/**
	 * PersonalActivity writes 男 or 女 here and reads it back with contains.
	 */
	private String sex;
	
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getPassenger_uid() {
		return passenger_uid;
	}
	public void setPassenger_uid(String passenger_uid) {
		this.passenger_uid = passenger_uid;
	}
	public String getPassenger_name() {
		return passenger_name;
	}
	public void setPassenger_name(String name) {
		this.passenger_name = name;
	}
	public String getPassenger_phone() {
		return passenger_phone;
	}
	public void setPassenger_phone(String phone) {
		this.passenger_phone = phone;
	}
	public Boolean getPassenger_status() {
		return passenger_status;
	}
	public void setPassenger_status(Boolean passenger_status) {
		this.passenger_status = passenger_status;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getFace_icon() {
		return face_icon;
	}
	public void setFace_icon(String face_icon) {
		this.face_icon = face_icon;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}

}
