/*
 * Shared key names for preferences and bundle extras, held as public static strings and grouped by
 * feature: account, female cycle, watch and dial, sleep weekly sums and logging. The string values
 * are the keys actually stored. Changing a value leaves data saved under the old key unreachable.
 */
package app.prefs;

public class PrefKeys {
    /**
     * Field names and stored values differ in style, so code must use these constants rather than
     * retyping the strings.
     */
    public static String tourist = "tourist";
    public static String tempUserIdProgress = "temp_user_id_progress";
    public static String bundleEmail = "BUNDLE_EMAIL";
    public static String bundleAccount = "BUNDLE_ACCOUNT";
    public static String bundleUserId = "BUNDLE_USER_ID";

    public static String femaleSwitch = "FEMALE_SWITCH";
    public static String femalePeriodLength = "FEMALE_PERIOD_LENGTH";
    public static String femaleMenstrualLength = "FEMALE_MENSTRUAL_LENGTH";
    public static String femaleMenstrualLast = "FEMALE_MENSTRUAL_LAST";

    public static String myPushWatchPositionValue = "MY_PUSH_WATCH_POSITION_VALUE";
    public static String myPushWatchPosition = "MY_PUSH_WATCH_POSITION";
    public static String myWatchElectricQuantity = "MY_WATCH_ELECTRIC_QUANTITY";
    public static String watchFaceMyMap2 = "WATCH_FACE_MY_MAP2";
    public static String diyLastPic = "DIY_LAST_PIC";
    public static String myPushWatchFilename = "MY_PUSH_WATCH_FILENAME";
    public static String isNeedCompress = "IS_NEED_COMPRESS";
    public static String guideChangeEmailFlag = "GUIDE_CHANGE_EMAIL_FLAG";
    public static String sportId = "SPORT_ID";
    public static String dialPosition = "DIAL_POSITION";

    /**
     * Four parallel keys, one per sleep stage, keep the weekly totals separate.
     */
    public static String sleepWeekSumDeep = "SLEEP_WEEK_SUM_DEEP";
    public static String sleepWeekSumLight = "SLEEP_WEEK_SUM_LIGHT";
    public static String sleepWeekSumRem = "SLEEP_WEEK_SUM_REM";
    public static String sleepWeekSumAwake = "SLEEP_WEEK_SUM_AWAKE";
    public static String logConfig2 = "LOG_CONFIG2";
    public static String dialItemTitle = "DIAL_ITEM_TITLE";

    public static String isHistoryDial = "IS_HISTORY_DIAL";

}
