/*
 * Part of the app's server stand-in: the endpoints of the app's car screens. A user's cars live in
 * the shared state (accounts.cars, maps with the app's CarObj fields, "yhid" the owner, "id" an
 * int); the violation records are looked up by plate, frame and engine number in cars.json.
 */
package com.obvirix.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CarEndpoints {

    /** The car fields that UPDATE_CAR_INFO takes from the request. */
    private static final String[] FIELDS = {"czxm", "cphm", "clpp", "clxh", "sprq", "ksrq", "bxdqrq", "cjhm", "fdjh", "city"};

    /** The violation data: each vehicle with its plate, frame and engine number and its records (each with its city). */
    static final class Seed {
        List<Map<String, Object>> vehicles = new ArrayList<Map<String, Object>>();
    }

    private CarEndpoints() {
    }

    static void register(final AppServer server) {
        final ServerState state = server.state;
        final Seed seed;
        try {
            seed = ServerState.load("cars.json", Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (Map<String, Object> car : state.accounts.cars) {
            if (car.get("id") instanceof Number) {
                car.put("id", ((Number) car.get("id")).intValue());
            }
        }
        server.on("FIND_CAR_INFO", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                if (state.user(request.get("yhid", "")) == null) {
                    return AppServer.fail("用户不存在");
                }
                return AppServer.ok("carList", AccountEndpoints.carsOf(state, request.get("yhid")));
            }
        });
        server.on("UPDATE_CAR_INFO", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                String owner = request.get("yhid", "");
                if (state.user(owner) == null) {
                    return AppServer.fail("用户不存在");
                }
                Map<String, Object> car;
                if (request.get("id", "").isEmpty()) {
                    if (request.get("cphm", "").isEmpty()) {
                        return AppServer.fail("请填写车牌号");
                    }
                    car = new LinkedHashMap<String, Object>();
                    car.put("id", Integer.parseInt(state.newId()));
                    car.put("yhid", owner);
                    state.accounts.cars.add(car);
                } else {
                    car = carOf(state, request.get("id"), owner);
                    if (car == null) {
                        return AppServer.fail("车辆不存在");
                    }
                }
                for (String field : FIELDS) {
                    if (!request.get(field, "").isEmpty()) {
                        car.put(field, request.get(field));
                    }
                }
                return AppServer.ok();
            }
        });
        server.on("DELETE_CAR_INFO", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                Map<String, Object> car = carOf(state, request.get("id", ""), null);
                if (car == null) {
                    return AppServer.fail("车辆不存在");
                }
                state.accounts.cars.remove(car);
                return AppServer.ok();
            }
        });
        server.on("FIND_ILLEGAL", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                String city = request.get("city", "");
                String lpn = request.get("lpn", "").toUpperCase();
                if (city.isEmpty() || lpn.isEmpty() || request.get("vin", "").isEmpty() || request.get("vfn", "").isEmpty()) {
                    return AppServer.fail("请输入完整信息");
                }
                for (Map<String, Object> vehicle : seed.vehicles) {
                    if (!lpn.equals(vehicle.get("lpn"))) {
                        continue;
                    }
                    if (!request.get("vin").equalsIgnoreCase((String) vehicle.get("vin"))
                            || !request.get("vfn").equalsIgnoreCase((String) vehicle.get("vfn"))) {
                        break;
                    }
                    List<Map<String, Object>> wz = new ArrayList<Map<String, Object>>();
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> records = (List<Map<String, Object>>) vehicle.get("records");
                    for (Map<String, Object> record : records) {
                        if (city.startsWith(String.valueOf(record.get("city")))) {
                            wz.add(record);
                        }
                    }
                    Map<String, Object> info = new LinkedHashMap<String, Object>();
                    info.put("detail", lpn + "在" + city + "共有" + wz.size() + "条违章记录");
                    info.put("wz", wz);
                    return AppServer.ok("info", info);
                }
                return AppServer.fail("车辆信息有误，请核对车牌号、车架号和发动机号");
            }
        });
    }

    /** The car with that id (of that owner, when given), or null. */
    private static Map<String, Object> carOf(ServerState state, String id, String owner) {
        for (Map<String, Object> car : state.accounts.cars) {
            if (String.valueOf(car.get("id")).equals(id) && (owner == null || owner.equals(String.valueOf(car.get("yhid"))))) {
                return car;
            }
        }
        return null;
    }
}
