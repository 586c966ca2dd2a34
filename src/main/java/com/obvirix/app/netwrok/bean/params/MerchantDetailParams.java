/*
 * Requests one shop's details for a viewer, taking the shop id and the viewer's user id at
 * construction under the business service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 商户详情请求参数
 */
public class MerchantDetailParams extends Params {

    private String shopId;// 商户id
    private String userId;// 用户id，未登录时为空串

    public MerchantDetailParams(String shopId, String userId) {
        this.shopId = shopId;
        this.userId = userId;
        setServiceType("business.");
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Quotes both ids, so a guest's empty user id shows as userId='' and a null one as
     * userId='null'.
     */
    @Override
    public String toString() {
        return "MerchantDetailParams{" +
                "shopId='" + shopId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
