/*
 * Asks the system to rebind a notification listener service, which is identified by the given
 * context and listener class, through one shared instance.
 */
package app.notify.text;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.service.notification.NotificationListenerService;

import org.jetbrains.annotations.NotNull;

/**
 * 通知监听器重新绑定工具（单例）。
 */
public final class ListenerRebinder {

    @NotNull public static final ListenerRebinder instance = new ListenerRebinder();

    /**
     * 主动触发重新绑定（仅 API 24 及以上生效）
     *
     * @param  context  上下文对象
     * @param  clazz  监听器类型
     */
    public void rebind(final @NotNull Context context, final @NotNull Class<? extends NotificationListenerService> clazz) {
        // NotificationListenerService.requestRebind exists only from API 24, so on older releases
        // the request is skipped and nothing happens.
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationListenerService.requestRebind(new ComponentName(context, clazz));
        }
    }

}
