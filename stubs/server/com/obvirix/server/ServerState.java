/*
 * Part of the app's server stand-in: its state, in memory, seeded from stubs/server/seed.json.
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

    public final Seed seed;

    private ServerState(Seed seed) {
        this.seed = seed;
    }

    static ServerState seeded() throws Exception {
        Reader reader = new InputStreamReader(new FileInputStream(new File(DATA_DIR, "seed.json")),
                StandardCharsets.UTF_8);
        try {
            return new ServerState(new Gson().fromJson(reader, Seed.class));
        } finally {
            reader.close();
        }
    }
}
