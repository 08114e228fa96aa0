package app.core.main.health.model;

/**
 * The blood pressure spread of one day: the range of the diastolic (dbp) and systolic (sbp)
 * values; getDiastolic/getSystolic are the same ranges.
 */
public class BloodPressureDay {
    private BloodPressureRange dbpRange;
    private BloodPressureRange sbpRange;

    public BloodPressureRange getDbpRange() {
        return dbpRange;
    }

    public void setDbpRange(BloodPressureRange dbpRange) {
        this.dbpRange = dbpRange;
    }

    public BloodPressureRange getSbpRange() {
        return sbpRange;
    }

    public void setSbpRange(BloodPressureRange sbpRange) {
        this.sbpRange = sbpRange;
    }

    public BloodPressureRange getDiastolic() {
        return dbpRange;
    }

    public BloodPressureRange getSystolic() {
        return sbpRange;
    }
}
