package dfu.locate;

import java.io.File;

import app.connector.BleConnection;
import app.core.FcCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One file transfer to the watch (firmware when isDfu, else a dial or game file), with the kinds
 * of file, transfer mode and target it can carry. Files are downloaded to downloadDir.
 */
public final class DfuFileTypes {
    @NotNull
    public final FcCore core;
    @NotNull
    public final BleConnection connection;
    public final boolean isDfu;
    @Nullable
    public final File downloadDir;

    public DfuFileTypes(@NotNull FcCore core, @NotNull BleConnection connection, boolean isDfu, @Nullable File downloadDir) {
        this.core = core;
        this.connection = connection;
        this.isDfu = isDfu;
        this.downloadDir = downloadDir;
    }

    /** What the file is. */
    public enum FileType {
        GAME, DIAL, FIRMWARE
    }

    /** How the watch takes the file. */
    public enum Mode {
    }

    /** Which chip the file is for. */
    public enum Type {
    }
}
