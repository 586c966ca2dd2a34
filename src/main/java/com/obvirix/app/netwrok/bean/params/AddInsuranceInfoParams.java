/*
 * Holds the fields of an insurance vehicle record as a plain bean, built with the no-argument
 * constructor and then filled through setters. The constructor passes "insurance." to
 * setServiceType of Params, so every instance carries that prefix. toString joins all seven fields
 * on one line, with each value in single quotes, and an unset field prints as 'null'.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 添加保险车辆信息参数
 */
public class AddInsuranceInfoParams extends Params {

	private String id;
	private String drivingProvinces;// 车辆所属省
	private String drivingCity;// 车辆所属市
	private String numberDanger;// 车牌号
	/**
	 * startTimes is plain text, and nothing here checks or parses the date, so a value in any
	 * other shape is sent as given.
	 */
	private String startTimes;// 格式:2017-02-04
	private String vid;
	private String dangerKindInfo;

	public AddInsuranceInfoParams() {
		setServiceType("insurance.");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDrivingProvinces() {
		return drivingProvinces;
	}

	public void setDrivingProvinces(String drivingProvinces) {
		this.drivingProvinces = drivingProvinces;
	}

	public String getDrivingCity() {
		return drivingCity;
	}

	public void setDrivingCity(String drivingCity) {
		this.drivingCity = drivingCity;
	}

	public String getNumberDanger() {
		return numberDanger;
	}

	public void setNumberDanger(String numberDanger) {
		this.numberDanger = numberDanger;
	}

	public String getStartTimes() {
		return startTimes;
	}

	public void setStartTimes(String startTimes) {
		this.startTimes = startTimes;
	}

	public String getDangerKindInfo() {
		return dangerKindInfo;
	}

	public void setDangerKindInfo(String dangerKindInfo) {
		this.dangerKindInfo = dangerKindInfo;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	@Override
	public String toString() {
		return "AddInsuranceInfoParams{" + "id='" + id + '\''
				+ ", drivingProvinces='" + drivingProvinces + '\''
				+ ", drivingCity='" + drivingCity + '\'' + ", numberDanger='"
				+ numberDanger + '\'' + ", startTimes='" + startTimes + '\''
				+ ", vid='" + vid + '\'' + ", dangerKindInfo='" + dangerKindInfo
				+ '\'' + '}';
	}
}
