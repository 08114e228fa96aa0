package com.garmetor.wristband2.bean;

/**
 * One game slot on the watch: the game type, the skin number installed in it, its bin flag and
 * the free space. Kept as JSON by GameSpaceRepository.
 */
public class GameSpace {
    public int gameType;
    public int skinNum;
    public byte binFlag;
    public int spaceSize;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getSkinNum() {
        return skinNum;
    }

    public void setSkinNum(int skinNum) {
        this.skinNum = skinNum;
    }

    public byte getBinFlag() {
        return binFlag;
    }

    public void setBinFlag(byte binFlag) {
        this.binFlag = binFlag;
    }

    public int getSpaceSize() {
        return spaceSize;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }
}
