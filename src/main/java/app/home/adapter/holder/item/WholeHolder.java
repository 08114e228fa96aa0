package app.home.adapter.holder.item;

import android.view.View;

import app.home.adapter.holder.WholeItemView;

/**
 * Home list row of one full-width card (angel_item_home_whole); WholeItemView does the binding on
 * the row's views.
 */
public class WholeHolder extends CardRowHolder<WholeItemView> {
    public WholeHolder(View itemView) {
        super(itemView, new WholeItemView(itemView));
    }
}
