/*
 * Root settings object that the manager turns into JSON and back with Gson. It groups unit, hand
 * and switch flags with nested drink, sedentary, disturb, notification, hand-wash, child-lock,
 * game-lock and contact sections. Each nested section starts null and its getter creates a default
 * instance on first read, so code using the getters never sees null even when the stored JSON
 * lacks that section. Reading the public fields directly skips this and can see null.
 */
package device.settings.model;

import java.io.Serializable;

public class DeviceSettingEntity implements Serializable {

    /**
     * Gson uses each field name as its JSON key. Renaming any field here, including the
     * capitalised UnitI and GestureControl, makes stored values under the old name be ignored on
     * load, and they come back as their defaults.
     */
    public DrinkEntity drinkEntity;
    public SedentaryEntity sedentaryEntity;
    public boolean tempUnitF;// 华摄氏
    public boolean UnitI;// 公制 英制
    /**
     * The class has a no-argument constructor, so Gson runs these initialisers before filling in
     * fields. A stored JSON without leftHand, heartRateOpen, GestureControl or switchWatchAlarm
     * therefore loads them as true rather than false.
     */
    public boolean leftHand = true; //左右手 true左手
    public boolean disconnectAlarm; // 断开连接是否警告
    public DisturbEntity disturbEntity;
    public boolean heartRateOpen = true;//心率开关
    public boolean GestureControl = true;//手势控制开关


    public boolean switchWatchAlarm = true;

    public NotificationSwitchEntity notificationSwitchEntity;
    public HandWashEntity handWashEntity;
    public ChildLockEntity childLockEntity;
    public GameLockEntity gameLockEntity;//游戏锁屏

    public ContactEntity contactEntity;

    /**
     * This is the lazy default pattern used by every section getter below. The created instance is
     * kept in the field, so later reads and the next serialization see the same object.
     */
    public ChildLockEntity getChildLockEntity() {
        if (childLockEntity == null) {
            childLockEntity = new ChildLockEntity();
        }
        return childLockEntity;
    }

    public ContactEntity getContactEntity() {
        if (contactEntity == null) {
            contactEntity = new ContactEntity();
        }
        return contactEntity;
    }

    public DisturbEntity getDisturbEntity() {
        if (disturbEntity == null) {
            disturbEntity = new DisturbEntity();
        }
        return disturbEntity;
    }

    public DrinkEntity getDrinkEntity() {
        if (drinkEntity == null) {
            drinkEntity = new DrinkEntity();
        }
        return drinkEntity;
    }

    public GameLockEntity getGameLockEntity() {
        if (gameLockEntity == null) {
            gameLockEntity = new GameLockEntity();
        }
        return gameLockEntity;
    }

    public HandWashEntity getHandWashEntity() {
        if (handWashEntity == null) {
            handWashEntity = new HandWashEntity();
        }
        return handWashEntity;
    }

    public NotificationSwitchEntity getNotificationSwitchEntity() {
        if (notificationSwitchEntity == null) {
            notificationSwitchEntity = new NotificationSwitchEntity();
        }
        return notificationSwitchEntity;
    }

    public SedentaryEntity getSedentaryEntity() {
        if (sedentaryEntity == null) {
            sedentaryEntity = new SedentaryEntity();
        }
        return sedentaryEntity;
    }

    public boolean isDisconnectAlarm() {
        return disconnectAlarm;
    }

    public boolean isGestureControl() {
        return GestureControl;
    }

    public boolean isHeartRateOpen() {
        return heartRateOpen;
    }

    public boolean isLeftHand() {
        return leftHand;
    }

    public boolean isSwitchWatchAlarm() {
        return switchWatchAlarm;
    }

    public boolean isTempUnitF() {
        return tempUnitF;
    }

    public boolean isUnitI() {
        return UnitI;
    }

    /**
     * Passing null is accepted; the next getChildLockEntity call then creates a fresh default
     * section, and the other section setters behave the same way.
     */
    public void setChildLockEntity(ChildLockEntity childLockEntity) {
        this.childLockEntity = childLockEntity;
    }

    public void setContactEntity(ContactEntity contactEntity) {
        this.contactEntity = contactEntity;
    }

    public void setDisconnectAlarm(boolean disconnectAlarm) {
        this.disconnectAlarm = disconnectAlarm;
    }

    public void setDisturbEntity(DisturbEntity disturbEntity) {
        this.disturbEntity = disturbEntity;
    }

    public void setDrinkEntity(DrinkEntity drinkEntity) {
        this.drinkEntity = drinkEntity;
    }

    public void setGameLockEntity(GameLockEntity gameLockEntity) {
        this.gameLockEntity = gameLockEntity;
    }

    public void setGestureControl(boolean gestureControl) {
        GestureControl = gestureControl;
    }

    public void setHandWashEntity(HandWashEntity handWashEntity) {
        this.handWashEntity = handWashEntity;
    }

    public void setHeartRateOpen(boolean heartRateOpen) {
        this.heartRateOpen = heartRateOpen;
    }

    public void setLeftHand(boolean leftHand) {
        this.leftHand = leftHand;
    }

    public void setNotificationSwitchEntity(NotificationSwitchEntity notificationSwitchEntity) {
        this.notificationSwitchEntity = notificationSwitchEntity;
    }

    public void setSedentaryEntity(SedentaryEntity sedentaryEntity) {
        this.sedentaryEntity = sedentaryEntity;
    }

    public void setSwitchWatchAlarm(boolean switchWatchAlarm) {
        this.switchWatchAlarm = switchWatchAlarm;
    }

    public void setTempUnitF(boolean tempUnitF) {
        this.tempUnitF = tempUnitF;
    }

    public void setUnitI(boolean unitI) {
        UnitI = unitI;
    }

    @Override
    public String toString() {
        // Lists every field except gameLockEntity and contactEntity. Nested sections print through
        // their own toString, which only NotificationSwitchEntity overrides among the shown
        // sections, so the others print in the default class-and-hash form. Sections never read
        // through a getter print as null.
        return "DeviceSettingEntity{" +
                "drinkEntity=" + drinkEntity +
                ", sedentaryEntity=" + sedentaryEntity +
                ", tempUnitF=" + tempUnitF +
                ", UnitI=" + UnitI +
                ", leftHand=" + leftHand +
                ", disconnectAlarm=" + disconnectAlarm +
                ", disturbEntity=" + disturbEntity +
                ", heartRateOpen=" + heartRateOpen +
                ", GestureControl=" + GestureControl +
                ", switchWatchAlarm=" + switchWatchAlarm +
                ", notificationSwitchEntity=" + notificationSwitchEntity +
                ", handWashEntity=" + handWashEntity +
                ", childLockEntity=" + childLockEntity +
                '}';
    }
}
