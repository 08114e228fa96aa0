/*
 * Fetches a list of contact entries: runProtocol listens for command 2, key 0x56 replies with a
 * 15-second timeout, then sends a command 2, key 0x55 request. ListResponseHandler decodes every
 * entry in each reply into a SparseArray keyed by entry id. Once the stored entries reach the
 * total given in the first byte, it emits them as one list and calls its own onComplete.
 */
package app.device.sync;

import android.util.SparseArray;

import app.device.model.ContactItem;
import app.protocol.sync.ReleaseSemaphore;
import app.data.packet.Packet;
import app.protocol.packet.queue.ProtocolQueue;
import app.protocol.tasks.BaseEmitterTask;
import app.protocol.tasks.SemaphoreObserver;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public final class ListInfoLoader extends BaseEmitterTask {

    /**
     * 0x56 is below 0x80, so it equals the signed byte key directly and, unlike 0xA4, needs no
     * cast.
     */
    private static final class ListReplyFilter<T> implements Predicate<Packet> {
        @SuppressWarnings("unchecked")
        static final ListReplyFilter instance = new ListReplyFilter();

        @Override
        public boolean test(@NotNull Packet packet) {
            return packet.getCommand() == 2
                    && packet.getKey() == 0x56;
        }
    }

    @Override
    public void runProtocol(@NotNull ObservableEmitter emitter,
                            @NotNull ReleaseSemaphore releaseSemaphore,
                            @NotNull ProtocolQueue fcProtocolQueue) {

        SemaphoreObserver<Packet, List<? extends ContactItem>> observer =
                new ListResponseHandler(emitter, releaseSemaphore);

        fcProtocolQueue.packets()
                .filter(ListReplyFilter.instance)
                .timeout(15, TimeUnit.SECONDS)
                .subscribe(observer);

        try {
            fcProtocolQueue.send(new Packet((byte) 2, (byte) 0x55, null), releaseSemaphore);
        } catch (Exception ex) {
            observer.onError(ex);
        }
    }

    /**
     * Entries persist across replies, so a listing split over several packets is merged by id, and
     * a repeated id overwrites the earlier entry.
     */
    public static final class ListResponseHandler
            extends SemaphoreObserver<Packet, List<? extends ContactItem>> {
        @NotNull
        public final SparseArray<ContactItem> items = new SparseArray<>(10);

        public ListResponseHandler(@NotNull ObservableEmitter<List<ContactItem>> emitter,
                                   @NotNull ReleaseSemaphore releaseSemaphore) {
            super((ObservableEmitter<List<? extends ContactItem>>) (ObservableEmitter) emitter, releaseSemaphore);
        }

        @Override
        public void onNext(@NotNull Packet packet) {
            try {
                parsePacket(packet);
            } catch (Exception e) {
                Exceptions.throwIfFatal(e);
                onError(e);
            }
        }

        // Payload: total count, then entries of [id][titleLen][title][numberLen][number]
        public final void parsePacket(Packet packet) {
            byte[] bytes = packet.getData();
            if (bytes == null || bytes.length == 0) {
                onError(new FcFormatException(packet));
                return;
            }
            int index = 0;
            int count = bytes[index++] & 0xFF;
            // Each entry takes 3 + titleLen + numberLen bytes. Example: 07 03 'A' 'n' 'n' 02 '1'
            // '2' gives id 7, title "Ann" and number "12", and advances the index by 8.
            while (index < bytes.length) {

                // A length that runs past the end makes the array read or the String constructor
                // throw. The whole packet is then reported as FcFormatException, and entries from
                // earlier in the packet stay stored.
                try {
                    int id = bytes[index++] & 0xFF;

                    int titleLen = bytes[index++] & 0xFF;
                    // Lengths count bytes, not characters, so the text is decoded as UTF-8 from
                    // exactly that many bytes.
                    String title = new String(bytes, index, titleLen, Charsets.UTF_8);
                    index += titleLen;

                    int numberLen = bytes[index++] & 0xFF;
                    String number = new String(bytes, index, numberLen, Charsets.UTF_8);
                    index += numberLen;

                    ContactItem item = new ContactItem(); item.setName(title); item.setNumber(number); items.put(id, item);
                } catch (Exception ex) {
                    onError(new FcFormatException(packet));
                    return;
                }
            }

            // With a total of 0 and a one-byte payload, the loop is skipped and 0 >= 0 emits an
            // empty list.
            if (items.size() >= count) {
                List<ContactItem> list = new ArrayList<>(items.size());
                for (int i = 0, size = items.size(); i < size; i++) {
                    list.add(items.valueAt(i));
                }
                getEmitter().onNext(list);
                // This completes through the observer's own onComplete, while HabitListHandler
                // completes the emitter directly.
                onComplete();
            }
        }
    }
}
