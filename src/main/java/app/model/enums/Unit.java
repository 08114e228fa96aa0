package app.model.enums;

public enum Unit {
    METRIC("metric"),
    IMPERIAL("imperial");

    private String rawValue;

    Unit(String rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * This returns "metric" or "imperial", the text that NameEnumAdapterC writes and matches.
     */
    @Override
    public String toString() {
        return this.rawValue;
    }
}
