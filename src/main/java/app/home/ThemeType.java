package app.home;

/** Theme style codes of ThemeManager; DEFAULT (0) is the built-in look. */
public enum ThemeType {
    DEFAULT(0);

    private final int value;

    ThemeType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
