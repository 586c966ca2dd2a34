/*
 * Lists the cars cached in the local CarInfoData table and lets the user open one for editing or
 * start adding a new one. Both paths open MyCarsAddActivity with request code 1. When that screen
 * returns RESULT_OK, the car list is fetched from the server, replaces the whole table, and the
 * list view is refreshed. onResume reloads the list from the table every time the screen becomes
 * visible, so the cache, not the server, is what the list normally shows.
 */
package com.obvirix.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.db.data.CarInfoData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.FindCarInfoParams;
import com.obvirix.app.netwrok.bean.result.FindCarInfoResult;
import com.obvirix.app.netwrok.bean.result.obj.SeePersonCarListObj;
import com.obvirix.app.ui.activity.adapter.CarListAdapter;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ListUtils;
import com.obvirix.app.utils.ModelConverter;
import com.obvirix.app.utils.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 汽车列表
 */
public class MyCarsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * listView and adapter stay null until showStoredCars finds at least one stored car;
     * refreshCars checks adapter for null to tell whether the list was ever set up.
     */
    ListView listView;
    CarListAdapter adapter;
    /**
     * carList must hold the same rows, in the same order, as the adapter, because onItemClick uses
     * the list position directly as an index into it.
     */
    List<CarInfoData> carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style2);
        super.onCreate(savedInstanceState);
        // The list is not filled here; onResume runs after onCreate and again on every return to
        // this screen, and it loads the cars.
        setContentView(R.layout.activity_my_cars_list);
    }

    @Override
    public void onActionbarView(View customView) {
        super.onActionbarView(customView);
        customView.findViewById(R.id.action_back).setOnClickListener(this);
        customView.findViewById(R.id.action_settings_btn).setOnClickListener(this);
        // The action bar's settings slot is relabelled so it acts as the add-car button; its click
        // goes to openAddCar through onClick.
        TextView addCarText = (TextView) customView.findViewById(R.id.action_settings_value);
        addCarText.setText(R.string.my_cars_add_car_info);
    }

    private void showStoredCars() {
        // findAll returns every CarInfoData row. With none stored, the list view gets no adapter
        // and no item click listener.
        carList = DataSupport.findAll(CarInfoData.class);
        if (!ListUtils.isEmpty(carList)) {
            listView = (ListView) findViewById(R.id.listview);
            // Each resume with stored cars builds a fresh adapter and replaces the previous one on
            // the list view.
            adapter = new CarListAdapter(MyCarsListActivity.this);
            adapter.addItems(carList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showStoredCars();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // MYCAR true, unlike the false sent by openAddCar, passes an existing car, whose id is
        // sent under the MyCarsAddActivity class name key.
        if (!ListUtils.isEmpty(carList)) {
            Intent intent = new Intent(this, MyCarsAddActivity.class);
            intent.putExtra(MyCarsAddActivity.class.getName(), carList.get(position).getIdid());
            intent.putExtra("MYCAR", true);
            // Request code 1 is shared with openAddCar, so one check in onActivityResult covers
            // both edit and add.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any other view id goes only to super.onClick.
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.action_settings_btn:
                openAddCar();
                break;
        }
    }

    private void openAddCar() {
        Intent intent = new Intent(this, MyCarsAddActivity.class);
        // MYCAR false opens the add screen for a new car. A save returns RESULT_OK to request 1,
        // which refetches the list from the server.
        intent.putExtra("MYCAR", false);
        startActivityForResult(intent, 1);
    }

    /**
     * 从服务器获取数据.
     */
    private void fetchCarsFromServer() {
        // The id of the first stored user is sent as the query parameter for that user's cars.
        UserInfoData data = DataSupport.findFirst(UserInfoData.class);
        RequestManager.getInstance().request(this, ApiUrls.FIND_CAR_INFO, FindCarInfoResult.class, new FindCarInfoParams(data.getIdid()), new RequestManager.RequestCallback<FindCarInfoResult>() {
            @Override
            public void onSuccess(FindCarInfoResult data) {
                // On success the server list replaces the cache. Otherwise an error dialog shows
                // the server's message and is closed by its button, and the cached list is left
                // unchanged.
                if (data.isSucceed(MyCarsListActivity.this)) {
                    refreshCars(data.getCarList());
                } else {
                    DialogUtils.showDialog(MyCarsListActivity.this, DialogUtils.ERROR_TYPE, data.getMessage(), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismissWithAnimation();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                // A network failure only shows a toast; neither the table nor the list changes.
                ToastUtils.show(MyCarsListActivity.this, R.string.login_error_network);
            }
        });
    }

    private void refreshCars(List<SeePersonCarListObj> carList) {
        // Every stored car is deleted and replaced by the server copy; an empty or null server
        // list empties the cache.
        DataSupport.deleteAll(CarInfoData.class);
        if (!ListUtils.isEmpty(carList)) {
            for (SeePersonCarListObj obj : carList) {
                ModelConverter.newInstanceFromMap(CarInfoData.class, obj).save();
            }
        }
        if (adapter == null) {
            // The cache was empty when the screen opened, so the list is set up only now.
            showStoredCars();
        } else {
            // The list is reloaded from the table rather than built from the server objects, so it
            // shows the rows exactly as ModelConverter built and saved them.
            this.carList = DataSupport.findAll(CarInfoData.class);
            adapter.clearItems();
            if (!ListUtils.isEmpty(this.carList)) {
                adapter.addItems(this.carList);
            }
            // notifyDataSetChanged runs even when the list is now empty, so the old rows are
            // cleared from the screen.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled add screen, makes no server call; the list then
        // shows only what onResume loads from the cache.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            fetchCarsFromServer();
        }
    }
}
