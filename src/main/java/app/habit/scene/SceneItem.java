package app.habit.scene;

/**
 * One row of a settings list (SceneListAdapter): icon, title and either a switch (hasToggle, with
 * its state in toggled) or a status icon. id is the row type the click reports; position is where
 * the row goes in the list, -1 to append. Rows that are not visible are left out.
 */
public class SceneItem {
    public int id;
    public int iconRes;
    public String title;
    public boolean visible;
    public int position = -1;
    public boolean toggle;
    public boolean toggled;

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getPosition() {
        return position;
    }

    public boolean hasToggle() {
        return toggle;
    }

    public boolean isToggled() {
        return toggled;
    }

    /** Sets the row type, reported back as getId(). */
    public void setType(int type) {
        this.id = type;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Whether the row shows a switch (hasToggle). */
    public void setShowSwitch(boolean showSwitch) {
        this.toggle = showSwitch;
    }

    /** State of the row's switch (isToggled). */
    public void setChecked(boolean checked) {
        this.toggled = checked;
    }
}
