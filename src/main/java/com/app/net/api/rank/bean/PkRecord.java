package com.app.net.api.rank.bean;

/**
 * One past PK match of the user (MainResponse.ParseData.pkRecords); startTime in epoch ms.
 */
public class PkRecord {
    public long startTime;
    public boolean win;

    public long getStartTime() {
        return startTime;
    }

    public boolean isWin() {
        return win;
    }
}
