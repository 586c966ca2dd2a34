/*
 * Part of the app's server stand-in: the endpoints of the app's account screens.
 */
package com.obvirix.server;

import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountEndpoints {

    /** How long an issued SMS code stays good. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    /** The last code issued per purpose and mobile ("register:138..."), with its issue time. */
    private static final Map<String, Object[]> codes = new HashMap<String, Object[]>();

    /** The referrer's mobile that each account registered with. */
    static final Map<String, String> referrers = new HashMap<String, String>();

    private static final SecureRandom random = new SecureRandom();

    private AccountEndpoints() {
    }

    /** The last code sent to that mobile for any purpose (the SMS a test's phone would receive), or null. */
    public static synchronized String lastCode(String mobile) {
        Object[] last = null;
        for (Map.Entry<String, Object[]> entry : codes.entrySet()) {
            if (entry.getKey().endsWith(":" + mobile) && (last == null || (Long) entry.getValue()[1] >= (Long) last[1])) {
                last = entry.getValue();
            }
        }
        return last == null ? null : (String) last[0];
    }

    private static synchronized String issue(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + mobile, new Object[] {code, System.currentTimeMillis()});
        return code;
    }

    /** Checks and uses up the code: null when good, else the reason to refuse. */
    private static synchronized String use(String purpose, String mobile, String code) {
        Object[] issued = codes.get(purpose + ":" + mobile);
        if (issued == null || System.currentTimeMillis() - (Long) issued[1] > CODE_LIFETIME_MS) {
            codes.remove(purpose + ":" + mobile);
            return "验证码已失效，请重新获取";
        }
        if (!issued[0].equals(code)) {
            return "验证码错误";
        }
        codes.remove(purpose + ":" + mobile);
        return null;
    }

    private static AppServer.Endpoint sendCode(final ServerState state, final String purpose, final Boolean registered) {
        return new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                String mobile = request.get("mobile", "").trim();
                if (!mobile.matches("1\\d{10}")) {
                    return AppServer.fail("请输入正确的手机号码");
                }
                if (registered != null && registered != (state.user(mobile) != null)) {
                    return AppServer.fail(registered ? "该手机号未注册" : "该手机号已注册");
                }
                String userId = request.get("userId");
                if (userId != null && (state.user(userId) == null || !mobile.equals(state.user(userId).mobile))) {
                    return AppServer.fail("与绑定的手机号不一致");
                }
                issue(purpose, mobile);
                return AppServer.ok();
            }
        };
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
        server.on("REGISTER_CODE", sendCode(state, "register", false));
        server.on("RESET_PASSWORD_CODE", sendCode(state, "reset", true));
        server.on("VERIFY_CODE", sendCode(state, "verify", true));
        server.on("BIND_VERIFY_CODE", sendCode(state, "bind", false));
        server.on("REGISTER", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                String mobile = request.get("loginName", "");
                String share = request.get("sharePhone", "");
                if (state.user(mobile) != null) {
                    return AppServer.fail("该手机号已注册");
                }
                if (!share.isEmpty() && state.user(share) == null) {
                    return AppServer.fail("推荐人未注册");
                }
                String refused = use("register", mobile, request.get("code"));
                if (refused != null) {
                    return AppServer.fail(refused);
                }
                ServerState.User user = new ServerState.User();
                user.idid = state.newId();
                user.mobile = mobile;
                user.password = request.get("loginPass");
                user.name = "";
                user.sex = "1";
                user.headPic = "";
                user.jf = "0";
                user.driverNo = "";
                state.accounts.users.add(user);
                if (!share.isEmpty()) {
                    referrers.put(user.idid, share);
                }
                return AppServer.ok();
            }
        });
        server.on("VERIFY_PHONE_CODE", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                String refused = use("verify", request.get("mobile", ""), request.get("code"));
                return refused == null ? AppServer.ok() : AppServer.fail(refused);
            }
        });
        server.on("RESET_PASSWORD", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = state.user(request.get("loginName", ""));
                if (user == null) {
                    return AppServer.fail("该手机号未注册");
                }
                String refused = use("reset", user.mobile, request.get("code"));
                if (refused != null) {
                    return AppServer.fail(refused);
                }
                user.password = request.get("loginPass");
                return AppServer.ok();
            }
        });
        server.on("PHONE_BIND", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = state.user(request.get("id", ""));
                String mobile = request.get("mobile", "");
                if (user == null || !user.idid.equals(request.get("id"))) {
                    return AppServer.fail("用户不存在");
                }
                if (state.user(mobile) != null) {
                    return AppServer.fail("该手机号已注册");
                }
                String refused = use("bind", mobile, request.get("code"));
                if (refused != null) {
                    return AppServer.fail(refused);
                }
                user.mobile = mobile;
                return AppServer.ok();
            }
        });
        server.on("CHANGE_PASS", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = byId(state, request);
                if (user == null) {
                    return AppServer.fail("用户不存在");
                }
                if (!user.password.equals(request.get("loginPass"))) {
                    return AppServer.fail("原密码错误");
                }
                user.password = request.get("newPass");
                return AppServer.ok();
            }
        });
        AppServer.Endpoint changeInfo = new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = byId(state, request);
                if (user == null) {
                    return AppServer.fail("用户不存在");
                }
                user.name = request.get("name", user.name);
                user.sex = request.get("sex", user.sex);
                user.driverNo = request.get("driverNo", user.driverNo);
                return AppServer.ok();
            }
        };
        server.on("CHANGE_USER_INFO", changeInfo);
        server.on("CHANGE_USER_INFO_URL", changeInfo);
        server.on("USER_IMAGE_URL", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) throws Exception {
                ServerState.User user = byId(state, request);
                byte[] pic = request.files.get("pic");
                if (user == null) {
                    return AppServer.fail("用户不存在");
                }
                if (pic == null || pic.length == 0) {
                    return AppServer.fail("请选择头像");
                }
                // kept while the server runs, served at its path like the other files
                File dir = new File(ServerState.DATA_DIR, "files/upload");
                if (dir.mkdirs()) {
                    dir.deleteOnExit();
                }
                String path = "upload/head_" + user.idid + "_" + state.newId() + ".jpg";
                File file = new File(ServerState.DATA_DIR, "files/" + path);
                file.deleteOnExit();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(pic);
                } finally {
                    out.close();
                }
                user.headPic = server.url(path);
                return AppServer.ok("headPic", user.headPic);
            }
        });
        server.on("SEE_PERSON_INFO", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = byId(state, request);
                if (user == null) {
                    return AppServer.fail("用户不存在");
                }
                return AppServer.ok("buyerList", userObj(user), "carList", carsOf(state, user.idid));
            }
        });
    }

    private static ServerState.User byId(ServerState state, AppServer.Request request) {
        ServerState.User user = state.user(request.get("id", ""));
        return user != null && user.idid.equals(request.get("id")) ? user : null;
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
