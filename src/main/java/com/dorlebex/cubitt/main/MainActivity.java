/*
 * Drives the app's home screen: a date-keyed list of health cards, a week strip, a pull-down
 * header that starts a watch connection or sync, a sliding sync bar and four bottom tabs that swap
 * fragments. A connection attempt runs through startConnect and showConnectingState, which arm the
 * 45-second connectTimeout on the shared main-thread handler. syncProgress, onElegant and syncOver
 * then re-arm, cancel or replace it, and resetStatusTask later restores the date header.
 * isConnecting, selectedDate, connectState, currentTab and isSyncShown are shared by these paths.
 * onCreate must run initBottomImg before onResume reaches initData, because that is where
 * imageLoader is created.
 */
package com.dorlebex.cubitt.main;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.backgroup.RunBackgroundActivity;
import com.dorlebex.cubitt.bloodoxygen.BloodOxygenActivity;
import com.dorlebex.cubitt.bloodpressure.BloodPressureActivity;
import com.dorlebex.cubitt.common.scan.ConnectHelpActivity;
import com.dorlebex.cubitt.common.scan.ConnectTipActivity;
import com.dorlebex.cubitt.common.scan.ScanActivity;
import com.dorlebex.cubitt.female.FemaleCareActivity;
import com.dorlebex.cubitt.female.FemaleCareDateActivity;
import com.dorlebex.cubitt.heartrate.HeartRateActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.camera.MirrorActivity2;
import com.dorlebex.cubitt.main.calendar.CalendarActivity;
import com.dorlebex.cubitt.main.side.SideActivity;
import com.dorlebex.cubitt.main.side.devicesetting.alarm.habit.HabitListActivity;
import com.dorlebex.cubitt.main.side.devicesetting.alarm.schedule.WatchScheduleListActivity;
import com.dorlebex.cubitt.main.side.notice.NoticeWebActivity;
import com.dorlebex.cubitt.main.view.MainRefreshHeaderView;
import com.dorlebex.cubitt.main.view.dateselect.WeekCalendarView;
import com.dorlebex.cubitt.operationguide.OperationGuideMainActivity;
import com.dorlebex.cubitt.sleep.SleepActivity;
import com.dorlebex.cubitt.sport.SportListActivity;
import com.dorlebex.cubitt.stress.StressActivity;
import com.dorlebex.cubitt.temperature.TemperatureActivity;

import app.fit.base.event.ResumeEvent;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.net.AppConfig;
import app.analytics.AnalyticsEvents;
import app.prefs.PrefKeys;
import app.data.db.DataManager;
import app.dialog2.CustomDialog;
import app.function.FunctionItem;
import app.function.FunctionManager;
import app.data.model.UserInfo;
import app.fit.core.common.sync.DataSyncHelper;
import app.fit.main.common.tools.DisplayUtils;
import app.util.PrefsUtils;
import app.config.SyncController;
import device.sync.BitUtils;
import device.model.FeatureType;
import device.model.ModuleType;
import app.event.MessageEvent;
import app.fit.core.event.camera.CameraEvent;
import app.fit.core.event.home.HomeRefreshEvent;
import app.core.base.event.watch.JumpWatchEvent;
import app.dial2.GameSkinFragment;
import app.home.HomeCardManager;
import app.home.PermissionHelper;
import app.home.adapter.CardAdapter;
import app.home.adapter.callback.IndexCallback;
import app.health.main.home.model.CardType;
import app.home.model.ItemData;
import app.home.model.ItemType;
import app.fit.core.home.decoration.SpaceItemDecoration;
import app.survey.SurveyFetcher;
import app.survey.SurveyListener;
import app.fit.main.ui.side.leaderboard.pk.RankManager;
import app.ranking.sync.RankSyncer;
import app.watchface.share.DialShareController;
import app.watchface.share.ShareBase;
import app.skin.theme.StyleListFragment;
import app.fit.core.stats.StatsCollector;
import app.theme.ThemeManager;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog.ImageLoader;
import app.fit.core.util.NotificationListenerHelper;
import app.layout.Insets;
import app.dial3.WatchFaceFragment;
import app.event.ShowPageEvent;
import app.dial.DialManager;
import app.fit.core.watch.user.UserUpdatedEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import skin.support.content.res.SkinCompatResources;

/**
 * Receives its own view clicks, card taps through onCallBack and week-strip date picks through
 * selectCallBack. The watch link reports back through the onElegant, syncProgress and syncOver
 * overrides further down.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, IndexCallback, WeekCalendarView.OnSelectCallBack {

    /**
     * Selected bottom tab, as mapped in setFragmentShow: 0 shows the card list with no fragment, 1
     * the style list, 2 the game fragment and 3 the watch-face fragment. onClick ignores a tap on
     * the tab that is already selected.
     */
    public int currentTab = 0;
    public TextView headerBar;
    public TextView dateText;
    public TextView statusText;
    public ImageView refreshIcon;
    public ImageView syncIcon;

    /**
     * Replaced by a new adapter on every initCardList call, always over the same cardItems list.
     */
    public CardAdapter cardAdapter;
    /**
     * The watch-face fragment, shown only on tab 3 despite the field name.
     */
    public WatchFaceFragment homeFragment;
    public LinearLayout shareCard;
    public DialShareController shareController;
    public GameSkinFragment gameFragment;
    public StyleListFragment styleFragment;
    public TextView statusButton;
    public WeekCalendarView weekCalendar;
    /**
     * Every delayed status task is posted here on the main looper. Holding the runnables by
     * reference lets showConnectingState, syncProgress and onDestroy cancel connectTimeout and
     * resetStatusTask.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ConstraintLayout connectPanel;
    public ImageView homeTab, styleTab, gameTab, watchTab;
    /**
     * Date whose data the cards and detail screens show. initView sets it to
     * DateUtil.getTodayString(), and the week strip and calendar result replace it. It travels as
     * the DATE extra and into HomeCardManager and CardAdapter.
     */
    public String selectedDate;
    public RecyclerView cardList;
    public TextView avatarText;
    public ImageView avatarImage;
    /**
     * Fires only when SYNC_TIMEOUT_MS passes with no re-arm from showConnectingState, syncProgress
     * or event 32. Without a type-two state it shows the timeout text and later offers reconnect
     * (code 0). With a type-two state the panel gets code 1 and the connect tip screen opens. Both
     * branches schedule resetStatusTask 1.5 s out, so the status text is already hidden when
     * showStatusDelayed reveals the panel at 2 s.
     */
    public Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            Analytics.getInstance().log(EventType.CONNECT, "MainActivity", " showGifRunTimeOut " + SyncController.getInstance().isTypeTwo());
            if (!SyncController.getInstance().isTypeTwo()) {
                statusText.setText(R.string.sdk_sync_out_tip);
                showStatusDelayed(0);
                refreshIcon.setVisibility(View.VISIBLE);
                refreshIcon.setImageResource(R.drawable.main_icon_setupst);
                refreshIcon.setColorFilter(SkinCompatResources.getColor(MainActivity.this, R.color.colorMainAlarm));
                syncIcon.setVisibility(View.INVISIBLE);
                postResetStatus();
            } else {
                showStatusDelayed(1);
                statusText.setText(R.string.sync_sync);
                refreshIcon.setVisibility(View.VISIBLE);
                refreshIcon.setImageResource(R.drawable.main_icon_setupst);
                refreshIcon.setColorFilter(SkinCompatResources.getColor(MainActivity.this, R.color.colorMainAlarm));
                syncIcon.setVisibility(View.INVISIBLE);
                postResetStatus();
                startActivity(new Intent(MainActivity.this, ConnectTipActivity.class).putExtra("ActivityType", 3));
            }
        }
    };
    public LinearLayout fragmentContainer;
    public int themeCode;
    public TextView actionText;
    /**
     * Returns the header to its idle look: the date and device icon come back and the status views
     * hide. isConnecting is cleared so the pull gesture works again, and updateSyncBarState then
     * picks the bar shape for the new state.
     */
    public Runnable resetStatusTask = new Runnable() {
        @Override
        public void run() {
            refreshIcon.setVisibility(View.INVISIBLE);
            syncIcon.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.GONE);
            dateText.setVisibility(View.VISIBLE);
            deviceIcon.setVisibility(View.VISIBLE);
            isConnecting = false;
            updateSyncBarState();
        }
    };
    /**
     * Shared list handed to every CardAdapter; initCardList mutates it in place rather than
     * replacing it.
     */
    public List<ItemData> cardItems = new ArrayList<>();
    public ImageView deviceIcon;
    public ConstraintLayout menuLayout;
    public ConstraintLayout contentRoot;
    public View syncButton;
    public TextView syncStateText;
    public ImageView syncStateImage;
    /**
     * Becomes true once the first operation guide has been passed, or on result 1003. onResume
     * checks notification access only while it is true.
     */
    public boolean operationGuideActive = false;
    /**
     * Lets checkNotificationListener restart the listener at most once per activity instance.
     */
    public boolean notificationChecked = true;

    /**
     * Called once from onCreate: a launch intent carrying the boolean "flag" extra set to true
     * goes straight to the theme settings. A missing extra reads as false.
     */
    public final void handleFlagExtra() {
        if (getIntent().getBooleanExtra("flag", false)) {
            ThemeManager.getInstance().openThemeSettings(this);
        }
    }

    public PermissionHelper permissionHelper;
    public ImageView shareIcon;
    /**
     * True from the moment a sync is started until resetStatusTask, syncOver, event 25 or
     * onDestroy clears it. While it is set, the pull header ignores movement, and startConnect and
     * the sync button do not call startSync again.
     */
    public boolean isConnecting;
    /**
     * Written by showStatusDelayed as 0 (reconnect), 1 (waiting) or 2 (connect a watch). onClick
     * opens the scan screen for 2 and calls startConnect for the others.
     */
    public int connectState = 0;
    public ImageLoader imageLoader;
    /**
     * Whether the sync bar is in its expanded position. animateSyncBar uses it to choose a 38 dp
     * or zero travel, so repeating the same state does not move the bar a second time.
     */
    public boolean isSyncShown;
    public CustomDialog runBackTipDialog;
    public CustomDialog textTipDialog;
    public LinearLayout gameItem;
    public LinearLayout dialItem;
    public LinearLayout skinItem;
    public View leftDivider;
    public View rightDivider;
    /**
     * Latched when the header is pulled past 40 dp and consumed when the header springs back to
     * offset 0, where it triggers startConnect.
     */
    public boolean readyToConnect = false;
    /**
     * Without a type-two state from SyncController, the bar expands as the connect prompt (state
     * 2). With it, the bar collapses (state 0), but only when no sync is running; an active sync
     * keeps whatever shape startConnect or the sync button gave it.
     */
    public final void updateSyncBarState() {
        if (!SyncController.getInstance().isTypeTwo()) {
            animateSyncBar(2);
        } else if (!isConnecting) {
            animateSyncBar(0);
        }
    }

    /**
     * resetStatusTask runs 1.5 s after this call. Callers set a success, failure or timeout icon
     * first, so that icon stays visible for that long.
     */
    public final void postResetStatus() {
        handler.postDelayed(resetStatusTask, 1500L);
    }


    public final boolean isDrawerDialEnabled() {
        return BitUtils.isOtherMaskBitSet(FeatureType.DRAWER_DIAL.value());
    }

    public final boolean isGameStoreEnabled() {
        return BitUtils.isMaskBitSet(ModuleType.WATCH_GAME_STORE.value());
    }

    /**
     * Female care counts as set up only when both stored lengths are non-zero. Because the default
     * is 0, a missing value keeps onCallBack on the setup screen.
     */
    public final boolean isFemaleCareEnabled() {
        int periodLength = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.femaleMenstrualLength, 0);
        int cycleLength = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.femalePeriodLength, 0);
        return periodLength != 0 && cycleLength != 0;
    }

    /**
     * With no bound device the skin item is always offered; once a device is bound, the item
     * follows the device's SKIN module bit.
     */
    public final boolean isSkinEnabled() {
        if (!SyncController.getInstance().hasBoundDevice()) {
            return true;
        }
        return BitUtils.isMaskBitSet(ModuleType.SKIN.value());
    }

    /**
     * Pull distance is compared with 40 dp converted to pixels. At density 3 the limit is 120 px:
     * an offset of 150 shows the release text and latches readyToConnect, and 60 shows the waiting
     * text. Offset 0 first passes the below-limit branch and then either starts the connection or
     * restores the date header. An offset of exactly 120 matches neither branch and leaves the
     * previous text. All of this is skipped while isConnecting is true.
     */
    public final void setupRefreshView() {
        refreshView = findViewByIds(R.id.xrv_home);
        refreshView.setCustomHeaderView(new MainRefreshHeaderView(this));
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                Log.d(TAG, "onHeaderMove: " + offsetY);
                if (!isConnecting) {
                    // Any pull movement hides the reconnect panel before the header text is
                    // changed.
                    connectPanel.setVisibility(View.GONE);
                    if (offsetY > DensityUtils.dp2px(MainActivity.this, 40.0f)) {
                        dateText.setVisibility(View.GONE);
                        deviceIcon.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.sync_to_connect);
                        refreshIcon.setVisibility(View.VISIBLE);
                        refreshIcon.setImageResource(R.drawable.loading_gif2);
                        refreshIcon.setColorFilter(SkinCompatResources.getColor(MainActivity.this, R.color.colorMainAlarm));
                        syncIcon.setVisibility(View.INVISIBLE);
                        readyToConnect = true;
                    }
                    if (offsetY < DensityUtils.dp2px(MainActivity.this, 40.0f)) {
                        dateText.setVisibility(View.GONE);
                        deviceIcon.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        refreshIcon.setVisibility(View.VISIBLE);
                        refreshIcon.setImageResource(R.drawable.loading_gif);
                        refreshIcon.setColorFilter(SkinCompatResources.getColor(MainActivity.this, R.color.colorMainAlarm));
                        syncIcon.setVisibility(View.INVISIBLE);
                        statusText.setText(R.string.sync_wait_connect);
                    }
                    if (offsetY == 0) {
                        // The latch is cleared after startConnect, so a later return to offset 0
                        // without a new deep pull only restores the header.
                        if (readyToConnect) {
                            startConnect();
                            readyToConnect = false;
                            // The PK balance check runs on a pull-to-connect only when ranking is
                            // enabled.
                            if (RankManager.getInstance().isRankEnabled())
                                new HomeCardManager().checkPkBalance(MainActivity.this);
                            Analytics.getInstance().log(EventType.CONNECT, "MainActivity", " pull down startConnect ");
                        } else {
                            syncIcon.setVisibility(View.INVISIBLE);
                            statusText.setVisibility(View.GONE);
                            // The date is kept hidden while the connect panel is visible.
                            if (!(connectPanel.getVisibility() == View.VISIBLE)) {
                                dateText.setVisibility(View.VISIBLE);
                            }
                            deviceIcon.setVisibility(View.VISIBLE);
                            refreshIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // The remaining refresh callbacks only log; all behaviour hangs on onHeaderMove.
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: ");
            }

            @Override
            public void onRelease(float xOffSet) {
                Log.d(TAG, "onRelease: " + xOffSet);
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                Log.d(TAG, "onRefresh: " + isPullDown);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
    }

    public XRefreshView refreshView;

    /**
     * Builds the cards for selectedDate through HomeCardManager. A null or empty result leaves the
     * previous items in place instead of emptying the list. When FunctionManager has an item for
     * id 2, an AD_VIEW item carrying it is put at index 0. A fresh CardAdapter is then created
     * with the current date. Any exception is printed and the list keeps its state.
     */
    public final void initCardList() {
        Log.d("mara_test", "initScrollView: ");
        try {
            List<ItemData> data = new HomeCardManager(selectedDate).buildHomeLayout(this);
            if (data != null && data.size() > 0) {
                cardItems.clear();
                cardItems.addAll(data);
            }
            FunctionItem functionItem = FunctionManager.getInstance().findByFuncId(2);
            if (functionItem != null) {
                ItemData itemData = new ItemData();
                itemData.setType(ItemType.AD_VIEW.value());
                itemData.setFunctionItem(functionItem);
                cardItems.add(0, itemData);
            }
            cardAdapter = new CardAdapter(getLifecycle(), this, cardItems, selectedDate, this);
            cardList.setAdapter(cardAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When notification access is off and a watch is bound, only the one-time push dialog can
     * appear. Otherwise the listener is re-requested once per instance through
     * notificationChecked. onResume calls this only after the operation guide has run.
     */
    public final void checkNotificationListener() {
        if (!NotificationListenerHelper.isEnabled(this) && SyncController.getInstance().hasBoundDevice()) {
            requestNotificationPermission();
        } else {
            if (notificationChecked) {
                Analytics.getInstance().log(EventType.NOTIFICATION, TAG, "openNotificationListener restart");
                notificationChecked = false;
                new NotificationListenerHelper().requestListener(this);
            }
        }
    }

    /**
     * Only survey code 1 leads to a dialog, and only if the activity is still running when the
     * result arrives. Confirming clears FIRST_NOTICE_SURVEY and opens the returned url in
     * NoticeWebActivity. The callback is registered on the shared DialogManager right after the
     * dialog is shown.
     */
    public final void checkSurveyNotice() {
        new SurveyFetcher().fetchSurveys(new SurveyListener() {
            @Override
            public void onSurvey(int code, String url) {
                if (code == 1) {
                    if (activityRun) {
                        DialogManager.getInstance().showTipDialog(MainActivity.this, getString(R.string.service_show_tip_txt));
                        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                PrefsUtils.putBoolean(HitFitApplication.getInstance(), "FIRST_NOTICE_SURVEY", false);
                                Intent intent = new Intent(MainActivity.this, NoticeWebActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * An empty icon url shows the user's initial in avatarText, or empty text when not logged in.
     * Otherwise Glide loads the url with a circle crop. On failure the text view is shown again
     * with whatever text it last held. Both listener methods return false, so Glide still applies
     * its own result handling to the target.
     */
    public final void loadAvatar() {
        UserInfo currentUser = DataManager.getInstance().getCurrentUser();
        if (TextUtils.isEmpty(currentUser.getIconUrl())) {
            String userInitial = "";
            if (ThemeManager.getInstance().isUserLoggedIn()) {
                userInitial = new HomeCardManager().getUserInitial();
            }
            avatarText.setText(userInitial);
            avatarText.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.GONE);
        } else {
            avatarText.setVisibility(View.INVISIBLE);
            avatarImage.setVisibility(View.VISIBLE);
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this).load(currentUser.getIconUrl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    avatarText.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.INVISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).apply(options).into(avatarImage);
        }
    }

    /**
     * States 0 and 3 collapse the bar by sliding it right; states 1 and 2 expand it by sliding it
     * back in from the right. Travel is 38 dp only when the bar is not already in the target
     * position. At density 2, collapsing a shown bar moves it from 0 to 76 px over 500 ms.
     * Collapsing an already collapsed bar moves it 0 px but still runs the end callback. fillAfter
     * holds the end offset, and the background is rebuilt on every call.
     */
    public void animateSyncBar(int state) {
        Insets radius = new Insets(DensityUtils.dp2px(this, 21f), DensityUtils.dp2px(this, 21f), 0f, 0f);
        syncButton.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 1f),
                0, SkinCompatResources.getColor(this, R.color.colorSyncProgress),
                SkinCompatResources.getColor(this, R.color.colorSyncBg), radius));
        if (state == 0) { // 收起
            float PROGRESS_WIDTH = isSyncShown ? 38 : 0;
            TranslateAnimation shrinkAnim = new TranslateAnimation(
                    0, DensityUtils.dp2px(this, PROGRESS_WIDTH),
                    0, 0);
            shrinkAnim.setDuration(500);
            shrinkAnim.setFillAfter(true);
            syncButton.startAnimation(shrinkAnim);
            shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // State 0 also clears the animation at the end, dropping the held offset, and
                    // shows the add icon. State 3 keeps the offset and shows the themed sync image
                    // instead.
                    isSyncShown = false;
                    syncStateText.setVisibility(View.GONE);
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dip2px(20f, HitFitApplication.getInstance())));
                    Glide.with(MainActivity.this).load(R.drawable.icon_add).apply(options).into(syncStateImage);
                    syncButton.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (state == 1) { // 展开
            float PROGRESS_WIDTH = isSyncShown ? 0 : 38;
            TranslateAnimation expandAnim = new TranslateAnimation(
                    DensityUtils.dp2px(this, PROGRESS_WIDTH), 0,
                    0, 0);
            expandAnim.setDuration(500);
            expandAnim.setFillAfter(true);
            syncButton.startAnimation(expandAnim);
            expandAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The label is set when the slide starts so it moves in with the bar, and set
                    // again at the end.
                    syncStateText.setText("Sync");
                    syncStateText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isSyncShown = true;
                    syncStateText.setVisibility(View.VISIBLE);
                    syncStateText.setText("Sync");
                    // The sync image comes from the current theme through ImageLoader, resolved by
                    // the key main_sync.
                    imageLoader.loadImage(MainActivity.this, imageLoader.resolveUrl("main_sync", MainActivity.this), syncStateImage);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (state == 2) { // 展开
            float PROGRESS_WIDTH = isSyncShown ? 0 : 38;
            TranslateAnimation expandAnim = new TranslateAnimation(
                    DensityUtils.dp2px(this, PROGRESS_WIDTH), 0,
                    0, 0);
            expandAnim.setDuration(500);
            expandAnim.setFillAfter(true);
            syncButton.startAnimation(expandAnim);
            expandAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // State 2 is the connect prompt: same slide as state 1, but with the "conn"
                    // label and the connect icon.
                    syncStateText.setText("conn");
                    syncStateText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isSyncShown = true;
                    syncStateText.setVisibility(View.VISIBLE);
                    syncStateText.setText("conn");
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dip2px(20f, HitFitApplication.getInstance())));
                    Glide.with(MainActivity.this).load(R.drawable.icon_connect).apply(options).into(syncStateImage);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (state == 3) { // 收起
            float PROGRESS_WIDTH = isSyncShown ? 38 : 0;
            TranslateAnimation shrinkAnim = new TranslateAnimation(
                    0, DensityUtils.dp2px(this, PROGRESS_WIDTH),
                    0, 0);
            shrinkAnim.setDuration(500);
            shrinkAnim.setFillAfter(true);
            syncButton.startAnimation(shrinkAnim);
            shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isSyncShown = false;
                    syncStateText.setVisibility(View.GONE);
                    imageLoader.loadImage(MainActivity.this, imageLoader.resolveUrl("main_sync", MainActivity.this), syncStateImage);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * FIRST_INTO_NOTIFICATION defaults to true, so the push dialog shows on the first call only.
     * The flag is written false right after, so no later call shows it.
     */
    public final void requestNotificationPermission() {
        if (PrefsUtils.getBoolean(this, "FIRST_INTO_NOTIFICATION", true)) {
            permissionHelper.showPushDialog(this);
            PrefsUtils.putBoolean(this, "FIRST_INTO_NOTIFICATION", false);
        }
    }

    /**
     * A null default adapter, as on a device without Bluetooth, counts as disabled.
     */
    public boolean isBluetoothEnable() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        } else {
            return bluetoothAdapter.isEnabled();
        }
    }

    /**
     * Starts a connection attempt from the pull gesture, the status button or the panel. The
     * header switches to the connecting look and the timeout is armed before the bound-device
     * check, so the unbound branch must cancel it again.
     */
    public final void startConnect() {
        showConnectingState();
        if (SyncController.getInstance().hasBoundDevice()) {
            Analytics.getInstance().log(EventType.CONNECT, TAG, " startConnect  has bandDevice ");
            // 刷新 show刷新效果
            animateSyncBar(3);
            // A type-two state starts the sync once per attempt. Otherwise the device id is sent
            // and the text says the device is being connected; a second call while isConnecting
            // also falls through to sendDeviceId.
            if (SyncController.getInstance().isTypeTwo() && !isConnecting) {
                SyncController.getInstance().startSync(false);
                isConnecting = true;
            } else {
                statusText.setText(R.string.sync_connect_status);
                SyncController.getInstance().sendDeviceId();
            }
        } else {
            // 加号 show连接手表
            animateSyncBar(2);
            // No watch is bound, so the timeout just armed is cancelled and the date header is
            // restored. initView also resets selectedDate to today. Two seconds later the panel
            // appears with code 2, so its button opens the scan screen.
            handler.removeCallbacks(connectTimeout);
            refreshIcon.setVisibility(View.INVISIBLE);
            syncIcon.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.GONE);
            if (!(connectPanel.getVisibility() == View.VISIBLE)) {
                dateText.setVisibility(View.VISIBLE);
            }
            deviceIcon.setVisibility(View.VISIBLE);
            initView();
            postResetStatus();
            showStatusDelayed(2);
            isConnecting = false;
        }
        Log.d(TAG, "startConnect: ");
    }

    /**
     * Shows the connect panel 2 s after the call, in place of the date and device icon. Code 1
     * gives the waiting text, 0 the reconnect text, and any other value the connect-a-watch text.
     * The code, folded to 0, 1 or 2, goes into connectState for onClick. Exceptions while styling
     * the button are printed and the panel stays visible.
     */
    public final void showStatusDelayed(int statusCode) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connectPanel.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.GONE);
                deviceIcon.setVisibility(View.GONE);
                try {
                    if (statusCode == 1) { // 开始同步
                        statusButton.setText(getString(R.string.sync_wait_connect));
                        connectState = 1;
                    } else if (statusCode == 0) {
                        statusButton.setText(getString(R.string.sync_re_connect));
                        connectState = 0;
                    } else {
                        statusButton.setText(getString(R.string.main_sync_connect));
                        connectState = 2;
                    }
                    statusButton.setBackground(DrawableUtils
                            .createBorderBackground(DensityUtils.dp2px(MainActivity.this, 2f),
                                    DensityUtils.dp2px(MainActivity.this, 22f), 0,
                                    SkinCompatResources.getColor(MainActivity.this, R.color.colorDialogBtnPressed),
                                    SkinCompatResources.getColor(MainActivity.this, R.color.colorWhite)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    /**
     * Returns the screen to the home tab after a theme change. performClick runs onClick, which
     * does nothing if tab 0 is already selected. The tab icons, week strip and cards are then
     * redrawn, and a visible connect panel is dropped in favour of the date and header bar.
     */
    public void changeThemeBack() {
        homeTab.performClick();
        initBottomImg(-1);
        scheduleCalendarRefresh();
        initCardList();
        if (connectPanel.getVisibility() == View.VISIBLE) {
            connectPanel.setVisibility(View.GONE);
            dateText.setVisibility(View.VISIBLE);
            headerBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new HomeCardManager().checkPkBalance(this);
        EventBus.getDefault().post(new ResumeEvent());
        // The share icon is hidden only for a bound device that lacks the SHARE_MAIN bit; with no
        // device bound it is always shown.
        if (SyncController.getInstance().hasBoundDevice() && !BitUtils.isMaskBitSet(ModuleType.SHARE_MAIN.value())) {
            shareIcon.setVisibility(View.GONE);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
        }
        StatsCollector.getInstance().flush();
        shareController.openStoreIfOutdated(this);
        if (operationGuideActive) {
            checkNotificationListener();
        }
        // checkLocationPermissions returns true only when it put up the permission dialog.
        // Otherwise update info is applied now, and shouldRefreshUpdate lets later ShareBase
        // events apply it too.
        if (!checkLocationPermissions()) {
            shouldRefreshUpdate = true;
            checkUpdateInfo();
        }
        // The user's web id is sent to AppConfig with a fixed version string on every resume.
        AppConfig.getInstance().updateUser(DataManager.getInstance().getWebIdOfUser(DataManager.getInstance().getCurrentUserId()), "1.1.0.7");
        setBgDrawable();
        // initData rebuilds the feature items, sync icon, cards and avatar on every resume, and it
        // relies on imageLoader having been created by initBottomImg.
        initData();
        // themeCode holds the theme index seen at the last check; a change since then redraws the
        // tab icons for the current tab.
        if (themeCode != ThemeManager.getInstance().getThemeIndex()) {
            initBottomImg(currentTab);
            themeCode = ThemeManager.getInstance().getThemeIndex();
        }
        scheduleCalendarRefresh();

        // Runs last so the bar matches the connection state left by everything above.
        updateSyncBarState();
    }

    /**
     * Applies selectedDate to the week strip and repaints the root background 400 ms after the
     * call, on the main handler.
     */
    public final void scheduleCalendarRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                weekCalendar.setSelectedDate(selectedDate);
                contentRoot.setBackgroundColor(SkinCompatResources.getColor(MainActivity.this, R.color.colorThemeAlarm));
            }
        }, 400);
    }

    /**
     * Two-stage guide. While OPERATION_GUIDE_MAIN is 0, the first guide opens with request 1003,
     * and operationGuideActive stays false until that result arrives; this method never writes
     * that key. After that stage, an OPERATION_GUIDE_MAIN2 value of 0 hides the sync button, opens
     * the guide with request 1004 and marks the stage done at once. Result 1004 shows the button
     * again.
     */
    public final void showOperationGuideIfNeeded() {
        operationGuideActive = false;
        int guideShown = PrefsUtils.getInt(this, "OPERATION_GUIDE_MAIN", 0);
        if (guideShown == 0) {
            startActivityForResult(new Intent(this, OperationGuideMainActivity.class), 1003);
            return;
        }
        operationGuideActive = true;
        int guideShown2 = PrefsUtils.getInt(this, "OPERATION_GUIDE_MAIN2", 0);
        if (guideShown2 == 0) {
            syncButton.setVisibility(View.GONE);
            startActivityForResult(new Intent(this, OperationGuideMainActivity.class), 1004);
            PrefsUtils.putInt(this, "OPERATION_GUIDE_MAIN2", 1);
        }
    }

    public boolean shouldRefreshUpdate;
    /**
     * Hands pending update info to the share controller only when SyncController reports an
     * update.
     */
    public final void checkUpdateInfo() {
        if (SyncController.getInstance().isUpdateAvailableValue()) {
            shareController.setUpdateInfo(SyncController.getInstance().getUpdateInfo());
        }
    }

    /**
     * Returns true only when the location dialog is put up. On Android 12 and later, a missing
     * scan or connect permission triggers a Bluetooth request first, which does not affect the
     * result. The location part runs while LOCAL_PERMISSION3 is true, its default, and stops for
     * good once the confirm callback writes it false.
     */
    public final boolean checkLocationPermissions() {
        // 1) Android 12 以上先申请蓝牙权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean hasScan = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.BLUETOOTH_SCAN)
                    == PackageManager.PERMISSION_GRANTED;
            boolean hasConnect = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED;
            if (!hasScan || !hasConnect) {
                permissionHelper.requestBluetoothPermissions(this);
            }
        }
        if (PrefsUtils.getBoolean(this, "LOCAL_PERMISSION3",
                true)) {
            // status 0 means nothing to ask, 1 means coarse location is not granted, and 2 means
            // the GPS provider is off. A disabled GPS overrides 1.
            int status = 0;
            int permissionCheck2 = ContextCompat.checkSelfPermission(
                    HitFitApplication.getInstance(),
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                permissionCheck2 = ContextCompat.checkSelfPermission(HitFitApplication.getInstance(),
                        Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                    status = 1;
                }
            }
            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            if (!gps) {
                Analytics.getInstance().log(EventType.CONNECT, "ScanActivity", " gps no open ");
                status = 2;
            }
            if (status != 0) {
                DialogManager.getInstance().showDismissableConfirm(this,
                        getString(R.string.permission_off),
                        getString(R.string.permission_open_first),
                        getString(R.string.permission_open_txt));
                // Copied to a final local so the callback sees the status from this check.
                final int locationState = status;
                DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        PrefsUtils.putBoolean(MainActivity.this, "LOCAL_PERMISSION3", false);
                    }

                    @Override
                    public void onCancel() {
                        // For a missing permission, a prior rejection recorded by
                        // onRequestPermissionsResult sends the user to this app's settings page.
                        // Otherwise the runtime request goes out: coarse location with code 2002
                        // on Android 12 and later, fine location with code 1002 below that. Status
                        // 2 opens the location source settings instead.
                        if (locationState == 1) {
                            if (PrefsUtils.getBoolean(MainActivity.this, "LOCAL_PERMISSION_REJECT", false)) {
                                Intent permIntent = new Intent();
                                permIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                permIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                permIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(permIntent);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2002);
                                } else {

                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1002);
                                }

                            }
                        } else {
                            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * The dial shop list is refreshed on each start, with a null argument.
     */
    @Override
    public void onStart() {
        super.onStart();
        DialManager.getInstance().refreshShopList(null);
    }

    /**
     * DFU support, switched on in onCreate, is switched off here. The two status runnables are
     * removed from the handler, and dialogs held by DialogManager and PermissionHelper are
     * dismissed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shareController.setDfuEnabled(false);
        handler.removeCallbacks(connectTimeout);
        handler.removeCallbacks(resetStatusTask);
        DialogManager.getInstance().dismissAll();
        isConnecting = false;
        if (permissionHelper != null) {
            permissionHelper.dismissDialogs();
        }
    }

    /**
     * View fields must be bound before setupRefreshView and initView, whose code touches them.
     * initView sets selectedDate to today before the first CardAdapter is built over the
     * still-empty cardItems; initData in onResume fills it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_fitness_h);
        shareController = new DialShareController(this);
        shareController.setDfuEnabled(true);

        cardList = findViewByIds(R.id.card_list);
        weekCalendar = findViewByIds(R.id.weekCalendar);
        homeTab = findViewByIds(R.id.img_tab_one);
        styleTab = findViewByIds(R.id.img_tab_style);
        gameTab = findViewByIds(R.id.img_tab_game);
        watchTab = findViewByIds(R.id.img_tab_watch);
        deviceIcon = findViewByIds(R.id.btn_operate2);
        skinItem = findViewByIds(R.id.ll_skin);
        gameItem = findViewByIds(R.id.ll_game);
        dialItem = findViewByIds(R.id.ll_dial);
        menuLayout = findViewByIds(R.id.cl_menu);
        contentRoot = findViewByIds(R.id.cl_contant);
        shareCard = findViewById(R.id.card_view);
        leftDivider = findViewByIds(R.id.left);
        rightDivider = findViewByIds(R.id.right);
        syncButton = findViewByIds(R.id.sync_btn);
        syncStateImage = findViewByIds(R.id.iv_sync);
        syncStateText = findViewByIds(R.id.tv_sync);
        menuLayout.setOnClickListener(this);
        homeTab.setOnClickListener(this);
        styleTab.setOnClickListener(this);
        gameTab.setOnClickListener(this);
        watchTab.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        fragmentContainer = findViewByIds(R.id.fragment_container);
        avatarText = findViewByIds(R.id.tv_avatar);
        dateText = findViewByIds(R.id.btn_date);
        headerBar = findViewByIds(R.id.btn_date2);
        shareIcon = findViewByIds(R.id.btn_share);
        refreshIcon = findViewByIds(R.id.btn_operate);
        syncIcon = findViewByIds(R.id.syncIcon);
        statusText = findViewByIds(R.id.statusText);
        actionText = findViewByIds(R.id.actionText);
        connectPanel = findViewByIds(R.id.connectPanel);
        statusButton = findViewByIds(R.id.statusButton);
        closeIcon = findViewByIds(R.id.closeIcon);
        avatarImage = findViewByIds(R.id.iv_avatar);
        setupRefreshView();
        permissionHelper = new PermissionHelper();

        headerBar.setVisibility(View.GONE);
        shareIcon.setOnClickListener(this);
        avatarText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        dateText.setOnClickListener(this);
        weekCalendar.setOnCallBack(this);
        actionText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        initView();
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 10)));
        cardAdapter = new CardAdapter(getLifecycle(), this, cardItems, selectedDate, this);
        cardList.setAdapter(cardAdapter);

        // themeCode is recorded here so the first onResume does not redraw the tab icons.
        // initBottomImg(-1) also creates imageLoader, which onResume's initData needs.
        themeCode = ThemeManager.getInstance().getThemeIndex();
        initBottomImg(-1);
        showOperationGuideIfNeeded();
        new DataSyncHelper().syncAll();
        new RankSyncer().fetchAsync(this, null);
        handleFlagExtra();
        checkSurveyNotice();
        // With currentTab at 0, this adds the three fragments hidden and hides their container.
        setFragmentShow();
        // A JUMP_WATCH launch selects the watch tab through its click handler and posts
        // MessageEvent 1048833, the same pair JumpWatchEvent triggers.
        if (getIntent().getBooleanExtra("JUMP_WATCH", false)) {
            watchTab.performClick();
            EventBus.getDefault().post(new MessageEvent(1048833));
        }
    }

    /**
     * Only requests 1002 and 2002 matter here. If the location permission is still not granted
     * afterwards, LOCAL_PERMISSION_REJECT is stored, so the next cancel on the location dialog
     * opens the app settings instead of asking again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002) {
            int hasPerm = ContextCompat.checkSelfPermission(HitFitApplication.getInstance(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasPerm != PackageManager.PERMISSION_GRANTED) {
                PrefsUtils.putBoolean(MainActivity.this, "LOCAL_PERMISSION_REJECT", true);
            }
        }
        if (requestCode == 2002) {
            int hasPerm = ContextCompat.checkSelfPermission(HitFitApplication.getInstance(),
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasPerm != PackageManager.PERMISSION_GRANTED) {
                PrefsUtils.putBoolean(MainActivity.this, "LOCAL_PERMISSION_REJECT", true);
            }
        }
    }

    /**
     * When DateUtil.hasSecondElapsed returns true, the press only shows the exit toast. Otherwise
     * a home intent sends the user to the launcher without finishing this activity, and a failure
     * to start it is ignored.
     */
    @Override
    public void onBackPressed() {
        if (DateUtil.hasSecondElapsed()) {
            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.text_exit), Toast.LENGTH_SHORT).show();
            return;
        } else if (DateUtil.hasSecondElapsed()) {
            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.text_exit), Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Card taps are debounced: when DateUtil.hasElapsedSince(800) returns false, the tap is
     * dropped. Date-based detail screens get selectedDate as the DATE extra, and unknown types
     * fall through to the default case.
     */
    @Override
    public void onCallBack(int type) {
        if (!DateUtil.hasElapsedSince(800)) {
            return;
        }
        Log.d("MainActivity", "onCallBack: " + type);
        switch (CardType.valueOf(type)) {
            case HEART_RATE:
                Intent intent_rate = new Intent(this, HeartRateActivity.class);
                intent_rate.putExtra("DATE", selectedDate);
                startActivity(intent_rate);
                break;
            case STRESS:
                Intent intent_stress = new Intent(this, StressActivity.class);
                intent_stress.putExtra("DATE", selectedDate);
                startActivity(intent_stress);
                break;
            case SAO2:
                Intent intent_spo2 = new Intent(this, BloodOxygenActivity.class);
                intent_spo2.putExtra("DATE", selectedDate);
                startActivity(intent_spo2);
                break;
            case TEMPERATURE:
                Intent intentTh = new Intent(this, TemperatureActivity.class);
                intentTh.putExtra("DATE", selectedDate);
                startActivity(intentTh);
                break;
            case SLEEP:
                Intent intent_sleep = new Intent(this, SleepActivity.class);
                intent_sleep.putExtra("DATE", selectedDate);
                startActivity(intent_sleep);
                break;
            case ALARM:
                // Alarms need a type-two state. During a sync the busy dialog shows instead.
                // isNewAlarmSupported picks the habit list or the schedule list, both opened with
                // ALARM_TYPE 1. Without a type-two state a single-button device-off dialog
                // appears.
                if (SyncController.getInstance().isTypeTwo()) {
                    if (SyncController.getInstance().syncing) {
                        DialogManager.getInstance().showTwoLineDialog(this, getString(R.string.device_syncing), getString(R.string.please_try_later));
                        return;
                    }
                    if (SyncController.getInstance().isNewAlarmSupported()) {
                        Intent alarmIntent = new Intent(this, HabitListActivity.class);
                        alarmIntent.putExtra("ALARM_TYPE", 1);
                        startActivity(alarmIntent);
                    } else {
                        Intent intent = new Intent(this, WatchScheduleListActivity.class);
                        intent.putExtra("ALARM_TYPE", 1);
                        startActivity(intent);
                    }
                } else {
                    DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.device_off));
                }
                break;
            case MMHG:
                Intent intent_mmhg = new Intent(this, BloodPressureActivity.class);
                intent_mmhg.putExtra("DATE", selectedDate);
                startActivity(intent_mmhg);
                break;
            case FEMALE_CARE:
                // A set-up female care opens the date screen; otherwise the setup screen opens
                // with flag 1.
                boolean open = isFemaleCareEnabled();
                if (open) {
                    Intent careIntent = new Intent(this, FemaleCareDateActivity.class);
                    startActivity(careIntent);
                } else {
                    Intent careOpen = new Intent(this, FemaleCareActivity.class);
                    careOpen.putExtra("flag", 1);
                    startActivity(careOpen);
                }
                break;
            case GPS_SPORTS:
                startActivity(new Intent(this, SportListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Link events are acted on only while activityRun is true. Events 32 and 25 update the header
     * on the main handler. Event 8194 shows the connect error dialog only if the activity is
     * resumed now and still running when the post executes.
     */
    @Override
    public void onElegant(int eType, Object data) {
        super.onElegant(eType, data);
        if (!activityRun) {
            return;
        }
        if (eType == 32) {
            // The watch is back: its own card layout replaces the home cards when it arrives.
            new HomeCardManager().syncWatchFaceLayout();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (connectPanel.getVisibility() == View.VISIBLE) {
                        connectPanel.setVisibility(View.GONE);
                    }
                    // Re-arms the timeout after hiding the panel. showConnectingState below
                    // removes and re-posts it with the same delay, leaving a single pending run.
                    handler.removeCallbacks(connectTimeout);
                    handler.postDelayed(connectTimeout, SYNC_TIMEOUT_MS);
                    dateText.setVisibility(View.GONE);
                    deviceIcon.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.INVISIBLE);
                    statusText.setText(getString(R.string.connecting));
                    showConnectingState();
                    DialogManager.getInstance().dismissAll();
                    updateSyncBarState();
                }
            });
        } else if (eType == 25) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Event 25 changes the header only when the status text is visible. The
                    // timeout is cancelled, isConnecting is cleared, a reset is scheduled and the
                    // reconnect panel (code 0) is offered after 2 s. The bar is updated in every
                    // case.
                    if (statusText != null && statusText.getVisibility() == View.VISIBLE) {
                        statusText.setText(getString(R.string.sdk_sync_out_tip));
                        handler.removeCallbacks(connectTimeout);
                        refreshIcon.setVisibility(View.VISIBLE);
                        refreshIcon.setImageResource(R.drawable.main_icon_setupst);
                        refreshIcon.setColorFilter(SkinCompatResources.getColor(MainActivity.this, R.color.colorMainAlarm));
                        syncIcon.setVisibility(View.INVISIBLE);
                        postResetStatus();
                        isConnecting = false;
                        handler.postDelayed(resetStatusTask, RESET_DELAY_MS);
                        showStatusDelayed(0);
                    }
                    updateSyncBarState();
                }
            });
        } else if (eType == 8194) {
            if (activityResume) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityRun) {
                            showConnectErrorDialog();
                        }
                    }
                });
            }
        }
    }

    /**
     * Each progress report pushes the timeout a full 45 s out, so connectTimeout fires only after
     * 45 s without a report. A report 10 s into the attempt moves the deadline to 55 s.
     */
    @Override
    public void syncProgress(int p) {
        handler.removeCallbacks(connectTimeout);
        handler.postDelayed(connectTimeout, SYNC_TIMEOUT_MS);
    }

    /**
     * The success code goes only to the superclass; the finished look shown 2 s later is the same
     * for every value. The success icon replaces the spinner, isConnecting is cleared and the
     * reset runs 1.5 s later. initView moves selectedDate back to today before the week strip (300
     * ms later) and the cards are refreshed for that date.
     */
    @Override
    public void syncOver(int success) {
        super.syncOver(success);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connectPanel.getVisibility() == View.VISIBLE) {
                    connectPanel.setVisibility(View.GONE);
                }
                handler.removeCallbacks(connectTimeout);
                statusText.setText(R.string.sync_connect_over);
                if (statusText.getVisibility() == View.VISIBLE) {
                    refreshIcon.setVisibility(View.VISIBLE);
                    dateText.setVisibility(View.GONE);
                    deviceIcon.setVisibility(View.GONE);
                }
                refreshIcon.setImageResource(R.drawable.main_icon_setupsu);
                refreshIcon.setColorFilter(SkinCompatResources.getColor(MainActivity.this, R.color.colorMainAlarm));
                syncIcon.setVisibility(View.INVISIBLE);
                postResetStatus();
                isConnecting = false;
                Log.d(TAG, "run:  over 0");
                initView();
                // new Handler() binds to the current thread's looper, which is the main one here
                // because this code runs inside a main-looper task.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        weekCalendar.setSelectedDate(selectedDate);
                    }
                }, 300);
                initCardList();
            }
        }, 2000);
    }

    /**
     * Skipped when CONNECT_ERROR_TIME equals today's string. Any of the three callbacks stores
     * that string when the checkbox is ticked, so a ticked dialog stays away for the rest of that
     * day. The secondary action also opens the connection help screen with flag 0. Exceptions are
     * printed and swallowed.
     */
    public final void showConnectErrorDialog() {
        try {
            String dateString = PrefsUtils.getString(this, "CONNECT_ERROR_TIME", "");
            if (dateString.equals(DateUtil.getTodayString())) {
                return;
            }
            DialogManager.getInstance().showSelectDialog(this, getString(R.string.connect_error_title), getString(R.string.connect_error_content),
                    getString(R.string.select_chacking), getString(R.string.toast_know), 220);
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onCheckedChange(boolean isChecked) {
                    if (isChecked) {
                        PrefsUtils.putString(MainActivity.this, "CONNECT_ERROR_TIME", DateUtil.getTodayString());
                    }
                }

                @Override
                public void onSecondaryAction(boolean isChecked) {
                    Intent intent = new Intent(MainActivity.this, ConnectHelpActivity.class);
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                    if (isChecked) {
                        PrefsUtils.putString(MainActivity.this, "CONNECT_ERROR_TIME", DateUtil.getTodayString());
                    }
                }

                @Override
                public void onChoiceSelected(boolean isChecked) {
                    if (isChecked) {
                        PrefsUtils.putString(MainActivity.this, "CONNECT_ERROR_TIME", DateUtil.getTodayString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove-then-post keeps a single pending connectTimeout, 45 s from now. The header switches
     * to the spinner and connecting text in place of the date.
     */
    public final void showConnectingState() {
        handler.removeCallbacks(connectTimeout);
        handler.postDelayed(connectTimeout, SYNC_TIMEOUT_MS);
        syncIcon.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.connecting));
        refreshIcon.setVisibility(View.INVISIBLE);
        dateText.setVisibility(View.GONE);
        deviceIcon.setVisibility(View.GONE);
    }

    /**
     * Builds the header text from the picked date: the weekday name from DAY_OF_WEEK (1 for Sunday
     * through 7 for Saturday in java.util.Calendar), then month and day through DateUtil.padTwo.
     * The month adds 1 to Calendar's 0-based value, so March, index 2, is shown as 3. The cards
     * are then rebuilt for the new date.
     */
    @Override
    public void selectCallBack(String dateString) {
        selectedDate = dateString;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateUtil.parseIsoDateMillis(dateString));
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        dateText.setText(CommonUtil.getUnitNameFromContext(this, dayOfWeek) + "  " + DateUtil.padTwo(cal.get(Calendar.MONTH) + 1) + " / " + DateUtil.padTwo(cal.get(Calendar.DATE)));
        dateText.setTextColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
        headerBar.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
        initCardList();
    }

    @Override
    public void onClick(View view) {
        // The avatar opens the side screen with its own transition, but only when
        // DateUtil.hasElapsedSince(800) allows it.
        if (view.getId() == R.id.tv_avatar || view.getId() == R.id.iv_avatar) {
            if (DateUtil.hasElapsedSince(800)) {
                startActivity(new Intent(this, SideActivity.class));
                overridePendingTransition(R.anim.move_in_settings, R.anim.fade_out);
            }
        } else if (view.getId() == R.id.btn_date) {
            // The date button doubles as a connect entry: when its text equals the connect-a-watch
            // string it opens the scan screen. Otherwise it opens the calendar, whose result comes
            // back as request 1001.
            if (dateText.getText().equals(getString(R.string.main_sync_connect))) {
                startActivity(new Intent(this, ScanActivity.class));
                initView();
            } else {
                sendFirebase("home_date_click");
                startActivityForResult(new Intent(this, CalendarActivity.class), 1001);
            }
        } else if (view.getId() == R.id.btn_share) {
            shareController.renderShareCard(shareCard, this, handler);
            sendFirebase("home_share_click");
        } else if (view.getId() == R.id.statusButton) {
            // connectState 2 comes from the no-watch case, so the button opens scanning. A value
            // of 0 or 1 retries the connection and hides the panel and date.
            if (connectState == 2) {
                startActivity(new Intent(this, ScanActivity.class));
            } else {
                startConnect();
                connectPanel.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                deviceIcon.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.closeIcon) {
            connectPanel.setVisibility(View.GONE);
            dateText.setVisibility(View.VISIBLE);
            deviceIcon.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.img_tab_one) {
            if (currentTab != 0) {
                currentTab = 0;
                setFragmentShow();
                initBottomImg(currentTab);
                sendFirebase(AnalyticsEvents.HOME_DATA_FRAGMENT);
            }
        } else if (view.getId() == R.id.img_tab_style) {
            if (currentTab != 1) {
                currentTab = 1;
                setFragmentShow();
                initBottomImg(currentTab);
                sendFirebase(AnalyticsEvents.HOME_STYLE_FRAGMENT);
            }
        } else if (view.getId() == R.id.img_tab_game) {
            if (currentTab != 2) {
                currentTab = 2;
                setFragmentShow();
                initBottomImg(currentTab);
                sendFirebase(AnalyticsEvents.HOME_GAME_FRAGMENT);
            }
        } else if (view.getId() == R.id.img_tab_watch) {
            if (currentTab != 3) {
                currentTab = 3;
                setFragmentShow();
                initBottomImg(currentTab);
                sendFirebase(AnalyticsEvents.HOME_WATCH_FRAGMENT);
            }
        } else if (view.getId() == R.id.sync_btn) {
            // With a type-two state the bar expands and a sync starts unless one is already
            // running. Without it, the button opens scanning only when no watch is bound, and does
            // nothing for a bound watch.
            if (SyncController.getInstance().isTypeTwo()) {
                animateSyncBar(1);
                if (!isConnecting) {
                    SyncController.getInstance().startSync(false);
                    isConnecting = true;
                }
            } else {
                if (!SyncController.getInstance().hasBoundDevice()) {
                    startActivity(new Intent(this, ScanActivity.class));
                }
            }
        }
    }

    /**
     * Built once and cached: content, confirm and cancel are applied only on the first call, and
     * later arguments are ignored. The dialog is not cancelable, so only its three buttons close
     * it. The cancel-labelled button also opens the run-in-background screen with request 1010.
     * show is skipped while the dialog is already showing.
     */
    public void showRunBackTipDialog(Context context, String content, String confirm, String cancel) {
        if (runBackTipDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTheme(R.style.DialogTheme);
            builder.setWidthDimenRes(R.dimen.dialog_layout_width);
            builder.setHeightDimenRes(R.dimen.dialog_layout_height);
            builder.setCancelable(false);
            builder.setContentLayout(R.layout.tip_dialog_layout);
            builder.setText(R.id.title_text, content);
            builder.setText(R.id.button_cancel, cancel);
            builder.setTextBackground(R.id.button_confirm
                    , DrawableUtils.createBorderBackground(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 22),
                            0, SkinCompatResources.getColor(context, R.color.colorSyncProgress),
                            SkinCompatResources.getColor(context, R.color.colorButtonSelect)));
            builder.setTextBackground(R.id.button_cancel
                    , DrawableUtils.createBorderBackground(0,
                            DensityUtils.dp2px(context, 22),
                            0, 0,
                            SkinCompatResources.getColor(context, R.color.colorDialogBackgroundWhite)));
            builder.setText(R.id.button_confirm, confirm);
            builder.setClickListener(R.id.button_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (runBackTipDialog != null) {
                        runBackTipDialog.dismiss();
                    }
                    Intent intent = new Intent(MainActivity.this, RunBackgroundActivity.class);
                    startActivityForResult(intent, 1010);
                }
            });
            builder.setClickListener(R.id.button_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (runBackTipDialog != null) {
                        runBackTipDialog.dismiss();
                    }
                }
            });
            builder.setClickListener(R.id.closeImg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (runBackTipDialog != null) {
                        runBackTipDialog.dismiss();
                    }
                }
            });
            runBackTipDialog = builder.build();
        }
        if (runBackTipDialog != null && !runBackTipDialog.isShowing()) {
            runBackTipDialog.show();
        }
    }

    /**
     * Uses the same caching and button layout as the run-in-background dialog. Its cancel-labelled
     * button opens the system notification listener settings by action string.
     */
    public void showTextTipDialog(Context context, String content, String confirm, String cancel) {
        if (textTipDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTheme(R.style.DialogTheme);
            builder.setWidthDimenRes(R.dimen.dialog_layout_width);
            builder.setHeightDimenRes(R.dimen.dialog_layout_height);
            builder.setCancelable(false);
            builder.setContentLayout(R.layout.tip_dialog_layout);
            builder.setText(R.id.title_text, content);
            builder.setText(R.id.button_cancel, cancel);
            builder.setTextBackground(R.id.button_confirm
                    , DrawableUtils.createBorderBackground(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 22),
                            0, SkinCompatResources.getColor(context, R.color.colorSyncProgress),
                            SkinCompatResources.getColor(context, R.color.colorButtonSelect)));
            builder.setTextBackground(R.id.button_cancel
                    , DrawableUtils.createBorderBackground(0,
                            DensityUtils.dp2px(context, 22),
                            0, 0,
                            SkinCompatResources.getColor(context, R.color.colorDialogBackgroundWhite)));
            builder.setText(R.id.button_confirm, confirm);
            builder.setClickListener(R.id.button_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (textTipDialog != null) {
                        textTipDialog.dismiss();
                    }
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));

                }
            });
            builder.setClickListener(R.id.button_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (textTipDialog != null) {
                        textTipDialog.dismiss();
                    }
                }
            });
            builder.setClickListener(R.id.closeImg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (textTipDialog != null) {
                        textTipDialog.dismiss();
                    }
                }
            });
            textTipDialog = builder.build();

        }
        if (textTipDialog != null && !textTipDialog.isShowing()) {
            textTipDialog.show();
        }
    }

    /**
     * Also creates imageLoader lazily, and initData and animateSyncBar use it, so this must run
     * before either. Index -1 draws the home-selected icons without touching selected flags.
     * Indexes outside -1 to 3 change nothing.
     */
    public void initBottomImg(int index) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        switch (index) {
            case 0:
                homeTab.setSelected(true);
                homeTab.setImageResource(R.drawable.main_tab_one_on);
                styleTab.setImageResource(R.drawable.main_tab_style_off);
                watchTab.setImageResource(R.drawable.main_tab_watch_on);
                gameTab.setImageResource(R.drawable.main_tab_game_off);
                break;
            case 1:
                styleTab.setSelected(true);
                homeTab.setImageResource(R.drawable.main_tab_one_off);
                styleTab.setImageResource(R.drawable.main_tab_style_on);
                watchTab.setImageResource(R.drawable.main_tab_watch_on);
                gameTab.setImageResource(R.drawable.main_tab_game_off);
                break;
            case 2:
                gameTab.setSelected(true);
                homeTab.setImageResource(R.drawable.main_tab_one_off);
                styleTab.setImageResource(R.drawable.main_tab_style_off);
                watchTab.setImageResource(R.drawable.main_tab_watch_on);
                gameTab.setImageResource(R.drawable.main_tab_game_on);
                break;
            case 3:
                watchTab.setSelected(true);
                homeTab.setImageResource(R.drawable.main_tab_one_off);
                styleTab.setImageResource(R.drawable.main_tab_style_off);
                watchTab.setImageResource(R.drawable.main_tab_watch_off);
                gameTab.setImageResource(R.drawable.main_tab_game_off);
                break;
            case -1:
                homeTab.setImageResource(R.drawable.main_tab_one_on);
                styleTab.setImageResource(R.drawable.main_tab_style_off);
                watchTab.setImageResource(R.drawable.main_tab_watch_on);
                gameTab.setImageResource(R.drawable.main_tab_game_off);
                break;
            default:
                break;
        }
    }

    /**
     * count starts at 1 and gains one for each optional item shown; the dividers appear only when
     * it ends at 2, meaning exactly one of game, dial and skin is visible. With game on and dial
     * and skin off, count is 2 and the dividers show. With all three on, count is 4 and they are
     * hidden.
     */
    public final void initData() {
        boolean isGameOpen = isGameStoreEnabled();
        boolean isDialOpen = isDrawerDialEnabled();
        boolean isSkinOpen = isSkinEnabled();
        int count = 1;
        if (isGameOpen) {
            count += 1;
            gameItem.setVisibility(View.VISIBLE);
        } else {
            gameItem.setVisibility(View.GONE);
        }
        if (isDialOpen) {
            count += 1;
            dialItem.setVisibility(View.VISIBLE);
        } else {
            dialItem.setVisibility(View.GONE);
        }
        if (isSkinOpen) {
            count += 1;
            skinItem.setVisibility(View.VISIBLE);
        } else {
            skinItem.setVisibility(View.GONE);
        }
        if (count == 2) {
            leftDivider.setVisibility(View.VISIBLE);
            rightDivider.setVisibility(View.VISIBLE);
        } else {
            leftDivider.setVisibility(View.GONE);
            rightDivider.setVisibility(View.GONE);
        }

        shareIcon.setImageDrawable(SkinCompatResources.getDrawable(this, R.drawable.icon_main_share));
        imageLoader.loadIcon(this, imageLoader.resolveUrl("syncing", this), syncIcon);
        initCardList();
        deviceIcon.setImageDrawable(SkinCompatResources.getDrawable(this, R.drawable.main_watch_status));
        loadAvatar();
    }

    /**
     * Resets the header to today and selectedDate to today's string. The week strip is not
     * touched, so callers that need it refresh it separately.
     */
    public final void initView() {
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        dateText.setText(CommonUtil.getUnitNameFromContext(this, dayOfWeek) + "  " + DateUtil.padTwo(month) + " / " + DateUtil.padTwo(day));
        String today = DateUtil.getTodayString();
        selectedDate = today;
        dateText.setTextColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
        headerBar.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
    }

    /**
     * Request 1001 is the calendar: a returned date becomes selectedDate, selectCallBack rebuilds
     * the header and cards, and the week strip follows 300 ms later. A null intent leaves
     * everything as it was. 1003 marks the first guide done for this instance, and 1004 brings
     * back the sync button hidden before that guide.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (data != null) {
                String returnDate = data.getStringExtra("date");
                selectedDate = returnDate;
                selectCallBack(selectedDate);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        weekCalendar.setSelectedDate(selectedDate);
                    }
                }, 300);
            }
        } else if (requestCode == 1003) {
            operationGuideActive = true;
        } else if (requestCode == 1004) {
            syncButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call adds all three fragments in one transaction; later calls only hide or show
     * them. Tab 0 hides the container and every fragment, and when the manager holds more than
     * three fragments it hides each one it lists. Tabs 1, 2 and 3 each show exactly one of the
     * style, game and watch-face fragments. commit applies the transaction asynchronously.
     */
    public void setFragmentShow() {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragmentContainer.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorThemeAlarm));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFragment == null) {
            homeFragment = new WatchFaceFragment();
            transaction.add(R.id.fragment_container, homeFragment);
        }
        if (gameFragment == null) {
            gameFragment = new GameSkinFragment();
            transaction.add(R.id.fragment_container, gameFragment);
        }
        if (styleFragment == null) {
            styleFragment = new StyleListFragment();
            transaction.add(R.id.fragment_container, styleFragment);
        }

        if (currentTab == 0) {
            fragmentContainer.setVisibility(View.GONE);
            if (homeFragment != null) {
                transaction.hide(homeFragment);
            }
            if (gameFragment != null) {
                transaction.hide(gameFragment);
            }
            if (styleFragment != null) {
                transaction.hide(styleFragment);
            }

            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList.size() > 3) {
                for (Fragment fragment : fragmentList) {
                    transaction.hide(fragment);
                }
            }
        } else if (currentTab == 1) {
            if (homeFragment != null) {
                transaction.hide(homeFragment);
            }
            if (gameFragment != null) {
                transaction.hide(gameFragment);
            }
            if (styleFragment != null) {
                transaction.show(styleFragment);
            }
        } else if (currentTab == 2) {
            if (homeFragment != null) {
                transaction.hide(homeFragment);
            }
            if (gameFragment != null) {
                transaction.show(gameFragment);
            }
            if (styleFragment != null) {
                transaction.hide(styleFragment);
            }
        } else if (currentTab == 3) {
            if (homeFragment != null) {
                transaction.show(homeFragment);
            }
            if (gameFragment != null) {
                transaction.hide(gameFragment);
            }
            if (styleFragment != null) {
                transaction.hide(styleFragment);
            }
        }
        transaction.commit();
    }

    /**
     * Share page events reach the share controller only while the activity runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShowPageEvent event) {
        if (activityRun) {
            shareController.onEventMessage(event);
        }
    }

    /**
     * Update info is re-applied on these events only after onResume has set shouldRefreshUpdate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShareBase event) {
        if (SyncController.getInstance().isUpdateAvailableValue() && shouldRefreshUpdate) {
            shareController.setUpdateInfo(SyncController.getInstance().getUpdateInfo());
        }
    }

    /**
     * The avatar reload is posted to the main handler, so it runs after the current main-thread
     * message, and only if the activity is still running then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UserUpdatedEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activityRun) {
                    loadAvatar();
                }
            }
        });
    }

    /**
     * Delivered on a background thread, so the rebuild hops to the main looper before touching
     * views; no activityRun check is made.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(HomeRefreshEvent event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initCardList();
            }
        });
    }

    /**
     * Runs the same tab switch and message as a JUMP_WATCH launch, on the main handler and only
     * while the activity is running.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(JumpWatchEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activityRun) {
                    watchTab.performClick();
                    EventBus.getDefault().post(new MessageEvent(1048833));
                }
            }
        });
    }

    /**
     * Event type 2 opens the mirror camera screen. Without CAMERA permission it only issues the
     * runtime request with code 1001, which onRequestPermissionsResult does not act on, and
     * returns. The screen then opens on a later event once the permission is granted.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(CameraEvent event) {
        if (event != null && event.getType() == 2) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // check the runtime permission first
                    if (ContextCompat
                            .checkSelfPermission(
                                    MainActivity.this,
                                    android.Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat
                                .requestPermissions(
                                        MainActivity.this,
                                        new String[]{
                                                android.Manifest
                                                        .permission
                                                        .CAMERA},
                                        1001);
                        return;
                    }
                    Intent intent1 = new Intent(MainActivity.this, MirrorActivity2.class);
                    startActivity(intent1);
                }
            });
        }
    }

    public ImageView closeIcon;
    /**
     * Delay for the extra resetStatusTask run that event 25 schedules.
     */
    private static final long RESET_DELAY_MS = 2000L;
    /**
     * Timeout armed by showConnectingState, event 32 and syncProgress.
     */
    private static final long SYNC_TIMEOUT_MS = 45000L;
}
