/*
 * Holds the app-wide core objects for one Application and RxBleClient, and builds the heavier
 * services only when they are first requested. The constructor wraps a factory for each service in
 * a Kotlin Lazy. Each getter casts that Lazy's value to its interface, so a service is built on
 * the first get call and the same instance is returned on every later call. The foreground flag
 * here is a plain field set through setForeground, and it is separate from the state that
 * getForegroundState returns.
 */
package app.core;

import android.app.Application;

import app.api.AppComponent;
import app.api.ForegroundState;
import app.api.InternalStorage;
import app.api.PriorityProvider;

import com.polidea.rxandroidble3.RxBleClient;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import timber.log.Timber;

// Referenced classes of package app.core:
//            PreferencesStorage, PriorityFactory, AppComponentImpl, ForegroundFactory

public final class FcCore {

    public FcCore(@NotNull Application application, @NotNull RxBleClient rxBleClient) {
        this.application = application;
        this.rxBleClient = rxBleClient;
        Timber.i("FcCore_v3.0.1-SNAPSHOT");
        foregroundState = LazyKt.lazy(ForegroundFactory.INSTANCE);
        // Captures this instance, so the component is built from the stored application only when
        // getAppComponent is first called.
        Function0<AppComponentImpl> appComponentFactory = () -> new AppComponentImpl(getApplication());
        appComponent = LazyKt.lazy(appComponentFactory);
        priorityProvider = LazyKt.lazy(PriorityFactory.INSTANCE);
        Function0<PreferencesStorage> storageFactory = () -> new PreferencesStorage(getApplication());
        storage = LazyKt.lazy(storageFactory);
        // Timber.tag applies only to the next log call, so the "Init" line below is the one that
        // gets this tag.
        Timber.tag("Fc#Core");
        Timber.i("Init");
    }

    @NotNull
    public final Application getApplication() {
        return application;
    }

    @NotNull
    public final PriorityProvider getPriorityProvider() {
        return (PriorityProvider)priorityProvider.getValue();
    }

    @NotNull
    public final AppComponent getAppComponent() {
        return (AppComponent)appComponent.getValue();
    }

    @NotNull
    public final InternalStorage getStorage() {
        return (InternalStorage)storage.getValue();
    }

    @NotNull
    public final ForegroundState getForegroundState() {
        return (ForegroundState)foregroundState.getValue();
    }

    public final boolean getForeground() {
        return foreground;
    }

    @NotNull
    public final RxBleClient getRxBleClient() {
        return rxBleClient;
    }

    public final void setForeground(boolean flag) {
        foreground = flag;
    }

    @NotNull
    public final Application application;
    public boolean foreground;
    @NotNull
    public final Lazy foregroundState;
    @NotNull
    public final Lazy appComponent;
    @NotNull
    public final Lazy priorityProvider;
    @NotNull
    public final Lazy storage;
    @NotNull
    public final RxBleClient rxBleClient;
}
