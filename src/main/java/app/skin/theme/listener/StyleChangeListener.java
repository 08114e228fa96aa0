package app.skin.theme.listener;

/**
 * Marks a receiver of style changes in the style list.
 */
public interface StyleChangeListener {
}
