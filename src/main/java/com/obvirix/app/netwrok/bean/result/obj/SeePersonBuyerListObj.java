package com.obvirix.app.netwrok.bean.result.obj;

/**
 * 查看个人信息返回的用户信息：与登录返回的 UserObj 字段相同
 */
public class SeePersonBuyerListObj extends UserObj {
}
