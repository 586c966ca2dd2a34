/*
 * Read-only view of one page: there are no setters or constructor arguments, so pages stays 0 and
 * data stays null until the private fields are filled from outside.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包明细分页对象
 */
public class WalletDetailListObj implements Serializable {

    /**
     * 总页数
     */
    private int pages;

    private List<WalletDetailObj> data;

    public int getPages() {
        return pages;
    }

    public List<WalletDetailObj> getData() {
        return data;
    }
}
