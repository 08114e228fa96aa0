package app.core.common.sport.bean;

/**
 * Workout kinds by the raw type code stored with each sport (Sport.sportType, as the watch sends
 * it). The codes match the sport icons (ic_sport_type_N); PHONE_SPORT marks a workout entered in
 * the app. OTHER stands for any code without a constant.
 */
public enum SportType {
    WALK(0),
    RUN(1),
    BIKE(2),
    HIKE(3),
    RUN_INDOOR(4),
    TRAIL_RUN(5),
    BASKETBALL(6),
    TENNIS(7),
    BADMINTON(8),
    ELLIPTICAL(11),
    YOGA(12),
    FOOTBALL(13),
    TREADMILL(14),
    FITNESS(15),
    ROPE_SKIPPING(17),
    SWIM(18),
    BASEBALL(19),
    FREE_SPORT(20),
    CRICKET(21),
    INDOOR_CYCLE(22),
    ROWING_MACHINE(23),
    HIIT(24),
    PHONE_SPORT(998),
    OTHER(-1);

    private final int value;

    SportType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** Never null: codes without a constant give OTHER. */
    public static SportType valueOf(int value) {
        for (SportType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return OTHER;
    }
}
