package app.home.model;

/**
 * Gender code as the account sends it ("1" man, "2" woman); BannerAdapter picks the man layout
 * for items of view type MAN.
 */
public enum GenderType {
    MAN(1),
    WOMAN(2);

    private final int value;

    GenderType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
