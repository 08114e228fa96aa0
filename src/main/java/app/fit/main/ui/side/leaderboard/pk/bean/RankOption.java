package app.fit.main.ui.side.leaderboard.pk.bean;

import java.io.Serializable;

/**
 * One choice of the PK ranking mode list (steps, distance, calories), handed to the picker screen
 * as JSON. dataType is the game type it selects; drawable is the icon resource.
 */
public class RankOption implements Serializable {
    public String name;
    public boolean select;
    public int dataType;
    public int type;
    public int drawable;

    public int getDataType() {
        return dataType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
