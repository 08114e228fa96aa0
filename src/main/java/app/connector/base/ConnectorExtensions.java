package app.connector.base;

import app.connector.BaseConnector;
import app.data.packet.Packet;
import app.protocol.tasks.SendReceiveTask;
import app.protocol.tasks.SingleSendTask;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * The two request shapes most device commands use: a packet with no reply, and a packet answered
 * by the first received packet matching the given command and key.
 */
public final class ConnectorExtensions {

    private ConnectorExtensions() {
    }

    public static Completable sendPacket(BaseConnector connector, Packet packet) {
        return connector.operation(new SingleSendTask(packet)).ignoreElements();
    }

    public static Single<Packet> singleResponse(BaseConnector connector, Packet send, Packet receive) {
        return connector.operation(new SendReceiveTask(send, receive)).singleOrError();
    }
}
