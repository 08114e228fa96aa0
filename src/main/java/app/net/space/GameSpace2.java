/*
 * Immutable value holding four game space attributes, compared field by field in equals and
 * combined in the same field order for hashCode.
 */
package app.net.space;

import sport.health.data.HashUtil;
import dfu.locate.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GameSpace2 {
    public final int gameType;
    public final int skinNum;
    public final byte binFlag;
    public final int spaceSize;

    public GameSpace2(int gameType, int skinNum, byte binFlag, int spaceSize) {
        this.gameType = gameType;
        this.skinNum = skinNum;
        this.binFlag = binFlag;
        this.spaceSize = spaceSize;
    }

    public final byte getBinFlag() {
        return this.binFlag;
    }

    public final int getGameType() {
        return this.gameType;
    }

    public final int getSkinNum() {
        return this.skinNum;
    }

    public final int getSpaceSize() {
        return this.spaceSize;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof GameSpace2)) {
            return false;
        }
        // Equal only when another GameSpace2 has the same gameType, skinNum, binFlag and
        // spaceSize; the class is final, so no subclass can take part.
        if(this.gameType != ((GameSpace2)other).gameType) {
            return false;
        }
        if(this.skinNum != ((GameSpace2)other).skinNum) {
            return false;
        }
        if(this.binFlag != ((GameSpace2)other).binFlag) {
            return false;
        }
        return this.spaceSize == ((GameSpace2)other).spaceSize;
    }

    @Override
    public int hashCode() {
        // gameType seeds the hash and is multiplied by 31 before HashUtil.combineHash mixes in
        // skinNum. binFlag is then added as a signed byte, so a flag of -1 lowers the sum. The
        // total is multiplied by 31 before spaceSize is added.
        int result = this.gameType;
        return (this.binFlag + HashUtil.combineHash(this.skinNum, result * 0x1F, 0x1F)) * 0x1F + this.spaceSize;
    }

    @NotNull
    @Override
    public String toString() {
        // The text starts with the label FcGameSpace and lists the four fields in declaration
        // order.
        return StringUtils.appendAndToString(new StringBuilder("FcGameSpace(gameType=").append(this.gameType).append(", skinNum=").append(this.skinNum)
                .append(", binFlag=").append(this.binFlag).append(", spaceSize="), this.spaceSize, ')');
    }
}
