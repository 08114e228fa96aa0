/*
 * Immutable download step holding a percentage and a result, which stays null with the
 * one-argument constructor; Downloader and DownloadSubscriber set a value only together with
 * progress 100.
 */
package app.download.cache;

import org.jetbrains.annotations.Nullable;

public final class DownloadResult<T> {

    public final int progress;

    @Nullable
    public final T value;

    public DownloadResult(int progress, @Nullable T value) {
        this.progress = progress;
        this.value = value;
    }

    public DownloadResult(int progress) {
        this(progress, null);
    }

    public final int getProgress() {
        return progress;
    }

    @Nullable
    public final T getValue() {
        return value;
    }
}
