/*
 * Requests the discover list; only the found service type is set.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 发现列表请求参数，没有字段
 */
public class FoundListParams extends Params {

    public FoundListParams() {
        setServiceType("found.");
    }
}
