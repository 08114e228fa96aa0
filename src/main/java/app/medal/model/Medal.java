package app.medal.model;

import java.io.Serializable;

/**
 * A medal: its category (type), number within the category, level, description, whether the
 * user has it and when it was earned (epoch milliseconds, 0 = not earned).
 */
public class Medal implements Serializable {
    private int type;
    private int number;
    private int level;
    private String medalContent;
    private boolean has;
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMedalContent() {
        return medalContent;
    }

    public void setMedalContent(String medalContent) {
        this.medalContent = medalContent;
    }

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
