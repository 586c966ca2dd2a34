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
	 * An unset sex stays 0, which is neither 1 (male) nor 2 (female).
	 */
	private int sex;//配送人员性别 1|男 2|女
	private String sjr;//配送人员
	private String email;//配送人邮箱
	private String sj;//手机
	/**
	 * This is a string code, "1", "2" or "3", not the ID number itself.
	 */
	private String idCard;//体现用户身份：编号：1:身份证；2:港台通行证；3:台湾通行证；
	/**
	 * An unset payType stays 0, which means handover at a 4S shop. Logistics must be set
	 * explicitly as 1.
	 */
	private int payType;//体现交车方式，编号0：4s.店交车；1：物流；
	private String companyId;//物流公司id
	
	/**
	 * The only constructor sets "insurance."; the String fields stay null until set.
	 */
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
