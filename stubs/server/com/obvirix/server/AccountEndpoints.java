/*
 * Part of the app's server stand-in: the endpoints of the app's account screens.
 */
package com.obvirix.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(final AppServer server) {
        final ServerState state = server.state;
        server.on("LOGIN", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = state.user(request.get("loginName", ""));
                if (user == null || !user.password.equals(request.get("loginPass"))) {
                    return AppServer.fail("手机号或密码错误");
                }
                return AppServer.ok("buyerList", userObj(user), "carList", carsOf(state, user.idid));
            }
        });
    }

    /** The user as the app's UserObj reads it. */
    static Map<String, Object> userObj(ServerState.User user) {
        Map<String, Object> obj = new LinkedHashMap<String, Object>();
        obj.put("idid", user.idid);
        obj.put("mobile", user.mobile);
        obj.put("name", user.name);
        obj.put("sex", user.sex);
        obj.put("headPic", user.headPic);
        obj.put("jf", user.jf);
        obj.put("driverNo", user.driverNo);
        return obj;
    }

    /** The user's cars, as the app's CarObj reads them. */
    static List<Map<String, Object>> carsOf(ServerState state, String userId) {
        List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> car : state.accounts.cars) {
            if (userId.equals(String.valueOf(car.get("yhid")))) {
                cars.add(car);
            }
        }
        return cars;
    }
}
