/*
 * Holds a reply made of two lists, CarTreeListSeriesObj series and CarTreeListBrandObj brand,
 * together with status and message, and its success depends on status alone.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.CarTreeListBrandObj;
import com.obvirix.app.netwrok.bean.result.obj.CarTreeListSeriesObj;

import java.util.ArrayList;

public class CarTreeListResult extends Result {

    private String status;

    private String message;

    /**
     * Both lists start empty, so getSeries and getBrand return a usable list until a setter
     * replaces them.
     */
    private ArrayList<CarTreeListSeriesObj> series = new ArrayList<>();

    private ArrayList<CarTreeListBrandObj> brand = new ArrayList<>();

    @Override
    public boolean isSucceed(Context context) {
        // Returns Result's check, which is true only for status "1"; a null status gives false.
        return isSucceed(context, status, message);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<CarTreeListSeriesObj> getSeries() {
        return series;
    }

    /**
     * Stores the passed list itself, typed as ArrayList, so a plain List cannot be passed without
     * first copying it.
     */
    public void setSeries(ArrayList<CarTreeListSeriesObj> series) {
        this.series = series;
    }

    public ArrayList<CarTreeListBrandObj> getBrand() {
        return brand;
    }

    public void setBrand(ArrayList<CarTreeListBrandObj> brand) {
        this.brand = brand;
    }

    @Override
    public String toString() {
        return "CarTreeListResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", series=" + series +
                ", brand=" + brand +
                '}';
    }
}
