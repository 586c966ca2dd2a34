/*
 * Holds a record of thirteen string fields: twelve with uppercase, underscored names such as
 * N_VEHICLE_PRICE and C_VEHICLE_CODE, plus a lowercase vid. Each field has one getter and one
 * setter, and toString prints them all.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

public class CareBaseInfoObj implements Serializable {

    /**
     * Every field is a String, price, tonnage and weight included, so any numeric use needs
     * parsing by the caller, which must also cope with null or non-numeric text.
     */
    private String N_VEHICLE_PRICE;

    private String N_LIMIT_LOAD_PERSON;

    /**
     * C_MARKET_TIMESTAMP is kept as raw text; no time parsing happens here.
     */
    private String C_MARKET_TIMESTAMP;

    private String C_VEHICLE_NAME;

    /**
     * C_IMPORT_FLAG is a String rather than a boolean, so this class does not fix its accepted
     * values.
     */
    private String C_IMPORT_FLAG;

    private String C_MODEL_DESC;

    private String C_VEHICLE_CODE;

    private String C_WHOLE_WEIGHT;

    private String N_VEHICLE_TONNAGE;

    private String C_VEHICLE_FAMILY;

    private String C_VEHICLE_BRAND;

    private String C_EXT_MSR;

    /**
     * Only vid uses a lowercase name, and its accessors are the ordinary getVid and setVid.
     */
    private String vid;

    /**
     * Accessor names keep the field's underscores and capitals, as in getN_VEHICLE_PRICE, so
     * renaming a field means renaming its getter, setter and toString label together.
     */
    public String getN_VEHICLE_PRICE() {
        return N_VEHICLE_PRICE;
    }

    /**
     * The parameter shadows the field, so this. is required here; without it the line would assign
     * the parameter to itself and leave the field unchanged.
     */
    public void setN_VEHICLE_PRICE(String N_VEHICLE_PRICE) {
        this.N_VEHICLE_PRICE = N_VEHICLE_PRICE;
    }

    public String getN_LIMIT_LOAD_PERSON() {
        return N_LIMIT_LOAD_PERSON;
    }

    public void setN_LIMIT_LOAD_PERSON(String N_LIMIT_LOAD_PERSON) {
        this.N_LIMIT_LOAD_PERSON = N_LIMIT_LOAD_PERSON;
    }

    public String getC_MARKET_TIMESTAMP() {
        return C_MARKET_TIMESTAMP;
    }

    public void setC_MARKET_TIMESTAMP(String C_MARKET_TIMESTAMP) {
        this.C_MARKET_TIMESTAMP = C_MARKET_TIMESTAMP;
    }

    public String getC_VEHICLE_NAME() {
        return C_VEHICLE_NAME;
    }

    public void setC_VEHICLE_NAME(String C_VEHICLE_NAME) {
        this.C_VEHICLE_NAME = C_VEHICLE_NAME;
    }

    public String getC_IMPORT_FLAG() {
        return C_IMPORT_FLAG;
    }

    public void setC_IMPORT_FLAG(String C_IMPORT_FLAG) {
        this.C_IMPORT_FLAG = C_IMPORT_FLAG;
    }

    public String getC_MODEL_DESC() {
        return C_MODEL_DESC;
    }

    public void setC_MODEL_DESC(String C_MODEL_DESC) {
        this.C_MODEL_DESC = C_MODEL_DESC;
    }

    public String getC_VEHICLE_CODE() {
        return C_VEHICLE_CODE;
    }

    public void setC_VEHICLE_CODE(String C_VEHICLE_CODE) {
        this.C_VEHICLE_CODE = C_VEHICLE_CODE;
    }

    public String getC_WHOLE_WEIGHT() {
        return C_WHOLE_WEIGHT;
    }

    public void setC_WHOLE_WEIGHT(String C_WHOLE_WEIGHT) {
        this.C_WHOLE_WEIGHT = C_WHOLE_WEIGHT;
    }

    public String getN_VEHICLE_TONNAGE() {
        return N_VEHICLE_TONNAGE;
    }

    public void setN_VEHICLE_TONNAGE(String N_VEHICLE_TONNAGE) {
        this.N_VEHICLE_TONNAGE = N_VEHICLE_TONNAGE;
    }

    public String getC_VEHICLE_FAMILY() {
        return C_VEHICLE_FAMILY;
    }

    public void setC_VEHICLE_FAMILY(String C_VEHICLE_FAMILY) {
        this.C_VEHICLE_FAMILY = C_VEHICLE_FAMILY;
    }

    public String getC_VEHICLE_BRAND() {
        return C_VEHICLE_BRAND;
    }

    public void setC_VEHICLE_BRAND(String C_VEHICLE_BRAND) {
        this.C_VEHICLE_BRAND = C_VEHICLE_BRAND;
    }

    public String getC_EXT_MSR() {
        return C_EXT_MSR;
    }

    public void setC_EXT_MSR(String C_EXT_MSR) {
        this.C_EXT_MSR = C_EXT_MSR;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // Example: a fresh object with only vid set to "7" prints every other field as 'null' and
        // ends with vid='7'}.
        return "CareBaseInfoObj{" +
                "N_VEHICLE_PRICE='" + N_VEHICLE_PRICE + '\'' +
                ", N_LIMIT_LOAD_PERSON='" + N_LIMIT_LOAD_PERSON + '\'' +
                ", C_MARKET_TIMESTAMP='" + C_MARKET_TIMESTAMP + '\'' +
                ", C_VEHICLE_NAME='" + C_VEHICLE_NAME + '\'' +
                ", C_IMPORT_FLAG='" + C_IMPORT_FLAG + '\'' +
                ", C_MODEL_DESC='" + C_MODEL_DESC + '\'' +
                ", C_VEHICLE_CODE='" + C_VEHICLE_CODE + '\'' +
                ", C_WHOLE_WEIGHT='" + C_WHOLE_WEIGHT + '\'' +
                ", N_VEHICLE_TONNAGE='" + N_VEHICLE_TONNAGE + '\'' +
                ", C_VEHICLE_FAMILY='" + C_VEHICLE_FAMILY + '\'' +
                ", C_VEHICLE_BRAND='" + C_VEHICLE_BRAND + '\'' +
                ", C_EXT_MSR='" + C_EXT_MSR + '\'' +
                ", vid='" + vid + '\'' +
                '}';
    }
}
