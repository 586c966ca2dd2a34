/*
 * Holds one query reply of seven strings, including error, type, lastUpdateTime and requestid,
 * plus a list of FindIllegalListObj entries in wz. It does not extend Result and has no isSucceed
 * check of its own.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindIllegalObj implements Serializable {

    private String detail;

    /**
     * error is stored as text, and this class does not interpret it.
     */
    private String error;

    private String type;

    /**
     * lastUpdateTime is kept as raw text with no parsing.
     */
    private String lastUpdateTime;

    /**
     * postage is a String, so any arithmetic on it needs parsing by the caller.
     */
    private String postage;

    private String requestid;

    private String tmbSite;

    /**
     * Starts as an empty ArrayList, so getWz is non-null until setWz is passed null; the getter
     * returns this list itself.
     */
    private List<FindIllegalListObj> wz = new ArrayList<>();

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getRequestid() {
        return requestid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public String getTmbSite() {
        return tmbSite;
    }

    public void setTmbSite(String tmbSite) {
        this.tmbSite = tmbSite;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FindIllegalListObj> getWz() {
        return wz;
    }

    public void setWz(List<FindIllegalListObj> wz) {
        this.wz = wz;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString after the seven string fields, with null
        // strings shown as 'null'.
        return "FindIllegalObj{" +
                "detail='" + detail + '\'' +
                ", error='" + error + '\'' +
                ", type='" + type + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", postage='" + postage + '\'' +
                ", requestid='" + requestid + '\'' +
                ", tmbSite='" + tmbSite + '\'' +
                ", wz=" + wz +
                '}';
    }
}
