/*
 * Immutable goal of step, distance and calorie values plus a timestamp, with equality over all
 * four fields.
 */
package fc.model.peripheral;

import sport.health.data.HashUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExerciseGoal {
    public final int step;
    public final int distance;
    public final int calorie;
    public final long timestamp;

    public ExerciseGoal(int step, int distance, int calorie, long timestamp) {
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
        this.timestamp = timestamp;
    }

    public final int getCalorie() {
        return this.calorie;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final int getStep() {
        return this.step;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof ExerciseGoal)) {
            return false;
        }
        if(this.step != ((ExerciseGoal)other).step) {
            return false;
        }
        if(this.distance != ((ExerciseGoal)other).distance) {
            return false;
        }
        if(this.calorie != ((ExerciseGoal)other).calorie) {
            return false;
        }
        return this.timestamp == ((ExerciseGoal)other).timestamp;
    }

    @Override
    public int hashCode() {
        int result = this.step;
        // The hash is built in field order: step times 31 seeds the chain, and
        // HashUtil.combineHash folds in distance and then calorie. Long.hashCode(timestamp), which
        // XORs its high and low 32 bits, is added last, so a timestamp of 0 adds nothing.
        return Long.hashCode(this.timestamp) + HashUtil.combineHash(this.calorie, HashUtil.combineHash(this.distance, result * 0x1F, 0x1F), 0x1F);
    }

    @NotNull
    @Override
    public String toString() {
        // Fields appear under the FcExerciseGoal label in declaration order.
        return "FcExerciseGoal(step=" + this.step + ", distance=" + this.distance + ", calorie=" + this.calorie + ", timestamp=" + this.timestamp + ')';
    }
}
