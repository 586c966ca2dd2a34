/*
 * Requests insurance companies; the object carries only the insurance service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 保险公司列表请求参数，没有字段
 */
public class InsuranceCompanyListParams extends Params {

    public InsuranceCompanyListParams() {
        setServiceType("insurance.");
    }
}
