package app.protocol.packet.queue;

import app.data.packet.Packet;
import app.protocol.sync.ReleaseSemaphore;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

/**
 * The device link as seen by a running operation: sends packets and streams what the watch sends
 * back. Several names below are the same call: send/sendPacket; getReceived, packets,
 * observePackets, packetObservable and receivePacket (every received packet); dataObservable and
 * observeRawData (raw bytes while raw mode or data streaming is on).
 */
public interface ProtocolQueue {
    /** Writes the packet; throws when the link is gone. */
    void send(Packet packet, ReleaseSemaphore semaphore) throws Exception;

    void sendPacket(Packet packet, ReleaseSemaphore semaphore) throws Exception;

    Observable<Packet> getReceived();

    Observable<Packet> packets();

    Observable<Packet> observePackets();

    Observable<Packet> packetObservable();

    Observable<Packet> receivePacket();

    Observable<byte[]> dataObservable();

    Observable<byte[]> observeRawData();

    /** While on, incoming bytes go to the raw stream instead of being parsed as packets. */
    void setRawMode(boolean rawMode);

    void setDataStreaming(boolean streaming);

    /** Ends a raw transfer of the given length, reporting success or failure to the watch. */
    Completable finishRawTransfer(boolean success, int length);
}
