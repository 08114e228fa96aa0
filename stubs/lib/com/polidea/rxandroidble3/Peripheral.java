// Stand-in hook, not in the RxAndroidBle library: a simulated BLE device that the stand-in RxBleClient
// finds in scans, connects to, writes to and receives notifications from.
package com.polidea.rxandroidble3;

import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/** Subclasses answer writes; register one to make it reachable. One connection at a time. */
public abstract class Peripheral {
    private static final List<Peripheral> REGISTERED = new CopyOnWriteArrayList<>();

    private final String macAddress;
    private final String name;
    private final Map<UUID, Subject<byte[]>> notifications = new ConcurrentHashMap<>();
    private ObservableEmitter<RxBleConnection> link;
    private RxBleConnection connection;
    private final Object writeLock = new Object();

    protected Peripheral(String macAddress, String name) {
        this.macAddress = macAddress;
        this.name = name;
    }

    public static void register(Peripheral peripheral) {
        REGISTERED.add(peripheral);
    }

    /** Also drops its connection, if any. */
    public static void unregister(Peripheral peripheral) {
        REGISTERED.remove(peripheral);
        peripheral.disconnect();
    }

    static List<Peripheral> registered() {
        return REGISTERED;
    }

    static Peripheral find(String macAddress) {
        for (Peripheral peripheral : REGISTERED) {
            if (peripheral.macAddress.equalsIgnoreCase(macAddress)) return peripheral;
        }
        return null;
    }

    public final String getMacAddress() {
        return macAddress;
    }

    public final String getName() {
        return name;
    }

    /** Signal strength reported by scans. */
    public int getRssi() {
        return -60;
    }

    /** A write from the app, on the thread that subscribed to the write. */
    protected abstract void onWrite(UUID characteristic, byte[] value);

    protected void onConnected() {
    }

    /** The connection ended, from either side. */
    protected void onDisconnected() {
    }

    public final synchronized boolean isConnected() {
        return connection != null;
    }

    /** Sends value to the app on characteristic; lost when the app has not set up that notification. */
    public final void sendNotification(UUID characteristic, byte[] value) {
        Subject<byte[]> subject = notifications.get(characteristic);
        if (subject != null) subject.onNext(value.clone());
    }

    /** Drops the connection from the device side: the app sees BleDisconnectedException. */
    public final void disconnect() {
        ObservableEmitter<RxBleConnection> ended;
        List<Subject<byte[]>> streams;
        synchronized (this) {
            ended = link;
            streams = end();
        }
        if (streams == null) return;
        fail(streams);
        ended.tryOnError(new BleDisconnectedException(macAddress));
    }

    // The app is called outside this object's lock (and writes are answered under their own), so
    // that a thread in the app's connector and a thread delivering a notification never wait on
    // each other.
    boolean attach(ObservableEmitter<RxBleConnection> emitter) {
        RxBleConnection opened;
        synchronized (this) {
            if (connection != null) return false;
            opened = new RxBleConnection(this);
            link = emitter;
            connection = opened;
        }
        emitter.setCancellable(() -> {
            List<Subject<byte[]>> streams;
            synchronized (this) {
                streams = connection == opened ? end() : null;
            }
            if (streams != null) fail(streams);
        });
        onConnected();
        emitter.onNext(opened);
        return true;
    }

    void write(RxBleConnection from, UUID characteristic, byte[] value) {
        synchronized (this) {
            if (from != connection) throw new BleDisconnectedException(macAddress);
        }
        synchronized (writeLock) {
            onWrite(characteristic, value);
        }
    }

    synchronized Observable<byte[]> notifications(RxBleConnection from, UUID characteristic) {
        if (from != connection) throw new BleDisconnectedException(macAddress);
        return notifications.computeIfAbsent(characteristic, key -> PublishSubject.<byte[]>create().toSerialized()).hide();
    }

    /** Must hold the lock. The notification streams to end, or null when there was no connection. */
    private List<Subject<byte[]>> end() {
        if (connection == null) return null;
        connection = null;
        link = null;
        List<Subject<byte[]>> streams = new ArrayList<>(notifications.values());
        notifications.clear();
        return streams;
    }

    private void fail(List<Subject<byte[]>> streams) {
        for (Subject<byte[]> subject : streams) {
            subject.onError(new BleDisconnectedException(macAddress));
        }
        synchronized (writeLock) {
            onDisconnected();
        }
    }
}
