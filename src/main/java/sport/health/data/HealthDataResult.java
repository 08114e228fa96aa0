/*
 * Immutable value holding one set of vital-sign readings: heart rate, oxygen, diastolic and
 * systolic values, respiratory rate, wrist and body temperature, and a pressure field. equals,
 * hashCode and toString all cover the same eight fields in the same order. The two float fields
 * are compared by their bit patterns, so equal objects always produce equal hashes.
 */
package sport.health.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import dfu.locate.StringUtils;

public final class HealthDataResult {
    public final int diastolicPressure;
    public final int heartRate;
    public final int oxygen;
    public final int pressure;
    public final int respiratoryRate;
    public final float temperatureBody;
    public final float temperatureWrist;
    public final int systolicPressure;

    @Override
    public int hashCode() {
        // This is a base-31 hash over the fields in constructor order, and pressure is added last
        // without a multiply. For example, heartRate 2 and oxygen 3 give 62, then (3 + 62) * 31 =
        // 2015 before the next field is folded in. Overflow wraps around, as int arithmetic does.
        int result = this.heartRate * 31;
        result = HashUtil.combineHash(this.oxygen, result, 31);
        result = HashUtil.combineHash(this.diastolicPressure, result, 31);
        result = HashUtil.combineHash(this.systolicPressure, result, 31);
        result = HashUtil.combineHash(this.respiratoryRate, result, 31);
        // Floats enter the hash through floatToIntBits, so 0.0f and -0.0f hash differently, and
        // every NaN gets one canonical bit pattern.
        result = (Float.floatToIntBits(this.temperatureWrist) + result) * 31;
        result = (Float.floatToIntBits(this.temperatureBody) + result) * 31;
        return this.pressure + result;
    }

    @Override
    @NotNull
    public String toString() {
        // Builds "FcHealthDataResult(heartRate=..., ..., pressure=...)" field by field. The
        // pressure value and the closing parenthesis are passed to StringUtils.appendAndToString
        // instead of being appended here.
        return StringUtils.appendAndToString(new StringBuilder("FcHealthDataResult(heartRate=").append(this.heartRate).append(", oxygen=")
                .append(this.oxygen).append(", diastolicPressure=").append(this.diastolicPressure).append(", systolicPressure=").append(this.systolicPressure)
                .append(", respiratoryRate=").append(this.respiratoryRate).append(", temperatureWrist=").append(this.temperatureWrist)
                .append(", temperatureBody=").append(this.temperatureBody).append(", pressure="), this.pressure, ')');
    }

    /**
     * The parameters follow the order used by equals, hashCode and toString, not the order in
     * which the fields are declared.
     */
    public HealthDataResult(int heartRate, int oxygen, int diastolicPressure, int systolicPressure, int respiratoryRate, float temperatureWrist, float temperatureBody, int pressure) {
        this.heartRate = heartRate;
        this.oxygen = oxygen;
        this.diastolicPressure = diastolicPressure;
        this.systolicPressure = systolicPressure;
        this.respiratoryRate = respiratoryRate;
        this.temperatureWrist = temperatureWrist;
        this.temperatureBody = temperatureBody;
        this.pressure = pressure;
    }

    public final int getDiastolicPressure() {
        return this.diastolicPressure;
    }

    public final int getHeartRate() {
        return this.heartRate;
    }

    public final int getOxygen() {
        return this.oxygen;
    }

    public final int getPressure() {
        return this.pressure;
    }

    public final int getRespiratoryRate() {
        return this.respiratoryRate;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof HealthDataResult)) {
            return false;
        }
        HealthDataResult other = (HealthDataResult) o;
        if (this.heartRate != other.heartRate) {
            return false;
        }
        if (this.oxygen != other.oxygen) {
            return false;
        }
        if (this.diastolicPressure != other.diastolicPressure) {
            return false;
        }
        if (this.systolicPressure != other.systolicPressure) {
            return false;
        }
        if (this.respiratoryRate != other.respiratoryRate) {
            return false;
        }
        // Float.compare is used instead of != so that NaN equals NaN and 0.0f differs from -0.0f.
        // This matches the bit-based hashing in hashCode.
        if (Float.compare(this.temperatureWrist, other.temperatureWrist) != 0) {
            return false;
        }
        if (Float.compare(this.temperatureBody, other.temperatureBody) != 0) {
            return false;
        }
        return this.pressure == other.pressure;
    }

    public final int getSystolicPressure() {
        return this.systolicPressure;
    }

    public final float getTemperatureBody() {
        return this.temperatureBody;
    }

    public final float getTemperatureWrist() {
        return this.temperatureWrist;
    }
}
