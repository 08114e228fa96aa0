package app.skin.theme.listener;

/**
 * Taps in the theme picker lists: open or pick the item at position (-1 is the add tile), or
 * delete it.
 */
public interface ItemActionListener {
    void onItemClick(int position);

    void delete(int position);
}
