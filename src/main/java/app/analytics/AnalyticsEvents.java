/*
 * String keys for tracked screens, actions and switches, kept as public static fields that other
 * code reads by name. Most values are lowercase snake_case copies of their field names. The home
 * tab keys are in upper case, and the firmware-update key is in lower case.
 */
package app.analytics;

public class AnalyticsEvents {
    public static String LOGIN_CLICK = "login_click";
    public static String SCAN_PAGE = "scan_page";
    public static String CONNECT_DEVICE_SUCCESS = "connect_device_success";
    public static String CONNECT_DEVICE_FAIL = "connect_device_fail";

    public static String RANK_DAILY_PAGE = "rank_daily_page";
    public static String RANK_GAME_PAGE = "rank_game_page";

    public static String SKIN_PAGE = "skin_page";
    public static String WATCH_FACE_PUSH = "watch_face_push";


    public static String FEEDBACK_PAGE = "feedback_page";
    public static String FAQ_PAGE = "faq_page";
    public static String WEEK_REPORT_PAGE = "week_report_page";


    //提醒功能统计
    public static String ALARM_CLICK = "alarm_click"; //闹钟提醒  详情页
    /**
     * Reminder features; these sit beside ALARM_CLICK under the reminder statistics heading.
     */
    public static String FIND_WATCH_CLICK = "find_watch_click"; //查找手表  详情页
    public static String MESSAGE_PUSH_CLICK = "message_push_click";  //消息推送  详情页
    public static String DRINK_WATER_CLICK = "drink_water_click"; //提醒喝水
    public static String SEDENTARY_REMINDER_CLICK = "sedentary_reminder_click"; //久坐提醒

    //工具功能统计
    public static String CAMERA_PAGE_CLICK = "camera_page_click"; //拍照详情页
    /**
     * Tool features; each marks a detail or settings screen named in its trailing note.
     */
    public static String GESTURE_CONTROL_SWITCH = "gesture_control_switch"; //隔空手势支持页
    public static String HEART_RATE_SWITCH = "heart_rate_switch"; //自动心率监测详情页
    public static String LEFT_RIGHT_HAND_CLICK = "left_right_hand_click"; //左右手详情页

    /**
     * These four values are identical to their field names, unlike the snake_case keys above.
     */
    public static String HOME_DATA_FRAGMENT = "HOME_DATA_FRAGMENT";
    public static String HOME_GAME_FRAGMENT = "HOME_GAME_FRAGMENT";
    public static String HOME_STYLE_FRAGMENT = "HOME_STYLE_FRAGMENT";
    public static String HOME_WATCH_FRAGMENT = "HOME_WATCH_FRAGMENT";
    public static String HOME_FIRMWARE_UPDATE = "home_firmware_update";

}
