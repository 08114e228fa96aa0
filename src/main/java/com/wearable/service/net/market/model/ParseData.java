package com.wearable.service.net.market.model;

import app.ui.model.RankItem;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of watchface/getWatchRank: the paid (vip) and free rankings and the base URL that
 * face pictures are relative to.
 */
public class ParseData implements Serializable {
    public String baseUrl;
    public List<ParseItem> vip;
    public List<ParseItem> free;

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<ParseItem> getVip() {
        return vip;
    }

    public List<ParseItem> getFree() {
        return free;
    }

    /** A ranked face and how many users took it. */
    public static class ParseItem implements Serializable {
        public RankItem.RankStyle style;
        public int num;

        public RankItem.RankStyle getStyle() {
            return style;
        }

        public int getNum() {
            return num;
        }
    }
}
