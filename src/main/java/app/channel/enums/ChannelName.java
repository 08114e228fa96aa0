package app.channel.enums;

public enum ChannelName {
    ;

    private final String rawValue;

    ChannelName(String rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * This returns the raw value, the text that NameEnumAdapterB writes and matches.
     */
    @Override
    public String toString() {
        return this.rawValue;
    }
}
