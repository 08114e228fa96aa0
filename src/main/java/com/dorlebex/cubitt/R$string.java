/*
 * Maps string-resource names to int identifiers, so other code can refer to a piece of text by a
 * named constant instead of a raw number. Every field is a public static final int set from a hex
 * literal. That makes each one a compile-time constant: the Java compiler copies its value into
 * any class that uses it, and it can serve as a switch case label. All values share the upper bits
 * 0x7f10 and differ only in the low 16 bits. They rise down the list in an order that matches a
 * case-sensitive character sort of the names. Nothing changes at run time and no call order
 * applies.
 */
package com.dorlebex.cubitt;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated from outside; other code reads its fields statically, as in R$string.app_name. The
 * dollar sign is an ordinary legal character in a Java identifier, so the class name needs no
 * escaping where it is referenced.
 */
public final class R$string {
  /**
   * Holds the lowest value in the class, 0x7f100000, because its capital first letter sorts before
   * every lowercase name under character-code order ('H' is 0x48, 'a' is 0x61). It is a separate
   * constant from the heartRate_ entries further down, which start at 0x7f10026a. The two names
   * differ only in case, so swapping one for the other compiles cleanly but selects a different
   * id.
   */
  public static final int HeartRate_day=0x7f100000;

  /**
   * The abc_ entries take consecutive values from 0x7f100001 to 0x7f10001b, ordered by spelling
   * rather than by feature. home_description (0x7f100001) comes before up_description (0x7f100002)
   * only because 'h' sorts before 'u'. A reference must name the exact field, since neighbouring
   * values belong to unrelated texts.
   */
  public static final int abc_action_bar_home_description=0x7f100001;

  public static final int abc_action_bar_up_description=0x7f100002;

  public static final int abc_action_menu_overflow_description=0x7f100003;

  public static final int abc_action_mode_done=0x7f100004;

  public static final int abc_activity_chooser_view_see_all=0x7f100005;

  public static final int abc_activitychooserview_choose_application=0x7f100006;

  public static final int abc_capital_off=0x7f100007;

  public static final int abc_capital_on=0x7f100008;

  public static final int abc_menu_alt_shortcut_label=0x7f100009;

  public static final int abc_menu_ctrl_shortcut_label=0x7f10000a;

  public static final int abc_menu_delete_shortcut_label=0x7f10000b;

  public static final int abc_menu_enter_shortcut_label=0x7f10000c;

  public static final int abc_menu_function_shortcut_label=0x7f10000d;

  public static final int abc_menu_meta_shortcut_label=0x7f10000e;

  public static final int abc_menu_shift_shortcut_label=0x7f10000f;

  public static final int abc_menu_space_shortcut_label=0x7f100010;

  public static final int abc_menu_sym_shortcut_label=0x7f100011;

  /**
   * Lands at 0x7f100012, right after the nine abc_menu_*_shortcut_label entries at 0x7f100009
   * through 0x7f100011, because 'p' sorts after 'm'. So although it shares their suffix, it sits
   * at the end of that numeric block, not at its start.
   */
  public static final int abc_prepend_shortcut_label=0x7f100012;

  public static final int abc_search_hint=0x7f100013;

  public static final int abc_searchview_description_clear=0x7f100014;

  public static final int abc_searchview_description_query=0x7f100015;

  public static final int abc_searchview_description_search=0x7f100016;

  public static final int abc_searchview_description_submit=0x7f100017;

  public static final int abc_searchview_description_voice=0x7f100018;

  public static final int abc_shareactionprovider_share_with=0x7f100019;

  public static final int abc_shareactionprovider_share_with_application=0x7f10001a;

  public static final int abc_toolbar_collapse_description=0x7f10001b;

  /**
   * The four about_ ids are consecutive, 0x7f10001c to 0x7f10001f, in the order about, business,
   * privacy, version; that order comes from spelling alone.
   */
  public static final int about_about=0x7f10001c;

  public static final int about_business=0x7f10001d;

  public static final int about_privacy=0x7f10001e;

  public static final int about_version=0x7f10001f;

  public static final int account_delete=0x7f100020;

  public static final int add_floating_window=0x7f100021;

  /**
   * Printing or logging this field shows its id, 0x7f100022, which is 2131755042 in decimal
   * (0x7f100000 is 2131755008, plus 34), not any text. Because the top byte is 0x7f, the sign bit
   * is clear and every value in this class is a positive int.
   */
  public static final int app_name=0x7f100022;

  /**
   * One of several separate ids built on the same stem, together with
   * deviceFunc_msgPush_runBackGround (0x7f10012a), scan_runBackgroundTip (0x7f1003b1) and
   * user_app_runBackground (0x7f10049c). The msgPush name has a capital G, and a reference must
   * match it exactly because Java identifiers are case-sensitive.
   */
  public static final int app_runBackground=0x7f100023;

  public static final int appbar_scrolling_view_behavior=0x7f100024;

  /**
   * The bloodOxygen_ ids run consecutively from 0x7f100025 to 0x7f10002b. bloodOxygen_day
   * (0x7f100028) and bloodOxygen_week (0x7f10002b) are three apart, with last and range between
   * them, so a day/week toggle cannot get one id by adding 1 to the other; it has to reference
   * both fields.
   */
  public static final int bloodOxygen_abnormalBloodOxygenAlarm=0x7f100025;

  public static final int bloodOxygen_average=0x7f100026;

  public static final int bloodOxygen_blogTitle=0x7f100027;

  public static final int bloodOxygen_day=0x7f100028;

  public static final int bloodOxygen_last=0x7f100029;

  public static final int bloodOxygen_range=0x7f10002a;

  public static final int bloodOxygen_week=0x7f10002b;

  /**
   * bloodPressure_dp (0x7f10002e) and bloodPressure_sp (0x7f10002f) sort between bloodPressure_day
   * (0x7f10002d) and bloodPressure_week (0x7f100030), with dp first because 'd' precedes 's'. Code
   * that shows a pair of readings must pick each label by name, since the numeric order reflects
   * spelling only.
   */
  public static final int bloodPressure_blogTitle=0x7f10002c;

  public static final int bloodPressure_day=0x7f10002d;

  public static final int bloodPressure_dp=0x7f10002e;

  public static final int bloodPressure_sp=0x7f10002f;

  public static final int bloodPressure_week=0x7f100030;

  public static final int bottom_sheet_behavior=0x7f100031;

  /**
   * Sorts after bottom_sheet_behavior because '_' (0x5f) is lower than 's' (0x73). Where the
   * underscore falls, not what the names mean, decides which of the two gets the lower id.
   */
  public static final int bottomsheet_action_expand_halfway=0x7f100032;

  /**
   * The value here is 0x7f100034 while the previous field holds 0x7f100032, so the values are not
   * dense. Across the class, 1186 fields spread over the 1260 values from 0x7f100000 to
   * 0x7f1004eb. That means a field's offset from 0x7f100000 is not its position in this list: this
   * field is at index 51 but offset 52.
   */
  public static final int character_counter_content_description=0x7f100034;

  public static final int character_counter_overflowed_content_description=0x7f100035;

  public static final int character_counter_pattern=0x7f100036;

  public static final int chip_text=0x7f100037;

  public static final int clear_text_end_icon_content_description=0x7f100038;

  public static final int com_crashlytics_android_build_id=0x7f100039;

  public static final int com_facebook_device_auth_instructions=0x7f10003a;

  public static final int com_facebook_image_download_unknown_error=0x7f10003b;

  public static final int com_facebook_internet_permission_error_message=0x7f10003c;

  public static final int com_facebook_internet_permission_error_title=0x7f10003d;

  public static final int com_facebook_like_button_liked=0x7f10003e;

  public static final int com_facebook_like_button_not_liked=0x7f10003f;

  public static final int com_facebook_loading=0x7f100040;

  public static final int com_facebook_loginview_cancel_action=0x7f100041;

  public static final int com_facebook_loginview_log_in_button=0x7f100042;

  public static final int com_facebook_loginview_log_in_button_continue=0x7f100043;

  public static final int com_facebook_loginview_log_in_button_long=0x7f100044;

  public static final int com_facebook_loginview_log_out_action=0x7f100045;

  public static final int com_facebook_loginview_log_out_button=0x7f100046;

  public static final int com_facebook_loginview_logged_in_as=0x7f100047;

  public static final int com_facebook_loginview_logged_in_using_facebook=0x7f100048;

  public static final int com_facebook_send_button_text=0x7f100049;

  public static final int com_facebook_share_button_text=0x7f10004a;

  public static final int com_facebook_smart_device_instructions=0x7f10004b;

  public static final int com_facebook_smart_device_instructions_or=0x7f10004c;

  public static final int com_facebook_smart_login_confirmation_cancel=0x7f10004d;

  public static final int com_facebook_smart_login_confirmation_continue_as=0x7f10004e;

  public static final int com_facebook_smart_login_confirmation_title=0x7f10004f;

  public static final int com_facebook_tooltip_default=0x7f100050;

  /**
   * The common_ entries mix several kinds of label in one alphabetical run from 0x7f100051 to
   * 0x7f100081, so related labels end up scattered. common_fatBurning (0x7f100057) and
   * common_warmUp (0x7f100080) are 41 values apart, with unrelated entries in between.
   */
  public static final int common_anaerobicLimit=0x7f100051;

  /**
   * Month labels get ids in spelling order, not calendar order: common_apr is 0x7f100052,
   * common_aug 0x7f100053, common_dec 0x7f100056, common_feb 0x7f100058 and common_jan 0x7f100069.
   * Turning a month number into a label needs an explicit table of these fields. Adding a month
   * index to common_jan lands on unrelated entries; common_jan + 1 is 0x7f10006a, which is
   * common_jul.
   */
  public static final int common_apr=0x7f100052;

  public static final int common_aug=0x7f100053;

  public static final int common_card=0x7f100054;

  public static final int common_closed=0x7f100055;

  public static final int common_dec=0x7f100056;

  public static final int common_fatBurning=0x7f100057;

  public static final int common_feb=0x7f100058;

  /**
   * Weekday labels follow the same spelling order: common_fri 0x7f100059, common_mon 0x7f10006e,
   * common_sat 0x7f100073, common_sun 0x7f10007d, common_thu 0x7f10007e, common_tue 0x7f10007f,
   * common_wed 0x7f100081. Only the last three form a consecutive run, so a week's labels have to
   * be listed field by field in whatever order the caller needs.
   */
  public static final int common_fri=0x7f100059;

  public static final int common_google_play_services_enable_button=0x7f10005a;

  public static final int common_google_play_services_enable_text=0x7f10005b;

  public static final int common_google_play_services_enable_title=0x7f10005c;

  public static final int common_google_play_services_install_button=0x7f10005d;

  public static final int common_google_play_services_install_text=0x7f10005e;

  public static final int common_google_play_services_install_title=0x7f10005f;

  public static final int common_google_play_services_notification_channel_name=0x7f100060;

  public static final int common_google_play_services_notification_ticker=0x7f100061;

  public static final int common_google_play_services_unknown_issue=0x7f100062;

  public static final int common_google_play_services_unsupported_text=0x7f100063;

  public static final int common_google_play_services_update_button=0x7f100064;

  public static final int common_google_play_services_update_text=0x7f100065;

  public static final int common_google_play_services_update_title=0x7f100066;

  public static final int common_google_play_services_updating_text=0x7f100067;

  public static final int common_google_play_services_wear_update_text=0x7f100068;

  public static final int common_jan=0x7f100069;

  public static final int common_jul=0x7f10006a;

  public static final int common_jun=0x7f10006b;

  public static final int common_mar=0x7f10006c;

  public static final int common_may=0x7f10006d;

  public static final int common_mon=0x7f10006e;

  public static final int common_nov=0x7f10006f;

  public static final int common_oct=0x7f100070;

  public static final int common_open_on_phone=0x7f100071;

  public static final int common_opened=0x7f100072;

  public static final int common_sat=0x7f100073;

  public static final int common_sep=0x7f100074;

  public static final int common_signin_button_text=0x7f100075;

  public static final int common_signin_button_text_long=0x7f100076;

  public static final int common_soothing=0x7f100077;

  public static final int common_stamina=0x7f100078;

  /**
   * The four stress labels are consecutive, 0x7f100079 to 0x7f10007c, but their order is high,
   * medium, normal, relax, which is spelling order. A level index can be added to
   * common_stress_high only if the caller's scale runs in that same order.
   */
  public static final int common_stress_high=0x7f100079;

  public static final int common_stress_medium=0x7f10007a;

  public static final int common_stress_normal=0x7f10007b;

  public static final int common_stress_relax=0x7f10007c;

  public static final int common_sun=0x7f10007d;

  public static final int common_thu=0x7f10007e;

  public static final int common_tue=0x7f10007f;

  public static final int common_warmUp=0x7f100080;

  public static final int common_wed=0x7f100081;

  /**
   * The capital 'B' puts this entry first among the connectHelp_ ids, at 0x7f100082, ahead of
   * connectHelp_alreadyConnected (0x7f100083). connectHelp_bluetoothContent, with the lowercase
   * stem, sits at 0x7f100085, so the two bluetooth-named entries are three apart rather than
   * adjacent.
   */
  public static final int connectHelp_Bluetooth=0x7f100082;

  public static final int connectHelp_alreadyConnected=0x7f100083;

  public static final int connectHelp_alreadyConnectedContent=0x7f100084;

  public static final int connectHelp_bluetoothContent=0x7f100085;

  public static final int connectHelp_notWork=0x7f100086;

  public static final int connectHelp_openBle=0x7f100087;

  public static final int connectHelp_restartAppWatch=0x7f100088;

  public static final int connectHelp_restartBle=0x7f100089;

  public static final int connectHelp_restartBluetooth=0x7f10008a;

  public static final int connectHelp_restartContent=0x7f10008b;

  public static final int connectHelp_watchStatus=0x7f10008c;

  public static final int connectHelp_watchStatusContent=0x7f10008d;

  /**
   * One of several similarly named ids, alongside dialog_connectFailTitle (0x7f1001b3),
   * family_main_connectFail (0x7f10020c) and scan_connectFail (0x7f1003a6). Each is its own
   * constant, so changing which one a screen references changes the text it resolves.
   */
  public static final int connect_fail_title=0x7f10008e;

  public static final int connect_familyBandTip=0x7f10008f;

  /**
   * The daily_*_lessThenPreWeek and daily_*_moreThenPreWeek ids form adjacent pairs with less
   * first: calorie at 0x7f100091/0x7f100092, distance at 0x7f100094/0x7f100095, steps at
   * 0x7f100096/0x7f100097. Choosing between a pair should still name the field, because the
   * adjacency comes only from spelling.
   */
  public static final int daily_average=0x7f100090;

  public static final int daily_calorie_lessThenPreWeek=0x7f100091;

  public static final int daily_calorie_moreThenPreWeek=0x7f100092;

  public static final int daily_day=0x7f100093;

  public static final int daily_distance_lessThenPreWeek=0x7f100094;

  public static final int daily_distance_moreThenPreWeek=0x7f100095;

  public static final int daily_steps_lessThenPreWeek=0x7f100096;

  public static final int daily_steps_moreThenPreWeek=0x7f100097;

  public static final int daily_total=0x7f100098;

  public static final int daily_week=0x7f100099;

  /**
   * Only an int id is held here. Whatever the name refers to lives in the resource entry that this
   * id selects, so code that needs that value has to resolve the id first rather than use the
   * field directly.
   */
  public static final int default_web_client_id=0x7f10009a;

  public static final int delete_accountTip=0x7f10009b;

  public static final int delete_floating_window=0x7f10009c;

  public static final int delete_watch_face=0x7f10009d;

  /**
   * The deviceFunc_alarm_ entries run from 0x7f10009e to 0x7f1000cc in spelling order, mixing
   * screen labels such as save and repeat with activity names. The steps are not all 1:
   * deviceFunc_alarm_never (0x7f1000ba) is followed by deviceFunc_alarm_packUp at 0x7f1000bc.
   */
  public static final int deviceFunc_alarm_alarmMaxTip=0x7f10009e;

  public static final int deviceFunc_alarm_bathe=0x7f10009f;

  public static final int deviceFunc_alarm_breakfast=0x7f1000a0;

  public static final int deviceFunc_alarm_brushTeeth=0x7f1000a1;

  public static final int deviceFunc_alarm_camping=0x7f1000a2;

  public static final int deviceFunc_alarm_cinema=0x7f1000a3;

  public static final int deviceFunc_alarm_dance=0x7f1000a4;

  public static final int deviceFunc_alarm_deleteAlarm=0x7f1000a5;

  public static final int deviceFunc_alarm_disableSwitch=0x7f1000a6;

  public static final int deviceFunc_alarm_drinking=0x7f1000a7;

  public static final int deviceFunc_alarm_eatBreakfast=0x7f1000a8;

  public static final int deviceFunc_alarm_eatLunch=0x7f1000a9;

  public static final int deviceFunc_alarm_everyDay=0x7f1000aa;

  public static final int deviceFunc_alarm_familyTime=0x7f1000ab;

  public static final int deviceFunc_alarm_getUp=0x7f1000ac;

  public static final int deviceFunc_alarm_goHome=0x7f1000ad;

  public static final int deviceFunc_alarm_goToBed=0x7f1000ae;

  public static final int deviceFunc_alarm_goToSchool=0x7f1000af;

  public static final int deviceFunc_alarm_goToWork=0x7f1000b0;

  public static final int deviceFunc_alarm_habitMaxTip=0x7f1000b1;

  public static final int deviceFunc_alarm_homework=0x7f1000b2;

  public static final int deviceFunc_alarm_icon=0x7f1000b3;

  public static final int deviceFunc_alarm_label=0x7f1000b4;

  public static final int deviceFunc_alarm_labelEmptyTip=0x7f1000b5;

  public static final int deviceFunc_alarm_labelHolder=0x7f1000b6;

  public static final int deviceFunc_alarm_lunch=0x7f1000b7;

  public static final int deviceFunc_alarm_meeting=0x7f1000b8;

  public static final int deviceFunc_alarm_music=0x7f1000b9;

  public static final int deviceFunc_alarm_never=0x7f1000ba;

  public static final int deviceFunc_alarm_packUp=0x7f1000bc;

  public static final int deviceFunc_alarm_painting=0x7f1000bd;

  public static final int deviceFunc_alarm_photography=0x7f1000be;

  public static final int deviceFunc_alarm_playGames=0x7f1000bf;

  public static final int deviceFunc_alarm_quick=0x7f1000c0;

  public static final int deviceFunc_alarm_read=0x7f1000c1;

  public static final int deviceFunc_alarm_repeat=0x7f1000c2;

  public static final int deviceFunc_alarm_reunion=0x7f1000c3;

  public static final int deviceFunc_alarm_save=0x7f1000c4;

  public static final int deviceFunc_alarm_scheduleMaxTip=0x7f1000c5;

  public static final int deviceFunc_alarm_selectIcon=0x7f1000c6;

  public static final int deviceFunc_alarm_sports=0x7f1000c7;

  public static final int deviceFunc_alarm_switchTips=0x7f1000c8;

  public static final int deviceFunc_alarm_title=0x7f1000c9;

  public static final int deviceFunc_alarm_unfold=0x7f1000ca;

  public static final int deviceFunc_alarm_wakeUp=0x7f1000cb;

  public static final int deviceFunc_alarm_walkDog=0x7f1000cc;

  /**
   * Sorts after deviceFunc_alarm_walkDog because "allDay" and "alarm" first differ at their third
   * letter, where 'l' beats 'a'. So it lands at 0x7f1000cd, right after the alarm block rather
   * than before it.
   */
  public static final int deviceFunc_allDay=0x7f1000cd;

  public static final int deviceFunc_camera_cameraTip=0x7f1000ce;

  public static final int deviceFunc_camera_confirm=0x7f1000cf;

  public static final int deviceFunc_camera_title=0x7f1000d0;

  public static final int deviceFunc_changeHand_changeTips=0x7f1000d1;

  /**
   * The left-hand and right-hand labels are adjacent, 0x7f1000d2 and 0x7f1000d3, with changeTips
   * just before and save and title just after, all within one consecutive deviceFunc_changeHand_
   * run.
   */
  public static final int deviceFunc_changeHand_leftHand=0x7f1000d2;

  public static final int deviceFunc_changeHand_rightHand=0x7f1000d3;

  public static final int deviceFunc_changeHand_save=0x7f1000d4;

  public static final int deviceFunc_changeHand_title=0x7f1000d5;

  public static final int deviceFunc_childLock_gameLock=0x7f1000d6;

  public static final int deviceFunc_childLock_password=0x7f1000d7;

  public static final int deviceFunc_childLock_save=0x7f1000d8;

  public static final int deviceFunc_childLock_set6Password=0x7f1000d9;

  public static final int deviceFunc_childLock_switch=0x7f1000da;

  public static final int deviceFunc_childLock_timeError=0x7f1000db;

  public static final int deviceFunc_childLock_tips=0x7f1000dc;

  public static final int deviceFunc_childLock_title=0x7f1000dd;

  public static final int deviceFunc_deviceInfo_bluetooth=0x7f1000de;

  public static final int deviceFunc_deviceInfo_firmwareVer=0x7f1000df;

  public static final int deviceFunc_deviceInfo_mac=0x7f1000e0;

  public static final int deviceFunc_deviceInfo_reset=0x7f1000e1;

  public static final int deviceFunc_deviceInfo_resetTip=0x7f1000e2;

  public static final int deviceFunc_deviceInfo_title=0x7f1000e3;

  public static final int deviceFunc_deviceInfo_unbindTip=0x7f1000e4;

  public static final int deviceFunc_deviceInfo_unpair=0x7f1000e5;

  public static final int deviceFunc_disturb_noDisturbSwitch=0x7f1000e6;

  public static final int deviceFunc_disturb_timeSetting=0x7f1000e7;

  /**
   * The drinkWater_ ids run consecutively from 0x7f1000e8 to 0x7f1000ec, with the suffixes
   * intervals, save, setting, timeSetting, title in that order.
   */
  public static final int deviceFunc_drinkWater_intervals=0x7f1000e8;

  public static final int deviceFunc_drinkWater_save=0x7f1000e9;

  public static final int deviceFunc_drinkWater_setting=0x7f1000ea;

  public static final int deviceFunc_drinkWater_timeSetting=0x7f1000eb;

  public static final int deviceFunc_drinkWater_title=0x7f1000ec;

  /**
   * Precedes deviceFunc_habit_achievted (0x7f1000ee) because a name that is a prefix of another
   * sorts first. The habit_ entries then continue consecutively up to deviceFunc_habit_time at
   * 0x7f1000fb.
   */
  public static final int deviceFunc_habit=0x7f1000ed;

  public static final int deviceFunc_habit_achievted=0x7f1000ee;

  public static final int deviceFunc_habit_alertedDays=0x7f1000ef;

  public static final int deviceFunc_habit_completionRate=0x7f1000f0;

  public static final int deviceFunc_habit_conAchievedDay=0x7f1000f1;

  public static final int deviceFunc_habit_end=0x7f1000f2;

  public static final int deviceFunc_habit_hintText=0x7f1000f3;

  public static final int deviceFunc_habit_inputHabit=0x7f1000f4;

  public static final int deviceFunc_habit_lastAchievedDay=0x7f1000f5;

  public static final int deviceFunc_habit_noSameTime=0x7f1000f6;

  public static final int deviceFunc_habit_sleep=0x7f1000f7;

  public static final int deviceFunc_habit_sport=0x7f1000f8;

  public static final int deviceFunc_habit_start=0x7f1000f9;

  public static final int deviceFunc_habit_study=0x7f1000fa;

  public static final int deviceFunc_habit_time=0x7f1000fb;

  public static final int deviceFunc_medal_accumulated=0x7f1000fc;

  public static final int deviceFunc_medal_getPrizeTime=0x7f1000fd;

  /**
   * Multi-digit suffixes sort character by character, so the medal texts are not numbered in id
   * order. medalContent1 is 0x7f1000fe, medalContent10 0x7f1000ff, medalContent11 through 19 run
   * 0x7f100100 to 0x7f100108, and only then does medalContent2 appear at 0x7f100109. Code mapping
   * a medal number to its text therefore needs an explicit table; medalContent1 + 1 gives
   * medalContent10.
   */
  public static final int deviceFunc_medal_medalContent1=0x7f1000fe;

  public static final int deviceFunc_medal_medalContent10=0x7f1000ff;

  public static final int deviceFunc_medal_medalContent11=0x7f100100;

  public static final int deviceFunc_medal_medalContent12=0x7f100101;

  public static final int deviceFunc_medal_medalContent13=0x7f100102;

  public static final int deviceFunc_medal_medalContent14=0x7f100103;

  public static final int deviceFunc_medal_medalContent15=0x7f100104;

  public static final int deviceFunc_medal_medalContent16=0x7f100105;

  public static final int deviceFunc_medal_medalContent17=0x7f100106;

  public static final int deviceFunc_medal_medalContent18=0x7f100107;

  public static final int deviceFunc_medal_medalContent19=0x7f100108;

  /**
   * Eleven values after medalContent1 (0x7f1000fe), because medalContent1 and the ten names
   * medalContent10 through medalContent19 all sort ahead of it.
   */
  public static final int deviceFunc_medal_medalContent2=0x7f100109;

  public static final int deviceFunc_medal_medalContent20=0x7f10010a;

  public static final int deviceFunc_medal_medalContent21=0x7f10010b;

  public static final int deviceFunc_medal_medalContent22=0x7f10010c;

  public static final int deviceFunc_medal_medalContent23=0x7f10010d;

  public static final int deviceFunc_medal_medalContent24=0x7f10010e;

  public static final int deviceFunc_medal_medalContent25=0x7f10010f;

  public static final int deviceFunc_medal_medalContent26=0x7f100110;

  public static final int deviceFunc_medal_medalContent27=0x7f100111;

  /**
   * Follows medalContent27 (0x7f100111) directly. medalContent4 through medalContent9 then take
   * 0x7f100113 to 0x7f100118, so medalContent9 holds the highest value of the group.
   */
  public static final int deviceFunc_medal_medalContent3=0x7f100112;

  public static final int deviceFunc_medal_medalContent4=0x7f100113;

  public static final int deviceFunc_medal_medalContent5=0x7f100114;

  public static final int deviceFunc_medal_medalContent6=0x7f100115;

  public static final int deviceFunc_medal_medalContent7=0x7f100116;

  public static final int deviceFunc_medal_medalContent8=0x7f100117;

  public static final int deviceFunc_medal_medalContent9=0x7f100118;

  public static final int deviceFunc_medal_prizes=0x7f100119;

  public static final int deviceFunc_medal_recentlyAcquired=0x7f10011a;

  /**
   * The ten capitalized deviceFunc_msgPush_ names take 0x7f10011b to 0x7f100124, ahead of every
   * lowercase one; deviceFunc_msgPush_call therefore sits at 0x7f100125, right after them. Code
   * listing these toggles in display order must list the fields one by one, since their numbers
   * follow capitalization and spelling.
   */
  public static final int deviceFunc_msgPush_Facebook=0x7f10011b;

  public static final int deviceFunc_msgPush_FacebookMessenger=0x7f10011c;

  public static final int deviceFunc_msgPush_Gmail=0x7f10011d;

  public static final int deviceFunc_msgPush_Mail=0x7f10011e;

  public static final int deviceFunc_msgPush_Outlook=0x7f10011f;

  public static final int deviceFunc_msgPush_QQ=0x7f100120;

  public static final int deviceFunc_msgPush_Skype=0x7f100121;

  public static final int deviceFunc_msgPush_Twitter=0x7f100122;

  public static final int deviceFunc_msgPush_WeChat=0x7f100123;

  public static final int deviceFunc_msgPush_WhatsApp=0x7f100124;

  public static final int deviceFunc_msgPush_call=0x7f100125;

  public static final int deviceFunc_msgPush_closeAll=0x7f100126;

  public static final int deviceFunc_msgPush_closeTips=0x7f100127;

  public static final int deviceFunc_msgPush_dialogContent=0x7f100128;

  public static final int deviceFunc_msgPush_otherPermission=0x7f100129;

  public static final int deviceFunc_msgPush_runBackGround=0x7f10012a;

  public static final int deviceFunc_msgPush_save=0x7f10012b;

  public static final int deviceFunc_msgPush_sms=0x7f10012c;

  public static final int deviceFunc_msgPush_softwareAdd=0x7f10012d;

  public static final int deviceFunc_msgPush_title=0x7f10012e;

  /**
   * The seven deviceFunc_sedentary_ ids run consecutively from 0x7f10012f to 0x7f100135. Their
   * suffix set differs from the drinkWater_ and washHand_ groups, so no fixed offset lines up, for
   * example, their save entries.
   */
  public static final int deviceFunc_sedentary_alert=0x7f10012f;

  public static final int deviceFunc_sedentary_intervals=0x7f100130;

  public static final int deviceFunc_sedentary_lunchBreak=0x7f100131;

  public static final int deviceFunc_sedentary_lunchBreakTips=0x7f100132;

  public static final int deviceFunc_sedentary_save=0x7f100133;

  public static final int deviceFunc_sedentary_timeSetting=0x7f100134;

  public static final int deviceFunc_sedentary_title=0x7f100135;

  /**
   * Carries the same five suffixes, in the same order, as the drinkWater_ entries: 0x7f100136 to
   * 0x7f10013a against 0x7f1000e8 to 0x7f1000ec, a distance of 0x4e (78). That distance only
   * reflects how many names sort between the two groups, so code should not rely on it to move
   * from one group to the other.
   */
  public static final int deviceFunc_washHand_intervals=0x7f100136;

  public static final int deviceFunc_washHand_save=0x7f100137;

  public static final int deviceFunc_washHand_setting=0x7f100138;

  public static final int deviceFunc_washHand_timeSetting=0x7f100139;

  public static final int deviceFunc_washHand_title=0x7f10013a;

  /**
   * The dfu_ ids, 0x7f10013b to 0x7f100155, follow spelling, not the order a process would step
   * through. dfu_status_aborted (0x7f10013e) comes first and dfu_status_validating_msg
   * (0x7f100154) last, so a status code needs an explicit mapping to its label.
   */
  public static final int dfu_action_abort=0x7f10013b;

  public static final int dfu_channel_description=0x7f10013c;

  public static final int dfu_channel_name=0x7f10013d;

  public static final int dfu_status_aborted=0x7f10013e;

  public static final int dfu_status_aborted_msg=0x7f10013f;

  public static final int dfu_status_aborting=0x7f100140;

  public static final int dfu_status_completed=0x7f100141;

  public static final int dfu_status_completed_msg=0x7f100142;

  public static final int dfu_status_connecting=0x7f100143;

  public static final int dfu_status_connecting_msg=0x7f100144;

  public static final int dfu_status_disconnecting=0x7f100145;

  public static final int dfu_status_disconnecting_msg=0x7f100146;

  public static final int dfu_status_error=0x7f100147;

  public static final int dfu_status_error_msg=0x7f100148;

  public static final int dfu_status_foreground_content=0x7f100149;

  public static final int dfu_status_foreground_title=0x7f10014a;

  /**
   * Followed directly by dfu_status_starting rather than by an _msg partner, whereas starting
   * (0x7f10014c) and starting_msg (0x7f10014d) do pair. Looking up a status's message by adding 1
   * therefore gives a wrong id for initializing, and each message must be referenced by name.
   */
  public static final int dfu_status_initializing=0x7f10014b;

  public static final int dfu_status_starting=0x7f10014c;

  public static final int dfu_status_starting_msg=0x7f10014d;

  public static final int dfu_status_switching_to_dfu=0x7f10014e;

  public static final int dfu_status_switching_to_dfu_msg=0x7f10014f;

  public static final int dfu_status_uploading=0x7f100150;

  public static final int dfu_status_uploading_msg=0x7f100151;

  /**
   * A third uploading id after dfu_status_uploading (0x7f100150) and dfu_status_uploading_msg
   * (0x7f100151); it takes 0x7f100152 because "_part" sorts after "_msg".
   */
  public static final int dfu_status_uploading_part=0x7f100152;

  public static final int dfu_status_validating=0x7f100153;

  public static final int dfu_status_validating_msg=0x7f100154;

  public static final int dfu_unknown_name=0x7f100155;

  public static final int dialPush_SuncWatchFace=0x7f100156;

  /**
   * The dialPush_ names sort before dial_ because 'P' (0x50) is below '_' (0x5f). Their three ids,
   * 0x7f100156 to 0x7f100158, therefore come before dial_creation_title at 0x7f100159.
   */
  public static final int dialPush_downloadFail=0x7f100157;

  public static final int dialPush_historyTip=0x7f100158;

  public static final int dial_creation_title=0x7f100159;

  public static final int dial_diy=0x7f10015a;

  public static final int dial_diyAI=0x7f10015b;

  public static final int dial_diyAIDesc=0x7f10015c;

  public static final int dial_diyCellDesc=0x7f10015d;

  public static final int dial_diyChooseColor=0x7f10015e;

  public static final int dial_diyContent=0x7f10015f;

  public static final int dial_diyCreateDesc=0x7f100160;

  public static final int dial_diyCreation=0x7f100161;

  public static final int dial_diyGenerate=0x7f100162;

  public static final int dial_diyGenerateDesc=0x7f100163;

  public static final int dial_diyRetry=0x7f100164;

  public static final int dial_error_addPhoto=0x7f100165;

  public static final int dial_error_inSyncing=0x7f100166;

  public static final int dial_error_lowPower=0x7f100167;

  public static final int dial_error_notExists=0x7f100168;

  public static final int dial_history_title=0x7f100169;

  /**
   * A separate constant from dial_history_title, one value above it (0x7f100169 and 0x7f10016a);
   * the two names differ only by two transposed letters. Each resolves its own entry, so a
   * reference has to use exactly the name it intends.
   */
  public static final int dial_histroy_title=0x7f10016a;

  /**
   * The value steps by 2 from the previous field (0x7f10016a to 0x7f10016c), another place where
   * adjacent fields are not adjacent numbers.
   */
  public static final int dial_local_downloaded=0x7f10016c;

  public static final int dial_local_iLike=0x7f10016d;

  public static final int dial_local_mine=0x7f10016e;

  public static final int dial_local_noOne=0x7f10016f;

  public static final int dial_local_purchaseHistory=0x7f100170;

  public static final int dial_owned=0x7f100172;

  public static final int dial_progressPrepare=0x7f100173;

  public static final int dial_progressTimeout=0x7f100174;

  public static final int dial_rank_freeFaces=0x7f100175;

  public static final int dial_rank_title=0x7f100176;

  public static final int dial_rank_vipFaces=0x7f100177;

  /**
   * The dial_set_ names cover thirty consecutive values, 0x7f100178 to 0x7f100195. Because the
   * order follows spelling, dial_set_left (0x7f100184), dial_set_middle (0x7f100186) and
   * dial_set_right (0x7f10018c) are unevenly spaced and cannot be reached from one another by a
   * fixed step.
   */
  public static final int dial_set_battery=0x7f100178;

  public static final int dial_set_bottom=0x7f100179;

  public static final int dial_set_cancel=0x7f10017a;

  public static final int dial_set_center=0x7f10017b;

  public static final int dial_set_colour=0x7f10017c;

  public static final int dial_set_contents=0x7f10017d;

  public static final int dial_set_data=0x7f10017e;

  public static final int dial_set_description=0x7f10017f;

  public static final int dial_set_facesPosition=0x7f100180;

  public static final int dial_set_history=0x7f100181;

  public static final int dial_set_kb=0x7f100182;

  public static final int dial_set_kcal=0x7f100183;

  public static final int dial_set_left=0x7f100184;

  public static final int dial_set_longPressing=0x7f100185;

  public static final int dial_set_middle=0x7f100186;

  public static final int dial_set_more=0x7f100187;

  public static final int dial_set_packUp=0x7f100188;

  public static final int dial_set_photo=0x7f100189;

  public static final int dial_set_pointer=0x7f10018a;

  public static final int dial_set_push=0x7f10018b;

  public static final int dial_set_right=0x7f10018c;

  public static final int dial_set_schedule=0x7f10018d;

  public static final int dial_set_selectImageFirst=0x7f10018e;

  public static final int dial_set_steps=0x7f10018f;

  public static final int dial_set_style=0x7f100190;

  public static final int dial_set_systemHint=0x7f100191;

  public static final int dial_set_time=0x7f100192;

  public static final int dial_set_timePosition=0x7f100193;

  public static final int dial_set_top=0x7f100194;

  public static final int dial_set_yes=0x7f100195;

  /**
   * The ten dial_state_ ids are consecutive, from checking (0x7f100196) to wait (0x7f10019f).
   * Their numeric order is alphabetical and does not follow any progression the names might
   * suggest, so code that turns a state into a label has to list each field.
   */
  public static final int dial_state_checking=0x7f100196;

  public static final int dial_state_download=0x7f100197;

  public static final int dial_state_downloadFailure=0x7f100198;

  public static final int dial_state_failure=0x7f100199;

  public static final int dial_state_prepare=0x7f10019a;

  public static final int dial_state_ready=0x7f10019b;

  public static final int dial_state_retry=0x7f10019c;

  public static final int dial_state_success=0x7f10019d;

  public static final int dial_state_syncing=0x7f10019e;

  public static final int dial_state_wait=0x7f10019f;

  public static final int dial_tip_battery=0x7f1001a0;

  public static final int dial_title_newTitle=0x7f1001a1;

  /**
   * The five dial_type ids are consecutive, 0x7f1001a2 to 0x7f1001a6, ordered Child, Female, Male,
   * Popular, Time by spelling.
   */
  public static final int dial_typeChild=0x7f1001a2;

  public static final int dial_typeFemale=0x7f1001a3;

  public static final int dial_typeMale=0x7f1001a4;

  public static final int dial_typePopular=0x7f1001a5;

  public static final int dial_typeTime=0x7f1001a6;

  /**
   * Capitalized dialog_Later, dialog_OK and dialog_Yes (0x7f1001a7 to 0x7f1001a9) precede every
   * lowercase dialog_ name. After them the dialog_ values advance unevenly (dialog_action
   * 0x7f1001ab, dialog_back 0x7f1001ad, dialog_cancel 0x7f1001af), so this list gives no
   * arithmetic route from one to another.
   */
  public static final int dialog_Later=0x7f1001a7;

  public static final int dialog_OK=0x7f1001a8;

  public static final int dialog_Yes=0x7f1001a9;

  public static final int dialog_action=0x7f1001ab;

  public static final int dialog_back=0x7f1001ad;

  public static final int dialog_cancel=0x7f1001af;

  public static final int dialog_connectFailTips=0x7f1001b2;

  public static final int dialog_connectFailTitle=0x7f1001b3;

  public static final int dialog_connectTodayTip=0x7f1001b4;

  public static final int dialog_continue=0x7f1001b5;

  public static final int dialog_delete=0x7f1001b7;

  public static final int dialog_deleteAlarm=0x7f1001b8;

  public static final int dialog_dontRemind=0x7f1001bb;

  public static final int dialog_findIt=0x7f1001c0;

  public static final int dialog_localPermissionTip=0x7f1001c5;

  public static final int dialog_newPassNotEqual=0x7f1001c7;

  public static final int dialog_notOfficalUser=0x7f1001c8;

  public static final int dialog_passwordCannotEmpty=0x7f1001c9;

  public static final int dialog_passwordLessThan6=0x7f1001cb;

  public static final int dialog_proceed=0x7f1001cc;

  public static final int dialog_setUp=0x7f1001d2;

  public static final int dialog_systemHint=0x7f1001d5;

  public static final int dialog_waitingSyncGame=0x7f1001d9;

  public static final int dialog_waitingSyncWatch=0x7f1001da;

  /**
   * The five diyGuide_step ids are consecutive, so with the values as written, diyGuide_step1 + i
   * for i from 0 to 4 reaches diyGuide_step5 at 0x7f1001df. This only works because nothing else
   * sorts between them and the suffixes are single digits; contrast the medalContent entries,
   * where suffix 10 sorts before suffix 2.
   */
  public static final int diyGuide_step1=0x7f1001db;

  public static final int diyGuide_step2=0x7f1001dc;

  public static final int diyGuide_step3=0x7f1001dd;

  public static final int diyGuide_step4=0x7f1001de;

  public static final int diyGuide_step5=0x7f1001df;

  public static final int error_icon_content_description=0x7f1001e0;

  public static final int exposed_dropdown_menu_content_description=0x7f1001e1;

  public static final int fab_transformation_scrim_behavior=0x7f1001e2;

  public static final int fab_transformation_sheet_behavior=0x7f1001e3;

  public static final int facebook_app_id=0x7f1001e4;

  public static final int facebook_client_token=0x7f1001e5;

  /**
   * The family_add_ entries run from 0x7f1001e7 to family_add_wife at 0x7f100203. Relation words
   * and form labels share the run, so family_add_female (0x7f1001ee) and family_add_male
   * (0x7f1001f8) are ten values apart.
   */
  public static final int family_add_addFamilyTitle=0x7f1001e7;

  public static final int family_add_addMemberFail=0x7f1001e8;

  public static final int family_add_bandDevice=0x7f1001e9;

  public static final int family_add_birthday=0x7f1001ea;

  public static final int family_add_bluetooth=0x7f1001eb;

  public static final int family_add_completeBandDeviceTip=0x7f1001ec;

  public static final int family_add_daughter=0x7f1001ed;

  public static final int family_add_female=0x7f1001ee;

  public static final int family_add_firmwareVersion=0x7f1001ef;

  public static final int family_add_gender=0x7f1001f0;

  public static final int family_add_granddaughter=0x7f1001f1;

  public static final int family_add_grandfather=0x7f1001f2;

  public static final int family_add_grandmother=0x7f1001f3;

  public static final int family_add_grandson=0x7f1001f4;

  public static final int family_add_height=0x7f1001f5;

  public static final int family_add_husband=0x7f1001f6;

  public static final int family_add_mac=0x7f1001f7;

  public static final int family_add_male=0x7f1001f8;

  public static final int family_add_name=0x7f1001f9;

  public static final int family_add_noCompleteTip=0x7f1001fa;

  public static final int family_add_offlineUsers=0x7f1001fb;

  public static final int family_add_other=0x7f1001fc;

  public static final int family_add_placeholder=0x7f1001fd;

  public static final int family_add_relation=0x7f1001fe;

  public static final int family_add_save=0x7f1001ff;

  public static final int family_add_son=0x7f100200;

  public static final int family_add_unbound=0x7f100201;

  public static final int family_add_weight=0x7f100202;

  public static final int family_add_wife=0x7f100203;

  public static final int family_back=0x7f100204;

  public static final int family_cancel=0x7f100205;

  public static final int family_continue=0x7f100206;

  public static final int family_later=0x7f100207;

  /**
   * The family_main_ values step unevenly: addMemberTip 0x7f100209, completeTip 0x7f10020b,
   * noCompleteBackTip 0x7f100214, switch 0x7f100216, switchMemberTip 0x7f100217, title 0x7f100219.
   * No fixed stride connects them.
   */
  public static final int family_main_addFamilyMember=0x7f100208;

  public static final int family_main_addMemberTip=0x7f100209;

  public static final int family_main_completeTip=0x7f10020b;

  public static final int family_main_connectFail=0x7f10020c;

  public static final int family_main_deleteFail=0x7f10020d;

  public static final int family_main_device=0x7f10020e;

  public static final int family_main_edit=0x7f10020f;

  public static final int family_main_exit=0x7f100210;

  public static final int family_main_mac=0x7f100211;

  public static final int family_main_mainNotDelete=0x7f100212;

  public static final int family_main_me=0x7f100213;

  public static final int family_main_noCompleteBackTip=0x7f100214;

  public static final int family_main_switch=0x7f100216;

  public static final int family_main_switchMemberTip=0x7f100217;

  public static final int family_main_title=0x7f100219;

  public static final int family_main_unbound=0x7f10021a;

  public static final int family_yes=0x7f10021b;

  public static final int faq_feedback=0x7f10021c;

  public static final int favContact_contactNotEmpty=0x7f10021d;

  public static final int favContact_maxTips=0x7f10021e;

  public static final int favContact_permission=0x7f10021f;

  public static final int favContact_permissionRequest=0x7f100220;

  public static final int favContact_sameError=0x7f100221;

  public static final int fb_login_protocol_scheme=0x7f100222;

  public static final int fcm_fallback_notification_channel_label=0x7f100223;

  /**
   * Capital 'B' sorts below lowercase 'b', so this id, 0x7f100224, comes right before
   * feedback_fillAllListTip at 0x7f100225. The feedBack_ and feedback_ prefixes are different
   * identifiers and are not interchangeable.
   */
  public static final int feedBack_unsolvedDesc=0x7f100224;

  public static final int feedback_fillAllListTip=0x7f100225;

  public static final int feedback_imgTip=0x7f100226;

  public static final int feedback_submit=0x7f100227;

  /**
   * Each femaleDate_ Title/Value pair puts Title directly before Value because 'T' sorts before
   * 'V', for example fertilePeriodTitle 0x7f100228 and fertilePeriodValue 0x7f100229.
   * femaleDate_itemContent (0x7f10022a) and femaleDate_itemTitle (0x7f10022b) put Content first
   * for the same spelling reason.
   */
  public static final int femaleDate_fertilePeriodTitle=0x7f100228;

  public static final int femaleDate_fertilePeriodValue=0x7f100229;

  public static final int femaleDate_itemContent=0x7f10022a;

  public static final int femaleDate_itemTitle=0x7f10022b;

  public static final int femaleDate_menstrualPeriodTitle=0x7f10022c;

  public static final int femaleDate_menstrualPeriodValue=0x7f10022d;

  public static final int femaleDate_ovulationDayTitle=0x7f10022e;

  public static final int femaleDate_ovulationDayValue=0x7f10022f;

  public static final int femaleDate_predictTitle=0x7f100230;

  public static final int femaleDate_predictValue=0x7f100231;

  public static final int femaleDate_safePeriodTitle=0x7f100232;

  public static final int femaleDate_safePeriodValue=0x7f100233;

  public static final int female_daysUnit=0x7f100234;

  /**
   * In the female_ pairs, Content precedes Title, for example female_lastMenstruationContent
   * 0x7f100235 and female_lastMenstruationTitle 0x7f100236; the same holds for the
   * menstrualLength, menstrualReminder and periodLength pairs, each one apart.
   */
  public static final int female_lastMenstruationContent=0x7f100235;

  public static final int female_lastMenstruationTitle=0x7f100236;

  public static final int female_menstrualLengthContent=0x7f100237;

  public static final int female_menstrualLengthTitle=0x7f100238;

  public static final int female_menstrualReminderContent=0x7f100239;

  public static final int female_menstrualReminderTitle=0x7f10023a;

  public static final int female_periodLengthContent=0x7f10023b;

  public static final int female_periodLengthTitle=0x7f10023c;

  public static final int female_save=0x7f10023d;

  public static final int female_tip=0x7f10023e;

  public static final int female_title=0x7f10023f;

  /**
   * The firm_ ids are consecutive, 0x7f100240 to 0x7f10024a. firm_isLastVersion (0x7f100243) and
   * firm_lastVersion (0x7f100244) are distinct constants despite their similar names.
   */
  public static final int firm_downloadError=0x7f100240;

  public static final int firm_downloadingFirm=0x7f100241;

  public static final int firm_firmwareTitle=0x7f100242;

  public static final int firm_isLastVersion=0x7f100243;

  public static final int firm_lastVersion=0x7f100244;

  public static final int firm_newVersion=0x7f100245;

  public static final int firm_syncFail=0x7f100246;

  public static final int firm_update=0x7f100247;

  public static final int firm_updateFirmwareTip=0x7f100248;

  public static final int firm_updateInformation=0x7f100249;

  public static final int firm_updating=0x7f10024a;

  /**
   * gameSkin_ sorts ahead of game_ because 'S' (0x53) is below '_' (0x5f). The eight gameSkin_ ids
   * take 0x7f10024b to 0x7f100252, and game_description follows at 0x7f100254.
   */
  public static final int gameSkin_allGames=0x7f10024b;

  public static final int gameSkin_clickImage=0x7f10024c;

  public static final int gameSkin_maxLimit=0x7f10024d;

  public static final int gameSkin_myGames=0x7f10024e;

  public static final int gameSkin_selectReplace=0x7f10024f;

  public static final int gameSkin_syncGame=0x7f100250;

  public static final int gameSkin_title=0x7f100251;

  public static final int gameSkin_using=0x7f100252;

  public static final int game_description=0x7f100254;

  public static final int game_more=0x7f100255;

  public static final int game_skin_gamePushTip=0x7f100256;

  public static final int game_style=0x7f100257;

  public static final int gcm_defaultSenderId=0x7f100258;

  public static final int google_api_key=0x7f100259;

  public static final int google_app_id=0x7f10025a;

  public static final int google_crash_reporting_api_key=0x7f10025b;

  public static final int google_storage_bucket=0x7f10025c;

  public static final int google_web_client_id=0x7f10025d;

  public static final int guide_enterNow=0x7f10025e;

  public static final int guide_familyFunctionTip=0x7f10025f;

  public static final int guide_familyFunctionTitle=0x7f100260;

  public static final int guide_rankContentTip=0x7f100261;

  public static final int guide_rankTitle=0x7f100262;

  public static final int guide_themeFunctionTip=0x7f100263;

  public static final int guide_themeFunctionTitle=0x7f100264;

  public static final int guide_watchfaceTip=0x7f100267;

  public static final int guide_watchfaceTitle=0x7f100268;

  /**
   * Starts the lowercase heartRate_ run, far from HeartRate_day at 0x7f100000. The run steps
   * unevenly (average 0x7f10026a, highest 0x7f10026d, hour 0x7f10026e, lowest 0x7f100271), so
   * highest, lowest and average cannot be found from one another by offset.
   */
  public static final int heartRate_average=0x7f10026a;

  public static final int heartRate_highest=0x7f10026d;

  public static final int heartRate_hour=0x7f10026e;

  public static final int heartRate_knowHeartRate=0x7f10026f;

  public static final int heartRate_lastest=0x7f100270;

  public static final int heartRate_lowest=0x7f100271;

  public static final int heartRate_range=0x7f100272;

  public static final int hide_bottom_view_on_scroll_behavior=0x7f100276;

  /**
   * The calorie and distance entries each form a triple of plain label, Goal, High, with
   * consecutive values: 0x7f100277 to 0x7f100279 and 0x7f10027a to 0x7f10027c.
   */
  public static final int home_calorie=0x7f100277;

  public static final int home_calorieGoal=0x7f100278;

  public static final int home_calorieHigh=0x7f100279;

  public static final int home_distance=0x7f10027a;

  public static final int home_distanceGoal=0x7f10027b;

  public static final int home_distanceHigh=0x7f10027c;

  public static final int home_doubleClickExit=0x7f10027d;

  /**
   * The home_module ids follow spelling: Alarms 0x7f10027e through Weather 0x7f100289, with one
   * step of 2 between Sleep (0x7f100284) and Sports (0x7f100286). Code building a module list must
   * therefore reference each field.
   */
  public static final int home_moduleAlarms=0x7f10027e;

  public static final int home_moduleDietPlan=0x7f10027f;

  public static final int home_moduleFemaleCare=0x7f100280;

  public static final int home_moduleHeartRate=0x7f100281;

  public static final int home_moduleMMHg=0x7f100282;

  public static final int home_moduleSaO2=0x7f100283;

  public static final int home_moduleSleep=0x7f100284;

  public static final int home_moduleSports=0x7f100286;

  public static final int home_moduleStress=0x7f100287;

  public static final int home_moduleTemperature=0x7f100288;

  public static final int home_moduleWeather=0x7f100289;

  public static final int home_newVersionFirmwareAction=0x7f10028a;

  public static final int home_newVersionFirmwareContent=0x7f10028b;

  /**
   * The home_state ids run from ConnectedFailed (0x7f10028c) to Unbound (0x7f100295) in spelling
   * order, with a step of 2 between Finish (0x7f10028e) and PullDown (0x7f100290). Code that turns
   * a connection or sync state into a label maps each state to its field explicitly.
   */
  public static final int home_stateConnectedFailed=0x7f10028c;

  public static final int home_stateConnecting=0x7f10028d;

  public static final int home_stateFinish=0x7f10028e;

  public static final int home_statePullDown=0x7f100290;

  public static final int home_stateReconnect=0x7f100291;

  public static final int home_stateRelease=0x7f100292;

  public static final int home_stateSyncFailed=0x7f100293;

  public static final int home_stateSyncing=0x7f100294;

  public static final int home_stateUnbound=0x7f100295;

  /**
   * Breaks the calorie/distance pattern: here the plain label, home_steps (0x7f100298), comes
   * last, after home_stepGoal (0x7f100296) and home_stepHigh (0x7f100297). That is because the
   * stem is "step" and the trailing 's' sorts after 'G' and 'H'. Code treating the three metrics
   * alike must name each field.
   */
  public static final int home_stepGoal=0x7f100296;

  public static final int home_stepHigh=0x7f100297;

  public static final int home_steps=0x7f100298;

  public static final int icon_content_description=0x7f10029a;

  /**
   * For pages 1 to 8, the page n Content id equals 0x7f10029b + 2(n - 1); page 8 gives 0x7f1002a9.
   * The formula fails at page 9: page8 has three Content entries, so introduce_page9Content is
   * 0x7f1002ad, not 0x7f1002ab.
   */
  public static final int introduce_page1Content=0x7f10029b;

  public static final int introduce_page1Title=0x7f10029c;

  public static final int introduce_page2Content=0x7f10029d;

  public static final int introduce_page2Title=0x7f10029e;

  public static final int introduce_page3Content=0x7f10029f;

  public static final int introduce_page3Title=0x7f1002a0;

  public static final int introduce_page4Content=0x7f1002a1;

  public static final int introduce_page4Title=0x7f1002a2;

  public static final int introduce_page5Content=0x7f1002a3;

  public static final int introduce_page5Title=0x7f1002a4;

  public static final int introduce_page6Content=0x7f1002a5;

  public static final int introduce_page6Title=0x7f1002a6;

  public static final int introduce_page7Content=0x7f1002a7;

  public static final int introduce_page7Title=0x7f1002a8;

  /**
   * The three page8 Content ids are consecutive, 0x7f1002a9 to 0x7f1002ab, and
   * introduce_page8Title follows at 0x7f1002ac.
   */
  public static final int introduce_page8Content1=0x7f1002a9;

  public static final int introduce_page8Content2=0x7f1002aa;

  public static final int introduce_page8Content3=0x7f1002ab;

  public static final int introduce_page8Title=0x7f1002ac;

  public static final int introduce_page9Content=0x7f1002ad;

  public static final int introduce_page9Title=0x7f1002ae;

  public static final int item_view_role_description=0x7f1002af;

  public static final int login_birthday_tip=0x7f1002b0;

  public static final int login_birthday_value=0x7f1002b1;

  public static final int login_choice_agreementTip=0x7f1002b2;

  public static final int login_choice_dataUsePolicy=0x7f1002b3;

  public static final int login_choice_privacyAgreement=0x7f1002b4;

  public static final int login_choice_signIn=0x7f1002b5;

  public static final int login_choice_signUp=0x7f1002b6;

  public static final int login_choice_termsOfService=0x7f1002b7;

  public static final int login_choice_welcomeTip=0x7f1002b8;

  public static final int login_createEmail_tip=0x7f1002b9;

  public static final int login_createEmail_title=0x7f1002ba;

  public static final int login_createPassword_FirstItemTip=0x7f1002bb;

  public static final int login_createPassword_SecondItemTip=0x7f1002bc;

  public static final int login_createPassword_tip=0x7f1002bd;

  public static final int login_createPassword_title=0x7f1002be;

  public static final int login_forgetPassword_action=0x7f1002bf;

  public static final int login_forgetPassword_emailAddress=0x7f1002c0;

  public static final int login_forgetPassword_tip1=0x7f1002c1;

  public static final int login_forgetPassword_tip2=0x7f1002c2;

  public static final int login_forgetPassword_title=0x7f1002c3;

  public static final int login_gender_female=0x7f1002c4;

  public static final int login_gender_genderTip=0x7f1002c5;

  public static final int login_gender_proceed=0x7f1002c6;

  public static final int login_goal_caloriesGoal=0x7f1002c7;

  public static final int login_goal_distanceGoal=0x7f1002c8;

  public static final int login_goal_goalTip=0x7f1002c9;

  public static final int login_goal_goalTitle=0x7f1002ca;

  public static final int login_goal_proceed=0x7f1002cb;

  public static final int login_goal_stepGoal=0x7f1002cc;

  /**
   * Capital 'V' sorts below 'e', so this field (0x7f1002cd) precedes login_height_enterHeightTip.
   * login_weight_value (0x7f1002ed) is lowercase and comes first in its pair only because 'v'
   * precedes 'w'; the different capitalization is part of each name.
   */
  public static final int login_height_Value=0x7f1002cd;

  public static final int login_height_enterHeightTip=0x7f1002ce;

  public static final int login_height_tip=0x7f1002cf;

  public static final int login_loginCancelled=0x7f1002d1;

  public static final int login_loginFailed=0x7f1002d2;

  public static final int login_noSupportGoogleTip=0x7f1002d3;

  public static final int login_signIn_emailAddressTip=0x7f1002d4;

  public static final int login_signIn_forgotPasswordTip=0x7f1002d5;

  public static final int login_signIn_login=0x7f1002d6;

  public static final int login_signIn_passwordTip=0x7f1002d7;

  public static final int login_signIn_signInOR=0x7f1002d8;

  public static final int login_signIn_tip=0x7f1002d9;

  public static final int login_signIn_tourist=0x7f1002da;

  public static final int login_tip_emailError=0x7f1002db;

  public static final int login_tip_enterEmail=0x7f1002dc;

  public static final int login_tip_mailboxAlreadyExists=0x7f1002dd;

  public static final int login_tip_sendSuccess=0x7f1002de;

  /**
   * imperial sorts before metric, so login_unit_imperial (0x7f1002df) is one below
   * login_unit_metric (0x7f1002e0). Picking between them is a choice of field, not an offset.
   */
  public static final int login_unit_imperial=0x7f1002df;

  public static final int login_unit_metric=0x7f1002e0;

  public static final int login_unit_proceed=0x7f1002e1;

  public static final int login_unit_tip=0x7f1002e2;

  public static final int login_userName_enterUserNameTip=0x7f1002e3;

  public static final int login_userName_proceed=0x7f1002e4;

  public static final int login_verifyEmail_changeEmail=0x7f1002e5;

  public static final int login_verifyEmail_codeError=0x7f1002e6;

  public static final int login_verifyEmail_codeTip=0x7f1002e7;

  public static final int login_verifyEmail_confirmEmailTip=0x7f1002e8;

  public static final int login_verifyEmail_enterCodeTip=0x7f1002e9;

  public static final int login_verifyEmail_proceed=0x7f1002ea;

  public static final int login_verifyEmail_sendMailAgain=0x7f1002eb;

  public static final int login_verifyEmail_title=0x7f1002ec;

  public static final int login_weight_value=0x7f1002ed;

  public static final int login_weight_weightTip=0x7f1002ee;

  public static final int main_notificatin_error=0x7f1002ef;

  public static final int main_permission_notAuthorization=0x7f1002f0;

  public static final int main_shareDesc=0x7f1002f1;

  public static final int material_clock_display_divider=0x7f1002f2;

  public static final int material_clock_toggle_content_description=0x7f1002f3;

  public static final int material_hour_selection=0x7f1002f4;

  public static final int material_hour_suffix=0x7f1002f5;

  public static final int material_minute_selection=0x7f1002f6;

  public static final int material_minute_suffix=0x7f1002f7;

  /**
   * "end" sorts before "start", so material_slider_range_end (0x7f1002f8) comes one before
   * material_slider_range_start (0x7f1002f9). The mtrl_picker_text_input_date_range_end_hint and
   * _start_hint pair below follows the same order.
   */
  public static final int material_slider_range_end=0x7f1002f8;

  public static final int material_slider_range_start=0x7f1002f9;

  /**
   * material_timepicker_am (0x7f1002fa) and material_timepicker_pm (0x7f1002fe) are four apart,
   * with clock_mode_description, hour and minute between them, so a morning/afternoon toggle must
   * reference both fields.
   */
  public static final int material_timepicker_am=0x7f1002fa;

  public static final int material_timepicker_clock_mode_description=0x7f1002fb;

  public static final int material_timepicker_hour=0x7f1002fc;

  public static final int material_timepicker_minute=0x7f1002fd;

  public static final int material_timepicker_pm=0x7f1002fe;

  public static final int material_timepicker_select_time=0x7f1002ff;

  public static final int material_timepicker_text_input_mode_description=0x7f100300;

  public static final int messenger_send_button_text=0x7f100301;

  public static final int mtrl_badge_numberless_content_description=0x7f100302;

  public static final int mtrl_chip_close_icon_content_description=0x7f100303;

  public static final int mtrl_exceed_max_badge_number_content_description=0x7f100304;

  public static final int mtrl_exceed_max_badge_number_suffix=0x7f100305;

  public static final int mtrl_picker_a11y_next_month=0x7f100306;

  public static final int mtrl_picker_a11y_prev_month=0x7f100307;

  public static final int mtrl_picker_announce_current_selection=0x7f100308;

  public static final int mtrl_picker_cancel=0x7f100309;

  public static final int mtrl_picker_confirm=0x7f10030a;

  public static final int mtrl_picker_date_header_selected=0x7f10030b;

  public static final int mtrl_picker_date_header_title=0x7f10030c;

  public static final int mtrl_picker_date_header_unselected=0x7f10030d;

  public static final int mtrl_picker_day_of_week_column_header=0x7f10030e;

  public static final int mtrl_picker_invalid_format=0x7f10030f;

  public static final int mtrl_picker_invalid_format_example=0x7f100310;

  public static final int mtrl_picker_invalid_format_use=0x7f100311;

  public static final int mtrl_picker_invalid_range=0x7f100312;

  public static final int mtrl_picker_navigate_to_year_description=0x7f100313;

  public static final int mtrl_picker_out_of_range=0x7f100314;

  public static final int mtrl_picker_range_header_only_end_selected=0x7f100315;

  public static final int mtrl_picker_range_header_only_start_selected=0x7f100316;

  public static final int mtrl_picker_range_header_selected=0x7f100317;

  public static final int mtrl_picker_range_header_title=0x7f100318;

  public static final int mtrl_picker_range_header_unselected=0x7f100319;

  public static final int mtrl_picker_save=0x7f10031a;

  public static final int mtrl_picker_text_input_date_hint=0x7f10031b;

  public static final int mtrl_picker_text_input_date_range_end_hint=0x7f10031c;

  public static final int mtrl_picker_text_input_date_range_start_hint=0x7f10031d;

  public static final int mtrl_picker_text_input_day_abbr=0x7f10031e;

  public static final int mtrl_picker_text_input_month_abbr=0x7f10031f;

  public static final int mtrl_picker_text_input_year_abbr=0x7f100320;

  public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f100321;

  public static final int mtrl_picker_toggle_to_day_selection=0x7f100322;

  public static final int mtrl_picker_toggle_to_text_input_mode=0x7f100323;

  public static final int mtrl_picker_toggle_to_year_selection=0x7f100324;

  public static final int network_abnormality=0x7f100325;

  public static final int network_checkEnvironment=0x7f100326;

  public static final int network_checkEnvironmentTip=0x7f100327;

  public static final int network_fluctuation=0x7f100328;

  public static final int network_fluctuationTip=0x7f100329;

  public static final int network_noNetTitle=0x7f10032a;

  public static final int network_permission=0x7f10032b;

  public static final int network_permissionTip=0x7f10032c;

  public static final int notice_enableMessage=0x7f10032e;

  public static final int notice_noDataTip=0x7f10032f;

  public static final int notice_setting=0x7f100330;

  public static final int notice_sleep=0x7f100331;

  public static final int notice_sleepContent=0x7f100332;

  public static final int notice_sleepMsgBody=0x7f100333;

  public static final int notice_survey_content=0x7f100334;

  public static final int notice_survey_title=0x7f100335;

  public static final int notice_syncContent=0x7f100336;

  public static final int notice_syncDataBody=0x7f100337;

  public static final int notice_synchronousData=0x7f100338;

  public static final int notice_watchface=0x7f100339;

  public static final int notice_watchfaceContent=0x7f10033a;

  /**
   * notification_connected and notification_disconnected are adjacent (0x7f10033b, 0x7f10033c).
   * The user_device_connect (0x7f1004a2) and user_device_disconnect (0x7f1004a5) pair is not,
   * because two device names sort between them.
   */
  public static final int notification_connected=0x7f10033b;

  public static final int notification_disconnected=0x7f10033c;

  /**
   * Both operation_ groups have confirm and next ids, three apart in each: main at 0x7f10033d and
   * 0x7f100340, side at 0x7f100346 and 0x7f100349. The shared spacing comes from how many names
   * sort between them.
   */
  public static final int operation_main_confirm=0x7f10033d;

  public static final int operation_main_enterPersonalCenter=0x7f10033e;

  public static final int operation_main_enterWatchFace=0x7f10033f;

  public static final int operation_main_next=0x7f100340;

  public static final int operation_main_shareHomePage=0x7f100341;

  public static final int operation_main_swipeDownTip=0x7f100342;

  public static final int operation_main_useClickDate=0x7f100343;

  public static final int operation_main_useSyncFunction=0x7f100344;

  public static final int operation_main_useThemeFunction=0x7f100345;

  public static final int operation_side_confirm=0x7f100346;

  public static final int operation_side_enterPersonalInformation=0x7f100347;

  public static final int operation_side_expandDeviceFeatures=0x7f100348;

  public static final int operation_side_next=0x7f100349;

  public static final int password_toggle_content_description=0x7f10034a;

  public static final int path_password_eye=0x7f10034b;

  public static final int path_password_eye_mask_strike_through=0x7f10034c;

  public static final int path_password_eye_mask_visible=0x7f10034d;

  public static final int path_password_strike_through=0x7f10034e;

  /**
   * Opens the pkLeader_ run at 0x7f10034f because the digit '1' (0x31) sorts below every letter.
   */
  public static final int pkLeader_1vs1=0x7f10034f;

  public static final int pkLeader_accumulatedPoints=0x7f100350;

  public static final int pkLeader_bigWin=0x7f100351;

  public static final int pkLeader_congratulate=0x7f100352;

  public static final int pkLeader_dataType=0x7f100353;

  public static final int pkLeader_details=0x7f100354;

  public static final int pkLeader_getKeys=0x7f100355;

  public static final int pkLeader_getwatchfaceKey=0x7f100356;

  public static final int pkLeader_like=0x7f100358;

  public static final int pkLeader_likeSuccess=0x7f100359;

  public static final int pkLeader_lockDialDesc=0x7f10035a;

  public static final int pkLeader_lose=0x7f10035b;

  public static final int pkLeader_loseBattleDesc=0x7f10035c;

  public static final int pkLeader_noKeys=0x7f10035d;

  /**
   * The five pkLeader_pkNotice ids are consecutive, 0x7f10035e to 0x7f100362, in the order 30min,
   * 60min, 90min, Done, Last10min. Digits sort before letters and 'D' before 'L'; the number
   * inside a name affects its id only through that character order.
   */
  public static final int pkLeader_pkNotice30min=0x7f10035e;

  public static final int pkLeader_pkNotice60min=0x7f10035f;

  public static final int pkLeader_pkNotice90min=0x7f100360;

  public static final int pkLeader_pkNoticeDone=0x7f100361;

  public static final int pkLeader_pkNoticeLast10min=0x7f100362;

  public static final int pkLeader_pkPoints=0x7f100363;

  public static final int pkLeader_pkRecord=0x7f100364;

  public static final int pkLeader_prizesWon=0x7f100365;

  public static final int pkLeader_rulesDesc=0x7f100366;

  public static final int pkLeader_unbindDesc=0x7f100367;

  public static final int pkLeader_unlockDial=0x7f100368;

  public static final int pkLeader_usePoints=0x7f100369;

  public static final int pkLeader_victoryChest=0x7f10036a;

  public static final int pkLeader_waitMatching=0x7f10036b;

  public static final int pkLeader_win=0x7f10036c;

  public static final int pkLeader_winRate=0x7f10036d;

  public static final int pkLeader_winnerGet=0x7f10036e;

  public static final int project_id=0x7f10036f;

  /**
   * A name beginning with a digit, so it sorts first among the rank_ entries at 0x7f100370. The
   * rank_ values then step unevenly (rank_global 0x7f100377, rank_noData 0x7f100379,
   * rank_racingCar 0x7f10037b).
   */
  public static final int rank_2048=0x7f100370;

  public static final int rank_basketball=0x7f100371;

  public static final int rank_calories=0x7f100372;

  public static final int rank_candyCrush=0x7f100373;

  public static final int rank_day=0x7f100374;

  public static final int rank_distance=0x7f100375;

  public static final int rank_flyAPlane=0x7f100376;

  public static final int rank_global=0x7f100377;

  public static final int rank_noData=0x7f100379;

  public static final int rank_racingCar=0x7f10037b;

  public static final int rank_steps=0x7f10037c;

  public static final int rank_tip=0x7f10037d;

  public static final int rank_total=0x7f10037e;

  public static final int rank_week=0x7f10037f;

  public static final int reached_the_goal_186_times=0x7f100380;

  public static final int register_noVerifyTips=0x7f100381;

  public static final int register_sendVerifySuccess=0x7f100382;

  /**
   * The report_ values include a step of 3, from report_high (0x7f100386) to report_report
   * (0x7f100389), so each report label must be referenced by its name.
   */
  public static final int report_average=0x7f100383;

  public static final int report_caloriesReport=0x7f100384;

  public static final int report_distanceReport=0x7f100385;

  public static final int report_high=0x7f100386;

  public static final int report_report=0x7f100389;

  public static final int report_sleepContent=0x7f10038a;

  public static final int report_sleepReport=0x7f10038b;

  public static final int report_stepsReport=0x7f10038d;

  public static final int report_tip_bar=0x7f10038e;

  public static final int report_total=0x7f10038f;

  /**
   * The fifteen runBackground_ ids are consecutive, 0x7f100390 to 0x7f10039e. Names sharing a stem
   * with Tip and Title sit side by side with Tip first, since 'p' precedes 't' at the third
   * letter; for example batteryOptimizationTip is 0x7f100390 and batteryOptimizationTitle
   * 0x7f100391.
   */
  public static final int runBackground_batteryOptimizationTip=0x7f100390;

  public static final int runBackground_batteryOptimizationTitle=0x7f100391;

  public static final int runBackground_done=0x7f100392;

  public static final int runBackground_huaweiRunStepTip=0x7f100393;

  public static final int runBackground_permissionTip=0x7f100394;

  public static final int runBackground_permissionTitle=0x7f100395;

  public static final int runBackground_pic=0x7f100396;

  public static final int runBackground_runBackgroundStep=0x7f100397;

  public static final int runBackground_samsungRunStepTip=0x7f100398;

  public static final int runBackground_saveModeTip=0x7f100399;

  public static final int runBackground_saveModeTitle=0x7f10039a;

  public static final int runBackground_setting=0x7f10039b;

  public static final int runBackground_title=0x7f10039c;

  public static final int runBackground_topTip=0x7f10039d;

  public static final int runBackground_xiaomiRunStepTip=0x7f10039e;

  /**
   * The capital 'H' puts this entry first among the scan_ ids, at 0x7f10039f. The rest of the
   * scan_ values include steps of 2, such as scan_connectFail 0x7f1003a6 to scan_deviceNoFound
   * 0x7f1003a8.
   */
  public static final int scan_Help=0x7f10039f;

  public static final int scan_authorization=0x7f1003a0;

  public static final int scan_blueToothClose=0x7f1003a1;

  public static final int scan_cancel=0x7f1003a2;

  public static final int scan_checkLater=0x7f1003a3;

  public static final int scan_checkMemberContent=0x7f1003a4;

  public static final int scan_checkMemberOK=0x7f1003a5;

  public static final int scan_connectFail=0x7f1003a6;

  public static final int scan_deviceNoFound=0x7f1003a8;

  public static final int scan_goToRestart=0x7f1003a9;

  public static final int scan_gpsOffTip=0x7f1003aa;

  public static final int scan_keepClose=0x7f1003ab;

  public static final int scan_later=0x7f1003ac;

  public static final int scan_more=0x7f1003ad;

  public static final int scan_notSupport=0x7f1003ae;

  public static final int scan_ok=0x7f1003af;

  public static final int scan_refresh=0x7f1003b0;

  public static final int scan_runBackgroundTip=0x7f1003b1;

  public static final int scan_searching=0x7f1003b2;

  public static final int scan_skip=0x7f1003b3;

  public static final int scan_tryAgain=0x7f1003b5;

  public static final int scan_tryConnect=0x7f1003b6;

  public static final int scan_unknownErrorCheck=0x7f1003b8;

  public static final int scan_unknownErrorContent=0x7f1003b9;

  public static final int scan_unknownErrorFeedback=0x7f1003ba;

  public static final int scan_willConnecting=0x7f1003bb;

  public static final int scan_yes=0x7f1003bc;

  public static final int search_menu_title=0x7f1003bd;

  /**
   * The number in each server_error_ name is only part of the identifier. The ids rise one step
   * per field regardless: server_error_1004 (0x7f1003be) and server_error_1007 (0x7f1003bf) are
   * adjacent though their names differ by 3, and server_error_2000 is 0x7f1003c1. Mapping a
   * numeric code to one of these fields needs an explicit table.
   */
  public static final int server_error_1004=0x7f1003be;

  public static final int server_error_1007=0x7f1003bf;

  public static final int server_error_1008=0x7f1003c0;

  public static final int server_error_2000=0x7f1003c1;

  public static final int server_error_2002=0x7f1003c2;

  public static final int server_error_2003=0x7f1003c3;

  public static final int server_error_2004=0x7f1003c4;

  public static final int server_error_2007=0x7f1003c5;

  public static final int server_error_network=0x7f1003c7;

  public static final int setting_locationPermission=0x7f1003c8;

  public static final int setting_locationPermissionTip=0x7f1003c9;

  public static final int setting_location_permission=0x7f1003ca;

  public static final int setting_notification_bar=0x7f1003cb;

  /**
   * These two entries (0x7f1003cc, 0x7f1003cd) sort ahead of the side and signIn_ names because
   * 'g' precedes 'i'. They are therefore not next to the signIn_ entries that start at 0x7f1003d3,
   * and code has to reference these exact names.
   */
  public static final int sginIn_acconutNotExist=0x7f1003cc;

  public static final int sginIn_passwordNotMatch=0x7f1003cd;

  public static final int sideSetting_facebook=0x7f1003ce;

  public static final int sideSetting_google=0x7f1003cf;

  public static final int side_bandNewDeviceTip=0x7f1003d0;

  public static final int side_otc_confirm=0x7f1003d1;

  public static final int side_permission=0x7f1003d2;

  public static final int signIn_completeRegisterTip=0x7f1003d3;

  public static final int signIn_completeRegisterTitle=0x7f1003d4;

  public static final int signIn_completeRegister_registered=0x7f1003d5;

  public static final int signIn_completeRegister_success=0x7f1003d6;

  public static final int signIn_gender_male=0x7f1003d7;

  public static final int signIn_sendVerifyTip=0x7f1003d8;

  public static final int signIn_setErrorTip=0x7f1003d9;

  public static final int signUp_send=0x7f1003da;

  public static final int signUp_verificationCode=0x7f1003db;

  /**
   * sleep_Actual and sleep_NoRecordStatus come first in the sleep_ run because capitals sort below
   * lowercase. The stage labels are widely spread: awake 0x7f1003e2, deep 0x7f1003f2, light
   * 0x7f1003f9, rem 0x7f1003ff.
   */
  public static final int sleep_Actual=0x7f1003dc;

  public static final int sleep_NoRecordStatus=0x7f1003dd;

  public static final int sleep_after=0x7f1003de;

  public static final int sleep_ago=0x7f1003df;

  public static final int sleep_average=0x7f1003e0;

  public static final int sleep_averageSleepDuration=0x7f1003e1;

  public static final int sleep_awake=0x7f1003e2;

  public static final int sleep_bedtime=0x7f1003e3;

  /**
   * Directly followed by its ten sleep_bedtimeState_ options at 0x7f1003e5 to 0x7f1003ee, because
   * a name that is a prefix of others sorts before them. With the values as written,
   * sleep_bedtimeState + 1 + i for i from 0 to 9 reaches each option, but only while no other name
   * sorts into that span.
   */
  public static final int sleep_bedtimeState=0x7f1003e4;

  public static final int sleep_bedtimeState_bath=0x7f1003e5;

  public static final int sleep_bedtimeState_cellPhone=0x7f1003e6;

  public static final int sleep_bedtimeState_dinner=0x7f1003e7;

  public static final int sleep_bedtimeState_drink=0x7f1003e8;

  public static final int sleep_bedtimeState_games=0x7f1003e9;

  public static final int sleep_bedtimeState_housework=0x7f1003ea;

  public static final int sleep_bedtimeState_music=0x7f1003eb;

  public static final int sleep_bedtimeState_read=0x7f1003ec;

  public static final int sleep_bedtimeState_sports=0x7f1003ed;

  public static final int sleep_bedtimeState_work=0x7f1003ee;

  public static final int sleep_blogTitle=0x7f1003ef;

  public static final int sleep_comparisonTitle=0x7f1003f0;

  public static final int sleep_day=0x7f1003f1;

  public static final int sleep_deep=0x7f1003f2;

  public static final int sleep_deepTip=0x7f1003f4;

  public static final int sleep_earlierTip=0x7f1003f6;

  public static final int sleep_frequency=0x7f1003f7;

  public static final int sleep_heartRateTip=0x7f1003f8;

  public static final int sleep_light=0x7f1003f9;

  public static final int sleep_noData=0x7f1003fa;

  public static final int sleep_noWeekData=0x7f1003fb;

  public static final int sleep_pleaseSelectBedtimeState=0x7f1003fc;

  public static final int sleep_pleaseSelectWakeState=0x7f1003fd;

  public static final int sleep_reference=0x7f1003fe;

  public static final int sleep_rem=0x7f1003ff;

  public static final int sleep_scoreText=0x7f100400;

  public static final int sleep_sleepRange=0x7f100401;

  public static final int sleep_total=0x7f100402;

  /**
   * Like the bedtime group, sleep_wakeUpState (0x7f100403) is followed immediately by its five
   * options, calm through sleepy, at 0x7f100404 to 0x7f100408, all ordered by spelling.
   */
  public static final int sleep_wakeUpState=0x7f100403;

  public static final int sleep_wakeUpState_calm=0x7f100404;

  public static final int sleep_wakeUpState_good=0x7f100405;

  public static final int sleep_wakeUpState_poor=0x7f100406;

  public static final int sleep_wakeUpState_sick=0x7f100407;

  public static final int sleep_wakeUpState_sleepy=0x7f100408;

  public static final int sleep_wakeUpTime=0x7f100409;

  public static final int sleep_week=0x7f10040a;

  /**
   * sportDetail_ sorts before sport_ because 'D' (0x44) is below '_' (0x5f). The sportDetail_ ids,
   * 0x7f10040b to 0x7f10041a, therefore come before sport_add_calorie at 0x7f10041c.
   */
  public static final int sportDetail_altitude=0x7f10040b;

  public static final int sportDetail_average=0x7f10040c;

  public static final int sportDetail_bpm=0x7f10040d;

  public static final int sportDetail_calorie=0x7f10040e;

  public static final int sportDetail_fall=0x7f10040f;

  public static final int sportDetail_fastest=0x7f100410;

  public static final int sportDetail_ft=0x7f100411;

  public static final int sportDetail_heartRate=0x7f100412;

  public static final int sportDetail_highest=0x7f100413;

  public static final int sportDetail_lowest=0x7f100414;

  public static final int sportDetail_maximum=0x7f100415;

  /**
   * Separate from unit_mi (0x7f10047c) although both end in mi, just as sportDetail_calorie and
   * unit_kcal are separate ids. Changing one leaves the other's entry unchanged.
   */
  public static final int sportDetail_mi=0x7f100416;

  public static final int sportDetail_pace=0x7f100417;

  public static final int sportDetail_rise=0x7f100418;

  public static final int sportDetail_stride=0x7f100419;

  public static final int sportDetail_time=0x7f10041a;

  public static final int sport_add_calorie=0x7f10041c;

  public static final int sport_add_date=0x7f10041d;

  public static final int sport_add_deteleTip=0x7f10041e;

  public static final int sport_add_distance=0x7f10041f;

  public static final int sport_add_inputSportTimeTip=0x7f100420;

  public static final int sport_add_inputSportTitleTip=0x7f100421;

  public static final int sport_add_optional=0x7f100422;

  public static final int sport_add_sportDuration=0x7f100423;

  public static final int sport_add_sportName=0x7f100424;

  public static final int sport_add_sportNameHint=0x7f100425;

  public static final int sport_add_sportsDescription=0x7f100426;

  public static final int sport_add_startTime=0x7f100427;

  public static final int sport_add_title=0x7f100428;

  /**
   * The sport kinds share the sport_ run with other entries such as sport_noData (0x7f100436) and
   * sport_title (0x7f100440), so no numeric range holds just the kinds. The run also has uneven
   * steps, with sport_other (0x7f100438) followed by sport_ropeSkipping at 0x7f10043a.
   */
  public static final int sport_badminton=0x7f100429;

  public static final int sport_baseball=0x7f10042a;

  public static final int sport_basketball=0x7f10042b;

  public static final int sport_bike=0x7f10042c;

  public static final int sport_cricket=0x7f10042d;

  public static final int sport_elliptical=0x7f10042e;

  public static final int sport_fitness=0x7f10042f;

  public static final int sport_footBall=0x7f100430;

  public static final int sport_freeSport=0x7f100431;

  public static final int sport_freeTraining=0x7f100432;

  public static final int sport_hiit=0x7f100433;

  public static final int sport_hike=0x7f100434;

  public static final int sport_indoorCycle=0x7f100435;

  public static final int sport_noData=0x7f100436;

  public static final int sport_noDetailTip=0x7f100437;

  public static final int sport_other=0x7f100438;

  public static final int sport_ropeSkipping=0x7f10043a;

  public static final int sport_rowingMachine=0x7f10043b;

  public static final int sport_runIndoor=0x7f10043c;

  public static final int sport_running=0x7f10043d;

  public static final int sport_swimming=0x7f10043e;

  public static final int sport_tennis=0x7f10043f;

  public static final int sport_title=0x7f100440;

  public static final int sport_trailRun=0x7f100441;

  public static final int sport_treadmill=0x7f100442;

  public static final int sport_walk=0x7f100443;

  public static final int sport_yoga=0x7f100444;

  public static final int status_bar_notification_info_overflow=0x7f100445;

  public static final int support_recycler_click_load_more=0x7f100446;

  public static final int support_recycler_data_empty=0x7f100447;

  public static final int support_recycler_load_error=0x7f100448;

  public static final int support_recycler_load_more_message=0x7f100449;

  public static final int support_recycler_more_not=0x7f10044a;

  /**
   * The temperature_ ids, 0x7f10044b to 0x7f100451, run in parallel with bloodOxygen_ (0x7f100025
   * to 0x7f10002b), but the suffixes do not match one for one: temperature_alarmTip sits against
   * bloodOxygen_abnormalBloodOxygenAlarm, and temperature_rang against bloodOxygen_range. Code
   * switching between the two metrics must name each field.
   */
  public static final int temperature_alarmTip=0x7f10044b;

  public static final int temperature_average=0x7f10044c;

  public static final int temperature_blogTitle=0x7f10044d;

  public static final int temperature_day=0x7f10044e;

  public static final int temperature_last=0x7f10044f;

  public static final int temperature_rang=0x7f100450;

  public static final int temperature_week=0x7f100451;

  /**
   * The theme_ values step unevenly: theme_brightDays 0x7f100452, theme_diy 0x7f100454,
   * theme_diy_colors 0x7f100456, theme_elegantPink 0x7f10045d. A theme index cannot be added to a
   * base id; each theme needs its own reference.
   */
  public static final int theme_brightDays=0x7f100452;

  public static final int theme_diy=0x7f100454;

  public static final int theme_diy_colors=0x7f100456;

  public static final int theme_diy_deleteBeUseTip=0x7f100457;

  public static final int theme_diy_deleteTip=0x7f100458;

  public static final int theme_diy_image=0x7f100459;

  public static final int theme_diy_notData=0x7f10045a;

  public static final int theme_diy_preview=0x7f10045b;

  public static final int theme_elegantPink=0x7f10045d;

  public static final int theme_fortitudeBlack=0x7f10045e;

  public static final int theme_freshNatural=0x7f10045f;

  public static final int theme_kids=0x7f100460;

  public static final int theme_spaceParty=0x7f100462;

  public static final int theme_style=0x7f100463;

  public static final int theme_teens=0x7f100464;

  public static final int theme_veins=0x7f100465;

  public static final int theme_vigorousTeen=0x7f100466;

  public static final int theme_vigorousYouth=0x7f100467;

  public static final int title_activity_main=0x7f100468;

  /**
   * The toast_ values are irregular: toast_connectWatch 0x7f10046a, toast_dfuUpdatingTip
   * 0x7f10046c, toast_fail 0x7f100470, toast_success 0x7f100472. The fail and success labels are
   * two apart, with toast_noWebId between them.
   */
  public static final int toast_connectSuccess=0x7f100469;

  public static final int toast_connectWatch=0x7f10046a;

  public static final int toast_dfuUpdatingTip=0x7f10046c;

  public static final int toast_fail=0x7f100470;

  public static final int toast_noWebId=0x7f100471;

  public static final int toast_success=0x7f100472;

  public static final int toast_switchTheme=0x7f100473;

  /**
   * The twelve unit_ ids are consecutive, 0x7f100474 to 0x7f10047f, but metric and imperial
   * counterparts do not line up. unit_cm (0x7f100475) and unit_in (0x7f100476) are adjacent, while
   * unit_kg 0x7f100479 against unit_lb 0x7f10047b, and unit_km 0x7f10047a against unit_mi
   * 0x7f10047c, are two apart. A unit toggle must pick fields by name.
   */
  public static final int unit_bpm=0x7f100474;

  public static final int unit_cm=0x7f100475;

  public static final int unit_in=0x7f100476;

  public static final int unit_kb=0x7f100477;

  public static final int unit_kcal=0x7f100478;

  public static final int unit_kg=0x7f100479;

  public static final int unit_km=0x7f10047a;

  public static final int unit_lb=0x7f10047b;

  public static final int unit_mi=0x7f10047c;

  public static final int unit_min=0x7f10047d;

  public static final int unit_spm=0x7f10047e;

  public static final int unit_steps=0x7f10047f;

  /**
   * userInit_ sorts before user_ because 'I' (0x49) is below '_' (0x5f), so these three ids,
   * 0x7f100480 to 0x7f100482, precede user_account_bandEmail at 0x7f100483.
   */
  public static final int userInit_title=0x7f100480;

  public static final int userInit_under14Desc=0x7f100481;

  public static final int userInit_unitSetting=0x7f100482;

  public static final int user_account_bandEmail=0x7f100483;

  public static final int user_account_changeEmailTip=0x7f100484;

  public static final int user_account_changePass=0x7f100485;

  public static final int user_account_changePassTitle=0x7f100486;

  public static final int user_account_emailEmpty=0x7f100487;

  public static final int user_account_inputDifferentPassword=0x7f100488;

  public static final int user_account_inputEmailError=0x7f100489;

  public static final int user_account_inputPwdNotComplete=0x7f10048a;

  public static final int user_account_link=0x7f10048b;

  public static final int user_account_newPass=0x7f10048c;

  public static final int user_account_oldPass=0x7f10048d;

  public static final int user_account_passwordIncorrect=0x7f10048e;

  public static final int user_account_proceed=0x7f10048f;

  public static final int user_account_samePass=0x7f100490;

  public static final int user_account_title=0x7f100491;

  public static final int user_account_untie=0x7f100492;

  public static final int user_account_verifyEmail=0x7f100493;

  public static final int user_account_verifyEmailTitle=0x7f100494;

  public static final int user_app_aboutUS=0x7f100495;

  public static final int user_app_dailyRank=0x7f100496;

  public static final int user_app_family=0x7f100497;

  public static final int user_app_faq=0x7f100498;

  public static final int user_app_feedback=0x7f100499;

  public static final int user_app_gameRank=0x7f10049a;

  public static final int user_app_notice=0x7f10049b;

  public static final int user_app_runBackground=0x7f10049c;

  public static final int user_app_troubleshooting=0x7f10049d;

  public static final int user_connectStrava=0x7f10049f;

  /**
   * The user_device_ ids run consecutively from 0x7f1004a0 to 0x7f1004b1 in spelling order, which
   * mixes connection actions with feature names; a settings list built from them has to reference
   * each field.
   */
  public static final int user_device_camera=0x7f1004a0;

  public static final int user_device_childLock=0x7f1004a1;

  public static final int user_device_connect=0x7f1004a2;

  public static final int user_device_device=0x7f1004a3;

  public static final int user_device_deviceInfomation=0x7f1004a4;

  public static final int user_device_disconnect=0x7f1004a5;

  public static final int user_device_drinkWater=0x7f1004a6;

  public static final int user_device_favContact=0x7f1004a7;

  public static final int user_device_findWatch=0x7f1004a8;

  public static final int user_device_gestureControl=0x7f1004a9;

  public static final int user_device_handWashing=0x7f1004aa;

  public static final int user_device_heartRate=0x7f1004ab;

  public static final int user_device_leftAndRightHand=0x7f1004ac;

  public static final int user_device_medal=0x7f1004ad;

  public static final int user_device_messagePush=0x7f1004ae;

  public static final int user_device_notDisturb=0x7f1004af;

  public static final int user_device_sedentary=0x7f1004b0;

  public static final int user_device_watchAlarm=0x7f1004b1;

  public static final int user_edit_accountSecurity=0x7f1004b2;

  public static final int user_edit_album=0x7f1004b3;

  public static final int user_edit_birthday=0x7f1004b4;

  public static final int user_edit_gender=0x7f1004b5;

  public static final int user_edit_goals=0x7f1004b6;

  public static final int user_edit_height=0x7f1004b7;

  public static final int user_edit_id=0x7f1004b8;

  public static final int user_edit_name=0x7f1004b9;

  public static final int user_edit_takePhoto=0x7f1004ba;

  public static final int user_edit_temperature=0x7f1004bb;

  public static final int user_edit_title=0x7f1004bc;

  public static final int user_edit_unitMeasure=0x7f1004bd;

  public static final int user_edit_weight=0x7f1004be;

  /**
   * user_female (0x7f1004bf) and user_male (0x7f1004cb) are twelve apart, and user_gender_female
   * and user_gender_male sit between them at 0x7f1004c0 and 0x7f1004c1. These four, plus
   * family_add_female, login_gender_female and signIn_gender_male, are all separate ids.
   */
  public static final int user_female=0x7f1004bf;

  public static final int user_gender_female=0x7f1004c0;

  public static final int user_gender_male=0x7f1004c1;

  public static final int user_gender_save=0x7f1004c2;

  public static final int user_gender_title=0x7f1004c3;

  /**
   * The user_goal_ ids are consecutive, 0x7f1004c4 to 0x7f1004ca. Goal labels and plain labels
   * interleave by spelling: calorieGoal 0x7f1004c4 comes before calories 0x7f1004c5, while
   * stepGoal 0x7f1004c9 comes before steps 0x7f1004ca.
   */
  public static final int user_goal_calorieGoal=0x7f1004c4;

  public static final int user_goal_calories=0x7f1004c5;

  public static final int user_goal_distance=0x7f1004c6;

  public static final int user_goal_distanceGaol=0x7f1004c7;

  public static final int user_goal_goalSettingTitle=0x7f1004c8;

  public static final int user_goal_stepGoal=0x7f1004c9;

  public static final int user_goal_steps=0x7f1004ca;

  public static final int user_male=0x7f1004cb;

  /**
   * Repeats the order of login_unit_imperial and login_unit_metric, 0x1ed (493) values higher.
   * These are separate ids, so a unit choice shown on both screens needs both pairs referenced.
   */
  public static final int user_measure_imperial=0x7f1004cc;

  public static final int user_measure_metric=0x7f1004cd;

  public static final int user_measure_save=0x7f1004ce;

  public static final int user_measure_title=0x7f1004cf;

  public static final int user_signOut=0x7f1004d0;

  public static final int user_stravaAuth=0x7f1004d1;

  public static final int user_stravaUnauth=0x7f1004d3;

  /**
   * user_temp_celsius and user_temp_fahrenheit are adjacent, 0x7f1004d4 and 0x7f1004d5, with
   * celsius first by spelling; user_temp_save and user_temp_title follow at 0x7f1004d6 and
   * 0x7f1004d7.
   */
  public static final int user_temp_celsius=0x7f1004d4;

  public static final int user_temp_fahrenheit=0x7f1004d5;

  public static final int user_temp_save=0x7f1004d6;

  public static final int user_temp_title=0x7f1004d7;

  /**
   * A separate id from main_shareDesc (0x7f1002f1) despite the shared suffix; each resolves its
   * own entry.
   */
  public static final int watchFace_shareDesc=0x7f1004d8;

  public static final int watch_battery_fail=0x7f1004d9;

  /**
   * The footer ids take six consecutive values, 0x7f1004da to 0x7f1004df, and the header ids the
   * next seven, 0x7f1004e0 to 0x7f1004e6, because "footer" sorts before "header".
   */
  public static final int xrefreshview_footer_hint_click=0x7f1004da;

  public static final int xrefreshview_footer_hint_complete=0x7f1004db;

  public static final int xrefreshview_footer_hint_fail=0x7f1004dc;

  public static final int xrefreshview_footer_hint_normal=0x7f1004dd;

  public static final int xrefreshview_footer_hint_ready=0x7f1004de;

  public static final int xrefreshview_footer_hint_release=0x7f1004df;

  public static final int xrefreshview_header_hint_loaded=0x7f1004e0;

  public static final int xrefreshview_header_hint_loaded_fail=0x7f1004e1;

  public static final int xrefreshview_header_hint_loading=0x7f1004e2;

  public static final int xrefreshview_header_hint_normal=0x7f1004e3;

  public static final int xrefreshview_header_hint_ready=0x7f1004e4;

  public static final int xrefreshview_header_hint_refreshing=0x7f1004e5;

  public static final int xrefreshview_header_last_time=0x7f1004e6;

  public static final int xrefreshview_never_refresh=0x7f1004e7;

  /**
   * The refresh_*_ago and justnow ids follow spelling: days 0x7f1004e8, hours 0x7f1004e9, justnow
   * 0x7f1004ea, minutes 0x7f1004eb. Code that picks one by elapsed time must map each time range
   * to its field explicitly, not by its order of size.
   */
  public static final int xrefreshview_refresh_days_ago=0x7f1004e8;

  public static final int xrefreshview_refresh_hours_ago=0x7f1004e9;

  public static final int xrefreshview_refresh_justnow=0x7f1004ea;

  /**
   * Holds the highest value in the class, 0x7f1004eb (2131756267 in decimal). With HeartRate_day
   * at 0x7f100000, the fields span 1260 values.
   */
  public static final int xrefreshview_refresh_minutes_ago=0x7f1004eb;

  /**
   * Private and empty, so nothing outside the class can create an instance; since every field is
   * static, an instance would carry no data.
   */
  private R$string() {}
}
