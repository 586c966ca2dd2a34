package com.obvirix.app.netwrok;

/**
 * 服务器接口地址。
 * BASE_URL 取自系统属性 "obvirix.baseUrl"（默认本机），其余地址均为 BASE_URL + 路径。
 */
public class ApiUrls {

    public static final String BASE_URL = withSlash(System.getProperty("obvirix.baseUrl", "http://127.0.0.1:8080/app/"));

    // 公共
    public static final String VERSION = BASE_URL + "common/version";
    /** 安装包下载地址，使用时追加 "?appid=" + 版本id */
    public static final String VERSION_URL = BASE_URL + "common/versionDownload";
    public static final String ADS = BASE_URL + "common/ads";
    public static final String KNOWLEDGE_LIST = BASE_URL + "common/knowledgeList";
    public static final String KNOWLEDGE = KNOWLEDGE_LIST;
    public static final String FOUND_LIST = BASE_URL + "common/foundList";
    public static final String SURVEY_LIST = BASE_URL + "common/surveyList";
    public static final String FEEDBACK = BASE_URL + "common/feedback";
    public static final String SCORE_RULE_URL = BASE_URL + "Page/jifenguize/jifen.html";

    // 用户
    public static final String LOGIN = BASE_URL + "user/login";
    public static final String REGISTER = BASE_URL + "user/register";
    public static final String REGISTER_CODE = BASE_URL + "user/registerCode";
    public static final String RESET_PASSWORD = BASE_URL + "user/resetPassword";
    public static final String RESET_PASSWORD_CODE = BASE_URL + "user/resetPasswordCode";
    public static final String VERIFY_CODE = BASE_URL + "user/verifyCode";
    public static final String VERIFY_PHONE_CODE = BASE_URL + "user/verifyPhoneCode";
    public static final String BIND_VERIFY_CODE = BASE_URL + "user/bindVerifyCode";
    public static final String PHONE_BIND = BASE_URL + "user/phoneBind";
    public static final String CHANGE_PASS = BASE_URL + "user/changePass";
    public static final String CHANGE_USER_INFO_URL = BASE_URL + "user/changeUserInfo";
    public static final String CHANGE_USER_INFO = CHANGE_USER_INFO_URL;
    public static final String USER_IMAGE_URL = BASE_URL + "user/userImage";
    public static final String SEE_PERSON_INFO = BASE_URL + "user/seePersonInfo";

    // 车辆
    public static final String FIND_CAR_INFO = BASE_URL + "car/findCarInfo";
    public static final String UPDATE_CAR_INFO = BASE_URL + "car/updateCarInfo";
    public static final String DELETE_CAR_INFO = BASE_URL + "car/deleteCarInfo";
    public static final String FIND_ILLEGAL = BASE_URL + "car/findIllegal";
    public static final String CAR_TREE_LIST = BASE_URL + "car/carTreeList";

    // 洗车
    public static final String CLEAR_CAR_LIST = BASE_URL + "wash/clearCarList";
    public static final String MERCHANT_DETAIL = BASE_URL + "wash/merchantDetail";
    public static final String ADD_SHOP_COLLECT = BASE_URL + "wash/addShopCollect";
    public static final String STORE_COLLECT_URL = BASE_URL + "wash/storeCollect";
    public static final String EDRIVE_PRICE = BASE_URL + "wash/edrivePrice";

    // 订单
    public static final String COUNT_AND_BALANCE = BASE_URL + "order/countAndBalance";
    public static final String PAY_ORDER_URL = BASE_URL + "order/payOrder";
    public static final String PAY_AGAIN = BASE_URL + "order/payAgain";
    public static final String MY_ORDERS_URL = BASE_URL + "order/myOrders";
    public static final String MY_ORDERS = MY_ORDERS_URL;
    public static final String BUYER_ORDER_INFO_BY_WASH = BASE_URL + "order/buyerOrderInfoByWash";
    public static final String BUYER_ORDER_BY_INSURANCE = BASE_URL + "order/buyerOrderByInsurance";
    public static final String DELETE_BUYER_ORDER_BY_ID = BASE_URL + "order/deleteBuyerOrderById";
    public static final String COUPONS_BUYERS = BASE_URL + "order/couponsBuyers";
    public static final String TEST_GET_ORDER = BASE_URL + "order/testGetOrder";

    // 保险
    public static final String INSURANCE_COMPANY_LIST = BASE_URL + "insurance/companyList";
    public static final String CARE_BASE_INFO = BASE_URL + "insurance/careBaseInfo";
    public static final String ADD_INSURANCE_INFO = BASE_URL + "insurance/addInsuranceInfo";
    public static final String UPDATE_INSURANCE_INFO = BASE_URL + "insurance/updateInsuranceInfo";
    public static final String UPDATE_INSURANCE_DISTRIBUTION = BASE_URL + "insurance/updateInsuranceDistribution";

    // 贷款
    public static final String CALCULATE_FEE = BASE_URL + "loan/calculateFee";
    public static final String APPLY_LOAN = BASE_URL + "loan/applyLoan";

    // 钱包
    public static final String MONEY_BALANCE = BASE_URL + "wallet/moneyBalance";
    public static final String WALLET_DETAIL = BASE_URL + "wallet/walletDetail";
    public static final String RECHARGE = BASE_URL + "wallet/recharge";
    public static final String APPLY_WITHDRAWAL = BASE_URL + "wallet/applyWithdrawal";
    public static final String BANK_LIST_BY_USER_ID = BASE_URL + "wallet/bankListByUserId";
    public static final String ADD_BANK_CARD = BASE_URL + "wallet/addBankCard";
    public static final String ADD_ALIPAY_ACCOUNT = BASE_URL + "wallet/addAlipayAccount";

    // 积分
    public static final String POINTS_BALANCE = BASE_URL + "points/balance";
    public static final String POINTS_EXCHANGE = BASE_URL + "points/exchange";
    public static final String POINTS_LAUNDRY_LIST = BASE_URL + "points/laundryList";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
