package com.wearable.service.net.market.model;

import app.net.model.BaseResponse;

/**
 * Reply of watchface/getWatchRank. getData2() decodes the payload on every call; the caller keeps
 * the decoded copy with setParseData.
 */
public class WatchRankResponse extends BaseResponse {
    private ParseData parseData;

    /** null when the payload is missing or malformed. */
    public ParseData getData2() {
        return parseData(ParseData.class);
    }

    public ParseData getParseData() {
        return parseData;
    }

    public void setParseData(ParseData parseData) {
        this.parseData = parseData;
    }
}
