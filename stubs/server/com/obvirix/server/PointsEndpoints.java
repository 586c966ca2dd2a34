/*
 * Part of the app's server stand-in: the endpoints of the app's points screens (balance, exchange
 * and the points movements), the movements seeded from stubs/server/wallet.json.
 */
package com.obvirix.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PointsEndpoints {

    /** Every user's points movements, oldest first (buyerId names the owner). */
    public static List<Map<String, Object>> movements;
    /** Exchanges made: buyerId, jf (points taken), time. */
    public static final List<Map<String, Object>> exchanges = new ArrayList<Map<String, Object>>();

    private PointsEndpoints() {
    }

    static void register(AppServer server) {
        final ServerState state = server.state;
        movements = WalletEndpoints.seed().points;
        server.on("POINTS_BALANCE", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = state.user(request.get("buyerId", ""));
                return user == null ? AppServer.fail("用户不存在") : AppServer.ok("jf", points(user));
            }
        });
        server.on("POINTS_EXCHANGE", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = state.user(request.get("buyerId", ""));
                int jf = request.getInt("jf", 0);
                if (user == null) {
                    return AppServer.fail("用户不存在");
                }
                if (jf <= 0) {
                    return AppServer.fail("请选择兑换的积分");
                }
                if (jf > points(user)) {
                    return AppServer.fail("积分不足，无法兑换");
                }
                user.jf = String.valueOf(points(user) - jf);
                Map<String, Object> exchange = new LinkedHashMap<String, Object>();
                exchange.put("buyerId", user.idid);
                exchange.put("jf", jf);
                exchange.put("time", WalletEndpoints.now());
                exchanges.add(exchange);
                Map<String, Object> movement = new LinkedHashMap<String, Object>();
                movement.put("buyerId", user.idid);
                movement.put("time", exchange.get("time"));
                movement.put("type", 1);
                movement.put("change", String.valueOf(jf));
                movement.put("balance", user.jf);
                movement.put("name", "积分兑换");
                movements.add(movement);
                return AppServer.ok();
            }
        });
        server.on("POINTS_LAUNDRY_LIST", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                return AppServer.ok("list", WalletEndpoints.page(movements, "buyerId", request.get("buyerId", ""),
                        request.getInt("cpage", 1)));
            }
        });
    }

    private static int points(ServerState.User user) {
        try {
            return Integer.parseInt(user.jf == null ? "0" : user.jf.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
