/*
 * Part of the app's server stand-in: the endpoints of the app's wash screens (shops, favourites,
 * checkout, orders and coupons), answered from the shops and coupons seeded from stubs/server/wash.json,
 * the accounts' balances and the shared orders (car wash ones made here, insurance ones by InsuranceEndpoints).
 */
package com.obvirix.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WashEndpoints {

    /** Rows in each page of the lists answered here. */
    public static final int PAGE_SIZE = 4;
    /** MyOrdersObj's type of a car wash order (insurance orders are 5). */
    static final int WASH_ORDER = 1;

    /** wash.json: shops (with their services), users' coupons, and the car wash orders there at the start. */
    public static final class Seed {
        public List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
        /** userId, no, dybh, money, rules, endTime, used (set when a payment takes it). */
        public List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
        public List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
    }

    /** The shops and coupons of this run. */
    public static Seed seed;
    /** Each user's favourite shop ids, the latest first. */
    public static final Map<String, List<String>> favourites = new HashMap<String, List<String>>();

    private WashEndpoints() {
    }

    @SuppressWarnings("unchecked")
    static void register(final AppServer server) {
        final ServerState state = server.state;
        try {
            seed = ServerState.load("wash.json", Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (Map<String, Object> o : seed.orders) {
            Map<String, Object> order = newOrder(str(o.get("id")), state.user(str(o.get("buyerId"))), shop(str(o.get("shopId"))),
                    (List<Map<String, Object>>) o.get("lines"), server);
            order.put("time", o.get("time"));
            setStatus(order, ((Number) o.get("orderStatus")).intValue());
            state.orders.add(order);
        }

        server.on("CLEAR_CAR_LIST", r -> {
            String[] point = r.get("shzb", "0,0").split(",");
            double lng = Double.parseDouble(point[0]), lat = Double.parseDouble(point[point.length - 1]);
            String city = r.get("shi", ""), district = r.get("xian", ""), name = r.get("shmc", "");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> shop : seed.shops) {
                if (!city.replace("市", "").equals(str(shop.get("shi")).replace("市", ""))
                        || !district.isEmpty() && !district.equals(shop.get("xian")) || !str(shop.get("shmc")).contains(name)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (String key : new String[] {"id", "shmc", "xian", "shdz", "shzb", "pjzf", "pjcs", "sfyj"}) {
                    row.put(key, shop.get(key));
                }
                row.put("shgm", str(shop.get("shgm")));
                row.put("pic", server.url(str(shop.get("pic"))));
                String[] at = str(shop.get("shzb")).split(",");
                row.put("distance", money(km(lng, lat, Double.parseDouble(at[0]), Double.parseDouble(at[1]))));
                rows.add(row);
            }
            final String key = r.getInt("condition", 1) == 2 ? "shgm" : "distance";
            Collections.sort(rows, new Comparator<Map<String, Object>>() {
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    int order = Double.compare(Double.parseDouble(str(a.get(key))), Double.parseDouble(str(b.get(key))));
                    return key.equals("shgm") ? -order : order;
                }
            });
            return AppServer.ok("list", page(rows, r.getInt("cpage", 1)));
        });

        server.on("MERCHANT_DETAIL", r -> {
            Map<String, Object> shop = shop(r.get("shopId", ""));
            if (shop == null) {
                return AppServer.fail("商户不存在");
            }
            Map<String, Object> info = new LinkedHashMap<String, Object>(shop);
            info.remove("services");
            info.put("shgm", str(shop.get("shgm")));
            info.put("pic", server.url(str(shop.get("pic"))));
            StringBuilder pics = new StringBuilder();
            for (String pic : str(shop.get("picList")).split(",")) {
                pics.append(pics.length() == 0 ? "" : ",").append(server.url(pic));
            }
            info.put("picList", pics.toString());
            List<Map<String, Object>> services = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> service : services(shop)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(service);
                row.put("shid", shop.get("id"));
                services.add(row);
            }
            return AppServer.ok("collect", favouritesOf(r.get("userId", "")).contains(shop.get("id")),
                    "shipInfo", Collections.singletonList(info), "shipService", services);
        });

        server.on("ADD_SHOP_COLLECT", r -> {
            Map<String, Object> shop = shop(r.get("shopId", ""));
            if (state.user(r.get("userId", "")) == null || shop == null) {
                return AppServer.fail(shop == null ? "商户不存在" : "请先登录");
            }
            List<String> ids = favouritesOf(r.get("userId"));
            boolean added = !ids.remove(str(shop.get("id")));
            if (added) {
                ids.add(0, str(shop.get("id")));
            }
            Map<String, Object> answer = AppServer.ok();
            answer.put("message", added ? "收藏成功" : "已取消收藏");
            return answer;
        });

        server.on("STORE_COLLECT_URL", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (String id : favouritesOf(r.get("buyerId", ""))) {
                Map<String, Object> shop = shop(id);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("shopId", id);
                row.put("shopName", shop.get("shmc"));
                row.put("shdz", shop.get("shdz"));
                row.put("pjcs", shop.get("pjcs"));
                row.put("gmcs", str(shop.get("shgm")));
                row.put("xj", shop.get("pjzf"));
                row.put("shopPic", server.url(str(shop.get("pic"))));
                rows.add(row);
            }
            return AppServer.ok("list", page(rows, r.getInt("cpage", 1)));
        });

        server.on("COUNT_AND_BALANCE", r -> {
            ServerState.User user = state.user(r.get("buyerId", ""));
            Map<String, Object> shop = shop(r.get("shopId", ""));
            if (user == null || shop == null) {
                return AppServer.fail(user == null ? "请先登录" : "商户不存在");
            }
            List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
            for (int i = 0; r.get("orderDetailId[" + i + "]") != null; i++) {
                Map<String, Object> service = null;
                for (Map<String, Object> s : services(shop)) {
                    service = s.get("id").equals(r.get("orderDetailId[" + i + "]")) ? s : service;
                }
                if (service == null) {
                    return AppServer.fail("服务不存在");
                }
                // Platform buyers (type 1) pay the member price, others the market price.
                double price = ((Number) service.get(r.getInt("type", 0) == 1 ? "hyj" : "scj")).doubleValue();
                Map<String, Object> line = new LinkedHashMap<String, Object>();
                line.put("xfxmMc", service.get("fwxm"));
                line.put("money", money(price * r.getInt("orderDetailNo[" + i + "]", 1)));
                lines.add(line);
            }
            if (lines.isEmpty()) {
                return AppServer.fail("请选择服务");
            }
            String id = state.newId();
            Map<String, Object> order = newOrder(id, user, shop, lines, server);
            state.orders.add(order);
            return AppServer.ok("orderId", id, "totalMoney", order.get("totalMoney"), "balance", money(user.balance),
                    "coupons", usableCoupons(user.idid));
        });

        server.on("PAY_ORDER_URL", r -> {
            Map<String, Object> order = order(state, r.get("orderId", ""));
            if (order == null || !str(order.get("type")).equals(String.valueOf(WASH_ORDER))) {
                return AppServer.fail("订单不存在");
            }
            if (((Number) order.get("orderStatus")).intValue() == 1) {
                return AppServer.fail("订单已支付");
            }
            ServerState.User user = state.user(str(order.get("buyerId")));
            Map<String, Object> coupon = null;
            boolean byBalance = false;
            String thirdParty = null;
            for (int i = 0; r.get("payTypes[" + i + "]") != null; i++) {
                String type = r.get("payTypes[" + i + "]");
                if (type.equals("4")) {
                    for (Map<String, Object> c : usableCoupons(user.idid)) {
                        coupon = c.get("no").equals(r.get("payIds[" + i + "]")) ? c : coupon;
                    }
                    if (coupon == null) {
                        return AppServer.fail("优惠券不可用");
                    }
                } else if (type.equals("1")) {
                    byBalance = true;
                } else {
                    thirdParty = type;
                }
            }
            double due = Double.parseDouble(str(order.get("due")));
            double byCoupon = coupon == null ? 0 : Math.min(due, ((Number) coupon.get("money")).doubleValue());
            double fromBalance = byBalance ? Math.min(user.balance, due - byCoupon) : 0;
            double rest = round(due - byCoupon - fromBalance);
            if (rest > 0 && thirdParty == null) {
                return AppServer.fail("余额不足，请选择其他支付方式");
            }
            // The coupon and the balance are taken now; a third-party part stays due until that party pays.
            if (coupon != null) {
                coupon.put("used", true);
                order.put("couponsNumber", coupon.get("no"));
                order.put("preferential", money(Double.parseDouble(str(order.get("preferential"))) + byCoupon));
            }
            user.balance = round(user.balance - fromBalance);
            order.put("due", money(rest));
            if (rest == 0) {
                setStatus(order, 1);
                Map<String, Object> shop = shop(str(order.get("shopId")));
                shop.put("shgm", ((Number) shop.get("shgm")).intValue() + 1);
                return AppServer.ok("thirdParty", 0);
            }
            return AppServer.ok("thirdParty", 2, "orderNo", order.get("orderNo"), "alipayMoney", rest,
                    "commodityName", order.get("shopName") + " " + order.get("xfxmMc"),
                    "notifyUrl", server.url((thirdParty.equals("3") ? "pay/abc" : "pay/notify") + "?orderNo=" + order.get("orderNo")));
        });

        server.on("pay/abc", r -> {
            Map<String, Object> found = null;
            for (Map<String, Object> order : state.orders) {
                found = str(order.get("orderNo")).equals(r.get("orderNo")) ? order : found;
            }
            return AppServer.abcPage(r.get("orderNo"), found == null ? null : found.get("due"));
        });

        server.on("PAY_AGAIN", r -> {
            Map<String, Object> order = order(state, r.get("orderId", ""));
            if (order == null || !str(order.get("buyerId")).equals(r.get("buyerId"))) {
                return AppServer.fail("订单不存在");
            }
            if (((Number) order.get("orderStatus")).intValue() == 1) {
                return AppServer.fail("订单已支付");
            }
            ServerState.User user = state.user(str(order.get("buyerId")));
            return AppServer.ok("orderId", r.get("orderId"), "totalMoney", order.get("due"), "balance", money(user.balance),
                    "coupons", str(order.get("couponsNumber")).isEmpty() ? usableCoupons(user.idid) : new ArrayList<Object>());
        });

        AppServer.Endpoint myOrders = r -> {
            if (state.user(r.get("buyerId", "")) == null) {
                return AppServer.fail("用户不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> order : state.orders) {
                if (str(order.get("buyerId")).equals(r.get("buyerId"))
                        && str(order.get("orderStatus")).equals(r.get("orderStatus"))) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("type", order.get("type"));
                    row.put("orderId", order.containsKey("orderId") ? order.get("orderId") : order.get("id"));
                    for (String key : new String[] {"shopName", "orderNo", "xfxmMc", "totalMoney", "time", "pic"}) {
                        row.put(key, order.get(key));
                    }
                    row.put("orderStatus", str(order.get("orderStatus")));
                    rows.add(0, row);
                }
            }
            return AppServer.ok("list", page(rows, r.getInt("cpage", 1)));
        };
        server.on("MY_ORDERS", myOrders);
        server.on("MY_ORDERS_URL", myOrders);

        server.on("BUYER_ORDER_INFO_BY_WASH", r -> {
            Map<String, Object> order = order(state, r.get("orderId", ""));
            if (order == null || !str(order.get("type")).equals(String.valueOf(WASH_ORDER))) {
                return AppServer.fail("订单不存在");
            }
            return AppServer.ok("Order", order, "OrderDetail", order.get("lines"),
                    "preferential", order.get("preferential"), "couponsNumber", order.get("couponsNumber"));
        });

        server.on("DELETE_BUYER_ORDER_BY_ID", r -> {
            Map<String, Object> order = order(state, r.get("orderId", ""));
            if (order == null || !str(order.get("buyerId")).equals(r.get("buyerId")) || !"0".equals(r.get("isDel"))) {
                return AppServer.fail("订单不存在");
            }
            state.orders.remove(order);
            return AppServer.ok();
        });

        server.on("COUPONS_BUYERS", r -> {
            String now = now();
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> coupon : seed.coupons) {
                // 1 used, 2 unused, 3 expired
                int status = Boolean.TRUE.equals(coupon.get("used")) ? 1 : str(coupon.get("endTime")).compareTo(now) < 0 ? 3 : 2;
                if (coupon.get("userId").equals(r.get("userId")) && status == r.getInt("status", 0)) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("money", coupon.get("money"));
                    row.put("rules", coupon.get("rules"));
                    row.put("endTime", coupon.get("endTime"));
                    row.put("status", status);
                    rows.add(row);
                }
            }
            Map<String, Object> list = new LinkedHashMap<String, Object>();
            list.put("data", rows);
            return AppServer.ok("list", list);
        });
    }

    /** A new unpaid car wash order of the user at the shop, with OrderObj's and MyOrdersObj's fields. */
    private static Map<String, Object> newOrder(String id, ServerState.User user, Map<String, Object> shop,
                                                List<Map<String, Object>> lines, AppServer server) {
        double total = 0;
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> line : lines) {
            total += Double.parseDouble(str(line.get("money")));
            names.append(names.length() == 0 ? "" : "+").append(line.get("xfxmMc"));
        }
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("type", WASH_ORDER);
        order.put("id", id);
        order.put("orderId", id);
        order.put("orderNo", "XC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.put("buyerId", user.idid);
        order.put("buyerPhone", user.mobile);
        order.put("shopId", shop.get("id"));
        order.put("shopName", shop.get("shmc"));
        order.put("tel", shop.get("tel"));
        order.put("mobile", shop.get("mobile"));
        order.put("pic", server.url(str(shop.get("pic"))));
        order.put("xfxmMc", names.toString());
        order.put("totalMoney", money(total));
        order.put("due", money(total));
        order.put("preferential", "0.00");
        order.put("couponsNumber", "");
        order.put("time", now());
        order.put("lines", lines);
        setStatus(order, 3);
        return order;
    }

    /** 1 paid, 2 failed, 3 unpaid; only an order not paid can be paid again. */
    private static void setStatus(Map<String, Object> order, int status) {
        order.put("orderStatus", status);
        order.put("payAgain", status != 1);
    }

    /** The user's coupons that are neither used nor expired, as CountAndBalanceObj reads them. */
    private static List<Map<String, Object>> usableCoupons(String userId) {
        List<Map<String, Object>> usable = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> coupon : seed.coupons) {
            if (coupon.get("userId").equals(userId) && !Boolean.TRUE.equals(coupon.get("used"))
                    && str(coupon.get("endTime")).compareTo(now()) >= 0) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    private static List<String> favouritesOf(String userId) {
        if (!favourites.containsKey(userId)) {
            favourites.put(userId, new ArrayList<String>());
        }
        return favourites.get(userId);
    }

    private static Map<String, Object> shop(String id) {
        for (Map<String, Object> shop : seed.shops) {
            if (shop.get("id").equals(id)) {
                return shop;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> services(Map<String, Object> shop) {
        return (List<Map<String, Object>>) shop.get("services");
    }

    /** Any order (car wash or insurance) by its id. */
    private static Map<String, Object> order(ServerState state, String id) {
        for (Map<String, Object> order : state.orders) {
            if (id.equals(str(order.containsKey("orderId") ? order.get("orderId") : order.get("id")))) {
                return order;
            }
        }
        return null;
    }

    /** One page (from 1) of the rows, with the total and the number of pages. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, int cpage) {
        int from = Math.min(rows.size(), (Math.max(cpage, 1) - 1) * PAGE_SIZE);
        Map<String, Object> list = new LinkedHashMap<String, Object>();
        list.put("total", rows.size());
        list.put("pages", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        list.put("data", new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
        return list;
    }

    /** The distance in km between two points given as longitude and latitude. */
    private static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static double round(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static String money(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** The value as text, whole numbers without a decimal part. */
    private static String str(Object value) {
        if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
            return String.valueOf(((Number) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }
}
