/*
 * Part of the app's server stand-in: the endpoints of the app's map screens (the designated
 * driver's local prices, by city, from stubs/server/maps.json).
 */
package com.obvirix.server;

import java.util.Map;

final class MapEndpoints {

    /** maps.json as Gson reads it. */
    static final class Seed {
        /** Prices by city (its first two characters): start price (money) and distance, detail, and the list of (time, money). */
        Map<String, Map<String, Object>> edrivePrices;
    }

    private MapEndpoints() {
    }

    static void register(AppServer server) {
        final Seed seed;
        try {
            seed = ServerState.load("maps.json", Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("EDRIVE_PRICE", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                Map<String, Object> prices = seed.edrivePrices.get(request.get("city", ""));
                if (prices == null) {
                    return AppServer.fail("该城市暂未开通代驾服务");
                }
                return AppServer.ok("money", prices.get("money"), "distance", prices.get("distance"),
                        "detail", prices.get("detail"), "list", prices.get("list"));
            }
        });
    }
}
