/*
 * Controls a live workout on the device and streams its data: starting, stopping and reporting
 * only complete or fail, while pausing and resuming answer with a Boolean. Status can be read once
 * through requestSportRealTimeStatus or followed through observerSportRealTimeStatus. syncData
 * streams SportDataPacket items, and observeSyncDataState emits Integer states alongside the
 * single answer of isSyncingData.
 */
package app.device.command;

import sport.health.data.HealthDataResult;
import sport.health.data.SportDataPacket;
import sport.health.data.SportRealTimeData;
import sport.health.data.SportRealTimeStatus;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;

/**
 * Start, pause, resume, report and stop all take a sportTimeId. isSyncingData is the only
 * call here that answers synchronously.
 */
public interface SportRealTimeApi {

    /**
     * Distance is the only float here; step, pace and heart rate are ints.
     */
    @NotNull
    Completable reportSportRealTimeData(int sportTimeId,float distance,int step,int pace,int heartRate);

    @NotNull
    Single<Boolean> pauseSportRealTime(int sportTimeId,int sportStatus);

    @NotNull
    Observable<SportRealTimeData> observerSportRealTimeData();

    @NotNull
    Completable startSportRealTime(int sportTimeId,int sportStatus);

    boolean isSyncingData();

    @NotNull
    Single<SportRealTimeStatus> requestSportRealTimeStatus();

    /**
     * Emits int arrays rather than typed results, unlike the other data streams.
     */
    @NotNull
    Observable<int[]> openEcgRealTimeData();

    @NotNull
    Observable<HealthDataResult> observeSportData(int dataType);

    @NotNull
    Completable stopSportRealTime(int sportTimeId);

    /**
     * Same as observeSportData with an added seconds argument.
     */
    @NotNull
    Observable<HealthDataResult> observeSportDataRange(int dataType,int seconds);

    @NotNull
    Observable<Integer> observeSyncDataState();

    @NotNull
    Single<Boolean> resumeSportRealTime(int sportTimeId,int sportStatus);

    @NotNull
    Observable<SportRealTimeStatus> observerSportRealTimeStatus();

    @NotNull
    Observable<SportDataPacket> syncData();
}
