package app.home.adapter.holder.item;

import android.view.View;

import app.home.adapter.holder.ThreeItemView;

/**
 * Home list row of three cards, the large one on the left (angel_item_home_if_heart);
 * ThreeItemView does the binding on the row's views.
 */
public class ThreeLeftHolder extends CardRowHolder<ThreeItemView> {
    public ThreeLeftHolder(View itemView) {
        super(itemView, new ThreeItemView(itemView));
    }
}
