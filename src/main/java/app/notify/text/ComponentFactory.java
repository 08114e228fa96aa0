package app.notify.text;

import android.content.Context;

import app.connector.BleConnection;

import org.jetbrains.annotations.NotNull;

/**
 * 组件工厂
 */
public interface ComponentFactory<T extends BaseFeature> {

    /**
     * 创建功能实例
     *
     * @param  ctx  上下文对象
     * @param  conn  连接对象
     * @return  功能实例
     */
    @NotNull
    T create(@NotNull Context ctx, @NotNull BleConnection conn);

}
