package app.net.data.model;

import app.net.model.BaseResponse;

/**
 * Reply of data/day/set; only code and msg are read.
 */
public class DayDataResponse extends BaseResponse {
}
