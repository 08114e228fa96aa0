package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;
import app.sync.codec.PacketCodec;
import sdk.model.MedalRecord;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping response to medals<br>
 * See {@link #parseResponse}
 */
public final class MedalsMapper<T, R> implements Function {

    public final static MedalsMapper INSTANCE = new MedalsMapper();

    /**
     * Six bytes a medal: its kind, its number within the kind, and when it was earned, packed as
     * PacketCodec.encodeDateTime packs a time. An empty payload means no medals.
     */
    @NotNull
    public final List<MedalRecord> parseResponse(@NotNull Packet it) {
        byte[] b = it.getData();
        List<MedalRecord> medals = new ArrayList<>();
        if (b == null) {
            return medals;
        }
        if (b.length % 6 != 0) {
            throw new FcFormatException(it);
        }
        GregorianCalendar calendar = new GregorianCalendar();
        for (int i = 0; i < b.length; i += 6) {
            medals.add(new MedalRecord(PacketCodec.readDateTime(b, i + 2, calendar), b[i + 1] & 0xFF, b[i] & 0xFF));
        }
        return medals;
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
