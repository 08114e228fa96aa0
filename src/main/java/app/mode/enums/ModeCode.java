package app.mode.enums;

public enum ModeCode {
    ;

    private final int rawValue;

    ModeCode(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return this.rawValue;
    }
}
