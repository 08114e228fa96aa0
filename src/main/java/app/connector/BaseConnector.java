package app.connector;

import android.bluetooth.BluetoothDevice;

import app.core.FcCore;
import app.data.packet.Packet;
import app.device.command.PacketDecoder;
import app.device.model.message.FcEvent;
import app.protocol.packet.queue.ProtocolQueue;
import app.protocol.sync.ReleaseSemaphore;
import app.protocol.tasks.BaseEmitterTask;
import app.queue.Operation;
import app.state.ConnectionEvent;
import app.state.ConnectionState;
import fc.model.peripheral.PeripheralRequest;
import fc.model.peripheral.PeripheralType;

import com.polidea.rxandroidble3.RxBleClient;
import com.polidea.rxandroidble3.RxBleConnection;
import com.polidea.rxandroidble3.RxBleDevice;
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * One BLE link to a watch. It connects through the RxBleClient, writes framed packets (see
 * PacketDecoder) to WRITE_UUID and reads the watch's frames from NOTIFY_UUID notifications. Device
 * operations run one at a time, highest priority first; once the link is up the connect-time
 * tasks run in the order added, and only when all succeed is the state CONNECTED.
 */
public class BaseConnector {
    public static final UUID WRITE_UUID = UUID.fromString("000033f1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("000033f2-0000-1000-8000-00805f9b34fb");

    private final RxBleClient client;
    private final int packetSize;
    private final PacketDecoder decoder;
    private final boolean logEnabled;
    private final boolean logFrames;
    private final String tag;

    private final BehaviorSubject<ConnectionState> state = BehaviorSubject.createDefault(ConnectionState.DISCONNECTED);
    private final Subject<ConnectionEvent> events = PublishSubject.<ConnectionEvent>create().toSerialized();
    private final Subject<Packet> packets = PublishSubject.<Packet>create().toSerialized();
    private final Subject<byte[]> rawData = PublishSubject.<byte[]>create().toSerialized();
    private final Subject<Object> messages = PublishSubject.create().toSerialized();
    private final Queue queue = new Queue();
    private final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    private final List<Object[]> tasks = new ArrayList<>();
    private final PriorityQueue<Pending<?>> pending = new PriorityQueue<>();

    private RxBleDevice device;
    private volatile RxBleConnection connection;
    private Disposable link;
    private Disposable startup;
    private volatile boolean rawMode;
    private int sequence;
    private long order;
    private boolean busy;

    protected BaseConnector(Builder builder) {
        client = builder.core.getRxBleClient();
        packetSize = builder.packetSize;
        decoder = builder.decoder != null ? builder.decoder : new PacketDecoder();
        logEnabled = builder.logEnabled;
        logFrames = builder.logFrames;
        tag = builder.tag != null ? builder.tag : "Fc#BaseConnector";
    }

    /** Largest number of bytes written to the watch at once. */
    public int getPacketSize() {
        return packetSize;
    }

    /** Adds a task run on every connect; retry may be null for a task that is not retried. */
    public synchronized void addTask(Operation<?> task, RetryHandlerProvider retry) {
        tasks.add(new Object[]{task, retry});
    }

    public void connect(BluetoothDevice device) {
        connect(device.getAddress());
    }

    public void connect(String address) {
        connect(client.getBleDevice(address));
    }

    /** Drops any link first; the new one is tried once, and a failure leaves it DISCONNECTED. */
    public synchronized void connect(RxBleDevice device) {
        dropLink();
        this.device = device;
        setState(ConnectionState.CONNECTING);
        link = device.establishConnection(false)
                .flatMap(opened -> {
                    connection = opened;
                    return opened.setupNotification(NOTIFY_UUID);
                })
                .flatMap(notifications -> Observable.merge(notifications,
                        Completable.fromAction(this::onLinkReady).<byte[]>toObservable()))
                .subscribe(this::onNotification, this::onLinkError);
    }

    public synchronized void disconnect(DisconnectReason reason) {
        log("disconnect %s", reason);
        dropLink();
    }

    /** Drops the link and forgets the device. */
    public synchronized void close() {
        dropLink();
        device = null;
    }

    /** The watch of the current or last link, null after close or without a Bluetooth adapter. */
    public synchronized BluetoothDevice getBluetoothDevice() {
        return device != null ? device.getBluetoothDevice() : null;
    }

    public ConnectionState getState() {
        return state.getValue();
    }

    /** Emits the current state at once, then each change. */
    public Observable<ConnectionState> observeState() {
        return state.distinctUntilChanged();
    }

    /** Link failures that the app did not ask for. */
    public Observable<ConnectionEvent> observeEvents() {
        return events;
    }

    /** Every packet the watch sends, for streams that are not one operation's reply. */
    public Observable<Packet> observePackets() {
        return packets;
    }

    /** Messages the watch sends on its own, as FcEvent. */
    public Observable<Object> observerMessage() {
        return messages;
    }

    /** Queues the operation when subscribed; disposing before it runs takes it off the queue. */
    public <T> Observable<T> operation(Operation<T> operation) {
        return Observable.create(emitter -> enqueue(new Pending<>(operation, emitter)));
    }

    private synchronized void enqueue(Pending<?> entry) {
        entry.order = order++;
        pending.add(entry);
        next();
    }

    private synchronized void next() {
        if (busy || pending.isEmpty()) {
            return;
        }
        busy = true;
        Pending<?> entry = pending.poll();
        scheduler.scheduleDirect(entry::run);
    }

    private synchronized void released() {
        busy = false;
        next();
    }

    private void onLinkReady() {
        setState(ConnectionState.PRE_CONNECTED);
        List<Completable> steps = new ArrayList<>();
        synchronized (this) {
            for (Object[] task : tasks) {
                Completable step = operation((Operation<?>) task[0]).ignoreElements();
                if (task[1] != null) {
                    step = step.retryWhen(errors -> ((RetryHandlerProvider) task[1]).create().apply(errors.toObservable())
                            .toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST));
                }
                steps.add(step);
            }
            startup = Completable.concat(steps).subscribe(() -> setState(ConnectionState.CONNECTED), error -> {
                Timber.tag(tag).w(error, "connect tasks failed");
                events.onNext(new ConnectionEvent(2, 0, 0, String.valueOf(error)));
                synchronized (BaseConnector.this) {
                    dropLink();
                }
            });
        }
    }

    private void onNotification(byte[] bytes) {
        if (logFrames) {
            Timber.tag(tag).d("<- %s", Arrays.toString(bytes));
        }
        if (rawMode) {
            rawData.onNext(bytes);
            return;
        }
        for (Packet packet : decoder.decode(bytes)) {
            packets.onNext(packet);
            FcEvent event = toEvent(packet);
            if (event != null) {
                messages.onNext(event);
            }
        }
    }

    private void onLinkError(Throwable error) {
        log("link lost: %s", error);
        synchronized (this) {
            clearLink();
        }
        events.onNext(new ConnectionEvent(1, 0, 0, String.valueOf(error)));
    }

    /**
     * Command 4 carries phone-control messages (type = key); 7/8 asks for a peripheral reading
     * (event 10002) and 2/0xAE asks for GPS assistance data (event 10005).
     */
    private static FcEvent toEvent(Packet packet) {
        byte[] data = packet.getData();
        if (packet.getCommand() == 4) {
            return new FcEvent(packet.getKey() & 0xFF, packet.getKey() == 12 && data != null ? new String(data) : data);
        }
        if (packet.getCommand() == 7 && packet.getKey() == 8) {
            return new FcEvent(10002, new PeripheralRequest(PeripheralType.BLOOD_GLUCOSE_METER, data != null && data.length > 0 ? data[0] & 0xFF : 0));
        }
        if (packet.getCommand() == 2 && packet.getKey() == (byte) 0xAE) {
            return new FcEvent(10005, null);
        }
        return null;
    }

    private void dropLink() {
        if (link != null) {
            link.dispose();
        }
        clearLink();
    }

    private void clearLink() {
        link = null;
        if (startup != null) {
            startup.dispose();
            startup = null;
        }
        connection = null;
        rawMode = false;
        decoder.reset();
        setState(ConnectionState.DISCONNECTED);
    }

    private void setState(ConnectionState newState) {
        log("state %s", newState);
        state.onNext(newState);
    }

    private void log(String format, Object arg) {
        if (logEnabled) {
            Timber.tag(tag).i(format, arg);
        }
    }

    private void write(byte[] frame) {
        RxBleConnection current = connection;
        if (current == null) {
            throw new BleDisconnectedException(device != null ? device.getMacAddress() : null);
        }
        if (logFrames) {
            Timber.tag(tag).d("-> %s", Arrays.toString(frame));
        }
        for (int offset = 0; offset < frame.length; offset += packetSize) {
            current.writeCharacteristic(WRITE_UUID, Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + packetSize))).blockingGet();
        }
    }

    private final class Pending<T> implements Comparable<Pending<?>>, ReleaseSemaphore {
        final Operation<T> operation;
        final ObservableEmitter<T> emitter;
        final AtomicBoolean done = new AtomicBoolean();
        long order;

        Pending(Operation<T> operation, ObservableEmitter<T> emitter) {
            this.operation = operation;
            this.emitter = emitter;
        }

        void run() {
            if (emitter.isDisposed()) {
                release();
                return;
            }
            try {
                if (operation instanceof BaseEmitterTask) {
                    ((BaseEmitterTask<T>) operation).runProtocol(emitter, this, queue);
                } else {
                    emitter.setDisposable(operation.createObservable(this)
                            .subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete));
                }
            } catch (Throwable error) {
                release();
                emitter.tryOnError(error);
            }
        }

        @Override
        public void release() {
            if (done.compareAndSet(false, true)) {
                released();
            }
        }

        @Override
        public int compareTo(Pending<?> other) {
            int byPriority = operation.compareTo(other.operation);
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }
    }

    /** The link as the running operation sees it. */
    private final class Queue implements ProtocolQueue {
        @Override
        public void send(Packet packet, ReleaseSemaphore semaphore) {
            int next;
            synchronized (BaseConnector.this) {
                next = sequence++ & 0xFFFF;
            }
            write(decoder.encode(packet, next));
        }

        @Override
        public void sendPacket(Packet packet, ReleaseSemaphore semaphore) {
            send(packet, semaphore);
        }

        @Override
        public Observable<Packet> getReceived() {
            return packets;
        }

        @Override
        public Observable<Packet> packets() {
            return packets;
        }

        @Override
        public Observable<Packet> observePackets() {
            return packets;
        }

        @Override
        public Observable<Packet> packetObservable() {
            return packets;
        }

        @Override
        public Observable<Packet> receivePacket() {
            return packets;
        }

        @Override
        public Observable<byte[]> dataObservable() {
            return rawData;
        }

        @Override
        public Observable<byte[]> observeRawData() {
            return rawData;
        }

        @Override
        public void setRawMode(boolean on) {
            rawMode = on;
        }

        @Override
        public void setDataStreaming(boolean streaming) {
            rawMode = streaming;
        }

        @Override
        public Completable finishRawTransfer(boolean success, int length) {
            return Completable.fromAction(() -> write(decoder.encodeAck(success, length)));
        }
    }

    public static class Builder {
        private final FcCore core;
        private int packetSize = 20;
        private PacketDecoder decoder;
        private boolean logEnabled;
        private boolean logFrames;
        private String tag;

        public Builder(FcCore core) {
            this.core = core;
        }

        public Builder setPacketSize(int packetSize) {
            this.packetSize = packetSize;
            return this;
        }

        /** Logs every frame written and received. */
        public Builder setBindOrLogin(boolean logFrames) {
            this.logFrames = logFrames;
            return this;
        }

        /** Log tag; null keeps the default. */
        public Builder setUserId(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPacketDecoder(PacketDecoder decoder) {
            this.decoder = decoder;
            return this;
        }

        /** Logs connects and state changes. */
        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public BaseConnector build() {
            return new BaseConnector(this);
        }
    }
}
