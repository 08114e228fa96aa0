package app.core.common.sport.listener;

/** Actions on a workout row: open it (id and sport type) or delete it. */
public interface SportListener {
    void onClickItem(long id, int sportType);

    void delete(long id);
}
