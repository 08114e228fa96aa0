package common.core.data.chart.bean;

/**
 * A point of a chart line in view pixels.
 */
public class ChartPoint {
    public float x;
    public float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
