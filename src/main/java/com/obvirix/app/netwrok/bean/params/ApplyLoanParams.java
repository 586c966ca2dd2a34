/*
 * Carries a loan record application as thirteen fields, eleven strings and the two ints dyzt and
 * dkqx, with a getter and setter for each. Both constructors call setServiceType with
 * "loanRecord.", so an instance has that prefix whichever way it is built. The full constructor
 * takes all thirteen values in field order. toString lists every field on one line.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 申请贷款记录参数
 */
public class ApplyLoanParams extends Params {

    /**
     * 申请人
     */
    private String sqr;
    /**
     * 买家id
     */
    private String buyerId;
    /**
     * 电话
     */
    private String phone;
    /**
     * 汽车品牌
     */
    private String qcpp;
    /**
     * 车型
     */
    private String cxing;
    /**
     * 生产时间
     */
    private String spsj;
    /**
     * 生产城市
     */
    private String spcs;
    /**
     * 行驶里程
     */
    private String xslc;
    /**
     * 抵押状态
     */
    private int dyzt;
    /**
     * 贷款期限
     */
    private int dkqx;
    /**
     * 信用记录
     */
    private String xyjl;
    /**
     * 理财结果
     */
    private String lcjg;
    /**
     * 车架号
     */
    private String cjh;

    /**
     * An instance made here keeps every string null and dyzt and dkqx at 0 until setters run, and
     * that 0 cannot be told apart from a 0 set on purpose.
     */
    public ApplyLoanParams() {
        setServiceType("loanRecord.");
    }

    /**
     * Arguments map one to one onto the fields in declaration order, and dyzt and dkqx come ninth
     * and tenth, so swapping two neighbouring strings still compiles and sends the values under
     * the wrong fields.
     */
    public ApplyLoanParams(String sqr, String buyerId, String phone, String qcpp, String cxing, String spsj,
                           String spcs, String xslc, int dyzt, int dkqx,
                           String xyjl, String lcjg, String cjh) {
        this.sqr = sqr;
        this.buyerId = buyerId;
        this.phone = phone;
        this.qcpp = qcpp;
        this.cxing = cxing;
        this.spsj = spsj;
        this.spcs = spcs;
        this.xslc = xslc;
        this.dyzt = dyzt;
        this.dkqx = dkqx;
        this.xyjl = xyjl;
        this.lcjg = lcjg;
        this.cjh = cjh;
        setServiceType("loanRecord.");
    }

    public String getSqr() {
        return sqr;
    }

    public void setSqr(String sqr) {
        this.sqr = sqr;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQcpp() {
        return qcpp;
    }

    public void setQcpp(String qcpp) {
        this.qcpp = qcpp;
    }

    public String getCxing() {
        return cxing;
    }

    public void setCxing(String cxing) {
        this.cxing = cxing;
    }

    public String getSpsj() {
        return spsj;
    }

    public void setSpsj(String spsj) {
        this.spsj = spsj;
    }

    public String getSpcs() {
        return spcs;
    }

    public void setSpcs(String spcs) {
        this.spcs = spcs;
    }

    public String getXslc() {
        return xslc;
    }

    public void setXslc(String xslc) {
        this.xslc = xslc;
    }

    public int getDyzt() {
        return dyzt;
    }

    /**
     * Any int is accepted, and no range is checked for dyzt.
     */
    public void setDyzt(int dyzt) {
        this.dyzt = dyzt;
    }

    public int getDkqx() {
        return dkqx;
    }

    /**
     * dkqx is stored as given, so a zero or negative term is not rejected here.
     */
    public void setDkqx(int dkqx) {
        this.dkqx = dkqx;
    }

    public String getXyjl() {
        return xyjl;
    }

    public void setXyjl(String xyjl) {
        this.xyjl = xyjl;
    }

    public String getLcjg() {
        return lcjg;
    }

    public void setLcjg(String lcjg) {
        this.lcjg = lcjg;
    }

    public String getCjh() {
        return cjh;
    }

    public void setCjh(String cjh) {
        this.cjh = cjh;
    }

    @Override
    public String toString() {
        // The ints are quoted like the strings, so dyzt 1 and dkqx 12 print as dyzt='1',
        // dkqx='12', and null strings print as 'null'.
        return "ApplyLoanParams{" +
                "sqr='" + sqr + '\'' +
                ", buyerId='" + buyerId + '\'' +
                ", phone='" + phone + '\'' +
                ", qcpp='" + qcpp + '\'' +
                ", cxing='" + cxing + '\'' +
                ", spsj='" + spsj + '\'' +
                ", spcs='" + spcs + '\'' +
                ", xslc='" + xslc + '\'' +
                ", dyzt='" + dyzt + '\'' +
                ", dkqx='" + dkqx + '\'' +
                ", xyjl='" + xyjl + '\'' +
                ", lcjg='" + lcjg + '\'' +
                ", cjh='" + cjh + '\'' +
                '}';
    }
}
