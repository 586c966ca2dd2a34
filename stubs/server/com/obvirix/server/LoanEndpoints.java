/*
 * Part of the app's server stand-in: the endpoints of the app's loan screens (the car tree, the
 * fee estimate and the loan application), computed by the rates and the cars in stubs/server/loans.json.
 */
package com.obvirix.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LoanEndpoints {

    /** loans.json as Gson reads it. */
    static final class Seed {
        /** Shares of the amount: deposit, service and, per month, interest and, per started year, insurance;
         *  appraisal: the estimated price's share of the asked price; loanable: the loan's share of it, by mortgage state (dyzt). */
        Rates rates;
        List<Map<String, String>> brands;
        List<Series> series;
    }

    static final class Rates {
        double deposit, monthlyInterest, service, yearlyInsurance, appraisal;
        Map<String, Double> loanable;
    }

    static final class Series {
        String brandId, name;
        List<String> models;
    }

    /** Each user's loan applications (by buyer id), as the app sent them plus the estimate it got back. */
    public static final Map<String, List<Map<String, Object>>> applications = new HashMap<String, List<Map<String, Object>>>();

    private LoanEndpoints() {
    }

    static void register(final AppServer server) {
        final Seed seed;
        try {
            seed = ServerState.load("loans.json", Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("CAR_TREE_LIST", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                List<Map<String, Object>> series = new ArrayList<Map<String, Object>>();
                for (Series s : seed.series) {
                    // the app reads models as a list's text, "[{name=A},{name=B}]"; "" when there are none
                    StringBuilder models = new StringBuilder();
                    for (String model : s.models) {
                        models.append(models.length() == 0 ? "[" : ",").append("{name=").append(model).append("}");
                    }
                    Map<String, Object> obj = new LinkedHashMap<String, Object>();
                    obj.put("brandId", s.brandId);
                    obj.put("name", s.name);
                    obj.put("models", models.length() == 0 ? "" : models.append("]").toString());
                    series.add(obj);
                }
                return AppServer.ok("brand", seed.brands, "series", series);
            }
        });
        server.on("CALCULATE_FEE", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                double amount = number(request.get("carPrice"));
                int months = request.getInt("month", 0);
                if (amount <= 0 || months <= 0) {
                    return AppServer.fail("请输入正确的贷款金额和期数");
                }
                Rates r = seed.rates;
                Map<String, Object> fee = new LinkedHashMap<String, Object>();
                fee.put("xyyj", money(amount * r.deposit));
                fee.put("yslx", money(amount * r.monthlyInterest * months));
                fee.put("fwf", money(amount * r.service));
                fee.put("yhbx", money(amount * r.yearlyInsurance * ((months + 11) / 12)));
                return AppServer.ok("loanValue", fee);
            }
        });
        server.on("APPLY_LOAN", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = server.state.user(request.get("buyerId", ""));
                if (user == null) {
                    return AppServer.fail("请先登录");
                }
                double price = number(request.get("lcjg"));
                Double share = seed.rates.loanable.get(request.get("dyzt", ""));
                if (price <= 0 || share == null || request.getInt("dkqx", 0) <= 0) {
                    return AppServer.fail("请输入完整信息~");
                }
                String ygcj = money(price * seed.rates.appraisal);
                String kdked = money(price * seed.rates.appraisal * share);
                Map<String, Object> application = new LinkedHashMap<String, Object>();
                for (String key : new String[] {"sqr", "phone", "qcpp", "cxing", "spsj", "spcs", "xslc", "dyzt", "dkqx", "xyjl", "lcjg", "cjh"}) {
                    application.put(key, request.get(key));
                }
                application.put("id", server.state.newId());
                application.put("ygcj", ygcj);
                application.put("kdked", kdked);
                List<Map<String, Object>> mine = applications.get(user.idid);
                if (mine == null) {
                    applications.put(user.idid, mine = new ArrayList<Map<String, Object>>());
                }
                mine.add(application);
                return AppServer.ok("ygcj", ygcj, "kdked", kdked);
            }
        });
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
