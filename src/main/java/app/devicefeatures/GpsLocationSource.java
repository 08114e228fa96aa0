package app.devicefeatures;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.device.command.GpsLocationProvider;
import app.device.common.Optional;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import fc.model.location.GpsLocationInfo;

import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;

/**
 * The phone's newest last known position, for the watch's GPS assist (GpsHotStartFeature). Empty
 * when no enabled provider has a fix; without the location permission the Single fails.
 */
public final class GpsLocationSource implements GpsLocationProvider {
    @NotNull
    @Override
    public Single<Optional<GpsLocationInfo>> requestGpsLocation() {
        return Single.fromCallable(() -> {
            LocationManager manager = (LocationManager) HitFitApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            GpsLocationInfo info = null;
            if (newest != null) {
                info = new GpsLocationInfo();
                info.lng = newest.getLongitude();
                info.lat = newest.getLatitude();
            }
            return new Optional<>(info);
        });
    }
}
