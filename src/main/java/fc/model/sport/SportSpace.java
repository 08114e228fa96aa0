/*
 * Immutable value of a sport UI type, a pushable flag and a byte flag, with equality and hashing
 * over all three fields.
 */
package fc.model.sport;

import dfu.locate.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SportSpace {
    public final int sportUiType;
    public final boolean pushable;
    public final byte binFlag;

    public SportSpace(int sportUiType, boolean pushable, byte binFlag) {
        this.sportUiType = sportUiType;
        this.pushable = pushable;
        this.binFlag = binFlag;
    }

    public final byte getBinFlag() {
        return this.binFlag;
    }

    public final int getSportUiType() {
        return this.sportUiType;
    }

    public final boolean isPushable() {
        return this.pushable;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof SportSpace)) {
            return false;
        }
        if(this.sportUiType != ((SportSpace)other).sportUiType) {
            return false;
        }
        if(this.pushable != ((SportSpace)other).pushable) {
            return false;
        }
        return this.binFlag == ((SportSpace)other).binFlag;
    }

    @Override
    public int hashCode() {
        int result = this.sportUiType;
        // The flag counts as 1 or 0. For sportUiType 2, pushable true and binFlag 3, the hash is
        // (1 + 2*31)*31 + 3 = 1956; a negative binFlag is added with its sign.
        return this.binFlag + ((this.pushable ? 1 : 0) + result * 0x1F) * 0x1F;
    }

    @NotNull
    @Override
    public String toString() {
        // The pushable flag is printed under the name isPushable, after the label FcSportSpace.
        return StringUtils.appendAndToString(new StringBuilder("FcSportSpace(sportUiType=").append(this.sportUiType).append(", isPushable=").append(this.pushable)
                .append(", binFlag="), this.binFlag, ')');
    }
}
