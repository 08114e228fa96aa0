/*
 * Declares further device calls: setters returning a Completable that only completes or fails, two
 * user calls each returning a Single with one Integer, and observeSettingChanges, an Observable
 * that can emit many PeripheralRequest values over time.
 */
package app.device.command;

import fc.model.peripheral.GlucoseCommand;
import fc.model.peripheral.PeripheralRequest;
import fc.model.peripheral.PeripheralResponse;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;

/**
 * setUserData and setUserInfo take the same kind of String json but are separate calls,
 * each with its own Single.
 */
public interface DeviceExtras {

    @NotNull
    Completable setCustomAdvertising(@NotNull byte[] data);

    @NotNull
    Completable setNotificationConfig(@NotNull PeripheralResponse config);

    @NotNull
    Completable setFindPhoneEnabled(boolean enabled,int duration);

    @NotNull
    Single<Integer> setUserData(@NotNull String json);

    /**
     * Like setFindPhoneEnabled, pairs an on/off switch with an int value in one call.
     */
    @NotNull
    Completable setVibration(boolean enabled,int vibration);

    @NotNull
    Completable setFeatureConfig(@NotNull GlucoseCommand settings);

    @NotNull
    Single<Integer> setUserInfo(@NotNull String json);

    @NotNull
    Completable resetAdvertising();

    @NotNull
    Observable<PeripheralRequest> observeSettingChanges();
}
