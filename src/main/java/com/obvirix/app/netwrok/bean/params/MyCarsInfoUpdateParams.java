/*
 * Holds twelve text fields for a car record update request, with "buyerCar." as the service
 * prefix. Only the no-argument constructor exists, so every field starts null and is filled
 * through setters. The dates sprq, ksrq and bxdqrq are plain strings, and no format is checked
 * here. toString lists all twelve fields in declaration order, each in single quotes.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 更新信息参数
 */
public class MyCarsInfoUpdateParams extends Params {
	
	private String id;
	private String cphm;//车牌号
	private String clpp;//车辆品牌
	private String clxh;//车辆型号
	private String sprq;//上牌日期（2016-11-08）
	private String cjhm;//车架号码
	private String fdjh;//发动机号码
	private String yhid;//用户id
	private String city;//上牌城市
	private String czxm;//车主姓名
	private String ksrq;//开始日期（2016-11-08）
	private String bxdqrq;//保险到期日期（2016-11-08）
	
	public MyCarsInfoUpdateParams() {
		setServiceType("buyerCar.");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCphm() {
		return cphm;
	}

	public void setCphm(String cphm) {
		this.cphm = cphm;
	}

	public String getClpp() {
		return clpp;
	}

	public void setClpp(String clpp) {
		this.clpp = clpp;
	}

	public String getClxh() {
		return clxh;
	}

	public void setClxh(String clxh) {
		this.clxh = clxh;
	}

	public String getSprq() {
		return sprq;
	}

	public void setSprq(String sprq) {
		this.sprq = sprq;
	}

	public String getCjhm() {
		return cjhm;
	}

	public void setCjhm(String cjhm) {
		this.cjhm = cjhm;
	}

	public String getFdjh() {
		return fdjh;
	}

	public void setFdjh(String fdjh) {
		this.fdjh = fdjh;
	}

	public String getYhid() {
		return yhid;
	}

	/**
	 * yhid is a separate field from id, and both are plain strings set by the caller.
	 */
	public void setYhid(String yhid) {
		this.yhid = yhid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCzxm() {
		return czxm;
	}

	public void setCzxm(String czxm) {
		this.czxm = czxm;
	}

	public String getKsrq() {
		return ksrq;
	}

	public void setKsrq(String ksrq) {
		this.ksrq = ksrq;
	}

	public String getBxdqrq() {
		return bxdqrq;
	}

	public void setBxdqrq(String bxdqrq) {
		this.bxdqrq = bxdqrq;
	}

	/**
	 * A null field prints as 'null' in quotes, so an unset date looks like the text 'null' in
	 * logs.
	 */
	@Override
	public String toString() {
		return "MyCarsInfoUpdateParams{" +
				"id='" + id + '\'' +
				", cphm='" + cphm + '\'' +
				", clpp='" + clpp + '\'' +
				", clxh='" + clxh + '\'' +
				", sprq='" + sprq + '\'' +
				", cjhm='" + cjhm + '\'' +
				", fdjh='" + fdjh + '\'' +
				", yhid='" + yhid + '\'' +
				", city='" + city + '\'' +
				", czxm='" + czxm + '\'' +
				", ksrq='" + ksrq + '\'' +
				", bxdqrq='" + bxdqrq + '\'' +
				'}';
	}
}
