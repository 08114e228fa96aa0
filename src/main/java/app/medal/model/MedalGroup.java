package app.medal.model;

import java.util.List;

/** The medals of one category; getGroupId is the category. */
public class MedalGroup {
    private int category;
    private List<Medal> medals;

    public int getCategory() {
        return category;
    }

    public int getGroupId() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public List<Medal> getMedals() {
        return medals;
    }

    public void setMedals(List<Medal> medals) {
        this.medals = medals;
    }
}
