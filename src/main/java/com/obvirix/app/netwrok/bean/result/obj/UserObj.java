/*
 * Holds one user's profile as plain strings, read and written through matching getter and setter
 * pairs and printable on one line by toString. Being Serializable, it can be stored or passed
 * whole. It does no checking or conversion of its own, so any value, including null, is kept
 * exactly as given.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 登录返回的用户信息，字段名与 db.data.UserInfoData 相同，以便 ModelConverter 按名复制
 */
public class UserObj implements Serializable {

    /**
     * Every field is a String, even sex and jf, so a caller tests sex against "1" or "2" as text,
     * not as a number.
     */
    private String idid;//用户id
    private String mobile;//手机号
    private String name;//昵称
    private String sex;//性别，1男 2女
    private String headPic;//头像地址
    private String jf;//积分
    private String driverNo;//驾驶证号

    public String getIdid() {
        return idid;
    }

    public void setIdid(String idid) {
        this.idid = idid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    @Override
    public String toString() {
        // Null fields come out as the text null, because string concatenation converts them rather
        // than failing.
        return "UserObj{" +
                "idid='" + idid + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", headPic='" + headPic + '\'' +
                ", jf='" + jf + '\'' +
                ", driverNo='" + driverNo + '\'' +
                '}';
    }
}
