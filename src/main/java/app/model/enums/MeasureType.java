/*
 * Two measure kinds whose toString yields lowercase text; for example, DISTANCE gives "distance".
 */
package app.model.enums;

public enum MeasureType {
    TIME("time"),
    DISTANCE("distance");

    private String rawValue;

    MeasureType(String s) {
        this.rawValue = s;
    }

    @Override
    public String toString() {
        return this.rawValue;
    }
}
