package app.habit.scene;

/**
 * Row callbacks of SceneListAdapter; both report the row's type (SceneItem id).
 */
public interface SceneListener {
    void onSceneClick(int type);

    void onSceneToggled(int type, boolean isChecked);
}
