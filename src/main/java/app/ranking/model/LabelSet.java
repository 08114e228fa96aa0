/*
 * Holds four string labels and is the element type of ScoreRecord's list. getFourth and setFourth
 * both use field first, and getFirst and setFirst both use field fourth. Each getter therefore
 * returns what the setter of the same name stored.
 */
package app.ranking.model;

public class LabelSet {
    public String fourth;
    public String second;
    public String third;
    public String first;

    public String getFourth() {
        return first;
    }

    public String getThird() {
        return third;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return fourth;
    }

    public void setFourth(String fourth) {
        this.first = fourth;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.fourth = first;
    }

    public void setExtra(String extra) {
    }
}
