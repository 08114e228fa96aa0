// Stand-in for the watch's file-transfer side: a legacy Nordic DFU target (service 1530) behind Robolectric's
// Bluetooth GATT shadows, taking the files (faces, game skins, firmware) that Nordic's DFU service sends.
package watchstub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.pritezo.fitcloud.sdk.v2.dfu.Dfu6621Service;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The watch at one address as the DFU client sees it: connectGatt reaches this target through the device's
 * GATT connection interceptor; it offers the DFU service (control point 1531 with notifications, packet 1532) and
 * answers the legacy DFU conversation: Start DFU (1, upload mode) and the image sizes, the init packet (2,0 ...
 * 2,1; the app sends its file kind and slot there), packet receipt notifications (8), Receive Firmware Image (3)
 * and the bytes, Validate (4), Activate and Reset (5, the link drops). Answers [0x10, op, status] with status 1
 * for success. GATT callbacks reach the client on one thread of their own, in order, as a phone's Bluetooth
 * stack delivers them.
 *
 * Robolectric records a started service without running it: {@link #files()} runs the DFU service the app asked
 * for before it answers, so a test that waits on it lets the transfer happen.
 */
public class GattDfuTarget {
    public static final UUID SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID CONTROL = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** One file the watch took: the upload mode of Start DFU, the init packet, the bytes, and whether it was validated. */
    public static final class Transfer {
        public int mode;
        public int size;
        public byte[] init = new byte[0];
        public final ByteArrayOutputStream data = new ByteArrayOutputStream();
        public volatile boolean validated;

        /** The app's slot for the file: the init packet's second byte (its first is the file kind). */
        public int slot() {
            return init.length > 1 ? init[1] & 0xFF : -1;
        }
    }

    private final String address;
    private final List<Transfer> files = new CopyOnWriteArrayList<>();
    private final Set<Intent> served = Collections.newSetFromMap(new IdentityHashMap<>());
    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    /** Status answered to Validate: 1 success; another legacy DFU status (5 CRC error, 6 operation failed) fails the transfer. */
    public volatile int validateStatus = 1;
    /** When true the watch never takes up the DFU link: the transfer never reports anything. */
    public volatile boolean silent;

    public GattDfuTarget(String address) {
        this.address = address;
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setGattConnectionInterceptor(this::accept);
    }

    /** The files the watch took so far, in order; first runs any DFU service the app started since the last look. */
    public List<Transfer> files() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null && Dfu6621Service.class.getName().equals(intent.getComponent().getClassName())
                    && served.add(intent)) {
                Robolectric.buildService(Dfu6621Service.class, intent).create().startCommand(0, served.size());
            }
        }
        return files;
    }

    /** A new GATT client: the DFU service is offered, the callbacks go through this target, and the link comes up. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(CONTROL,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        control.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic packet = new BluetoothGattCharacteristic(PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(control);
        service.addCharacteristic(packet);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(control);
        shadow.setGattCallback(new Link(gatt, shadow.getGattCallback(), control));
        if (!silent) radio.execute(() -> shadow.notifyConnection(address));
    }

    /** One GATT connection: forwards the stack's callbacks to the client on the radio thread and plays the DFU target. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback client;
        private final BluetoothGattCharacteristic control;
        private Transfer transfer;
        private boolean sizes;
        private boolean init;
        private boolean receiving;
        private int receiptEvery;
        private int packets;

        Link(BluetoothGatt gatt, BluetoothGattCallback client, BluetoothGattCharacteristic control) {
            this.gatt = gatt;
            this.client = client;
            this.control = control;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            deliver(() -> client.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            deliver(() -> client.onServicesDiscovered(g, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            deliver(() -> client.onMtuChanged(g, mtu, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            deliver(() -> client.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            deliver(() -> client.onCharacteristicRead(g, characteristic, status));
        }

        /** Called in the writer's thread while the value is still the one written. */
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            deliver(() -> client.onCharacteristicWrite(g, characteristic, status));
            if (CONTROL.equals(characteristic.getUuid())) {
                command(value);
            } else {
                data(value);
            }
        }

        private void command(byte[] value) {
            switch (value[0]) {
                case 1: // Start DFU with the upload mode; the image sizes follow on the packet characteristic
                    transfer = new Transfer();
                    transfer.mode = value.length > 1 ? value[1] : 4;
                    files.add(transfer);
                    sizes = true;
                    break;
                case 2: // init packet start (0) and complete (1)
                    init = value.length > 1 && value[1] == 0;
                    if (!init) answer(2, 1);
                    break;
                case 8:
                    receiptEvery = (value[1] & 0xFF) | (value[2] & 0xFF) << 8;
                    break;
                case 3:
                    receiving = true;
                    packets = 0;
                    break;
                case 4:
                    transfer.validated = validateStatus == 1 && transfer.data.size() == transfer.size;
                    answer(4, transfer.validated ? 1 : validateStatus);
                    break;
                case 5: // activate and reset: the watch restarts and the link drops
                case 6:
                    radio.execute(() -> shadowOf(gatt).notifyDisconnection(address));
                    break;
                default:
                    answer(value[0], 3); // operation not supported
            }
        }

        private void data(byte[] value) {
            if (sizes) {
                sizes = false;
                // soft device, bootloader and application sizes, little-endian
                for (int i = 0; i + 3 < value.length; i += 4) {
                    transfer.size += (value[i] & 0xFF) | (value[i + 1] & 0xFF) << 8 | (value[i + 2] & 0xFF) << 16 | (value[i + 3] & 0xFF) << 24;
                }
                answer(1, 1);
            } else if (init) {
                byte[] joined = Arrays.copyOf(transfer.init, transfer.init.length + value.length);
                System.arraycopy(value, 0, joined, transfer.init.length, value.length);
                transfer.init = joined;
            } else if (receiving) {
                transfer.data.write(value, 0, value.length);
                packets++;
                int received = transfer.data.size();
                if (received >= transfer.size) {
                    receiving = false;
                    answer(3, 1);
                } else if (receiptEvery > 0 && packets % receiptEvery == 0) {
                    notify(new byte[]{0x11, (byte) received, (byte) (received >> 8), (byte) (received >> 16), (byte) (received >> 24)});
                }
            }
        }

        /**
         * Hands a callback to the client on the radio thread once the thread that asked for it waits for it (a
         * phone's answer comes after a radio round trip; the client waits on a lock without checking first).
         */
        private void deliver(Runnable callback) {
            Thread caller = Thread.currentThread();
            radio.execute(() -> {
                for (int i = 0; i < 100 && caller != Thread.currentThread()
                        && (caller.getState() == Thread.State.RUNNABLE || caller.getState() == Thread.State.BLOCKED); i++) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                callback.run();
            });
        }

        private void answer(int op, int status) {
            notify(new byte[]{0x10, (byte) op, (byte) status});
        }

        private void notify(byte[] value) {
            deliver(() -> {
                control.setValue(value);
                client.onCharacteristicChanged(gatt, control);
            });
        }
    }
}
