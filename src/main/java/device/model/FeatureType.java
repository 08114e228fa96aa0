/*
 * Enumerates watch features, each tied to a fixed integer code; value() gives the code and
 * valueOf(int) turns a code back into a constant. Codes run from 1 to 20, then 22 and 25, with 21,
 * 23 and 24 unassigned.
 */
package device.model;

public enum FeatureType {
    CHILDREN_WATCH(1),
    HAND_WASHING_SETTING(2),
    SCHEDULE_SETTING(3),

    CHILD_LOCK(4),

    DO_NOT_DISTURB(5),

    DRAWER_DIAL(6),

    DISCONNECT_ALERT(7),

    WATCH_ALARM(8),
    FIND_WATCH(9),
    APP_MANAGESS(10),
    DRINK_WATER_REMINDER(11),
    SEDENTARY_REMINDER(12),
    CAMERA(13),
    HEART_RATE_DETECTION(14),
    LIFT_WRIST_OT_VIEW_INFO(15),
    WATCH_GAME(16),
    RESET(17),
    GESTURE_CONTROL(18),
    AI_WATCH_FACE(19),
    GAME_LOCK(20),
    SYNC_GOAL(22),
    NEW_ALARM(25),
    ;

    /**
     * The constructor always overwrites this field, so the 0 initializer is never seen on a
     * constant.
     */
    private int value = 0;

    private FeatureType(int value) {
        this.value = value;
    }

    /**
     * Overloads the inherited by-name valueOf(String) with a lookup by code. Any code without a
     * case, such as 0, 21 or 99, falls to CHILDREN_WATCH, so the result alone cannot tell an
     * unknown code from 1; valueOf(22) gives SYNC_GOAL.
     */
    public static FeatureType valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case 1:
                return CHILDREN_WATCH;
            case 2:
                return HAND_WASHING_SETTING;
            case 3:
                return SCHEDULE_SETTING;
            case 4:
                return CHILD_LOCK;
            case 5:
                return DO_NOT_DISTURB;
            case 6:
                return DRAWER_DIAL;
            case 7:
                return DISCONNECT_ALERT;
            case 8:
                return WATCH_ALARM;
            case 9:
                return FIND_WATCH;
            case 10:
                return APP_MANAGESS;
            case 11:
                return DRINK_WATER_REMINDER;
            case 12:
                return SEDENTARY_REMINDER;
            case 13:
                return CAMERA;
            case 14:
                return HEART_RATE_DETECTION;
            case 15:
                return LIFT_WRIST_OT_VIEW_INFO;
            case 16:
                return WATCH_GAME;
            case 17:
                return RESET;
            case 18:
                return GESTURE_CONTROL;
            case 19:
                return AI_WATCH_FACE;
            case 20:
                return GAME_LOCK;
            case 22:
                return SYNC_GOAL;
            case 25:
                return NEW_ALARM;
            default:
                return CHILDREN_WATCH;
        }
    }

    public int value() {
        return this.value;
    }
}
