/*
 * Part of the app's server stand-in: the endpoints of the app's general screens (the insurers from
 * stubs/server/general.json, and the feedback users send, kept here by user).
 */
package com.obvirix.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GeneralEndpoints {

    /** general.json as Gson reads it. */
    static final class Seed {
        /** Insurers with the fields of the app's InsuranceCompanyListObj; pic, link, instrPic, instrLink are paths on this server. */
        List<Map<String, Object>> insurers;
    }

    /** The insurers the list shows; with none, the server answers that it has none. */
    public static final List<Map<String, Object>> insurers = new ArrayList<Map<String, Object>>();

    /** The feedback received, by user id: each with carBrand, phone and content. */
    public static final Map<String, List<Map<String, String>>> feedback = new LinkedHashMap<String, List<Map<String, String>>>();

    private GeneralEndpoints() {
    }

    static void register(final AppServer server) {
        try {
            insurers.addAll(ServerState.load("general.json", Seed.class).insurers);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("INSURANCE_COMPANY_LIST", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                if (insurers.isEmpty()) {
                    return AppServer.fail("暂无合作保险公司");
                }
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> insurer : insurers) {
                    list.add(StartEndpoints.withUrls(server, insurer, "pic", "link", "instrPic", "instrLink"));
                }
                return AppServer.ok("list", list);
            }
        });
        server.on("FEEDBACK", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                String userId = request.get("buyerId", "");
                if (server.state.user(userId) == null) {
                    return AppServer.fail("请先登录");
                }
                if (!request.get("phone", "").matches("1\\d{10}")) {
                    return AppServer.fail("请输入正确的手机号码");
                }
                if (request.get("content", "").trim().isEmpty()) {
                    return AppServer.fail("请填写反馈内容");
                }
                Map<String, String> item = new LinkedHashMap<String, String>();
                item.put("carBrand", request.get("carBrand", ""));
                item.put("phone", request.get("phone"));
                item.put("content", request.get("content"));
                if (!feedback.containsKey(userId)) {
                    feedback.put(userId, new ArrayList<Map<String, String>>());
                }
                feedback.get(userId).add(item);
                return AppServer.ok();
            }
        });
    }
}
