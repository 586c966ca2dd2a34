package org.litepal;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for LitePal's LitePalApplication: keeps the application context and opens the
 * database named in assets/litepal.xml ({@code <dbname value="..."/>}, default "obvirix").
 */
public class LitePalApplication extends Application {

    private static final String DEFAULT_DB_NAME = "obvirix";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    public static synchronized void initialize(Context context) {
        sContext = context;
        // a new context (e.g. a new application in tests) gets its own database
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
        getDatabase();
    }

    public static Context getContext() {
        if (sContext == null) {
            // LitePal itself throws its GlobalException when no context was set, but this stub
            // throws IllegalStateException instead.
            throw new IllegalStateException("LitePalApplication.initialize(Context) was not called");
        }
        return sContext;
    }

    /**
     * 打开（必要时创建）litepal.xml 中配置的数据库
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null || !sDatabase.isOpen()) {
            Context context = getContext();
            String name = readDbName(context);
            if (!name.endsWith(".db")) {
                name = name + ".db";
            }
            sDatabase = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }

    private static String readDbName(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("litepal.xml");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            Matcher matcher = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"")
                    .matcher(out.toString("UTF-8"));
            if (matcher.find()) {
                return matcher.group(1).trim();
            }
        } catch (IOException e) {
            // no litepal.xml: the default name is used
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // LitePal throws when litepal.xml is missing or names no dbname, but this stub opens a
        // database under the default name instead.
        return DEFAULT_DB_NAME;
    }
}
