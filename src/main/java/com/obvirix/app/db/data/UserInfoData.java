package com.obvirix.app.db.data;

import org.litepal.crud.DataSupport;

/**
 * 登录用户（LitePal 模型，只存一行）。由 ModelConverter 从服务器的用户对象复制同名字段，
 * 对象的 id 存入 idid。
 */
public class UserInfoData extends DataSupport {

    private String idid;      // 用户id
    private String mobile;    // 手机号
    private String name;      // 昵称
    private String sex;       // 性别，"1" 男
    private String headPic;   // 头像，URL 或 "file:///" 本地路径
    private String jf;        // 积分
    private String driverNo;  // 驾照号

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
        return "UserInfoData{" +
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
