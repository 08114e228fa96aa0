/*
 * Keeps a wristband's Bluetooth link alive in the background, watches the SMS store, listens for
 * screen and app-state broadcasts, and shows a status notification with today's steps and
 * calories. onCreate, onBind and onStartCommand each call registerBle and schedulePolling, so the
 * setup code is written to handle repeated calls. A Timer task runs every 15 seconds and calls
 * reconnect when auto-reconnect is on and the link needs it. EventBus events can also trigger
 * reconnects, notification refreshes, firmware steps and dial preparation. SDK results flow
 * through dataListener into a thread pool and then to DataDispatcher.
 */
package com.dorlebex.cubitt.main.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dorlebex.cubitt.live.save.service.ServiceReceiver;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.start.StartPageAct;

import app.lib.ble.config.model.BandConfig;
import sdk.callback.ChangeListener;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.base.AppComponent;
import app.lib.ble.monitor.KeepAliveEvent;
import app.lib.ble.monitor.SmsObserver;
import app.data.entity.DailyStepRecord;
import app.data.model.DeviceInfo;
import app.data.model.UserInfo;
import app.data.db.DataManager;
import app.event.ShowPageEvent;
import app.dial3.dfu.DfuState;
import app.dial2.DialUpdater;
import app.dial2.bean.DialClickEvent;
import app.lib.core.service.connection.ConnectionManager;
import app.lib.core.service.connection.DataDispatcher;
import app.lib.core.service.connection.event.NotificationRefreshEvent;
import app.lib.core.service.connection.event.ReconnectEvent;
import app.notice.NoticeManager;
import app.config.SyncController;
import app.dialog.DateUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.R;

/**
 * 前台服务：维持手环蓝牙连接、短信监听与常驻通知。
 */
public class MainService extends Service {

    /**
     * Registered with AppComponent in initExecutor; each result it receives is run on executor.
     */
    public ChangeListener dataListener;
    public DialUpdater recordManager;
    public ConnectionManager connectionManager;
    /**
     * Kept for the service's life and reused across reschedules; only timerTask is replaced.
     */
    public Timer timer;
    public TimerTask timerTask;
    public SmsObserver smsObserver;
    public ServiceReceiver screenReceiver;
    public ExecutorService executor;

    public MainService() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Replaces any existing pool with a new 10-thread pool and registers a fresh listener. The old
     * pool is shut down, so queued dispatches still finish but it takes no new work. registerBle
     * calls this every time, so each start or bind swaps the pool.
     */
    public final void initExecutor() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        if (executor == null || executor.isTerminated() || executor.isShutdown()) {
            executor = null;
        }
        executor = Executors.newFixedThreadPool(10);
        dataListener = new ChangeListener() {
            @Override
            public void onResult(final int type, final Object data) {
                try {
                    // The listener reads the executor field when onResult fires, so later results
                    // use a pool swapped in by initExecutor or by the retry below.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            DataDispatcher.getInstance().dispatch(type, data);
                        }
                    });
                } catch (Exception e) {
                    // If execute throws, for example after the pool was shut down, the pool is
                    // replaced and the same result is retried once. If the retry also fails, the
                    // result is dropped silently.
                    e.printStackTrace();
                    try {
                        if (!executor.isShutdown()) {
                            executor.shutdownNow();
                        }
                        executor = Executors.newFixedThreadPool(10);
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                DataDispatcher.getInstance().dispatch(type, data);
                            }
                        });
                    } catch (Exception e2) {
                    }
                }
            }
        };
        // Without this call, SDK results never reach DataDispatcher.
        AppComponent.getInstance().setChangeListener(dataListener);
    }


    /**
     * Clearing the field lets registerScreenReceiver register again and makes a second call here
     * do nothing.
     */
    public final void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    public final Intent createMainIntent() {
        Intent intent = new Intent(this, StartPageAct.class);
        intent.putExtra("flag", 1);
        return intent;
    }

    public static void reconnectService(MainService mainService) {
        mainService.reconnect();
    }
    /**
     * The title depends on whether SyncController reports a connection. The text comes from the
     * current user's record for today, with an empty record when none exists. Example: 1234 steps
     * and 56.9 calories give "1234 <steps label> , 56 <calorie label>", because the int cast
     * truncates the calories.
     */
    public final Notification buildNotification() {
        String title;
        if (SyncController.getInstance().isConnected()) {
            title = getString(2131755835);
        } else {
            title = getString(2131755836);
        }

        DailyStepRecord data = DataManager.getInstance().findDailySteps(DataManager.getInstance().getCurrentUserId(), DateUtil.getTodayString());
        if (data==null){
            data = new DailyStepRecord();
        }
        String description = data.getTotalSteps()+" "+getString(2131756159)+" , "+(int)data.getTotalCalorie()+" "+ getString
                (2131756152);

        String CHANNEL_ONE_ID = "dorlebex_noti";
        String CHANNEL_ONE_NAME = getString(R.string.app_name);
        PendingIntent pendingIntent = null;
        NotificationCompat.Builder notification = null;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. The channel is created with minimal importance, and
        // today's text is set as its description on each build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setLightColor(Color.parseColor("#ffffff"));
            notificationChannel.setDescription(description);
            manager.createNotificationChannel(notificationChannel);
        }
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, createMainIntent(), PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, createMainIntent(), 0);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131558401);
        notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                .setTicker(getString(R.string.app_name))
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(2131558400)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setChannelId(CHANNEL_ONE_ID)
                .setContentIntent(pendingIntent);
        return notification.build();
    }

    /**
     * 定时检查连接状态，需要时重连
     */
    public final void schedulePolling() {
        // Cancelling the old task before scheduling a new one stops repeated calls from stacking
        // several 15-second loops on the same Timer.
        if (timer == null) {
            timer = new Timer();
        }
        Log.i("brightfit1", "resetState  ***");
        if (timerTask != null) {
            timerTask.cancel();
        }
        // Runs on the Timer's thread, so reconnect's sleep blocks only this timer. Each run sends
        // due notices and refreshes AppComponent's state. It then reconnects when auto-reconnect
        // is on and either the connect state is anything but 4 or the application still flags a
        // first connection.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.i("brightfit1", " 15s run");
                try {
                    NoticeManager.getInstance().sendDueNotices(HitFitApplication.getInstance());
                    AppComponent.getInstance().refreshState();
                    Log.d( "brightfit1", "run: " + SyncController.getInstance().isAutoReconnect());
                    if (SyncController.getInstance().isAutoReconnect() &&
                            (AppComponent.getInstance().getConnectState() != 4 ||
                                    HitFitApplication.getInstance().isFirstConnect())) {
                        reconnectService(MainService.this);
                    }
                } catch (Exception e) {
                    // Catching here keeps the Timer alive, because an uncaught exception in a
                    // TimerTask ends every later run.
                    e.printStackTrace();
                }
            }
        };
        // Delay 0 with a 15000 ms fixed delay: the first check runs at once, and each later one
        // starts 15 s after the previous run actually started.
        timer.schedule(timerTask, 0, 15 * 1000);//15秒检测一次
    }
    /**
     * Rebuilds the band configuration from the stored active device and, when needed, from the
     * current user's profile, then resets the device controller and connects to the device's
     * address. It returns early when there is no device or device ID, or when height or weight
     * must be filled in but there is no current user. The shown callers run it on the Timer thread
     * or an EventBus async thread, so the sleep does not block the UI.
     */
    @SuppressLint("MissingPermission")
    public final void reconnect() {
        Log.d("jdoe", "reconnect: ******* ");
        Analytics.getInstance().log(EventType.CONNECT, "MainService", "reconnect: ++++  ");
        final  DeviceInfo deviceInfo = DataManager.getInstance().getActiveDevice();
        if (deviceInfo == null || deviceInfo.getDeviceId() == null ) {
            return;
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice accepts only upper-case hex addresses, so the stored ID is upper-cased
        // first.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceInfo.getDeviceId().toUpperCase());
        if (null != device) {
            try {
                Analytics.getInstance().log(EventType.CONNECT, "MainService", "reconnect: ++++ " + device.getName() + " " + device.getAddress());
            } catch (Exception e) {
            }
            BandConfig band = AppComponent.getInstance().getBandConfig();
            Log.d("jdoe", "reconnect: " + band);
            // A fresh configuration is built when none exists or the connect state is 0, then read
            // back from AppComponent.
            if (null == band || AppComponent.getInstance().getConnectState() == 0) {
                SyncController.getInstance().initBand();
                band = AppComponent.getInstance().getBandConfig();
            }
            band.setDeviceId(deviceInfo.getDeviceId());
            band.setUserId(deviceInfo.getUserId());
            band.setDeviceName(deviceInfo.getDeviceName());
            // Profile values are copied only when height or weight is 0, so a filled configuration
            // is not overwritten on each reconnect.
            if (band.getHeight() == 0 || band.getWeight() == 0) {
                UserInfo userInfo = DataManager.getInstance().getCurrentUser();
                if (userInfo == null) {
                    return;
                }
                band.setHeight(userInfo.getHeight());
                band.setWeight(userInfo.getWeight());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(userInfo.getBirthday().getTime());
                band.setBirthDay(cal.get(Calendar.DAY_OF_MONTH));
                // Calendar months count from 0, so a March birthday yields 2 and is stored as 3.
                band.setBirthMonth(cal.get(Calendar.MONTH) + 1);
                band.setBirthYear(cal.get(Calendar.YEAR));
            }
            AppComponent.getInstance().setBandConfig(band);
            AppComponent.getInstance().getDeviceController().reset();
            try {
                // Waits 3.5 s between the controller reset and the new connection attempt.
                Thread.sleep(3500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Clearing the first-connect flag stops polling from forcing reconnects once the
            // connect state reaches 4.
            HitFitApplication.getInstance().setFirstConnect(false);
            AppComponent.getInstance().getDeviceController().connectTo(device.getAddress());
            Analytics.getInstance().log(EventType.CONNECT, "jdoe", "reconnect: " + AppComponent.getInstance().getConnectState());
        }
    }

    /**
     * Creates the dial updater and connection manager only once. The band and dispatch pool are
     * reinitialised on every call, and the SMS observer is registered if it is not registered yet.
     */
    public final void registerBle() {
        if (recordManager == null) {
            recordManager = new DialUpdater();
        }
        if (null == connectionManager) {
            connectionManager = ConnectionManager.getInstance();
        }
        SyncController.getInstance().initBand();
        Log.d("MainService", "registerBle: * ");
        initExecutor();
        registerSmsObserver();
    }

    /**
     * Covers screen on/off plus two app-defined background and foreground actions. The null check
     * stops repeated starts from registering a second receiver.
     */
    public final void registerScreenReceiver() {
        if (screenReceiver == null) {
            screenReceiver = new ServiceReceiver();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction("com.dorlebex.app.background");
            intentFilter.addAction("com.dorlebex.app.FOREGROUND");
            registerReceiver(screenReceiver, intentFilter);
        }
    }

    public final void registerSmsObserver() {
        if (smsObserver == null) {
            try {
                smsObserver = new SmsObserver(this, new Handler(Looper.getMainLooper()));
                getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null, so binding gives clients no interface, but it still runs BLE registration and
     * polling.
     */
    @Override
    public IBinder onBind(Intent intent) {
        try {
            registerBle();
            schedulePolling();
        } catch (Exception e) {
            Log.e("MainService", "onBind: error  ");
        }
        return null;
    }



    /**
     * ID 291 is shared with updateNotification, so updates replace this foreground notification
     * instead of adding another.
     */
    public final void startForegroundNotification() {
        registerScreenReceiver();
        startForeground(291, buildNotification());
    }

    public final void updateNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(291, buildNotification());
    }

    /**
     * Setup errors are only logged, so the service still registers on EventBus even if BLE setup
     * fails.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            registerBle();
            schedulePolling();
        } catch (Exception e) {
            Log.e("MainService", "onCreate: error");
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Log.d("brightfit_live", "onCreate:  ");
    }

    @Override
    public void onDestroy() {
        // shutdown lets already queued dispatch tasks finish but accepts no new ones.
        super.onDestroy();
        if (null != executor && !executor.isShutdown()) {
            executor.shutdown();
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        AppComponent.getInstance().release();
        unregisterScreenReceiver();
        dataListener = null;
        // A stopped service neither polls nor takes events any more.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final NotificationRefreshEvent event) {
        updateNotification();
    }

    /**
     * Runs on every start request. It promotes the service to the foreground first, then repeats
     * BLE setup and restarts polling.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("brightfit_live", "onStartCommand:  ");
        try {
            startForegroundNotification();
            registerBle();
            schedulePolling();
        } catch (Exception e) {
            Log.e("MainService", "onStartCommand:  reconnect error ");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Restarts polling only when it was never set up; a running loop is left untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final KeepAliveEvent event) {
        if (null == timer || null == timerTask) {
            schedulePolling();
        }
    }

    /**
     * A DFU start goes to onDfuStart; every other state is forwarded whole to onDfuEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final ShowPageEvent showPageEvent) {
        if (showPageEvent.getState() == DfuState.START) {
            ConnectionManager.getInstance().onDfuStart();
        } else {
            ConnectionManager.getInstance().onDfuEvent(showPageEvent);
        }
    }

    /**
     * Only type 1 with a position other than -1 prepares firmware. The position is narrowed to a
     * byte, so 200, for example, becomes -56.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final DialClickEvent dialEvent) {
        if (dialEvent.getType() == 1) {
            if (dialEvent.getPosition() != -1) {
                recordManager.prepareFirmware(dialEvent.getDialPath(), String.valueOf(dialEvent.getDialId()), (byte) dialEvent.getPosition(), true);
            }
        }
    }

    /**
     * ASYNC delivery keeps reconnect's 3.5 s sleep off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMessage(final ReconnectEvent event) {
        if (SyncController.getInstance().isAutoReconnect()) {
            reconnect();
        }
    }

}
