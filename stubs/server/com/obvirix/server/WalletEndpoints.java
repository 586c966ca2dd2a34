/*
 * Part of the app's server stand-in: the endpoints of the app's wallet screens (balance, recharge
 * orders, movements, withdrawal accounts and withdrawals), seeded from stubs/server/wallet.json.
 */
package com.obvirix.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class WalletEndpoints {

    /** wallet.json as Gson reads it. */
    static final class Seed {
        int pageSize;
        /** Withdrawal accounts: id, userId, brank (bank name, or "支付宝支付"), account, name, branches. */
        List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
        /** Balance movements: buyerId, time, type ("1" out), money, balance (after), wayString. */
        List<Map<String, Object>> movements = new ArrayList<Map<String, Object>>();
        /** Points movements: buyerId, time, type (1 spent), change, balance (after), name. */
        List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
    }

    static Seed seed;
    /** Every user's withdrawal accounts (userId names the owner). */
    public static List<Map<String, Object>> accounts;
    /** Every user's balance movements, oldest first (buyerId names the owner). */
    public static List<Map<String, Object>> movements;
    /** Recharge orders: orderNo, buyerId, money, orderNote (2 Alipay, 7 WeChat, 3 ABC), paid. */
    public static final List<Map<String, Object>> recharges = new ArrayList<Map<String, Object>>();
    /** Withdrawal applications: userId, accountId, money, time. */
    public static final List<Map<String, Object>> withdrawals = new ArrayList<Map<String, Object>>();

    /** The codes already used to add an account (phone:code). */
    private static final Set<String> usedCodes = new HashSet<String>();

    private WalletEndpoints() {
    }

    static synchronized Seed seed() {
        if (seed == null) {
            try {
                seed = ServerState.load("wallet.json", Seed.class);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return seed;
    }

    static void register(final AppServer server) {
        final ServerState state = server.state;
        accounts = seed().accounts;
        movements = seed().movements;
        server.on("MONEY_BALANCE", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = state.user(request.get("buyerId", ""));
                return user == null ? AppServer.fail("用户不存在") : AppServer.ok("money", money(user.balance));
            }
        });
        server.on("wallet/payNotify", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                Object due = null;
                for (Map<String, Object> order : recharges) {
                    due = order.get("orderNo").equals(request.get("orderNo")) ? order.get("money") : due;
                }
                return AppServer.abcPage(request.get("orderNo"), due);
            }
        });
        server.on("RECHARGE", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = state.user(request.get("buyerId", ""));
                double amount = amount(request.get("totalMoney"));
                String note = request.get("orderNote", "");
                if (user == null) {
                    return AppServer.fail("用户不存在");
                }
                if (amount <= 0) {
                    return AppServer.fail("请输入正确的充值金额");
                }
                if (!"2".equals(note) && !"7".equals(note) && !"3".equals(note)) {
                    return AppServer.fail("不支持的支付方式");
                }
                // The order stays unpaid until the payment comes back paid; only then would the
                // balance grow.
                String orderNo = "CZ" + state.newId();
                Map<String, Object> order = new LinkedHashMap<String, Object>();
                order.put("orderNo", orderNo);
                order.put("buyerId", user.idid);
                order.put("money", money(amount));
                order.put("orderNote", note);
                order.put("paid", false);
                recharges.add(order);
                return AppServer.ok("orderNo", orderNo, "commodityName", "钱包充值", "alipayMoney", money(amount),
                        "notifyUrl", server.url("wallet/payNotify?orderNo=" + orderNo));
            }
        });
        server.on("WALLET_DETAIL", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                return AppServer.ok("list", page(movements, "buyerId", request.get("buyerId", ""),
                        request.getInt("cpage", 1)));
            }
        });
        server.on("BANK_LIST_BY_USER_ID", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> account : accounts) {
                    if (account.get("userId").equals(request.get("userId"))) {
                        list.add(account);
                    }
                }
                return AppServer.ok("list", list);
            }
        });
        server.on("APPLY_WITHDRAWAL", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                ServerState.User user = state.user(request.get("userId", ""));
                double amount = amount(request.get("applyMoney"));
                if (user == null) {
                    return AppServer.fail("用户不存在");
                }
                if (account(user.idid, request.get("accountId", "")) == null) {
                    return AppServer.fail("请先添加提现账户");
                }
                if (amount <= 0) {
                    return AppServer.fail("请输入正确的提现金额");
                }
                if (amount > user.balance + 1e-9) {
                    return AppServer.fail("余额不足");
                }
                user.balance = Math.round((user.balance - amount) * 100) / 100.0;
                Map<String, Object> withdrawal = new LinkedHashMap<String, Object>();
                withdrawal.put("userId", user.idid);
                withdrawal.put("accountId", request.get("accountId"));
                withdrawal.put("money", money(amount));
                withdrawal.put("time", now());
                withdrawals.add(withdrawal);
                move(user, "1", amount, "提现");
                return AppServer.ok();
            }
        });
        server.on("ADD_ALIPAY_ACCOUNT", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                return addAccount(state, request, "支付宝支付", request.get("account", ""), null, null);
            }
        });
        server.on("ADD_BANK_CARD", new AppServer.Endpoint() {
            public Object handle(AppServer.Request request) {
                return addAccount(state, request, request.get("brank", ""), request.get("account", ""),
                        request.get("name", ""), request.get("branches", ""));
            }
        });
    }

    private static Object addAccount(ServerState state, AppServer.Request request, String bank, String number,
                                     String name, String branches) {
        ServerState.User user = state.user(request.get("userId", ""));
        if (user == null) {
            return AppServer.fail("用户不存在");
        }
        if (number.isEmpty()) {
            return AppServer.fail("请输入账号");
        }
        String phone = request.get("phone", "");
        String code = request.get("code", "");
        // The code VERIFY_CODE (the account endpoints) last sent to that phone, good once.
        if (!code.equals(AccountEndpoints.lastCode(phone)) || !usedCodes.add(phone + ":" + code)) {
            return AppServer.fail("验证码错误");
        }
        Map<String, Object> account = new LinkedHashMap<String, Object>();
        account.put("id", state.newId());
        account.put("userId", user.idid);
        account.put("brank", bank);
        account.put("account", number);
        account.put("name", name);
        account.put("branches", branches);
        account.put("phone", phone);
        accounts.add(account);
        return AppServer.ok();
    }

    private static Map<String, Object> account(String userId, String accountId) {
        for (Map<String, Object> account : accounts) {
            if (account.get("userId").equals(userId) && account.get("id").equals(accountId)) {
                return account;
            }
        }
        return null;
    }

    /** Records a movement of the user's balance (type "1" out, "2" in), which has already changed. */
    public static void move(ServerState.User user, String type, double amount, String way) {
        Map<String, Object> movement = new LinkedHashMap<String, Object>();
        movement.put("buyerId", user.idid);
        movement.put("time", now());
        movement.put("type", type);
        movement.put("money", money(amount));
        movement.put("balance", money(user.balance));
        movement.put("wayString", way);
        movements.add(movement);
    }

    /** One page (from 1) of the owner's items, newest first: {pages, data}. */
    static Map<String, Object> page(List<Map<String, Object>> items, String ownerKey, String owner, int page) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : items) {
            if (owner.equals(item.get(ownerKey))) {
                mine.add(0, item);
            }
        }
        int size = seed().pageSize;
        int from = Math.max(0, (page - 1) * size);
        Map<String, Object> list = new LinkedHashMap<String, Object>();
        list.put("pages", (mine.size() + size - 1) / size);
        list.put("data", new ArrayList<Map<String, Object>>(mine.subList(Math.min(from, mine.size()),
                Math.min(from + size, mine.size()))));
        return list;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** The amount in yuan, or -1 when it is not a number. */
    private static double amount(String text) {
        try {
            double amount = Double.parseDouble(text.trim());
            return Double.isNaN(amount) || Double.isInfinite(amount) ? -1 : amount;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
