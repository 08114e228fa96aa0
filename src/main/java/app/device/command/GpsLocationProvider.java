/*
 * Supplies a GPS location on request, once, as a Single wrapping an Optional; BuiltInFeatures
 * keeps one as its nullable gpsHotStartProvider.
 */
package app.device.command;

import app.device.common.Optional;
import fc.model.location.GpsLocationInfo;

import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;

public interface GpsLocationProvider {

    @NotNull
    Single<Optional<GpsLocationInfo>> requestGpsLocation();
}
