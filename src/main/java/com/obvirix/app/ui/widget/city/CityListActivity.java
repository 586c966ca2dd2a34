/*
 * Shows a city picker: a list with three header rows (current location, hot cities, an "all"
 * title) followed by every city from the local city table sorted by pinyin initial, a letter index
 * that jumps to sections, and a search box. onCreate builds the rows in cities, fills hotCities,
 * then builds CityListAdapter, whose constructor records the first row of each section title in
 * letterPositions. Typing swaps the list and index for searchResults, which searchCities refills
 * from the database. Scrolling or touching a letter shows that letter in a window overlay that a
 * delayed HideOverlayTask hides again. Choosing a city from any row, grid or search result starts
 * CheckCarOptionActivity with its name.
 */
package com.obvirix.app.ui.widget.city;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.ui.activity.BaseActivity;
import com.obvirix.app.ui.activity.CheckCarOptionActivity;
import com.obvirix.app.ui.widget.ClearEditText;
import com.obvirix.app.ui.widget.MultiGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

public class CityListActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private BaseAdapter cityListAdapter;

    private ListView cityListView;

    /**
     * Rows of the main list: indices 0-2 are the header rows from initState, then the loaded
     * cities; the adapter, click handler and onScroll all index into it by list position.
     */
    private ArrayList<City> cities;

    /**
     * Fixed hot-city list shown in the grid of header row 1.
     */
    private ArrayList<City> hotCities;

    /**
     * Section title to the list position of its first row, filled by the CityListAdapter
     * constructor and read by LetterTouchListener.
     */
    private HashMap<String, Integer> letterPositions;

    private MyLetterListView letterListView;

    private Handler handler;

    private TextView overlayView;

    private HideOverlayTask hideOverlayTask;

    private WindowManager windowManager;

    /**
     * Per row, the section title where a new section starts, and null elsewhere.
     */
    private String[] sectionLetters;

    /**
     * Set by a drag or fling and cleared only when a letter is touched; while set, onScroll
     * updates the overlay.
     */
    private boolean isScrolling = false;

    private boolean overlayEnabled;

    /**
     * The loaded cities alone, without the header rows.
     */
    private ArrayList<City> dbCities;

    private ArrayList<String> sectionTitles;

    private ClearEditText searchEditText;

    /**
     * Shared by reference with searchAdapter, so refilling it and calling notifyDataSetChanged
     * updates the search list.
     */
    private ArrayList<City> searchResults;

    private ListView searchResultView;

    private SearchResultAdapter searchAdapter;

    private TextView noResultView;

    /**
     * Used only by recordRecentCity; loadAllCities and searchCities open their own helpers.
     */
    private DatabaseHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_city_list);
        cityListView = (ListView) findViewById(R.id.activity_city_list_view);
        cities = new ArrayList<City>();
        hotCities = new ArrayList<City>();
        searchResults = new ArrayList<City>();
        sectionTitles = new ArrayList<String>();

        searchResultView = (ListView) findViewById(R.id.activity_city_search_result);
        searchEditText = (ClearEditText) findViewById(R.id.activity_city_edittext);
        noResultView = (TextView) findViewById(R.id.activity_city_tv_noresult);

        dbHelper = new DatabaseHelper(this);

        // Non-empty text replaces the list and index with search results or the no-result hint;
        // empty text restores them. letterListView is assigned further down, which works because
        // the watcher only runs on later edits.
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() != null && !"".equals(s.toString())) {
                    // searchCities appends, so the previous results are cleared first.
                    searchResults.clear();
                    letterListView.setVisibility(View.GONE);
                    cityListView.setVisibility(View.GONE);
                    searchCities(s.toString());

                    if (searchResults.size() > 0) {
                        noResultView.setVisibility(View.GONE);
                        searchResultView.setVisibility(View.VISIBLE);
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        noResultView.setVisibility(View.VISIBLE);
                        searchResultView.setVisibility(View.GONE);
                    }
                } else {
                    letterListView.setVisibility(View.VISIBLE);
                    cityListView.setVisibility(View.VISIBLE);
                    searchResultView.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        letterListView = (MyLetterListView) findViewById(R.id.activity_city_myLetterListView);
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
        letterPositions = new HashMap<String, Integer>();
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // the first three rows are the location, hot and "all" headers
                if (position >= 3) {
                    // Row positions equal indices in cities, header rows included.
                    String cityName = cities.get(position).getName();
                    openCityDetail(cityName);
                }
            }
        });
        cityListView.setAdapter(cityListAdapter);
        cityListView.setOnScrollListener(this);

        searchAdapter = new SearchResultAdapter(this, searchResults);
        searchResultView.setAdapter(searchAdapter);
        // Positions here index searchResults directly, since this list has no header rows.
        searchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String cityName = searchResults.get(position).getName();
                openCityDetail(cityName);
            }
        });

        // The overlay must exist before any scroll or letter event can reach onScroll or
        // LetterTouchListener.
        initOverlay();

        // Both lists are filled before initAdapters, because the adapter constructor computes the
        // section positions from cities only once.
        initState();
        initHotCities();
        initAdapters(cities, hotCities, sectionTitles);
    }

    @Override
    public void onActionbarView(View view) {
        super.onActionbarView(view);
        LinearLayout back = (LinearLayout) view.findViewById(R.id.action_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay that initOverlay added straight to the window manager; it is not
        // part of the activity's layout and would otherwise outlive it.
        windowManager.removeView(overlayView);
    }

    /**
     * Stores cityname as the newest recent city: any rows with that name are deleted, then a row
     * with the current time in milliseconds is inserted, so repeated calls for one name leave a
     * single row with the latest time.
     */
    public void recordRecentCity(String cityname) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from recentcity where name = ?", new String[] { String.valueOf(cityname) });

        if (cursor.getCount() > 0) {
            db.delete("recentcity", "name = ?", new String[] { cityname });
        }
        db.execSQL("insert into recentcity(name, date) values(?, ?)",
                new Object[] { String.valueOf(cityname), System.currentTimeMillis() });
        db.close();
    }

    private void initState() {
        // The three header rows must stay at indices 0-2, because click handling, getItemViewType
        // and onScroll treat positions below 3 as headers; getSectionLetter maps their codes back
        // to these titles.
        City gps = new City("定位", "0");
        cities.add(gps);
        City hot = new City("热门", "1");
        cities.add(hot);
        City all = new City("全部", "2");
        cities.add(all);
        dbCities = loadAllCities();
        cities.addAll(dbCities);
    }

    /**
     * Appends the fixed hot cities; each call adds them again, so it runs once, before
     * initAdapters. The grid reads only their names.
     */
    public void initHotCities() {
        City shanghai = new City("上海", "1");
        hotCities.add(shanghai);

        City beijing = new City("北京", "1");
        hotCities.add(beijing);

        City guangzhou = new City("广州", "1");
        hotCities.add(guangzhou);

        City shenzhen = new City("深圳", "1");
        hotCities.add(shenzhen);

        City wuhan = new City("武汉", "1");
        hotCities.add(wuhan);

        City tianjin = new City("天津", "1");
        hotCities.add(tianjin);

        City xian = new City("西安", "1");
        hotCities.add(xian);

        City nanjing = new City("南京", "1");
        hotCities.add(nanjing);

        City hangzhou = new City("杭州", "1");
        hotCities.add(hangzhou);

        City chengdu = new City("成都", "1");
        hotCities.add(chengdu);

        City chongqing = new City("重庆", "1");
        hotCities.add(chongqing);
    }

    /**
     * Makes sure the city table is filled from the bundled asset, then reads every row as name
     * (column 1) and pinyin (column 2). If the asset cannot be read, the IOException is printed
     * and an empty list is returned.
     */
    private ArrayList<City> loadAllCities() {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        ArrayList<City> cities = new ArrayList<City>();
        try {
            dbHelper.prepareDatabase();
            
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor c = db.rawQuery("select * from city", null);
            while (c.moveToNext()) {
                City item = new City(c.getString(1), c.getString(2));
                cities.add(item);
            }
            c.close();
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Collections.sort is stable, so cities with the same initial keep their table order.
        Collections.sort(cities, cityComparator);
        return cities;
    }

    /**
     * Appends to searchResults every city whose name or pinyin contains key; the caller clears the
     * list first. The key is bound as a parameter and SQLite's LIKE ignores ASCII case, so "JING"
     * matches pinyin "beijing" and "nanjing", while % or _ typed in the key act as wildcards.
     */
    private void searchCities(String key) {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        try {
            dbHelper.prepareDatabase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor c = db.rawQuery("select * from city where name like ? or pinyin like ?",
                    new String[] { "%" + key + "%", "%" + key + "%" });
            Log.e("info", "length = " + c.getCount());
            while (c.moveToNext()) {
                City item = new City(c.getString(1), c.getString(2));
                searchResults.add(item);
            }
            c.close();
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sorted like the main list, by pinyin initial.
        Collections.sort(searchResults, cityComparator);
    }

    /**
     * Adds the overlay TextView as its own application window, not touchable or focusable so
     * touches pass through to the list, and invisible until a letter is shown.
     */
    private void initOverlay() {
        overlayEnabled = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        overlayView = (TextView) inflater.inflate(R.layout.item_city_overlay, null);
        overlayView.setVisibility(View.INVISIBLE);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayView, lp);
    }

    private void openCityDetail(String cityName) {
        Intent startCheckCar = new Intent(this, CheckCarOptionActivity.class);
        // The receiving activity must read the extra under this class's fully qualified name.
        startCheckCar.putExtra(CityListActivity.class.getName(), cityName);
        startActivity(startCheckCar);
    }

    /**
     * Building the adapter also rebuilds letterPositions and sectionLetters from cities.
     */
    private void initAdapters(List<City> cities, List<City> hots, List<String> sectionTitles) {
        cityListAdapter = new CityListAdapter(this, cities, hots, sectionTitles);
        cityListView.setAdapter(cityListAdapter);
    }

    // Section title for a sort key: its upper-case first letter, or the header name for "0", "1" and "2"
    private String getSectionLetter(String code) {
        String dot_sharp = "#";
        if (null == code) {
            return dot_sharp;
        }

        if (code.trim().length() == 0) {
            return dot_sharp;
        }
        // Only the first non-blank character is tested: "beijing" gives "B", "0" gives the
        // location title, and "  " or "3x" give "#".
        char c = code.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            if (code.equals("0")) {
                return "定位";
            }
            if (code.equals("1")) {
                return "热门";
            }
            if (code.equals("2")) {
                return "全部";
            }
            return dot_sharp;
        }
    }

    /**
     * Jumps the list to the touched letter's section when that letter has a row; letters with no
     * city do nothing.
     */
    private class LetterTouchListener implements MyLetterListView.OnLetterChangedListener {
        @Override
        public void onLetterSelected(String s) {
            // Clearing isScrolling keeps an onScroll that setSelection may trigger from replacing
            // the touched letter with the first row's letter.
            isScrolling = false;
            if (letterPositions.get(s) != null) {
                int position = letterPositions.get(s);
                cityListView.setSelection(position);
                overlayView.setText(s);
                overlayView.setVisibility(View.VISIBLE);
                // Removing the pending hide first means only the latest touch's one-second timer
                // hides the overlay.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1000);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only drag and fling set the flag; returning to idle leaves it set.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
            isScrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isScrolling && overlayEnabled) {
            // firstVisibleItem indexes cities directly, since each list row is one entry of it.
            String name = cities.get(firstVisibleItem).getName();
            String code = cities.get(firstVisibleItem).getCode();
            String firstLetter = null;
            // Header rows show their own title. Other rows show the upper-cased first character of
            // the code, which is already the city's pinyin.
            if (firstVisibleItem < 3) {
                firstLetter = name;
            } else {
                firstLetter = code.substring(0, 1).toUpperCase();
            }
            overlayView.setText(firstLetter);
            overlayView.setVisibility(View.VISIBLE);
            // Restarts the one-second hide timer, as in LetterTouchListener.
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 1000);
        }
    }

    /**
     * Hides the overlay; each show sets it VISIBLE again.
     */
    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            overlayView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    Comparator cityComparator = new Comparator() {
        @Override
        public int compare(Object item1, Object item2) {
            return compareByInitial((City) item1, (City) item2);
        }

        public int compareByInitial(City city1, City city2) {
            String initial1 = city1.getCode().substring(0, 1);
            String initial2 = city2.getCode().substring(0, 1);
            int result = initial1.compareTo(initial2);
            if (result == 0) {
                result = initial1.compareTo(initial2);
            }
            return result;
        }
    };

    /**
     * Main list adapter over the shared cities list, with one row type per header plus one for
     * city rows.
     */
    public class CityListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private Context context;

        private List<City> cities;

        private List<City> hotCities;

        public CityListAdapter(Context context, List<City> cities, List<City> hotCities, List<String> sectionTitles) {
            this.inflater = LayoutInflater.from(context);
            this.cities = cities;
            this.context = context;
            this.hotCities = hotCities;
            // Rebuilds the section index: a title maps to the first row whose title differs from
            // the row above. For codes "0", "1", "2", "anshan", "beijing", "baoding" the titles
            // are 定位, 热门, 全部, A, B, B, giving positions 0, 1, 2, 3 and 4, and sectionLetters stays
            // null at index 5. A title recurring after another title overwrites its earlier
            // position, so cities must be grouped by title.
            letterPositions = new HashMap<String, Integer>();
            sectionLetters = new String[cities.size()];
            for (int i = 0; i < cities.size(); i++) {

                String currentLter = getSectionLetter(cities.get(i).getCode());
                String previousLetter = i - 1 >= 0 ? getSectionLetter(cities.get(i - 1).getCode()) : " ";

                if (!previousLetter.equals(currentLter)) {
                    String letter = getSectionLetter(cities.get(i).getCode());
                    letterPositions.put(letter, i);
                    sectionLetters[i] = letter;
                }
            }
        }

        /**
         * Three header types plus the city-row type; getItemViewType must return values below this
         * count.
         */
        final int viewTypeCount = 1 + 1 + 1 + 1;

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }

        @Override
        public int getItemViewType(int position) {

            int type;
            // Positions 0-2 get their own types 0-2, so the ListView only recycles a header view
            // for the same header, while every city row shares type 3.
            if (position < 3) {
                type = position;
            } else {
                type = 3;
            }
            return type;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = this.getItemViewType(position);
            if (type == 0) {
                // Header rows are inflated anew on every call and never reuse convertView.
                convertView = inflater.inflate(R.layout.item_city_frist_list_item, null);
                TextView locateHint = (TextView) convertView.findViewById(R.id.item_city_first_locateHint);
                final TextView cityText = (TextView) convertView.findViewById(R.id.item_city_first_lng_city);

                // Reads the first stored BaiduLocationData row through LitePal. No row or a null
                // city shows the failure hint and hides the city text.
                BaiduLocationData lngLat = DataSupport.findFirst(BaiduLocationData.class);
                String city = lngLat == null ? null : lngLat.getCity();
                if (city != null) {
                    cityText.setText(city);
                } else {
                    locateHint.setText(getResources().getText(R.string.check_location_fail));
                    locateHint.setTextColor(getResources().getColor(R.color.common_red_gray));
                    cityText.setVisibility(View.GONE);
                }
                // Opens the text the row shows, the stored location city.
                cityText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openCityDetail(cityText.getText().toString());
                    }
                });
            } else if (type == 1) {
                convertView = inflater.inflate(R.layout.item_city_recent_city, null);
                MultiGridView gridView = (MultiGridView) convertView.findViewById(R.id.item_city_recent_recent_city);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Grid positions match hotCities indices because SimpleCityAdapter shows
                        // that list in order.
                        openCityDetail(hotCities.get(position).getName());
                    }
                });
                SimpleCityAdapter adapter = new SimpleCityAdapter(context, hotCities);
                gridView.setAdapter(adapter);
                TextView recentHint = (TextView) convertView.findViewById(R.id.item_city_recent_recentHint);
                recentHint.setText("热门城市");
            } else if (type == 2) {
                convertView = inflater.inflate(R.layout.item_city_total_item, null);
            } else {
                AlphaItemHolder holder = null;
                // City rows reuse convertView through the holder; recycled views here always come
                // from type 3, so the tag is an AlphaItemHolder.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_city_list_item, null);
                    holder = new AlphaItemHolder();
                    holder.alphaView = (TextView) convertView.findViewById(R.id.item_city_item_alpha);
                    holder.nameView = (TextView) convertView.findViewById(R.id.item_city_item_name);
                    convertView.setTag(holder);
                } else {
                    holder = (AlphaItemHolder) convertView.getTag();
                }
                if (position >= 1) {
                    holder.nameView.setText(cities.get(position).getName());
                    String currentLter = getSectionLetter(cities.get(position).getCode());

                    String previousLetter = (position - 1) >= 0 ? getSectionLetter(cities.get(position - 1).getCode()) : " ";

                    // The letter title shows only on the first row of a section. Position 3
                    // follows the 全部 header, so the first city always shows its letter, while
                    // "baoding" right after "beijing" hides it.
                    if (!previousLetter.equals(currentLter)) {
                        holder.alphaView.setVisibility(View.VISIBLE);
                        holder.alphaView.setText(currentLter);
                    } else {
                        holder.alphaView.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        private class AlphaItemHolder {
            TextView alphaView;
            TextView nameView;
        }

    }

    /**
     * Name-only list over searchResults; the field initializer is replaced by the list passed to
     * the constructor.
     */
    private class SearchResultAdapter extends BaseAdapter {

        private ArrayList<City> cities = new ArrayList<City>();

        private LayoutInflater inflater;

        public SearchResultAdapter(Context context, ArrayList<City> cities) {
            inflater = LayoutInflater.from(context);
            this.cities = cities;
        }

        @Override
        public int getCount() {

            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NameHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_list_item, null);
                holder = new NameHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.item_city_item_name);
                convertView.setTag(holder);
            } else {
                holder = (NameHolder) convertView.getTag();
            }
            // Only the name is set; the title view of the shared row layout stays as the layout
            // defines it.
            holder.nameView.setText(cities.get(position).getName());
            return convertView;
        }

        class NameHolder {
            TextView nameView;
        }
    }

    /**
     * Name-only adapter for the hot-city grid; it inflates a new view on every call.
     */
    class SimpleCityAdapter extends BaseAdapter {

        private Context context;

        private LayoutInflater inflater;

        private List<City> cities;

        public SimpleCityAdapter(Context context, List<City> cities) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.item_city_list, null);
            TextView tipName = (TextView) convertView.findViewById(R.id.city);
            tipName.setText(cities.get(position).getName());
            return convertView;
        }
    }
}
