package sport.health.data;

public final class MeasurementSample {
    public final float ratio;
    public final double secondary;
    public final double primary;

    /**
     * d becomes primary, d2 becomes secondary and the float becomes ratio.
     */
    public MeasurementSample(int i2, double d, double d2, float f, int i3, boolean z) {
        this.primary = d;
        this.secondary = d2;
        this.ratio = f;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final double getSecondary() {
        return this.secondary;
    }

    public final double getPrimary() {
        return this.primary;
    }
}
