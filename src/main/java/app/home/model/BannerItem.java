package app.home.model;

/**
 * One page of the home activity banner: a ring filled to percent (0..1) and three value/unit
 * pairs (top, bottom, side). viewType selects the layout (GenderType values).
 */
public class BannerItem {
    public int viewType;
    public float percent;
    public String topValue;
    public String topUnit;
    public String bottomValue;
    public String bottomUnit;
    public String sideValue;
    public String sideUnit;

    public int getViewType() {
        return viewType;
    }

    public float getPercent() {
        return percent;
    }

    public String getTopValue() {
        return topValue;
    }

    public String getTopUnit() {
        return topUnit;
    }

    public String getBottomValue() {
        return bottomValue;
    }

    public String getBottomUnit() {
        return bottomUnit;
    }

    public String getSideValue() {
        return sideValue;
    }

    public String getSideUnit() {
        return sideUnit;
    }

    /** Layout of the page: the theme's colour code, compared with GenderType values. */
    public void setColor(int color) {
        this.viewType = color;
    }

    /** The card title, shown as the unit of the side value. */
    public void setTitle(String title) {
        this.sideUnit = title;
    }

    public void setValueA(String value) {
        this.topValue = value;
    }

    public void setLabelA(String label) {
        this.topUnit = label;
    }

    public void setValueB(String value) {
        this.bottomValue = value;
    }

    public void setLabelB(String label) {
        this.bottomUnit = label;
    }

    public void setValueC(String value) {
        this.sideValue = value;
    }

    /** Fill of the ring. */
    public void setRatio(float ratio) {
        this.percent = ratio;
    }
}
