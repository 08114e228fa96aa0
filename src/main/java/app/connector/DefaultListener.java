package app.connector;

import app.service.FcService;

/**
 * 默认接口监听器
 */
public final class DefaultListener implements FcService.Listener {
}
