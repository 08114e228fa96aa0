/*
 * Finishes a dial reply once the LCD shape is known. It keeps the dial packet and DeviceInfo
 * captured in the request chain. When applied to the LcdShape, it parses that packet with the
 * shape through PacketCodec.parseDial.
 */
package app.device.command;

import app.data.packet.Packet;
import app.device.feature.DeviceInfo;
import app.device.model.dial.DialInfo;
import app.device.model.dial.LcdShape;
import app.sync.codec.PacketCodec;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Combine lcd shape with packet
 */
public final class DialCombiner<T, R> implements Function {

    public final Packet packet;
    public final DeviceInfo deviceInfo;

    public DialCombiner(Packet packet, DeviceInfo deviceInfo) {
        this.packet = packet;
        this.deviceInfo = deviceInfo;
    }

    @NotNull
    public final DialInfo combineWithDial(@NotNull LcdShape it) {
        return PacketCodec.parseDial(packet, it.getShape(), deviceInfo);
    }

    @Override
    public Object apply(Object t) {
        return combineWithDial((LcdShape) t);
    }
}
