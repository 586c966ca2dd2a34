/*
 * One car series tied to a brand through brandId. Its model names arrive as one unparsed string in
 * models and are not split here.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 车系。models是车型列表的文本形式，例如"[{name=A4L}, {name=Q5}]"，调用方去掉括号和"name="后按逗号拆分
 */
public class CarTreeListSeriesObj implements Serializable {

    private String brandId;

    private String name;

    /**
     * Nothing in this class parses the text. With the caller's method, "[{name=A}, {name=B}]"
     * yields A and B, so the format must stay exactly as the class comment describes.
     */
    private String models;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    @Override
    public String toString() {
        return "CarTreeListSeriesObj{" +
                "brandId='" + brandId + '\'' +
                ", name='" + name + '\'' +
                ", models='" + models + '\'' +
                '}';
    }
}
