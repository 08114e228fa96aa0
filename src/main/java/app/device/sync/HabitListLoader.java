/*
 * Fetches the device's habit list: runProtocol subscribes a HabitListHandler to the queue's
 * incoming packets, filtered to command 2 with key 0xA4 and guarded by a 15-second timeout, then
 * sends a command 2, key 0xA3 request with no payload. The subscription is made before the send,
 * so replies are already being filtered when the request goes out. The handler collects habits by
 * id across one or more replies. It emits them as a single list once it holds as many as the total
 * in the first payload byte.
 */
package app.device.sync;

import android.util.SparseArray;

import app.sync.codec.PacketCodec;
import app.protocol.sync.ReleaseSemaphore;
import app.data.packet.Packet;
import app.protocol.packet.queue.ProtocolQueue;
import app.protocol.tasks.BaseEmitterTask;
import app.protocol.tasks.SemaphoreObserver;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Requests habits with type 2, command 0xA3 and gathers 0xA4 replies; withGoalProgress is handed to
 * the parser.
 */
public final class HabitListLoader extends BaseEmitterTask {

    public final boolean withGoalProgress;

    public HabitListLoader(boolean withGoalProgress) {
        this.withGoalProgress = withGoalProgress;
    }

    /**
     * The predicate is stateless and shared through one static instance. getKey returns a byte,
     * and 0xA4 as an int is 164, which no byte can equal. The cast to (byte) turns it into -92,
     * which is what lets a 0xA4 key match.
     */
    private static final class HabitReplyFilter<T> implements Predicate<Packet> {
        @SuppressWarnings("unchecked")
        static final HabitReplyFilter instance = new HabitReplyFilter();

        @Override
        public boolean test(@NotNull Packet packet) {
            return packet.getCommand() == 2
                    && packet.getKey() == (byte) 0xA4;
        }
    }

    @Override
    public void runProtocol(@NotNull ObservableEmitter emitter,
                            @NotNull ReleaseSemaphore releaseSemaphore,
                            @NotNull ProtocolQueue fcProtocolQueue) {

        SemaphoreObserver<Packet, List<? extends FcHabit>> observer =
                new HabitListHandler(emitter, releaseSemaphore, withGoalProgress);

        // timeout errors the observer if no matching packet arrives within 15 seconds of
        // subscribing or of the previous matching packet.
        fcProtocolQueue.packets()
                .filter(HabitReplyFilter.instance)
                .timeout(15, TimeUnit.SECONDS)
                .subscribe(observer);

        // A failing send is passed to the same observer, so the emitter sees it the same way as a
        // parse failure.
        try {
            fcProtocolQueue.send(new Packet((byte) 2, (byte) 0xA3, null), releaseSemaphore);
        } catch (Exception ex) {
            observer.onError(ex);
        }
    }

    /**
     * Habits are keyed by id in a SparseArray, so a repeated id replaces the earlier habit instead
     * of adding one. Iteration runs in ascending key order, so the emitted list is sorted by habit
     * id.
     */
    public static final class HabitListHandler
            extends SemaphoreObserver<Packet, List<? extends FcHabit>> {
        @NotNull
        public final SparseArray<FcHabit> habits;
        public final boolean withGoalProgress;

        public HabitListHandler(@NotNull ObservableEmitter<List<FcHabit>> emitter,
                                @NotNull ReleaseSemaphore releaseSemaphore, boolean withGoalProgress) {
            super((ObservableEmitter<List<? extends FcHabit>>) (ObservableEmitter) emitter, releaseSemaphore);
            this.withGoalProgress = withGoalProgress;
            habits = new SparseArray<>(10);
        }

        @Override
        public void onNext(@NotNull Packet packet) {
            // throwIfFatal rethrows JVM-fatal errors; all other exceptions are turned into an
            // onError on this observer.
            try {
                parsePacket(packet);
            } catch (Exception e) {
                Exceptions.throwIfFatal(e);
                onError(e);
            }
        }

        // First byte holds the total number of habits; results may span several packets
        public final void parsePacket(Packet packet) {
            byte[] bytes = packet.getData();
            if (bytes == null || bytes.length == 0) {
                onError(new FcFormatException(packet));
                return;
            }
            // The mask reads the byte as unsigned, so 0xC8 gives 200 rather than -56. The check
            // below can only be true for 0.
            int count = bytes[0] & 0xFF;
            if (count <= 0) {
                // A zero total emits an empty list and completes without calling the parser.
                getEmitter().onNext(CollectionsKt.emptyList());
                getEmitter().onComplete();
                return;
            }
            // A null result adds nothing, and habits kept from earlier replies stay in the array.
            List<FcHabit> parsed = PacketCodec.parseHabits(packet, withGoalProgress);
            if (parsed != null) {
                for (FcHabit habit : parsed) {
                    habits.put(habit.getHabitId(), habit);
                }
            }
            // Example: the total is 3, the first reply yields ids 1 and 2, and the second yields
            // id 3, so the size reaches 3 and the list is emitted. A duplicate id leaves the size
            // unchanged and delays emission.
            if (habits.size() >= count) {
                List<FcHabit> list = new ArrayList<>(habits.size());
                for (int i = 0, size = habits.size(); i < size; i++) {
                    list.add(habits.valueAt(i));
                }
                getEmitter().onNext(list);
                getEmitter().onComplete();
            }
        }
    }
}
