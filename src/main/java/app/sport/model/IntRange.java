/*
 * Mutable holder for an int start and end, with no ordering check between the two values.
 */
package app.sport.model;

public class IntRange {
    public int start;
    public int end;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
