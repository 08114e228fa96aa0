package app.home.model;

import app.health.main.home.model.CardType;

/**
 * One home card. showType is the {@link CellType} code (which views the cell shows), dataType the
 * {@link CardType} code, which a click hands back as the card's action. Colors and icons are
 * resource ids (0 = keep the view's own); iconPath is an image URL or file path.
 * The holders read the same fields under several names: the text value is also the content,
 * data, description and subtitle; the status icon is also the sub, badge and button icon; the bar
 * color is also the background, card and badge color; the icon color is also the button color.
 */
public class CardItem {
    private int showType;
    private int dataType;
    private String title;
    private String value;
    private String iconPath;
    private int barColor;
    private int iconColor;
    private int iconRes;
    private int statusIconRes;

    public int getCellType() {
        return showType;
    }

    public int getType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getAction() {
        return dataType;
    }

    public int getActionId() {
        return dataType;
    }

    public int getId() {
        return dataType;
    }

    public int getIndex() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /** Name of the card's {@link CardType}; throws IllegalArgumentException for an unknown code. */
    public String getTypeName() {
        return CardType.valueOf(dataType).name();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public String getContent() {
        return value;
    }

    public String getData() {
        return value;
    }

    public String getDescription() {
        return value;
    }

    public String getSubtitle() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBackgroundUrl() {
        return iconPath;
    }

    public String getImageUrl() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getBackgroundColor() {
        return barColor;
    }

    public int getBackgroundColorRes() {
        return barColor;
    }

    public int getCardColor() {
        return barColor;
    }

    public int getBadgeColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public int getButtonColor() {
        return iconColor;
    }

    public int getButtonColorRes() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public int getIcon() {
        return iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getSubIcon() {
        return statusIconRes;
    }

    public int getBadgeIcon() {
        return statusIconRes;
    }

    public int getButtonIcon() {
        return statusIconRes;
    }

    public int getButtonIconRes() {
        return statusIconRes;
    }

    public void setStatusIconRes(int statusIconRes) {
        this.statusIconRes = statusIconRes;
    }
}
