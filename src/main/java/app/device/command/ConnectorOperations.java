package app.device.command;

import app.connector.BaseConnector;
import app.connector.base.ConnectorExtensions;
import app.data.packet.Packet;

import io.reactivex.rxjava3.core.Completable;

public final class ConnectorOperations {

    private ConnectorOperations() {
    }

    /** Sends command/key with data and completes once written; no reply is read. */
    public static Completable noResponseOperation(byte command, byte key, byte[] data, BaseConnector connector) {
        return ConnectorExtensions.sendPacket(connector, new Packet(command, key, data));
    }
}
