package ui.recycler.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator for the option lists: adds, removes and moves animate as usual, but a changed
 * row (a new selection) is redrawn in place instead of cross-fading.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
