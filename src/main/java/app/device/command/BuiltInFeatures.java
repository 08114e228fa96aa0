/*
 * Holds one immutable set of nine feature settings for a device: six booleans, a nullable
 * GpsLocationProvider for GPS hot start, a nullable sensor game API key and an int of cache flags.
 * Callers either pass all nine values or use the masked constructor, where set bits in
 * defaultsMask swap chosen arguments for their defaults; the no-argument constructor takes that
 * path with every bit set. equals and hashCode cover all nine fields, so two instances with the
 * same values behave as the same key in maps and sets.
 */
package app.device.command;

import dfu.locate.StringUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BuiltInFeatures {
    public final boolean mediaControl;

    public final int cacheFlags;

    /**
     * The only field whose default, applied through the masked constructor, is true rather than
     * false.
     */
    public final boolean autoSetTime;

    public final boolean musicControl;

    @Nullable
    public final String sensorGameApiKey;

    public final boolean aliAgent;

    public final boolean telephonyControl;

    /**
     * Compared in equals through the provider's own equals method and hashed through its hashCode,
     * so two separate provider objects count as equal only if their class says so.
     */
    @Nullable
    public final GpsLocationProvider gpsHotStartProvider;

    public final boolean autoSetLanguage;

    /**
     * Mask 511 is binary 111111111, one bit for each of the nine arguments from 1 to 256, so every
     * passed value is discarded: autoSetTime becomes true, the other booleans false, both
     * references null and cacheFlags 0.
     */
    public BuiltInFeatures() {
        this(false, false, false, false, false, null, null, false, 0, 511, null);
    }

    public final boolean getAutoSetLanguage() {
        return this.autoSetLanguage;
    }

    public final boolean getTelephonyControl() {
        return this.telephonyControl;
    }

    @Nullable
    public final GpsLocationProvider getGpsHotStartProvider() {
        return this.gpsHotStartProvider;
    }

    public final boolean getAliAgent() {
        return this.aliAgent;
    }

    public final int getCacheFlags() {
        return this.cacheFlags;
    }

    public final boolean getMusicControl() {
        return this.musicControl;
    }

    @Nullable
    public final String getSensorGameApiKey() {
        return this.sensorGameApiKey;
    }

    public final boolean getAutoSetTime() {
        return this.autoSetTime;
    }

    public final boolean getMediaControl() {
        return this.mediaControl;
    }

    @Override
    @NotNull
    public String toString() {
        // Fields appear in constructor parameter order. The last value and the closing ')' are
        // passed to StringUtils.appendAndToString.
        return StringUtils.appendAndToString(new StringBuilder("FcBuiltInFeatures(autoSetLanguage=").append(this.autoSetLanguage).append(", autoSetTime=").append(this.autoSetTime).append(", mediaControl=").append(this.mediaControl).append(", telephonyControl=").append(this.telephonyControl).append(", musicControl=").append(this.musicControl).append(", gpsHotStartProvider=").append(this.gpsHotStartProvider).append(", sensorGameApiKey=").append(this.sensorGameApiKey).append(", aliAgent=").append(this.aliAgent).append(", cacheFlags="), this.cacheFlags, ')');
    }

    public BuiltInFeatures(boolean autoSetLanguage, boolean autoSetTime, boolean mediaControl, boolean telephonyControl, boolean musicControl, @Nullable GpsLocationProvider gpsHotStartProvider, @Nullable String sensorGameApiKey, boolean aliAgent, int cacheFlags) {
        this.autoSetLanguage = autoSetLanguage;
        this.autoSetTime = autoSetTime;
        this.mediaControl = mediaControl;
        this.telephonyControl = telephonyControl;
        this.musicControl = musicControl;
        this.gpsHotStartProvider = gpsHotStartProvider;
        this.sensorGameApiKey = sensorGameApiKey;
        this.aliAgent = aliAgent;
        this.cacheFlags = cacheFlags;
    }

    // Bits of defaultsMask mark the arguments that take their default value.
    public BuiltInFeatures(boolean autoSetLanguage, boolean autoSetTime, boolean mediaControl, boolean telephonyControl, boolean musicControl, GpsLocationProvider gpsHotStartProvider, String sensorGameApiKey, boolean aliAgent, int cacheFlags, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Each bit is tested on its own, so masks combine; for example mask 66 (2 plus 64) forces
        // autoSetTime to true and sensorGameApiKey to null, while the other seven arguments pass
        // through unchanged.
        this((defaultsMask & 1) != 0 ? false : autoSetLanguage, (defaultsMask & 2) != 0 ? true : autoSetTime, (defaultsMask & 4) != 0 ? false : mediaControl, (defaultsMask & 8) != 0 ? false : telephonyControl, (defaultsMask & 16) != 0 ? false : musicControl, (defaultsMask & 32) != 0 ? null : gpsHotStartProvider, (defaultsMask & 64) != 0 ? null : sensorGameApiKey, (defaultsMask & 128) != 0 ? false : aliAgent, (defaultsMask & 256) != 0 ? 0 : cacheFlags);
    }

    /**
     * Checks the seven scalar fields and both references one at a time, stopping at the first
     * difference; Intrinsics.areEqual counts two nulls as equal and otherwise calls equals on the
     * first value.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BuiltInFeatures)) {
            return false;
        }
        BuiltInFeatures builtInFeatures = (BuiltInFeatures) other;
        if (this.autoSetLanguage != builtInFeatures.autoSetLanguage) {
            return false;
        }
        if (this.autoSetTime != builtInFeatures.autoSetTime) {
            return false;
        }
        if (this.mediaControl != builtInFeatures.mediaControl) {
            return false;
        }
        if (this.telephonyControl != builtInFeatures.telephonyControl) {
            return false;
        }
        if (this.musicControl != builtInFeatures.musicControl) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsHotStartProvider, builtInFeatures.gpsHotStartProvider)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sensorGameApiKey, builtInFeatures.sensorGameApiKey)) {
            return false;
        }
        return this.aliAgent == builtInFeatures.aliAgent && this.cacheFlags == builtInFeatures.cacheFlags;
    }

    @Override
    public int hashCode() {
        // Starts from autoSetLanguage as 1 or 0, then for each later field multiplies by 31 and
        // adds it, with true as 1 and null as 0; cacheFlags is added last without a multiply, so
        // an instance with every boolean false, both references null and cacheFlags 5 hashes to 5.
        // Products wrap on int overflow.
        return (((this.aliAgent ? 1 : 0) + (((this.sensorGameApiKey == null ? 0 : this.sensorGameApiKey.hashCode()) + (((this.gpsHotStartProvider == null ? 0 : this.gpsHotStartProvider.hashCode()) + (((this.musicControl ? 1 : 0) + (((this.telephonyControl ? 1 : 0) + (((this.mediaControl ? 1 : 0) + (((this.autoSetTime ? 1 : 0) + ((this.autoSetLanguage ? 1 : 0) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31) + this.cacheFlags;
    }
}
