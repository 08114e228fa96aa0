/*
 * Turns calls on the WristbandManager interface into commands on a BLE connection taken from an
 * FcSdk, copying fields between the wristband2 bean types and the connector's model types. Request
 * methods return the connector's RxJava Single, Completable or Observable, usually with a map step
 * that fills a bean field by field. Config setters turn a bean into bytes, pass them through the
 * matching Block Builder and hand the result to connector.storage. Config readers read storage at
 * call time and wrap the bean in Single.just. Only the connection-state and connection-error
 * streams are switched to the Android main thread; every other stream keeps whatever scheduling
 * the connector gives it.
 */
package com.garmetor.wristband2.internal

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.util.SparseArray

import com.garmetor.wristband2.WristbandManager
import com.garmetor.wristband2.bean.BatteryStatus
import com.garmetor.wristband2.bean.ConnectionError
import com.garmetor.wristband2.bean.ConnectionState
import com.garmetor.wristband2.bean.DialBinInfo
import com.garmetor.wristband2.bean.DialComponent
import com.garmetor.wristband2.bean.DialSubBinInfo
import com.garmetor.wristband2.bean.DialUiInfo
import com.garmetor.wristband2.bean.ExerciseTarget
import com.garmetor.wristband2.bean.GameRankingTrend
import com.garmetor.wristband2.bean.GameSpace
import com.garmetor.wristband2.bean.HealthyDataResult
import com.garmetor.wristband2.bean.LcdShape
import com.garmetor.wristband2.bean.SportPush
import com.garmetor.wristband2.bean.SyncDataRaw
import com.garmetor.wristband2.bean.WristbandAlarm
import com.garmetor.wristband2.bean.WristbandConfig
import com.garmetor.wristband2.bean.WristbandContacts
import com.garmetor.wristband2.bean.WristbandHabit
import com.garmetor.wristband2.bean.WristbandNotification
import com.garmetor.wristband2.bean.WristbandSchedule
import com.garmetor.wristband2.bean.config.BloodPressureConfig
import com.garmetor.wristband2.bean.config.BrightnessVibrateConfig
import com.garmetor.wristband2.bean.config.DrinkWaterConfig
import com.garmetor.wristband2.bean.config.FunctionConfig
import com.garmetor.wristband2.bean.config.HandWashingReminderConfig
import com.garmetor.wristband2.bean.config.HealthyConfig
import com.garmetor.wristband2.bean.config.NotDisturbConfig
import com.garmetor.wristband2.bean.config.NotificationConfig
import com.garmetor.wristband2.bean.config.PageConfig
import com.garmetor.wristband2.bean.config.ProtectionReminderConfig
import com.garmetor.wristband2.bean.config.SedentaryConfig
import com.garmetor.wristband2.bean.config.TurnWristLightingConfig
import com.garmetor.wristband2.bean.config.WarnBloodPressureConfig
import com.garmetor.wristband2.bean.config.WarnHeartRateConfig
import com.garmetor.wristband2.bean.config.WomenHealthyConfig
import com.garmetor.wristband2.bean.data.GameData
import com.garmetor.wristband2.bean.data.SportRealTimeData
import com.garmetor.wristband2.bean.data.SportRealTimeStatus
import com.garmetor.wristband2.bean.peripherals.Peripherals
import com.garmetor.wristband2.bean.peripherals.PeripheralsData
import com.garmetor.wristband2.bean.peripherals.PeripheralsRequest
import com.garmetor.wristband2.bean.peripherals.PeripheralsResponse
import com.garmetor.wristband2.bean.weather.WeatherForecast
import com.garmetor.wristband2.bean.weather.WeatherToday
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule

import com.polidea.rxandroidble3.RxBleDevice
import app.state.ConnectionState as DeviceConnectionState
import app.connector.BleConnection
import app.connector.FcConnector
import app.connector.FcSdk
import app.device.feature.Block10
import app.device.feature.Block2
import app.device.feature.Block38
import app.device.feature.Block4
import app.device.feature.Block4Extended
import app.device.feature.Block5
import app.device.feature.Block6
import app.device.feature.Block7
import app.device.feature.Block7Alt
import app.device.feature.Block7Compact
import app.device.feature.Block7Variant
import app.device.feature.Block9
import app.device.feature.Block9Alt
import app.device.feature.Block10Alt
import app.device.feature.Block2Alt
import sport.health.data.HealthDataResult
import fc.model.peripheral.ExerciseGoal
import fc.model.peripheral.GlucoseCommand
import fc.model.peripheral.PeripheralResponse
import fc.model.peripheral.PeripheralType
import app.device.model.ContactItem
import app.device.model.EventItem
import app.device.model.UserProfile
import app.net.space.GameTrend
import fc.model.sport.SportSpace
import sport.health.data.TimedQuad

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Adapts the WristbandManager API onto the FcSdk connection by converting between the wristband2
 * bean types and the connector's model types. Every call delegates to the connector, and no device
 * state is kept here.
 */
class WristbandManagerImpl(private val fcSDK: FcSdk) : WristbandManager {

    /**
     * Fetched once when the manager is built, so every method uses this same connection object;
     * setUserInfo also downcasts it to FcConnector.
     */
    private val connector: BleConnection = fcSDK.getConnection()

    override fun connect(device: BluetoothDevice, userIdentity: String, bind: Boolean, login: Boolean, age: Int, height: Float, weight: Float) {
        // The three overloads differ only in how the device is named.
        connector.connect(device, userIdentity, bind, login, age, height, weight)
    }

    /**
     * Same delegation as the BluetoothDevice overload, with the device given as an RxBleDevice.
     */
    override fun connect(device: RxBleDevice, userIdentity: String, bind: Boolean, login: Boolean, age: Int, height: Float, weight: Float) {
        connector.connect(device, userIdentity, bind, login, age, height, weight)
    }

    override fun connect(
        address: String, userIdentity: String, bind: Boolean, login: Boolean,
        age: Int, height: Float, weight: Float
    ) {
        // Same delegation, with the device given by its address string.
        connector.connect(address, userIdentity, bind, login, age, height, weight)
    }

    override fun close() {
        connector.close()
    }

    override fun isConnected(): Boolean {
        // Only the CONNECTED state counts, so PRE_CONNECTED returns false here while
        // observerConnectionState reports it as CONNECTING.
        return connector.state === DeviceConnectionState.CONNECTED
    }

    override fun getConnectedDevice(): BluetoothDevice? {
        return connector.bluetoothDevice
    }

    override fun getConnectedAddress(): String? {
        val device = connector.bluetoothDevice
        // Null whenever the connector holds no BluetoothDevice; the address is read fresh on each
        // call.
        return device?.address
    }

    override fun getRxBleDevice(): RxBleDevice? {
        // Reuses the address lookup, so there is no RxBleDevice exactly when getConnectedAddress
        // returns null.
        val address = getConnectedAddress()
        return if (address == null) {
            // Otherwise a handle is asked from the SDK's RxBleClient on every call rather than
            // kept in a field.
            null
        } else fcSDK.rxBleClient.getBleDevice(address)
    }

    override fun isBindOrLogin(): Boolean {
        return connector.isBindOrLogin()
    }

    override fun getWristbandConfig(): WristbandConfig? {
        val bytes = connector.storage.getBytes()
        // Both a null and an empty stored array give null here, whereas requestWristbandConfig
        // substitutes default bytes only for null.
        return if (bytes != null && bytes.isNotEmpty()) {
            WristbandConfig.newInstance(bytes)
        } else {
            null
        }
    }

    override fun observerConnectionState(): Observable<com.garmetor.wristband2.bean.ConnectionState> {
        // Folds the connector's five states into the three public ones; the when has no else
        // branch, so a new connector state would stop this from compiling until it is mapped.
        return connector.observeState()
            .map { state ->
                when (state) {
                    // PRE_CONNECTING still reports DISCONNECTED, so listeners see no change until
                    // the connector reaches CONNECTING.
                    DeviceConnectionState.DISCONNECTED, DeviceConnectionState.PRE_CONNECTING -> {
                        com.garmetor.wristband2.bean.ConnectionState.DISCONNECTED
                    }
                    // PRE_CONNECTED still reports CONNECTING; only full CONNECTED is surfaced as
                    // connected, which matches isConnected.
                    DeviceConnectionState.CONNECTING, DeviceConnectionState.PRE_CONNECTED -> {
                        com.garmetor.wristband2.bean.ConnectionState.CONNECTING
                    }
                    DeviceConnectionState.CONNECTED -> {
                        com.garmetor.wristband2.bean.ConnectionState.CONNECTED
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun observerConnectionError(): Observable<ConnectionError> {
        // Each connector event becomes one ConnectionError, built from code, type, status and
        // message in that positional order, and delivered on the main thread.
        return connector.observeEvents()
            .map { event -> ConnectionError(event.code, event.type, event.status, event.message) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    @SuppressLint("WrongConstant")
    override fun sendWristbandNotification(notification: WristbandNotification): Completable {
        // toInt() and 0xFF keeps only the low eight bits, so a type byte of -1 reaches the
        // connector as 255 instead of -1.
        return connector.transport.sendNotification(notification.type.toInt() and 0xFF, notification.name, notification.content)
    }

    override fun deleteWristbandNotification(deleteAll: Boolean, type: Int): Completable {
        // Both arguments are passed unchanged to config.setFindPhoneEnabled; nothing is filtered
        // or checked here.
        return connector.config.setFindPhoneEnabled(deleteAll, type)
    }

    override fun dismissWristbandNotification(): Completable {
        return connector.config.resetAdvertising()
    }

    override fun observerWristbandMessage(): Observable<Int> {
        // Event type 12 is dropped here because observerHangUpSms consumes those messages; every
        // other message is reduced to its event type. Both methods subscribe to the same
        // transport.observeMessages source.
        return connector.transport.observeMessages()
            .filter { it.eventType() != 12 }
            .map { it.eventType() }
    }

    override fun setAllowWristbandChangeSchedule(enable: Boolean): Completable {
        return connector.settings.setScheduleEnabled(enable)
    }

    /**
     * turnOffWristband and resetWristband both issue settings.resetDevice, so callers of either
     * get the same command.
     */
    override fun turnOffWristband(): Completable {
        return connector.settings.resetDevice()
    }

    /** The factory reset 2/64 (DeviceSettings.resetDevice). */
    override fun resetWristband(): Completable {
        return connector.settings.resetDevice()
    }

    override fun restartWristband(): Completable {
        return connector.settings.requestSyncFlags()
    }

    override fun findWristband(): Completable {
        return connector.transport.findDevice()
    }

    /**
     * If requestState fails, the result falls back to true instead of an error.
     * requestConnectionState then runs, and that boolean is emitted only after it completes. A failure
     * of requestConnectionState still fails the Single.
     */
    override fun userUnBind(): Single<Boolean> {
        // onErrorReturnItem sits before flatMap, so it only covers requestState; errors from the
        // later step are not replaced.
        return connector.settings.requestState()
            .onErrorReturnItem(true)
            .flatMap { turnOff ->
                connector.settings.requestConnectionState()
                    .andThen(Single.just(turnOff))
            }
    }

    override fun requestHabitList(): Single<MutableList<WristbandHabit>> {
        // Each connector habit becomes one WristbandHabit. type and name land in habitType and
        // habitName, and setHabitList copies the same thirteen fields back, so a read-modify-write
        // round trip keeps them.
        return connector.settings.requestHabits()
            .map { habits ->
                habits.map { habit ->
                    WristbandHabit().apply {
                        habitId = habit.habitId
                        habitType = habit.type
                        habitName = habit.name
                        startTime = habit.startTime
                        duration = habit.duration
                        repeat = habit.repeat
                        state = habit.state
                        reachGoalDays = habit.reachGoalDays
                        maxReachGoalDays = habit.maxReachGoalDays
                        taskDays = habit.taskDays
                        associatedFunction = habit.associatedFunction
                        remindDuration = habit.remindDuration
                        remindAdvance = habit.remindAdvance
                    }
                }.toMutableList()
            }
    }

    override fun requestContactsList(): Single<MutableList<WristbandContacts>> {
        // Keeps the device's order and copies only name and number.
        return connector.settings.requestContacts()
            .map { filters ->
                filters.map { item ->
                    WristbandContacts.create(item.name, item.number)!!
                }.toMutableList()
            }
    }

    override fun requestScheduleList(): Single<MutableList<WristbandSchedule>> {
        // Each connector schedule becomes one WristbandSchedule.
        return connector.settings.requestSchedules()
            .map { schedules ->
                schedules.map { item ->
                    WristbandSchedule().apply {
                        scheduleId = item.id
                        // The connector's taskDays is exposed as scheduleType, and setScheduleList
                        // writes scheduleType back into taskDays, keeping the pair symmetric.
                        scheduleType = item.taskDays
                        year = item.year
                        month = item.month
                        day = item.day
                        hour = item.hour
                        minute = item.minute
                        repeat = item.repeat
                        isEnable = item.enable
                        label = item.label
                    }
                }.toMutableList()
            }
    }

    override fun requestAlarmList(): Single<MutableList<WristbandAlarm>> {
        // Each alarm's nine fields are copied one to one. setAlarmList copies the same nine back,
        // passing alarmId through the FcAlarm constructor.
        return connector.settings.requestAlarms()
            .map { alarms ->
                alarms.map { item ->
                    WristbandAlarm().apply {
                        alarmId = item.id
                        year = item.year
                        month = item.month
                        day = item.day
                        hour = item.hour
                        minute = item.minute
                        repeat = item.repeat
                        isEnable = item.enable
                        label = item.label
                    }
                }.toMutableList()
            }
    }

    override fun requestExerciseTarget(): Single<ExerciseTarget> {
        // The timestamp is kept, so the result can be passed straight to setExerciseTarget(target)
        // without losing it.
        return connector.settings.requestExerciseGoal()
            .map { profile -> ExerciseTarget(profile.step, profile.distance, profile.calorie, profile.timestamp) }
    }

    override fun requestSportRealTimeStatus(): Single<SportRealTimeStatus> {
        // Single snapshot of the current session; observerSportRealTimeStatus applies the
        // identical mapping to later updates.
        return connector.session.requestSportRealTimeStatus()
            .map { status -> SportRealTimeStatus(status.sportTimeId, status.sportStatus) }
    }

    override fun requestDialBinInfo(): Single<DialBinInfo> {
        // Builds the dial tree in three levels: dial info, then one DialSubBinInfo per entry, then
        // one DialComponent per element.
        return connector.settings.requestDialInfo()
            .map { info ->
                DialBinInfo().apply {
                    uiNum = info.budget
                    uiSerial = info.budgetBytes
                    dialNum = info.plates
                    binVersion = info.pointers
                    dialPosition = info.selected
                    lcd = info.shapeId
                    toolVersion = info.version
                    shape = info.shape
                    // A null entries list gives a null subBinList, not an empty one.
                    subBinList = info.entries?.map { sub ->
                        DialSubBinInfo().apply {
                            // presetNum is widened with toInt() into dialType.
                            dialType = sub.presetNum.toInt()
                            dialNum = sub.groupId
                            binVersion = sub.presetId
                            binFlag = sub.originalId
                            dialSpace = sub.size
                            // A null elements list likewise gives null components; otherwise the
                            // mapped list becomes an array in the same order.
                            components = sub.elements?.map { component ->
                                DialComponent().apply {
                                    // Size comes from the rectangle edges: left 10, right 110, top
                                    // 20, bottom 70 gives width 100, height 50 and position (10,
                                    // 20).
                                    width = component.right - component.left
                                    height = component.bottom - component.top
                                    positionX = component.left
                                    positionY = component.top
                                    styleCurrent = component.index
                                    styleCount = component.priority
                                }
                            }?.toTypedArray()
                        }
                    }
                }
            }
    }

    override fun requestDialUiInfo(): Single<DialUiInfo> {
        // Copies three fields of the connector's style settings into a DialUiInfo.
        return connector.settings.requestStyleSettings()
            .map { face ->
                DialUiInfo().apply {
                    uiNum = face.appVersion
                    uiSerial = face.styleId
                    styleIndex = face.subId
                }
            }
    }

    override fun requestEnterOTA(): Single<Int> {
        // The connector's Int result is returned untouched.
        return connector.settings.requestOptionalValue()
    }

    override fun setAlarmList(alarms: MutableList<WristbandAlarm>?): Completable {
        // A null list stays null and is passed as null to setAlarms, not as an empty list.
        val items = alarms?.map { item ->
            FcAlarm(item.alarmId).apply {
                year = item.year
                month = item.month
                day = item.day
                hour = item.hour
                minute = item.minute
                repeat = item.repeat
                enable = item.isEnable
                label = item.label
            }
        }
        return connector.settings.setAlarms(items)
    }

    override fun setContactsList(contacts: MutableList<WristbandContacts>?): Completable {
        // Contacts with both name and number null are dropped. A contact with only one of them set
        // is kept, with the other still null.
        val items = contacts?.filter { contact ->
            contact.name != null || contact.number != null
        }?.map { contact ->
            ContactItem().apply { name = contact.name; number = contact.number }
        }
        return connector.settings.setContacts(items)
    }

    override fun setScheduleList(schedules: MutableList<WristbandSchedule>?): Completable {
        // Null in gives null out. scheduleId goes through the FcSchedule constructor, and the rest
        // mirrors requestScheduleList.
        val items = schedules?.map { item ->
            FcSchedule(item.scheduleId).apply {
                taskDays = item.scheduleType
                year = item.year
                month = item.month
                day = item.day
                hour = item.hour
                minute = item.minute
                repeat = item.repeat
                enable = item.isEnable
                label = item.label
            }
        }
        return connector.settings.setSchedules(items)
    }

    override fun setHabitList(habits: MutableList<WristbandHabit>?): Completable {
        // Null in gives null out. habitId goes through the FcHabit constructor, and the other
        // twelve fields mirror requestHabitList.
        val items = habits?.map { item ->
            FcHabit(item.habitId).apply {
                type = item.habitType
                name = item.habitName
                startTime = item.startTime
                duration = item.duration
                repeat = item.repeat
                state = item.state
                reachGoalDays = item.reachGoalDays
                maxReachGoalDays = item.maxReachGoalDays
                taskDays = item.taskDays
                associatedFunction = item.associatedFunction
                remindDuration = item.remindDuration
                remindAdvance = item.remindAdvance
            }
        }
        return connector.settings.setHabits(items)
    }

    override fun exitSleepMonitor(): Completable {
        return Completable.complete()
    }

    override fun setLanguage(language: Byte): Completable {
        return connector.settings.setLanguage(language)
    }

    @SuppressLint("WrongConstant")
    override fun setWeatherException(displayMode: Byte): Completable {
        // Same low-eight-bit masking as sendWristbandNotification: a mode byte of -2 is sent as
        // 254.
        return connector.settings.setWeatherOption(displayMode.toInt() and 0xFF)
    }

    override fun setWeather(current: Int, low: Int, high: Int, code: Int, city: String?): Completable {
        // Only four fields are set, so pressure, windForce and visibility keep WeatherToday's own
        // defaults when the full overload copies them.
        val today = WeatherToday().apply {
            lowTemperature = low
            highTemperature = high
            weatherCode = code
            currentTemperature = current
        }
        // Stamps the current wall-clock time in milliseconds and sends no forecasts.
        return setWeather(city, System.currentTimeMillis(), today, null)
    }

    override fun setWeather(
        city: String?, timestamp: Long, weatherToday: WeatherToday,
        forecasts: MutableList<WeatherForecast>?
    ): Completable {
        // A null city is replaced before the call, so sendWeather never receives null for the
        // name.
        val cityName = city ?: ""
        // Positional constructor in the order low, high, code, current, pressure, windForce,
        // visibility; reordering these arguments would shift values into the wrong slots.
        val today = UserProfile(
            weatherToday.lowTemperature, weatherToday.highTemperature,
            weatherToday.weatherCode, weatherToday.currentTemperature,
            weatherToday.pressure, weatherToday.windForce, weatherToday.visibility
        )
        // Each forecast carries only low, high and weather code. A null forecast list stays null.
        val events = forecasts?.map { event ->
            EventItem(event.lowTemperature, event.highTemperature, event.weatherCode)
        }
        return connector.settings.sendWeather(cityName, timestamp, today, events)
    }

    override fun settingQrCode(timeSeconds: Int, code: String): Completable {
        return connector.settings.setCodeContent(timeSeconds, code)
    }

    /**
     * This overload sends no timestamp and goes through setSportData. The ExerciseTarget overload
     * sends an ExerciseGoal with the target's timestamp instead.
     */
    override fun setExerciseTarget(step: Int, distance: Int, calorie: Int): Completable {
        return connector.settings.setSportData(step, distance, calorie)
    }

    override fun setExerciseTarget(target: ExerciseTarget): Completable {
        // Unlike the three-Int overload, this one also sends target.timestamp.
        return connector.settings.setExerciseGoal(
            ExerciseGoal(target.step, target.distance, target.calorie, target.timestamp))
    }

    override fun setDialComponents(dialIndex: Int, data: ByteArray?): Completable {
        // The array, or null, goes through as is, tagged with dialIndex.
        return connector.settings.sendTypedData(dialIndex, data)
    }

    @SuppressLint("WrongConstant")
    override fun setGameRankingTrends(list: MutableList<GameRankingTrend>): Completable {
        // Each trend is copied into a GameTrend positionally as gameType, ranking, trend, keeping
        // list order.
        val callbackTrends = list.map { trend ->
            GameTrend(trend.gameType, trend.ranking, trend.trend)
        }
        return connector.settings.setGameRankingTrends(callbackTrends)
    }

    override fun requestLcdShape(): Single<LcdShape> {
        return connector.settings.requestLcdShape()
            .map { LcdShape(it.lcd, it.shape) }
    }

    override fun requestBattery(): Single<BatteryStatus> {
        // level is masked to an unsigned value, so a byte of -56 becomes 200. status goes through
        // toInt() alone, so its sign is kept.
        return connector.settings.requestBattery()
            .map { BatteryStatus(it.level.toInt() and 0xFF, it.charging, it.status.toInt()) }
    }

    override fun setCameraStatus(on: Boolean): Completable {
        return connector.transport.setCameraStatus(on)
    }

    override fun setCustomAdvertising(values: ByteArray): Completable {
        return connector.config.setCustomAdvertising(values)
    }

    override fun setCustomLabels(labels: Array<String>?): Completable {
        // Array becomes a List in the same order; a null array is passed as null.
        return connector.settings.setTextLines(labels?.toList())
    }

    override fun setMusicInfo(title: String, artist: String, playTime: Long): Completable {
        return connector.transport.setMusicInfo(title, artist, playTime)
    }

    override fun setMusicState(state: Int, position: Long, speed: Float): Completable {
        return connector.transport.setMusicState(state, position, speed)
    }

    override fun setVibration(on: Boolean, duration: Int): Completable {
        return connector.config.setVibration(on, duration)
    }

    override fun syncData(): Observable<SyncDataRaw> {
        // toByte keeps only the low eight bits of type, so an Int type of 300 would arrive as 44.
        return connector.session.syncData()
            .map { raw -> SyncDataRaw(raw.type.toByte(), raw.data, raw.device) }
    }

    override fun isSyncingData(): Boolean {
        // Read from the session on every call; nothing is cached here.
        return connector.session.isSyncingData
    }

    override fun observerSyncDataState(): Observable<Int> {
        return connector.session.observeSyncDataState()
    }

    override fun observerHangUpSms(): Observable<String> {
        // Only type-12 messages whose payload is a String pass. A type-12 message with any other
        // payload reaches neither this stream nor observerWristbandMessage.
        return connector.transport.observeMessages()
            .filter { message -> message.eventType() == 12 && message.payload() is String }
            .map { it.payload() as String }
    }

    override fun observerPeripheralsRequest(): Observable<PeripheralsRequest> {
        // Every setting change is reported as a blood glucose meter request, with requestType
        // narrowed to a byte.
        return connector.config.observeSettingChanges()
            .map { request -> PeripheralsRequest(Peripherals.BLOOD_GLUCOSE_METER, request.requestType.toByte()) }
    }

    override fun observerSportRealTimeData(): Observable<SportRealTimeData> {
        return connector.session.observerSportRealTimeData()
            .map { data ->
                SportRealTimeData().apply {
                    sportTimeId = data.sportTimeId
                    step = data.step
                    heartRate = data.heartRate
                }
            }
    }

    override fun observerSportRealTimeStatus(): Observable<SportRealTimeStatus> {
        return connector.session.observerSportRealTimeStatus()
            .map { status -> SportRealTimeStatus(status.sportTimeId, status.sportStatus) }
    }

    override fun openEcgRealTimeData(): Observable<IntArray> {
        return connector.session.openEcgRealTimeData()
    }

    override fun openGSensorRealTimeDataForTest(): Observable<ByteArray> {
        return connector.scanner.observeRawData()
    }

    override fun openHealthyRealTimeData(type: Int): Observable<HealthyDataResult> {
        // Both overloads share toHealthyDataResult; this one asks by type only, the other adds a
        // time argument.
        return connector.session.observeSportData(type)
            .map { data -> toHealthyDataResult(data) }
    }

    override fun openHealthyRealTimeData(type: Int, time: Int): Observable<HealthyDataResult> {
        return connector.session.observeSportDataRange(type, time)
            .map { data -> toHealthyDataResult(data) }
    }

    override fun pauseSportRealTime(time: Int, pauseType: Int): Single<Boolean> {
        return connector.session.pauseSportRealTime(time, pauseType)
    }

    override fun replayHangUpSms(accept: Boolean): Completable {
        return connector.transport.replayHangUpSms(accept)
    }

    override fun reportSportRealTimeData(time: Int, paceSpeed: Float, heartRate: Int, pace: Int, step: Int): Completable {
        // The arguments are passed as time, paceSpeed, step, pace, heartRate, which is not this
        // method's parameter order. Any change must keep the connector's positional order.
        return connector.session.reportSportRealTimeData(time, paceSpeed, step, pace, heartRate)
    }

    override fun requestGamePushInfo(): Single<MutableList<GameSpace>> {
        // Each space becomes a GameSpace with four fields copied one to one.
        return connector.settings.requestGamePushInfo()
            .map { spaces ->
                spaces.map { space ->
                    GameSpace().apply {
                        gameType = space.gameType
                        skinNum = space.skinNum
                        binFlag = space.binFlag
                        spaceSize = space.spaceSize
                    }
                }.toMutableList()
            }
    }

    override fun requestHighestGameRecords(gameType: Int): Single<MutableList<GameData>> {
        // Each record's timestamp plus its four unnamed components fill timeStamp, type, duration,
        // score and level, in that order.
        return connector.settings.requestHighestGameRecords(gameType)
            .map { records ->
                records.map { record ->
                    GameData().apply {
                        timeStamp = record.timestamp
                        type = record.first
                        duration = record.second
                        score = record.third
                        level = record.fourth
                    }
                }.toMutableList()
            }
    }

    override fun requestLatestHealthy(): Single<HealthyDataResult> {
        return connector.settings.requestLatestHealthData()
            .map { data -> toHealthyDataResult(data) }
    }

    override fun requestSleepRawForTest(): Single<MutableList<TimedQuad>> {
        // The connector's list is returned as is, without conversion.
        return connector.scanner.requestRecords()
    }

    override fun requestSupportGameTypes(): Single<IntArray> {
        return connector.settings.requestSupportGameTypes()
    }

    override fun requestSportPush(): Single<MutableList<SportPush>> {
        // The two requests are combined with Single.zip below, so a failure in either fails the
        // whole result.
        val targets = connector.settings.requestReminderTypes()
        val spaces = connector.settings.requestReminders()
        return Single.zip(targets, spaces) { sportTypes, sportSpaces ->
            SportUiConfig(sportTypes, sportSpaces)
        }.map { uiConfig ->
            val sparseArray = SparseArray<SportPush>(uiConfig.supportSportUiTypes.size)
            // One SportPush is made per supported type, with isExist and isPushEnabled not set
            // here. A duplicate type replaces the earlier entry, so it yields one push.
            for (sportType in uiConfig.supportSportUiTypes) {
                SportPush().apply {
                    this.sportType = sportType
                    sparseArray.put(sportType, this)
                }
            }
            // Spaces whose type is not among the supported types are ignored. Example: types [1,
            // 5] and one pushable space of type 5 with binFlag 3 give two pushes, 1 untouched and
            // 5 existing, enabled, binFlag 3.
            for (space in uiConfig.sportSpaces) {
                val sportPush = sparseArray.get(space.sportUiType)
                if (sportPush != null) {
                    sportPush.isExist = true
                    // A space that exists but is not pushable sets only isExist; binFlag is copied
                    // only for pushable ones.
                    if (space.pushable) {
                        sportPush.isPushEnabled = true
                        sportPush.binFlag = space.binFlag
                    }
                }
            }
            val result = ArrayList<SportPush>(sparseArray.size())
            for (i in 0 until sparseArray.size()) {
                result.add(sparseArray.valueAt(i))
            }
            result
        }
    }

    override fun setHandWashingReminderConfig(config: HandWashingReminderConfig): Completable {
        // Same pattern as the other block setters: the bean's bytes seed the Block7 Builder, and
        // the result of copy() is what storage receives.
        return connector.storage.setBlock7(Block7.Builder(config.getBytes()).copy())
    }

    @SuppressLint("WrongConstant")
    override fun setPeripheralsResponse(response: PeripheralsResponse): Completable {
        // The response byte is masked to 0 to 255 and always tagged as a blood glucose meter
        // response.
        return connector.config.setNotificationConfig(
            PeripheralResponse(PeripheralType.BLOOD_GLUCOSE_METER, response.response.toInt() and 0xFF))
    }

    override fun setPeripheralsData(data: PeripheralsData): Completable {
        // data.value is sent unchanged, tagged as a blood glucose meter command.
        return connector.config.setFeatureConfig(GlucoseCommand(PeripheralType.BLOOD_GLUCOSE_METER, data.value))
    }

    override fun setProtectionReminderConfig(config: ProtectionReminderConfig): Completable {
        return connector.storage.setBlock7Alt(Block7Alt.Builder(config.getBytes()).copy())
    }

    override fun stopFindPhone(): Completable {
        return connector.transport.stopFindPhone()
    }

    override fun startSportRealTime(time: Int, sportType: Int): Completable {
        return connector.session.startSportRealTime(time, sportType)
    }

    override fun stopSportRealTime(type: Int): Completable {
        return connector.session.stopSportRealTime(type)
    }

    override fun resumeSportRealTime(time: Int, resumeType: Int): Single<Boolean> {
        return connector.session.resumeSportRealTime(time, resumeType)
    }

    override fun specialGgSetUserData(json: String): Single<Int> {
        return connector.config.setUserData(json)
    }

    override fun specialGgSetUserInfo(json: String): Single<Int> {
        return connector.config.setUserInfo(json)
    }

    override fun requestWristbandConfig(): Single<WristbandConfig> {
        // Storage is read when the method is called, not when the Single is subscribed.
        val bytes = connector.storage.getBytes()
        // Fall back to a default config block when nothing is stored yet
        val config = WristbandConfig.newInstance(
            bytes ?: byteArrayOf(17, 38, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20, 4, 0, 0, 0, 0, 23, 2, 0, 0, 26, 2, 0, 0, 36, 5, 0, 0, 0, 0, 0, 39, 5, 0, 0, 0, 0, 0, 42, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 48, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 45, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0)
        )!!
        // Single.just holds the already-built object, so resubscribing re-emits this snapshot
        // rather than reading storage again.
        return Single.just(config)
    }

    override fun setFunctionConfig(config: FunctionConfig): Completable {
        val block = Block2.Builder(config.getBytes()).copy()
        return connector.storage.setBlock2(block)
    }

    override fun setPageConfig(config: PageConfig): Completable {
        val block = Block2Alt.Builder(config.getBytes()).copy()
        return connector.storage.setBlock2Alt(block)
    }

    override fun setNotificationConfig(config: NotificationConfig): Completable {
        val block = Block4Extended.Builder(config.getBytes()).copy()
        return connector.storage.setBlock4Extended(block)
    }

    override fun requestWarnHeartRateConfig(): Single<WarnHeartRateConfig> {
        // Read at call time like requestWristbandConfig; the Single only carries this snapshot.
        val bytes = connector.storage.getBlock4().getBytesCopy()
        return Single.just(WarnHeartRateConfig(bytes))
    }

    override fun setWarnHeartRateConfig(config: WarnHeartRateConfig): Completable {
        // Block4 is also the block requestWarnHeartRateConfig reads, so a read after this set
        // reflects what storage holds then.
        val block = Block4.Builder(config.getBytes()).copy()
        return connector.storage.setBlock4(block)
    }

    override fun setHealthyConfig(config: HealthyConfig): Completable {
        val block = Block7Compact.Builder(config.getBytes()).copy()
        return connector.storage.setBlock7Compact(block)
    }

    override fun setSedentaryConfig(config: SedentaryConfig): Completable {
        val block = Block7Variant.Builder(config.getBytes()).copy()
        return connector.storage.setBlock7Variant(block)
    }

    override fun setDrinkWaterConfig(config: DrinkWaterConfig): Completable {
        val block = Block9.Builder(config.getBytes()).copy()
        return connector.storage.setBlock9(block)
    }

    override fun setNotDisturbConfig(config: NotDisturbConfig): Completable {
        val block = Block6.Builder(config.getBytes()).copy()
        return connector.storage.setBlock6(block)
    }

    override fun requestNotDisturbConfig(): Single<NotDisturbConfig> {
        // Read at call time from Block6, the same block setNotDisturbConfig writes.
        val bytes = connector.storage.getBlock6().getBytesCopy()
        return Single.just(NotDisturbConfig(bytes))
    }

    override fun setBrightnessVibrateConfig(config: BrightnessVibrateConfig): Completable {
        val block = Block38.Builder(config.getBytes()).copy()
        return connector.storage.setBlock38(block)
    }

    override fun setBloodPressureConfig(config: BloodPressureConfig): Completable {
        val block = Block10.Builder(config.getBytes()).copy()
        return connector.storage.setBlock10(block)
    }

    override fun requestWarnBloodPressureConfig(): Single<WarnBloodPressureConfig> {
        // Read at call time from Block5, the same block setWarnBloodPressureConfig writes.
        val bytes = connector.storage.getBlock5().getBytesCopy()
        return Single.just(WarnBloodPressureConfig(bytes))
    }

    override fun setWarnBloodPressureConfig(config: WarnBloodPressureConfig): Completable {
        val block = Block5.Builder(config.getBytes()).copy()
        return connector.storage.setBlock5(block)
    }

    override fun setTurnWristLightingConfig(config: TurnWristLightingConfig): Completable {
        val block = Block9Alt.Builder(config.getBytes()).copy()
        return connector.storage.setBlock9Alt(block)
    }

    override fun setWomenHealthyConfig(config: WomenHealthyConfig): Completable {
        val block = Block10Alt.Builder(config.getBytes()).copy()
        return connector.storage.setBlock10Alt(block)
    }

    override fun setLockScreen(enable: Boolean, password: ByteArray): Single<Boolean> {
        return connector.settings.setLockScreen(enable, password)
    }

    override fun setLockGame(enable: Boolean, password: ByteArray, gameState: Int, result: Int): Single<Boolean> {
        return connector.settings.setLockGame(enable, password, gameState, result)
    }

    override fun setUserInfo(bind: Boolean, age: Int, height: Float, weight: Float): Completable {
        // The connector's user-info command keeps the values for the next connect (bind is the
        // gender flag there); a changed profile is sent at once while the link is up.
        val fc = connector as? FcConnector ?: return Completable.complete()
        // When updateUserInfo returns false, or the link is not CONNECTED, the method completes
        // without sending; updateUserInfo runs first, so its values are recorded even while
        // disconnected.
        if (!fc.userInfoCommand.updateUserInfo(bind, age, height, weight) || !isConnected()) {
            return Completable.complete()
        }
        // Elements emitted by the operation are discarded; the Completable finishes when the
        // operation completes and carries its error if it fails.
        return fc.connector.operation(fc.userInfoCommand).ignoreElements()
    }

    private fun toHealthyDataResult(data: HealthDataResult): HealthyDataResult {
        // The eight fields are copied one to one; any other HealthyDataResult field keeps its
        // default.
        val result = HealthyDataResult()
        result.heartRate = data.heartRate
        result.oxygen = data.oxygen
        result.diastolicPressure = data.diastolicPressure
        result.systolicPressure = data.systolicPressure
        result.respiratoryRate = data.respiratoryRate
        result.temperatureWrist = data.temperatureWrist
        result.temperatureBody = data.temperatureBody
        result.pressure = data.pressure
        return result
    }

    class SportUiConfig(
        @JvmField val supportSportUiTypes: IntArray,
        @JvmField val sportSpaces: MutableList<SportSpace>
    )
}
