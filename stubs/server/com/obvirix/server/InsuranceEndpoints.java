/*
 * Part of the app's server stand-in: the endpoints of the app's insurance screens. A quote starts
 * from a car (CARE_BASE_INFO: the seeded models that match it, under a new quote id), takes the
 * chosen model and coverages (ADD_INSURANCE_INFO) and the drivers (UPDATE_INSURANCE_INFO: each
 * seeded insurer prices the coverages or declines), and becomes an order in the shared order list
 * (UPDATE_INSURANCE_DISTRIBUTION), whose details BUYER_ORDER_BY_INSURANCE answers.
 */
package com.obvirix.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class InsuranceEndpoints {

    /** The seed: car models, coverage rates, claims factors and insurers. */
    static final class Seed {
        List<Map<String, Object>> models = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> coverages = new ArrayList<Map<String, Object>>();
        List<Double> claimsFactors = new ArrayList<Double>();
        List<Map<String, Object>> insurers = new ArrayList<Map<String, Object>>();
    }

    /** One quote, from the car to the insurers' answers. */
    public static final class Quote {
        public String id, userId, name, mobile, carNo, cjh, brand;
        public int isNew, isChange;
        public List<Map<String, Object>> models;
        public Map<String, Object> model;
        public String province, city, startTimes, kinds;
        public int claims;
        public String drivers;
        public List<Map<String, Object>> answers;
    }

    /** Quotes by id. */
    public static final Map<String, Quote> quotes = new HashMap<String, Quote>();
    /** The insurance part of each insurance order (BuyerOrderInsuranceObj's fields), by order id. */
    static final Map<String, Map<String, Object>> policies = new HashMap<String, Map<String, Object>>();

    private InsuranceEndpoints() {
    }

    static void register(final AppServer server) {
        final Seed seed;
        try {
            seed = ServerState.load("insurance.json", Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("CARE_BASE_INFO", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                String brand = request.get("carBrand", "");
                if (request.get("name", "").isEmpty() || request.get("mobile", "").isEmpty() || brand.isEmpty()
                        || request.get("cjh", "").isEmpty()) {
                    return AppServer.fail("请输入完整的车辆信息");
                }
                Quote quote = new Quote();
                quote.id = server.state.newId();
                quote.userId = request.get("userId");
                quote.name = request.get("name");
                quote.mobile = request.get("mobile");
                quote.isNew = request.getInt("isNew", 0);
                quote.isChange = request.getInt("isChange", 0);
                quote.carNo = quote.isNew == 1 ? "" : request.get("cph", "");
                quote.cjh = request.get("cjh");
                quote.brand = brand;
                quote.models = matchingModels(seed, brand);
                quotes.put(quote.id, quote);
                return AppServer.ok("id", quote.id, "vhlModel", quote.models);
            }
        });
        server.on("ADD_INSURANCE_INFO", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                Quote quote = quotes.get(request.get("id", ""));
                if (quote == null) {
                    return AppServer.fail("投保信息不存在，请重新填写车辆信息");
                }
                Map<String, Object> model = null;
                for (Map<String, Object> candidate : quote.models) {
                    model = candidate.get("vid").equals(request.get("vid")) ? candidate : model;
                }
                if (model == null) {
                    return AppServer.fail("请选择车型");
                }
                if (request.get("dangerKindInfo", "").isEmpty()) {
                    return AppServer.fail("请至少选择一个险种");
                }
                quote.model = model;
                quote.province = request.get("drivingProvinces");
                quote.city = request.get("drivingCity");
                quote.startTimes = request.get("startTimes");
                quote.claims = leadingNumber(request.get("numberDanger", "0"));
                quote.kinds = request.get("dangerKindInfo");
                quote.answers = null;
                return AppServer.ok();
            }
        });
        server.on("UPDATE_INSURANCE_INFO", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                Quote quote = quotes.get(request.get("id", ""));
                if (quote == null || quote.kinds == null) {
                    return AppServer.fail("请先选择险种");
                }
                quote.drivers = request.get("driveInfo", "");
                if (!quote.drivers.isEmpty() && quote.drivers.split("\\|\\|").length > 3) {
                    return AppServer.fail("最多可指定三名驾驶员");
                }
                quote.answers = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> insurer : seed.insurers) {
                    quote.answers.add(answer(server, seed, quote, insurer));
                }
                return AppServer.ok("list", quote.answers, "id", quote.id, "name", quote.name, "mobile", quote.mobile,
                        "city", quote.city, "carNo", quote.carNo, "carCJH", quote.cjh);
            }
        });
        server.on("UPDATE_INSURANCE_DISTRIBUTION", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                Quote quote = quotes.get(request.get("id", ""));
                if (quote == null || quote.answers == null) {
                    return AppServer.fail("投保信息不存在，请重新报价");
                }
                Map<String, Object> offer = null;
                for (Map<String, Object> answer : quote.answers) {
                    offer = "1".equals(answer.get("status")) && answer.get("id").equals(request.get("companyId"))
                            ? answer : offer;
                }
                if (offer == null) {
                    return AppServer.fail("该保险公司未给出报价");
                }
                if (server.state.user(quote.userId == null ? "" : quote.userId) == null) {
                    return AppServer.fail("请先登录");
                }
                int payType = request.getInt("payType", 0);
                if (request.get("sjr", "").isEmpty() || request.get("sj", "").isEmpty()
                        || request.get("idCard", "").isEmpty() || request.get("xxdz", "").isEmpty()
                        || (payType != 1 && payType != 2)) {
                    return AppServer.fail("请输入完整的被保人及配送信息");
                }
                String orderId = server.state.newId();
                String orderNo = "BX" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + orderId;
                String payUrl = server.url("insurance/pay.html?orderNo=" + orderNo);
                Map<String, Object> order = new LinkedHashMap<String, Object>();
                order.put("type", 5);
                order.put("orderId", orderId);
                order.put("orderNo", orderNo);
                order.put("shopName", offer.get("name"));
                order.put("xfxmMc", "汽车保险");
                order.put("totalMoney", offer.get("totalMoney"));
                order.put("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).format(new Date()));
                order.put("orderStatus", 3);
                order.put("pic", offer.get("img"));
                order.put("buyerId", quote.userId);
                order.put("payAgain", payType == 1);
                order.put("payUrl", payUrl);
                order.put("payType", payType);
                order.put("insuredName", request.get("sjr"));
                order.put("insuredSex", request.getInt("sex", 0));
                order.put("idCard", request.get("idCard"));
                order.put("email", request.get("email"));
                order.put("mobile", request.get("sj"));
                order.put("address", request.get("xxdz"));
                server.state.orders.add(order);
                Map<String, Object> policy = new LinkedHashMap<String, Object>();
                policy.put("companyName", offer.get("name"));
                for (String key : new String[]{"totalMoney", "note", "img", "detailNote", "kindlist", "orderNo"}) {
                    policy.put(key, offer.get(key));
                }
                policy.put("name", quote.name);
                policy.put("mobile", quote.mobile);
                policy.put("city", quote.city);
                policy.put("carNo", quote.carNo);
                policy.put("carCJH", quote.cjh);
                policies.put(orderId, policy);
                return AppServer.ok("url", payUrl);
            }
        });
        server.on("BUYER_ORDER_BY_INSURANCE", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                String orderId = request.get("orderId", "");
                for (Map<String, Object> order : server.state.orders) {
                    if (orderId.equals(String.valueOf(order.get("orderId"))) && policies.containsKey(orderId)) {
                        Map<String, Object> answer = new LinkedHashMap<String, Object>();
                        for (String key : new String[]{"orderId", "orderNo", "orderStatus", "payAgain", "payUrl", "time"}) {
                            answer.put(key, order.get(key));
                        }
                        return AppServer.ok("order", answer, "insurance", policies.get(orderId));
                    }
                }
                return AppServer.fail("订单不存在或已删除");
            }
        });
    }

    /** The models of the brand named in the text, narrowed to the series it names if it names one. */
    private static List<Map<String, Object>> matchingModels(Seed seed, String brand) {
        List<Map<String, Object>> ofBrand = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> ofSeries = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> model : seed.models) {
            if (brand.contains(String.valueOf(model.get("C_VEHICLE_BRAND")))) {
                ofBrand.add(model);
                if (brand.contains(String.valueOf(model.get("C_VEHICLE_FAMILY")))) {
                    ofSeries.add(model);
                }
            }
        }
        return ofSeries.isEmpty() ? ofBrand : ofSeries;
    }

    /** The insurer's quote for the chosen coverages, or its refusal. */
    private static Map<String, Object> answer(AppServer server, Seed seed, Quote quote, Map<String, Object> insurer) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("id", insurer.get("id"));
        answer.put("name", insurer.get("name"));
        answer.put("img", server.url(String.valueOf(insurer.get("img"))));
        if (quote.claims > ((Number) insurer.get("maxClaims")).intValue()) {
            answer.put("status", "0");
            answer.put("message", insurer.containsKey("declineMessage") ? insurer.get("declineMessage")
                    : "上年出险" + quote.claims + "次，暂不承保");
            return answer;
        }
        double price = Double.parseDouble(String.valueOf(quote.model.get("N_VEHICLE_PRICE")));
        double claimsFactor = seed.claimsFactors.get(Math.min(quote.claims, seed.claimsFactors.size() - 1));
        double factor = ((Number) insurer.get("factor")).doubleValue();
        double total = 0;
        boolean commercial = false;
        boolean compulsory = false;
        List<Map<String, Object>> kindlist = new ArrayList<Map<String, Object>>();
        for (String kind : quote.kinds.split("\\|\\|")) {
            String[] parts = kind.split("--");
            Map<String, Object> coverage = null;
            for (Map<String, Object> candidate : seed.coverages) {
                coverage = parts[0].startsWith(String.valueOf(candidate.get("name"))) ? candidate : coverage;
            }
            if (coverage == null) {
                continue;
            }
            int type = ((Number) coverage.get("type")).intValue();
            double amount = parts.length > 1 ? parseAmount(parts[1]) : 0;
            boolean noDeductible = parts.length > 2 && "1".equals(parts[2]);
            boolean imported = parts.length > 3 && "1".equals(parts[3]);
            double premium = ((Number) coverage.get("base")).doubleValue()
                    + ((Number) coverage.get("rate")).doubleValue() * (amount > 0 ? amount : price);
            if (type == 6 && imported) {
                premium *= 1.6;
            }
            if (type == 11) {
                compulsory = true;
            } else {
                commercial = true;
                premium *= claimsFactor * factor * (noDeductible ? 1.15 : 1);
            }
            Map<String, Object> line = new LinkedHashMap<String, Object>();
            line.put("icon", ((Number) coverage.get("icon")).intValue());
            line.put("amt", amount);
            line.put("name", coverage.get("name") + (noDeductible && type != 11 ? "(不计免赔)" : ""));
            line.put("price", money(premium));
            kindlist.add(line);
            total += premium;
        }
        String code = String.valueOf(insurer.get("code"));
        answer.put("status", "1");
        answer.put("message", "成功");
        answer.put("totalMoney", money(total));
        answer.put("note", insurer.get("note"));
        answer.put("detailNote", insurer.get("detailNote"));
        answer.put("kindlist", kindlist);
        answer.put("mobile", insurer.get("mobile"));
        answer.put("tel", insurer.get("tel"));
        answer.put("orderNo", (commercial ? code + "SY" + quote.id : "") + (commercial && compulsory ? "," : "")
                + (compulsory ? code + "JQ" + quote.id : ""));
        return answer;
    }

    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int leadingNumber(String text) {
        int n = 0;
        for (int i = 0; i < text.length() && Character.isDigit(text.charAt(i)); i++) {
            n = n * 10 + (text.charAt(i) - '0');
        }
        return n;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
