/*
 * Immutable value type holding a title, a message and a list of CustomQrd entries, all nullable.
 * equals, hashCode and toString each cover every field, and the nested CustomQrd does the same for
 * its two strings.
 */
package app.device.sync;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class UserData {

    @Nullable
    public final String title,msg;
    /**
     * The list is stored as passed, not copied. Equality uses List.equals, so two lists match only
     * with equal CustomQrd elements in the same order.
     */
    @Nullable
    public final List<CustomQrd> cusQrds;

    public UserData(@Nullable String title, @Nullable String msg, @Nullable List<CustomQrd> cusQrds) {
        this.title = title;
        this.msg = msg;
        this.cusQrds = cusQrds;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserData)) {
            return false;
        }
        UserData commonListInfo = (UserData) obj;
        // areEqual is null-safe, so two null fields count as equal.
        if (!Intrinsics.areEqual(title, commonListInfo.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(msg, commonListInfo.msg)) {
            return false;
        }
        if (!Intrinsics.areEqual(cusQrds, commonListInfo.cusQrds)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, which keeps the hash consistent with equals. Example: title
        // hash 1, msg hash 2 and a null list give (1 * 31 + 2) * 31 + 0 = 1023.
        int result = title != null ? title.hashCode() : 0;
        int i = result * 31;
        result = msg != null ? msg.hashCode() : 0;
        result = (i + result) * 31;
        return result + (cusQrds != null ? cusQrds.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "GgUserData(title=" + title + ", msg=" + msg + ", cusQrds=" + cusQrds + ")";
    }

    static final public class CustomQrd {

        @Nullable
        public final String tagUrl,tagTitle;

        public CustomQrd(@Nullable String tagUrl, @Nullable String tagTitle) {
            this.tagUrl = tagUrl;
            this.tagTitle = tagTitle;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CustomQrd)) {
                return false;
            }
            CustomQrd commonQrCode = (CustomQrd) obj;
            if (!Intrinsics.areEqual(tagUrl, commonQrCode.tagUrl)) {
                return false;
            }
            if (!Intrinsics.areEqual(tagTitle, commonQrCode.tagTitle)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: tagUrl hash 1 and tagTitle hash 2 give 1 * 31 + 2 = 33, and a null field
            // contributes 0.
            int result = tagUrl != null ? tagUrl.hashCode() : 0;
            int i = result * 31;
            return i + (tagTitle != null ? tagTitle.hashCode() : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "CusQrd(tagUrl=" + tagUrl + ", tagTitle=" + tagTitle + ")";
        }
    }
}
