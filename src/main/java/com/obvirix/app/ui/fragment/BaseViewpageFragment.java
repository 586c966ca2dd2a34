/*
 * Base for pages inside a ViewPager that inflates its layout up front and loads data lazily, the
 * first time the page becomes visible. It also replaces the locally stored orders with one fetched
 * page of orders.
 */
package com.obvirix.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvirix.app.db.data.MyOrdersData;
import com.obvirix.app.netwrok.bean.result.obj.MyOrdersObj;
import com.obvirix.app.utils.ModelConverter;

import java.util.List;

import org.litepal.crud.DataSupport;

public abstract class BaseViewpageFragment extends BaseFragment {

    private View contentView;

    private boolean firstVisible = true;

    public abstract void initData();

    public void onViewReady(View view) {

    }

    public abstract void loadData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData must call setContentLayout, because onViewReady and onCreateView
        // use contentView, which stays null otherwise.
        initData();
        onViewReady(contentView);
    }

    public void setContentLayout(int layoutId) {
        contentView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // firstVisible makes loadData run only the first time the page is shown, not each time the
        // user swipes back to it.
        if (isVisibleToUser && firstVisible) {
            loadData();
            firstVisible = false;
        }
    }

    public View getContentView() {
        return contentView;
    }

    
    public void saveOrders(List<MyOrdersObj> orders, int page) {
        // Every stored MyOrdersData row is deleted first, so the table then holds only this page's
        // orders, each tagged with page; an empty list leaves the table empty.
        clearOrders();
        MyOrdersData ordersData;
        for (MyOrdersObj ordersObj : orders) {
            ordersData = (MyOrdersData) ModelConverter.fillFromMap(new MyOrdersData(), ordersObj);
            ordersData.setPage(page);
            ordersData.save();
        }
    }
    
    /**
     * 删除本地保存的所有订单数据
     */
    private void clearOrders() {
        DataSupport.deleteAll(MyOrdersData.class);
    }
}
