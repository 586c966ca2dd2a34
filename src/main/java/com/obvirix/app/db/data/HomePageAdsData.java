/*
 * LitePal model storing six String values with paired getters and setters and a toString. It adds
 * no logic of its own, so saving and loading come from DataSupport.
 */
package com.obvirix.app.db.data;

import org.litepal.crud.DataSupport;

public class HomePageAdsData extends DataSupport {

    /**
     * None of the six fields has a default or validation. A new record holds six nulls until each
     * setter is called, and any string is accepted as given.
     */
    private String adFile;
    private String claerAdFile;
    private String acAdFile;
    private String loAdFile;
    private String inAdFile;
    private String meAdFile;

    public String getAdFile() {
        return adFile;
    }

    public void setAdFile(String adFile) {
        this.adFile = adFile;
    }

    public String getClaerAdFile() {
        return claerAdFile;
    }

    public void setClaerAdFile(String claerAdFile) {
        this.claerAdFile = claerAdFile;
    }

    public String getAcAdFile() {
        return acAdFile;
    }

    public void setAcAdFile(String acAdFile) {
        this.acAdFile = acAdFile;
    }

    public String getLoAdFile() {
        return loAdFile;
    }

    public void setLoAdFile(String loAdFile) {
        this.loAdFile = loAdFile;
    }

    public String getInAdFile() {
        return inAdFile;
    }

    public void setInAdFile(String inAdFile) {
        this.inAdFile = inAdFile;
    }

    public String getMeAdFile() {
        return meAdFile;
    }

    public void setMeAdFile(String meAdFile) {
        this.meAdFile = meAdFile;
    }

    /**
     * Prints all six fields quoted, in declaration order, so an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "HomePageAdsData{" +
                "adFile='" + adFile + '\'' +
                ", claerAdFile='" + claerAdFile + '\'' +
                ", acAdFile='" + acAdFile + '\'' +
                ", loAdFile='" + loAdFile + '\'' +
                ", inAdFile='" + inAdFile + '\'' +
                ", meAdFile='" + meAdFile + '\'' +
                '}';
    }
}
