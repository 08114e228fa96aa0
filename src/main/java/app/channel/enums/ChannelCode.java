package app.channel.enums;

public enum ChannelCode {
    ;

    private final int rawValue;

    ChannelCode(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return this.rawValue;
    }
}
