/*
 * Three levels whose toString returns lowercase text; for example, HIGH prints as "high".
 */
package app.model.enums;

public enum Level {
    LOW("low"),
    MEDIUM("medium"),
    HIGH("high");

    private String rawValue;

    Level(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String toString() {
        return this.rawValue;
    }
}
