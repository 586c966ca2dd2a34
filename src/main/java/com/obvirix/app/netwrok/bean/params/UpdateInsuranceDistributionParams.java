/*
 * Carries delivery and insured-person details for an insurance record identified by id, with
 * "insurance." as the service prefix. Only the no-argument constructor exists, so each value comes
 * through setters, with strings starting null and the ints sex and payType starting at 0. toString
 * quotes the ints like the strings, so sex 2 prints as sex='2'.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 修改保险配送信息参数
 */
public class UpdateInsuranceDistributionParams extends Params {
	/**
	 * 基础保险表id
	 */
	private String id;
	
	private String xxdz;//详细地址
	/**
	 * An unset sex stays 0, which is neither 1 nor 2, and setSex accepts any int without checking.
	 */
	private int sex;//配送人员性别 1|男 2|女
	private String sjr;//配送人员
	private String email;//配送人邮箱
	/**
	 * sj and email are stored as given, with no format check.
	 */
	private String sj;//手机
	private String idCard;//被保人身份证号码
	/**
	 * An unset payType stays 0, which is neither 1 (online) nor 2 (delivery).
	 */
	private int payType;//投保方式 1|网上投保 2|配送保险
	private String companyId;//保险公司id
	
	public UpdateInsuranceDistributionParams() {
		setServiceType("insurance.");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXxdz() {
		return xxdz;
	}

	public void setXxdz(String xxdz) {
		this.xxdz = xxdz;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSjr() {
		return sjr;
	}

	public void setSjr(String sjr) {
		this.sjr = sjr;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSj() {
		return sj;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	@Override
	public String toString() {
		return "UpdateInsuranceDistributionParams{" +
				"id='" + id + '\'' +
				", xxdz='" + xxdz + '\'' +
				", sex='" + sex + '\'' +
				", sjr='" + sjr + '\'' +
				", email='" + email + '\'' +
				", sj='" + sj + '\'' +
				", idCard='" + idCard + '\'' +
				", payType='" + payType + '\'' +
				", companyId='" + companyId + '\'' +
				'}';
	}
}
