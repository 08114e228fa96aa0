package app.connector;

import app.service.FcService;

/**
 * 默认接口异常监听器
 */
public final class DefaultErrorListener implements FcService.ErrorListener {
}
