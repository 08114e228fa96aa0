/*
 * Decides whether a posted status-bar notification should be forwarded and, if so, which type code
 * to give it. In onCreate, initPackageConfigs builds a map from package name to a flag index and a
 * type code, driven by the bitmask that subclasses return from getFlags; the top bit of that mask
 * then sets supportAll. For each notification, getNotificationType looks up the posting package
 * and rejects unknown packages unless supportAll is set. It then checks the package's flag, or
 * flag 31 for unlisted packages, against the notification flags read from the connection settings.
 * The map must be filled in onCreate before any lookup is useful.
 */
package com.pritezo.fitcloud.sdk.v2.utils.notification;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import app.device.feature.Block4Extended;
import app.util.ByteWriter;

import java.util.HashMap;
import java.util.Set;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import timber.log.Timber;

public abstract class AbsNotificationListenerService2 extends AbsNotificationListenerService {

    /**
     * Keyed by package name. Several keys can share one PackageConfig instance (Skype, email and
     * custom packages).
     */
    @NotNull
    public final HashMap<String, PackageConfig> packageConfigs = new HashMap<>();
    /**
     * Stays false until onCreate has run. It lets packages with no map entry through to the flag
     * 31 check.
     */
    public boolean supportAll;

    @Nullable
    @Override
    public Integer getNotificationType(@NotNull Context context, @NotNull StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        PackageConfig wrap = packageConfigs.get(packageName);

        // Returning null means the notification is not forwarded. For example, an unlisted package
        // is dropped here when bit 0x80000000 of getFlags is clear.
        if (wrap == null && !supportAll) {
            Timber.tag("Fc#NLS");
            Timber.i("App un support");
            return null;
        }

        // The flags are fetched on every call rather than cached, so a change in the settings
        // applies to the next notification without rebuilding the map.
        Block4Extended flags = getSdk(this)
                .getConnection()
                .getSettings()
                .getNotificationFlags();

        if (wrap != null) {
            if (!flags.hasFlag(wrap.flag)) {
                Timber.tag("Fc#NLS");
                Timber.i("flag " + wrap.flag + " disabled");
                return null;
            }
        } else {
            // Only unlisted packages reach this branch, and only when supportAll is true. They all
            // share flag 31 as a single on/off switch.
            if (!flags.hasFlag(31)) {
                Timber.tag("Fc#NLS");
                Timber.i("flag 31 disabled");
                return null;
            }
        }

        // With WhatsApp mapped to flag 9 and that flag enabled, the result is 0x0c. Any unlisted
        // package that passes flag 31 gets 0xff.
        return wrap != null ? wrap.type : 0xff;
    }

    /**
     * Holds the flag index checked against the notification flags and the type code returned for
     * the package. Equality and hash use both fields.
     */
    public static final class PackageConfig {
        public final int flag;
        public final int type;

        @Override
        @NotNull
        public String toString() {
            return "PackageConfig("
                    + "flag=" + flag
                    + ", type=" + type
                    + ')';
        }

        public PackageConfig(int flag, int type) {
            this.flag = flag;
            this.type = type;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) return true;
            if (!(other instanceof PackageConfig)) return false;
            PackageConfig that = (PackageConfig) other;
            if (this.flag != that.flag) return false;
            return this.type == that.type;
        }

        @Override
        public int hashCode() {
            int result = flag;
            result = 31 * result + type;
            return result;
        }
    }

    /**
     * The flag index equals the bit position of the capability bit. For example, 0x00000200 is bit
     * 9, so WhatsApp gets flag 9. Entries are only added and never cleared. A package listed both
     * by getEmailPackages and by getCustomPackages ends up with the custom config, because that
     * put runs later.
     */
    public final void initPackageConfigs() {
        int flags = getFlags();

        // Each capability bit enables notifications from the matching apps
        if (ByteWriter.hasFlag(flags, 0x00000004)) {
            packageConfigs.put("com.tencent.mobileqq", new PackageConfig(2, 0x05));
        }
        if (ByteWriter.hasFlag(flags, 0x00000008)) {
            packageConfigs.put("com.tencent.mm", new PackageConfig(3, 0x06));
        }
        if (ByteWriter.hasFlag(flags, 0x00000010)) {
            packageConfigs.put("com.facebook.katana", new PackageConfig(4, 0x07));
        }
        if (ByteWriter.hasFlag(flags, 0x00000020)) {
            packageConfigs.put("com.twitter.android",new PackageConfig(5, 0x08));
        }
        if (ByteWriter.hasFlag(flags, 0x00000040)) {
            packageConfigs.put("com.linkedin.android",new PackageConfig(6, 0x09));
        }
        if (ByteWriter.hasFlag(flags, 0x00000080)) {
            packageConfigs.put("com.instagram.android",new PackageConfig(7, 0x0a));
        }
        if (ByteWriter.hasFlag(flags, 0x00000100)) {
            packageConfigs.put("com.pinterest", new PackageConfig(8, 0x0b));
        }
        if (ByteWriter.hasFlag(flags, 0x00000200)) {
            packageConfigs.put("com.whatsapp", new PackageConfig(9, 0x0c));
        }
        if (ByteWriter.hasFlag(flags, 0x00000400)) {
            packageConfigs.put("jp.naver.line.android",new PackageConfig(10, 0x0d));
        }
        if (ByteWriter.hasFlag(flags, 0x00000800)) {
            packageConfigs.put("com.facebook.orca", new PackageConfig(11, 0x0e));
        }
        if (ByteWriter.hasFlag(flags, 0x00001000)) {
            packageConfigs.put("com.kakao.talk", new PackageConfig(12, 0x0f));
        }
        if (ByteWriter.hasFlag(flags, 0x00002000)) {
            PackageConfig wrap = new PackageConfig(13, 0x10);
            packageConfigs.put("com.skype.raider", wrap);
            packageConfigs.put("com.skype.rover", wrap);
        }
        if (ByteWriter.hasFlag(flags, 0x00004000)) {
            PackageConfig wrap = new PackageConfig(14, 0x11);
            // A subclass override that returns null skips the email entries, even when the bit is
            // set.
            Set<String> emailPackages = getEmailPackages();
            if (emailPackages != null) {
                for (String pkg : emailPackages) {
                    packageConfigs.put(pkg, wrap);
                }
            }
        }
        if (ByteWriter.hasFlag(flags, 0x00008000)) {
            packageConfigs.put("org.telegram.messenger", new PackageConfig(15, 0x12));
        }
        if (ByteWriter.hasFlag(flags, 0x00010000)) {
            packageConfigs.put("com.viber.voip", new PackageConfig(16, 0x13));
        }
        if (ByteWriter.hasFlag(flags, 0x00020000)) {
            PackageConfig wrap = new PackageConfig(17, 0x14);
            // The default returns null, so this bit adds nothing unless a subclass supplies
            // packages.
            Set<String> customPackages = getCustomPackages();
            if (customPackages != null) {
                for (String pkg : customPackages) {
                    packageConfigs.put(pkg, wrap);
                }
            }
        }
        if (ByteWriter.hasFlag(flags, 0x00040000)) {
            packageConfigs.put("com.snapchat.android", new PackageConfig(18, 0x15));
        }
        if (ByteWriter.hasFlag(flags, 0x00080000)) {
            packageConfigs.put("com.bsb.hike",new PackageConfig(19, 0x21));
        }
        if (ByteWriter.hasFlag(flags, 0x00100000)) {
            packageConfigs.put("com.google.android.youtube", new PackageConfig(20, 0x22));
        }

        if (ByteWriter.hasFlag(flags, 0x00400000)) {
            packageConfigs.put("us.zoom.videomeetings", new PackageConfig(22, 0x24));
        }
        if (ByteWriter.hasFlag(flags, 0x00800000)) {
            packageConfigs.put("com.ss.android.ugc.trill",new PackageConfig(23, 0x25));
        }
    }

    @Nullable
    public Set<String> getEmailPackages() {
        // A new set is built on each call. It keeps the list order and drops any duplicates.
        return new LinkedHashSet<>(Arrays.asList(new String[]{
                "com.google.android.gm",
                "com.tencent.androidqqmail",
                "com.netease.mail",
                "com.netease.mobimail",
                "com.yahoo.mobile.client.android.mail",
                "com.microsoft.office.outlook",
                "com.my.mail",
                "com.mailbox.email",
                "com.appple.app.email",
                "com.tohsoft.mail.email.emailclient",
                "ru.mail.mailapp",
                "me.bluemail.mail",
                "net.daum.android.solmail",
                "ch.protonmail.android",
                "park.outlook.sign.in.clint",
                "park.yahoo.sign.in.app",
                "com.google.android.apps.inbox",
                "com.android.email",
                "com.google.android.gm.lite"}));
    }

    /**
     * Capability bitmask read both by initPackageConfigs and by onCreate's supportAll check. Bits
     * 2 to 23 select apps, and 0x80000000 enables all apps.
     */
    public abstract int getFlags();

    @Nullable
    public Set<String> getCustomPackages() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Times only the map build, and logs the elapsed milliseconds.
        long startTime = System.currentTimeMillis();
        initPackageConfigs();
        long endTime = System.currentTimeMillis();
        Timber.tag("Fc#NLS");
        Timber.i("onCreate %d", endTime - startTime);

        // The highest bit means notifications from any app are supported
        if (ByteWriter.hasFlag(getFlags(), 0x80000000)) {
            supportAll = true;
        } else {
            supportAll = false;
        }
    }
}
