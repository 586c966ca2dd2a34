/*
 * A serializable holder of four string fields with plain accessors; no arithmetic is done here, so
 * any numeric use needs parsing by the caller.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * Loan fee estimate: deposit xyyj, interest yslx, service fee fwf and insurance yhbx.
 */
public class CalculateFeeObj implements Serializable {

    /**
     * All four fields default to null, and nothing here checks their format or sign.
     */
    private String xyyj;

    private String fwf;

    private String yslx;

    private String yhbx;

    public String getXyyj() {
        return xyyj;
    }

    public void setXyyj(String xyyj) {
        this.xyyj = xyyj;
    }

    public String getFwf() {
        return fwf;
    }

    public void setFwf(String fwf) {
        this.fwf = fwf;
    }

    public String getYslx() {
        return yslx;
    }

    public void setYslx(String yslx) {
        this.yslx = yslx;
    }

    public String getYhbx() {
        return yhbx;
    }

    public void setYhbx(String yhbx) {
        this.yhbx = yhbx;
    }

    @Override
    public String toString() {
        // Example: with only fwf set to "5", this prints CalculateFeeObj{xyyj='null', fwf='5',
        // yslx='null', yhbx='null'}.
        return "CalculateFeeObj{" +
                "xyyj='" + xyyj + '\'' +
                ", fwf='" + fwf + '\'' +
                ", yslx='" + yslx + '\'' +
                ", yhbx='" + yhbx + '\'' +
                '}';
    }
}
