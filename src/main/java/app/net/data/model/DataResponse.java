package app.net.data.model;

import app.net.model.BaseResponse;

/**
 * Reply of data/game/set2; only code and msg are read.
 */
public class DataResponse extends BaseResponse {
}
