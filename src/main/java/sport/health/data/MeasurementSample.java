package sport.health.data;

public final class MeasurementSample {
    public final int elapsed;
    public final float ratio;
    public final double secondary;
    public final double primary;

    /**
     * i2 becomes elapsed, d primary, d2 secondary and the float ratio.
     */
    public MeasurementSample(int i2, double d, double d2, float f, int i3, boolean z) {
        this.elapsed = i2;
        this.primary = d;
        this.secondary = d2;
        this.ratio = f;
    }

    public final int getElapsed() {
        return this.elapsed;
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
