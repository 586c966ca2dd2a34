package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's PoiSearch: the real one asks Baidu's servers; this one
 * answers nearby searches from the data file baidu_pois.txt on the class path (one POI a line:
 * name|address|phone|lat|lng|keyword), by keyword and by distance from the centre, a page at a
 * time, and delivers the result to the listener on the main thread.
 */
public class PoiSearch {

    private static final String DATA_FILE = "baidu_pois.txt";
    private static final double EARTH_RADIUS = 6371000;

    private static List<String[]> rows;

    private OnGetPoiSearchResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * @return true when the search was started
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null) {
            return false;
        }
        final PoiResult result = search(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Answers at once from the local data rows, with no server request as in the SDK. A row
     * matches when its name or keyword column contains the trimmed keyword, and only POIs within
     * radius metres of the centre are kept, nearest first. A missing centre, a blank keyword, a
     * negative page, a page past the end or a search that matches nothing all give
     * RESULT_NOT_FOUND with a null list.
     */
    private static PoiResult search(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        final LatLng centre = option.location;
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        if (centre == null || keyword.length() == 0) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        for (String[] row : loadRows()) {
            if (!row[5].contains(keyword) && !row[0].contains(keyword)) {
                continue;
            }
            PoiInfo info = new PoiInfo();
            info.name = row[0];
            info.address = row[1];
            info.phoneNum = row[2];
            info.location = new LatLng(Double.parseDouble(row[3]), Double.parseDouble(row[4]));
            if (distance(centre, info.location) <= option.radius) {
                found.add(info);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(centre, a.location), distance(centre, b.location));
            }
        });
        int from = option.pageNum * option.pageCapacity;
        if (option.pageNum < 0 || from >= found.size()) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        int to = Math.min(found.size(), from + option.pageCapacity);
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, new ArrayList<PoiInfo>(found.subList(from, to)));
    }

    /**
     * 两点间的球面距离（米），haversine 公式
     */
    static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static synchronized List<String[]> loadRows() {
        if (rows != null) {
            return rows;
        }
        List<String[]> loaded = new ArrayList<String[]>();
        InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IllegalStateException(DATA_FILE + " is not on the class path");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\|", -1);
                if (parts.length == 6) {
                    loaded.add(parts);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        rows = loaded;
        return rows;
    }
}
