/*
 * Sends the phone's GPS fix and time zone to a device as a 9-byte packet over baseConnector. The
 * constructor subscribes to the connector's message stream. Whenever an event of type 10005
 * arrives, it runs setGpsLocation, which asks the location provider for a fix, falls back to zero
 * coordinates when there is none or on error, and passes the result to sendGpsInfo. The stream
 * subscription is stored in a field so its owner can dispose it.
 */
package app.devicefeatures;

import android.app.Application;

import app.connector.BleConnection;

import app.device.command.ConnectorOperations;
import app.device.command.MessageMapperKt;
import app.device.command.GpsLocationProvider;

import fc.model.location.GpsLocationInfo;

import app.api.InternalStorage;
import app.connector.BaseConnector;

import app.util.ByteUtils;

import app.device.common.Optional;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.Calendar;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import timber.log.Timber;

public final class GpsHotStartFeature
{
    @NotNull
    public final BaseConnector baseConnector;
    @NotNull
    public final BleConnection featureConnector;
    @NotNull
    public final Disposable subscription;
    @NotNull
    public final GpsLocationProvider locationProvider;

    /**
     * Byte 0 carries the hour offset plus 12, so -5 gives 7 and +8 gives 20. Bytes 1 to 4 hold the
     * longitude and bytes 5 to 8 the latitude, each as the bits of a 32-bit float. Both doubles
     * are narrowed to float first, so any precision past about seven significant digits is lost.
     */
    public final Completable sendGpsInfo(final int timeZone, final double lng, final double lat ) {
        Timber.tag("GpsHotStartFeature");
        Timber.i("set gps info timeZone:%d, lng=%f, lat=%f", timeZone, lng,lat);
        byte[] data = new byte[9];
        // time zone offset in hours, shifted by 12
        data[0] = (byte) (timeZone + 12);

        // Bytes are copied as ByteUtils.toBytes gives the float bits, high byte first.
        byte[] lngBytes = ByteUtils.toBytes(Float.floatToIntBits((float) lng), true);
        data[1] = lngBytes[0];
        data[2] = lngBytes[1];
        data[3] = lngBytes[2];
        data[4] = lngBytes[3];

        byte[] latBytes = ByteUtils.toBytes(Float.floatToIntBits((float) lat), true);
        data[5] = latBytes[0];
        data[6] = latBytes[1];
        data[7] = latBytes[2];
        data[8] = latBytes[3];

        // The packet uses command bytes 0x02 and 0xAD and goes out through baseConnector, not
        // featureConnector.
        return ConnectorOperations.noResponseOperation((byte) 0x02, (byte) 0xAD, data, baseConnector);
    }


    public GpsHotStartFeature(
            @NotNull Application application,
            @NotNull  BaseConnector baseConnector,
            @NotNull BleConnection connector,
            @NotNull InternalStorage internalStorage,
            @NotNull GpsLocationProvider provider) {
        this.baseConnector = baseConnector;
        this.featureConnector = connector;
        this.locationProvider = provider;

        // The storage is initialised here but not kept as a field.
        internalStorage.init();

        // initial state: none
        BehaviorSubject<Integer> stateSubject = BehaviorSubject.createDefault(-1);

        Disposable disposable = MessageMapperKt.toMessageInfos(baseConnector).subscribe(fcEvent -> {
            // Each 10005 event starts its own sync, and onErrorComplete drops failures, so one
            // failed sync does not stop later events from being handled.
            if (fcEvent.eventType() == 10005) {
                // need to sync gps
                setGpsLocation().onErrorComplete().subscribe();
            }
        });

        // The class never disposes this itself; whoever holds the feature must do so to stop the
        // listener.
        this.subscription = disposable;
    }

    public final Completable setGpsLocation() {
        // A provider error becomes an empty Optional, so a packet is still sent, with coordinates
        // 0,0 and the current time zone.
        return locationProvider.requestGpsLocation().onErrorReturnItem(new Optional<>(null))
                .flatMapCompletable(new Function<Optional<GpsLocationInfo>, CompletableSource>()
                {
                    @NotNull
                    @Override
                    public CompletableSource apply(@NotNull Optional<GpsLocationInfo> optional) {
                        Calendar cal = Calendar.getInstance(Locale.getDefault());
                        // ZONE_OFFSET is the raw offset in milliseconds and excludes daylight
                        // saving. The integer division truncates toward zero, so +5:30 (19,800,000
                        // ms) becomes 5 and -3:30 becomes -3.
                        long timeZoneOffsetInHour = cal.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);
                        if (optional.get() != null) {
                            return sendGpsInfo((int) timeZoneOffsetInHour,
                                    optional.get().getLng(),
                                    optional.get().getLat());
                        } else {
                            return sendGpsInfo((int) timeZoneOffsetInHour, 0, 0);
                        }}

                });

    }
}
