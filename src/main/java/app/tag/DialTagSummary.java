package app.tag;

/**
 * Counts over the watch faces pushed to the bound watch: all of them (total) and those whose
 * store tag status is 1 or 2. The screen reads them as counts one (tag 1), two (total) and three
 * (tag 2).
 */
public class DialTagSummary {
    public int total;
    public int typeOneCount;
    public int typeTwoCount;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTypeOneCount(int typeOneCount) {
        this.typeOneCount = typeOneCount;
    }

    public void setTypeTwoCount(int typeTwoCount) {
        this.typeTwoCount = typeTwoCount;
    }

    public int getCountOne() {
        return typeOneCount;
    }

    public int getCountTwo() {
        return total;
    }

    public int getCountThree() {
        return typeTwoCount;
    }
}
