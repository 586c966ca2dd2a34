/*
 * Collects owner and vehicle details for insurance, one class serving both new and already
 * registered cars. The isNew flag decides which date and plate fields belong in the request: a new
 * car sets isNew to 1 plus buyDate, while a registered car keeps 0 and sets cph, zcsj and
 * isChange. Everything else is shared, and all values are set through setters after construction
 * under the insurance service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 投保车辆基础信息参数(新车与已上牌车辆共用)
 */
public class CareBaseInfoParams extends Params {

    private String userId;// 用户id
    private String name;// 车主姓名
    private String mobile;// 手机号
    /**
     * isNew and isChange are ints, so when never set they read 0, meaning not new and not
     * modified.
     */
    private int isNew;// 是否新车 1|是 0|否
    private String carBrand;// 品牌型号
    private String fdjh;// 发动机号
    private String cjh;// 车架号
    private String buyDate;// 购车日期(新车)
    private String cph;// 车牌号(已上牌)
    private String zcsj;// 注册日期(已上牌)
    private int isChange;// 车辆是否修改过 1|是 0|否(已上牌)

    public CareBaseInfoParams() {
        setServiceType("insurance.");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getFdjh() {
        return fdjh;
    }

    public void setFdjh(String fdjh) {
        this.fdjh = fdjh;
    }

    public String getCjh() {
        return cjh;
    }

    public void setCjh(String cjh) {
        this.cjh = cjh;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getCph() {
        return cph;
    }

    public void setCph(String cph) {
        this.cph = cph;
    }

    public String getZcsj() {
        return zcsj;
    }

    public void setZcsj(String zcsj) {
        this.zcsj = zcsj;
    }

    public int getIsChange() {
        return isChange;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }
}
