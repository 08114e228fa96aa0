package app.watchface.model;

import app.net.model.BaseResponse;

/**
 * Reply of watchface/getAiWatchface; the payload stays raw in data.
 */
public class AiWatchfaceResponse extends BaseResponse {
}
