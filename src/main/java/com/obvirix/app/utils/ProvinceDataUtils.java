/*
 * Holds province, city and district names in one static map shared by every instance. The first
 * constructor call parses the asset file under a lock and later instances reuse the map. Province
 * lookups strip one known suffix and then findKey tries exact names before a prefix match;
 * getAreaList does the same for cities by dropping a trailing "市".
 */
package com.obvirix.app.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省、市、区县数据。数据来自随应用发布的 assets/province_city_area.txt，
 * 每行"省份\t城市\t区县1,区县2,..."，以#开头的行为注释。
 * 省份和城市用简称（"浙江"、"宁波"），查询时也接受带后缀的全称（"浙江省"、"宁波市"）。
 */
public class ProvinceDataUtils {

    private static final String ASSET_NAME = "province_city_area.txt";

    /**
     * First entry of every area list: picking it means no district filter.
     */
    public static final String ALL_AREAS = "全部";

    private static final String[] PROVINCE_SUFFIXES = {"壮族自治区", "回族自治区", "维吾尔自治区",
            "特别行政区", "自治区", "省", "市"};

    /**
     * 省份 → (城市 → 区县)，按文件顺序。整个进程只读一次。
     */
    private static Map<String, Map<String, List<String>>> provinces;

    public ProvinceDataUtils(Context context) {
        load(context);
    }

    private static synchronized void load(Context context) {
        // synchronized plus this check means concurrent first constructions read the file once;
        // the map is published only after parsing ends.
        if (provinces != null) {
            return;
        }
        Map<String, Map<String, List<String>>> data = new LinkedHashMap<String, Map<String, List<String>>>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET_NAME), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines whose very first character is # are comments; a # after leading
                // spaces is parsed as data.
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // The -1 limit keeps trailing empty fields, so "浙江\t宁波\t" gives an empty third
                // field and a city with no districts.
                String[] parts = line.split("\t", -1);
                // Lines without a tab have no city and are skipped.
                if (parts.length < 2) {
                    continue;
                }
                // Repeated province lines merge into one city map; a repeated city replaces its
                // earlier district list.
                Map<String, List<String>> cities = data.get(parts[0]);
                if (cities == null) {
                    cities = new LinkedHashMap<String, List<String>>();
                    data.put(parts[0], cities);
                }
                List<String> areas = new ArrayList<String>();
                if (parts.length > 2 && parts[2].length() > 0) {
                    for (String area : parts[2].split(",")) {
                        areas.add(area);
                    }
                }
                cities.put(parts[1], areas);
            }
        } catch (IOException e) {
            // A missing or unreadable file leaves an empty or partly filled map, which is still
            // stored below and never reloaded.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        provinces = data;
    }

    /**
     * 所有省份简称，例如"北京"、"浙江"、"内蒙古"；每一项都可直接传给getCities
     */
    public ArrayList<String> getProvinces() {
        // A fresh copy, so callers may change the list without touching the shared map.
        return new ArrayList<String>(provinces.keySet());
    }

    /**
     * 某省的城市简称列表；省份未知时为空列表
     */
    public ArrayList<String> getCities(String province) {
        Map<String, List<String>> cities = findProvince(province);
        if (cities == null) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(cities.keySet());
    }

    /**
     * 某市的区县列表，第一项为"全部"（不按区县筛选）；省份或城市未知时只有"全部"
     */
    public ArrayList<String> getAreaList(String province, String city) {
        ArrayList<String> result = new ArrayList<String>();
        result.add(ALL_AREAS);
        Map<String, List<String>> cities = findProvince(province);
        if (cities != null && city != null) {
            // A trailing "市" is dropped for the second try, e.g. "宁波市" matches "宁波".
            String key = findKey(cities.keySet(), city, city.endsWith("市") ? city.substring(0, city.length() - 1) : city);
            if (key != null) {
                result.addAll(cities.get(key));
            }
        }
        return result;
    }

    private Map<String, List<String>> findProvince(String province) {
        if (province == null) {
            return null;
        }
        String name = province.trim();
        String shortName = name;
        for (String suffix : PROVINCE_SUFFIXES) {
            // Longer suffixes are listed first, so "广西壮族自治区" loses "壮族自治区" rather than just "自治区";
            // only one suffix is removed, and a name equal to a suffix is kept whole.
            if (name.endsWith(suffix) && name.length() > suffix.length()) {
                shortName = name.substring(0, name.length() - suffix.length());
                break;
            }
        }
        String key = findKey(provinces.keySet(), name, shortName);
        return key == null ? null : provinces.get(key);
    }

    /**
     * 先按原名、再按去掉后缀的名字精确匹配，最后找以某个键开头的名字（"内蒙古自治区"→"内蒙古"）
     */
    private static String findKey(Iterable<String> keys, String name, String shortName) {
        // An exact match on either name wins wherever it appears; otherwise the first key in file
        // order that name starts with is returned, or null when none does.
        String prefixMatch = null;
        for (String key : keys) {
            if (key.equals(name) || key.equals(shortName)) {
                return key;
            }
            if (prefixMatch == null && name.startsWith(key)) {
                prefixMatch = key;
            }
        }
        return prefixMatch;
    }
}
