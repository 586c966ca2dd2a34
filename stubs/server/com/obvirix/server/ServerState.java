/*
 * Part of the app's server stand-in: its shared state, in memory, seeded from stubs/server/seed.json
 * and accounts.json. Each area's endpoints keep their own state beside it.
 */
package com.obvirix.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ServerState {

    /** The seed's folder: stubs/server below the project root (the working directory). */
    static final File DATA_DIR = new File(System.getProperty("obvirix.serverData", "stubs/server"));

    /** The seed file as Gson reads it; each area adds the lists its endpoints serve. */
    public static final class Seed {
        public Map<String, Object> version;
        public List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
        public List<Map<String, Object>> knowledge = new ArrayList<Map<String, Object>>();
        public List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        public List<Map<String, Object>> survey = new ArrayList<Map<String, Object>>();
    }

    /** An account, as the app's user objects read it; the password is kept as the app sends it (hashed). */
    public static final class User {
        public String idid;
        public String mobile;
        public String password;
        public String name;
        public String sex;
        public String headPic;
        public String jf;
        public String driverNo;
        public double balance;
    }

    /** The accounts and their cars, seeded from stubs/server/accounts.json. */
    public static final class Accounts {
        public List<User> users = new ArrayList<User>();
        /** Cars with the fields of the app's CarObj (id, yhid = the owner's idid, cphm, ...). */
        public List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
    }

    public final Seed seed;
    public final Accounts accounts;
    /**
     * Every user's orders (car wash and insurance), as maps with the fields the app's order beans
     * read; "buyerId" names the owner. The wash endpoints list and delete them, the insurance ones add theirs.
     */
    public final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
    private int nextId = 1000;

    private ServerState(Seed seed, Accounts accounts) {
        this.seed = seed;
        this.accounts = accounts;
    }

    /** A new id, unique within this server's run. */
    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** The account with that id or mobile, or null. */
    public User user(String idOrMobile) {
        for (User user : accounts.users) {
            if (user.idid.equals(idOrMobile) || user.mobile.equals(idOrMobile)) {
                return user;
            }
        }
        return null;
    }

    /** Reads one of the seed files in stubs/server as the given type. */
    public static <T> T load(String name, Class<T> type) throws Exception {
        Reader reader = new InputStreamReader(new FileInputStream(new File(DATA_DIR, name)),
                StandardCharsets.UTF_8);
        try {
            return new Gson().fromJson(reader, type);
        } finally {
            reader.close();
        }
    }

    static ServerState seeded() throws Exception {
        return new ServerState(load("seed.json", Seed.class), load("accounts.json", Accounts.class));
    }
}
