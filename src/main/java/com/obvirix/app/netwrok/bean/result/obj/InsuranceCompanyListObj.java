/*
 * One insurance company entry: a display name, two image addresses and two page addresses. They
 * pair as pic with link for the company, and instrPic with instrLink for its service notes. All
 * are plain strings with unchecked getters and setters, so an empty address reaches the caller
 * unchanged.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 保险公司列表中的一家公司
 */
public class InsuranceCompanyListObj implements Serializable {

    private String pic;// 公司图标地址
    private String name;// 公司名称
    private String link;// 公司页面地址
    private String instrPic;// 服务说明图标地址
    private String instrLink;// 服务说明页面地址

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getInstrPic() {
        return instrPic;
    }

    public void setInstrPic(String instrPic) {
        this.instrPic = instrPic;
    }

    public String getInstrLink() {
        return instrLink;
    }

    public void setInstrLink(String instrLink) {
        this.instrLink = instrLink;
    }
}
