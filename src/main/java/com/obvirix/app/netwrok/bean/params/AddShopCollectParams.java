/*
 * Builds the request that toggles a user's favourite mark on a shop, taking both ids at
 * construction and tagging itself with the collect service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 收藏/取消收藏商户请求参数，服务器按当前状态切换
 */
public class AddShopCollectParams extends Params {

    private String userId;// 用户id
    private String shopId;// 商户id

    public AddShopCollectParams(String userId, String shopId) {
        this.userId = userId;
        this.shopId = shopId;
        setServiceType("collect.");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Quotes both ids for log output; a null id appears as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "AddShopCollectParams{" +
                "userId='" + userId + '\'' +
                ", shopId='" + shopId + '\'' +
                '}';
    }
}
