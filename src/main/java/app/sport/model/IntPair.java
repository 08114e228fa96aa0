/*
 * Holds two mutable public int values, reachable by field or getter and set together at
 * construction.
 */
package app.sport.model;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
