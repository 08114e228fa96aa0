package sport.health.data;

public final class MeasurementSample {
    public final int elapsed;
    public final float ratio;
    public final double secondary;
    public final double primary;

    /**
     * elapsed, primary, secondary and ratio are kept; oxygen and allowedPoint are not.
     */
    public MeasurementSample(int elapsed, double primary, double secondary, float ratio, int oxygen, boolean allowedPoint) {
        this.elapsed = elapsed;
        this.primary = primary;
        this.secondary = secondary;
        this.ratio = ratio;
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
