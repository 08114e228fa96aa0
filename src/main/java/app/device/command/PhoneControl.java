/*
 * Declares phone-to-watch commands, each returning a Completable that only completes or fails:
 * music state and track info, notifications, finding the device, stopFindPhone, the SMS reply on
 * hang-up and camera status. observeMessages is the one stream, emitting FcEvent values over time,
 * the type MessageMapperKt produces from a connector.
 */
package app.device.command;

import app.device.model.message.FcEvent;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PhoneControl {
    @NotNull
    Completable setMusicState(int state,long position,float speed);

    /**
     * name and content may be null, while type is a plain int.
     */
    @NotNull
    Completable sendNotification(int type,@Nullable String name,@Nullable String content);

    @NotNull
    Completable stopFindPhone();

    @NotNull
    Completable setMusicInfo(@NotNull String title,@NotNull String artist,long playTime);

    @NotNull
    Completable findDevice();

    @NotNull
    Completable replayHangUpSms(boolean replySms);

    @NotNull
    Observable<FcEvent> observeMessages();

    @NotNull
    Completable setCameraStatus(boolean on);
}
