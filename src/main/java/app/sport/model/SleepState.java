/*
 * Mutable holder of three public int fields y, x and z, each with a getter and a setter, all
 * starting at zero.
 */
package app.sport.model;

public class SleepState {
    public int y;
    public int x;
    public int z;

    public int getY() {
        return y;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setZ(int z) {
        this.z = z;
    }
}
