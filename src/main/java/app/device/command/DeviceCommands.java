/*
 * Declares a device's configuration blocks as calls: each set call returns a Completable that only
 * reports completion or failure, while the get calls return their value at once without any
 * reactive wrapper. Some blocks have more than one set call, each taking its own block type.
 */
package app.device.command;

import app.device.feature.Block10;
import app.device.feature.Block10Alt;
import app.device.feature.Block2;
import app.device.feature.Block2Alt;
import app.device.feature.Block38;
import app.device.feature.Block4;
import app.device.feature.Block4Extended;
import app.device.feature.Block5;
import app.device.feature.Block6;
import app.device.feature.Block7;
import app.device.feature.Block7Alt;
import app.device.feature.Block7Compact;
import app.device.feature.Block7Variant;
import app.device.feature.Block9;
import app.device.feature.Block9Alt;
import app.device.feature.DeviceInfo;

import io.reactivex.rxjava3.core.Completable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DeviceCommands {

    // Initializing the interface also loads SingletonHolder.
    boolean holderLoaded = loadHolder();

    /**
     * Reading SingletonHolder.instance makes the JVM initialize SingletonHolder, which creates its
     * one instance; the method then returns true, which becomes holderLoaded.
     */
    static boolean loadHolder() {
        SingletonHolder holder = SingletonHolder.instance;
        return true;
    }

    @NotNull
    Completable setBlock7Variant(@NotNull Block7Variant arg);

    @NotNull
    Completable setBlock38(@NotNull Block38 arg);

    @NotNull
    Block4 getBlock4();

    @NotNull
    Completable setBlock4(@NotNull Block4 arg);

    @NotNull
    DeviceInfo getDeviceInfo();

    @NotNull
    Completable setBlock10(@NotNull Block10 arg);

    /**
     * The only getter here allowed to return null.
     */
    @Nullable
    byte[] getBytes();

    @NotNull
    Completable setBlock9(@NotNull Block9 arg);

    @NotNull
    Completable setBlock6(@NotNull Block6 arg);

    @NotNull
    Completable setBlock5(@NotNull Block5 arg);

    @NotNull
    Completable setBlock2(@NotNull Block2 arg);

    @NotNull
    Block5 getBlock5();

    @NotNull
    Completable setBlock7Alt(@NotNull Block7Alt arg);

    @NotNull
    Completable setBlock9Alt(@NotNull Block9Alt arg);

    @NotNull
    Completable setBlock4Extended(@NotNull Block4Extended arg);

    @NotNull
    Block6 getBlock6();

    @NotNull
    Completable setBlock7(@NotNull Block7 arg);

    @NotNull
    Block7 getBlock7();

    @NotNull
    Completable setBlock2Alt(@NotNull Block2Alt arg);

    @NotNull
    Completable setBlock10Alt(@NotNull Block10Alt arg);

    @NotNull
    Completable setBlock7Compact(@NotNull Block7Compact arg);

    /**
     * Its single instance is created when the class is first initialized, which loadHolder causes
     * while the interface's own field is set up.
     */
    final class SingletonHolder {
        public static final SingletonHolder instance = new SingletonHolder();
    }
}
