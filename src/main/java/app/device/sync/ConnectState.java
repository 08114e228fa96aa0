package app.device.sync;

import app.data.packet.Packet;
import app.protocol.tasks.PacketTask;
import app.sync.codec.PacketCodec;

import com.pritezo.fitcloud.sdk.exception.FcAuthException;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * First connect-time task: binds the user to the watch (bindOrLogin true) or logs in an already
 * bound user. A non-zero first reply byte means the watch refused, which fails with
 * FcAuthException.
 */
public final class ConnectState extends PacketTask<Unit> {
    public boolean bindOrLogin;
    private String userId = "";

    public ConnectState() {
        transformer = upstream -> upstream.map(reply -> {
            byte[] data = reply.getData();
            int code = data == null || data.length == 0 ? 0 : data[0] & 0xFF;
            if (code != 0) {
                throw new FcAuthException(code);
            }
            return Unit.INSTANCE;
        });
    }

    /** Stores the identity for the next connect; true when it differs from the stored one. */
    public synchronized boolean isAuthChanged(@NotNull String userId, boolean bindOrLogin) {
        boolean changed = !userId.equals(this.userId) || bindOrLogin != this.bindOrLogin;
        this.userId = userId;
        this.bindOrLogin = bindOrLogin;
        return changed;
    }

    @NotNull
    @Override
    public synchronized Packet getSend() {
        return PacketCodec.buildDeviceNameCommand(bindOrLogin, userId);
    }

    @NotNull
    @Override
    public synchronized Packet getReceive2() {
        return PacketCodec.buildSwitchCommand(bindOrLogin);
    }
}
