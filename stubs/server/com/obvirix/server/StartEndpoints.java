/*
 * Part of the app's server stand-in: the start-up endpoints (version check and APK download, ads,
 * knowledge articles, discover and activity lists), answered from the seeded state.
 */
package com.obvirix.server;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register(final AppServer server) {
        final ServerState.Seed seed = server.state.seed;
        server.on("VERSION", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                int current = ((Number) seed.version.get("versionCode")).intValue();
                boolean older = request.getInt("versionCode", current) < current;
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("id", seed.version.get("id"));
                info.put("versionName", seed.version.get("versionName"));
                info.put("versionDescribe", seed.version.get("versionDescribe"));
                return AppServer.ok("mark", older ? "1" : "0", "versionInfo", info);
            }
        });
        server.on("VERSION_URL", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) throws Exception {
                if (!String.valueOf(seed.version.get("id")).equals(request.get("appid"))) {
                    return AppServer.fail("没有这个版本");
                }
                File apk = new File(ServerState.DATA_DIR, String.valueOf(seed.version.get("apk")));
                return AppServer.readAll(new FileInputStream(apk));
            }
        });
        server.on("ADS", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                int type = request.getInt("type", 0);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> ad : seed.ads) {
                    if (type == 0 || ((Number) ad.get("type")).intValue() == type) {
                        list.add(withUrls(server, ad, "adFile"));
                    }
                }
                return AppServer.ok("list", list);
            }
        });
        server.on("KNOWLEDGE_LIST", listOf(server, seed.knowledge));
        server.on("FOUND_LIST", listOf(server, seed.found));
        server.on("SURVEY_LIST", listOf(server, seed.survey));
    }

    private static AppServer.Endpoint listOf(final AppServer server, final List<Map<String, Object>> items) {
        return new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> item : items) {
                    list.add(withUrls(server, item, "picPath", "url"));
                }
                return AppServer.ok("list", list);
            }
        };
    }

    /** A copy of the item whose named fields hold absolute addresses on this server. */
    static Map<String, Object> withUrls(AppServer server, Map<String, Object> item, String... keys) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(item);
        for (String key : keys) {
            copy.put(key, server.url(String.valueOf(item.get(key))));
        }
        return copy;
    }
}
