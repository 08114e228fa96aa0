package app.channel.enums;

public enum PriorityCode {
    ;

    private final int rawValue;

    PriorityCode(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return this.rawValue;
    }
}
