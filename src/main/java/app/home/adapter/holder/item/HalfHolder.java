package app.home.adapter.holder.item;

import android.view.View;

import app.home.adapter.holder.CardHolder;

/**
 * Home list row of two half-width cards (angel_item_home_half); CardHolder does the binding on the
 * row's views.
 */
public class HalfHolder extends CardRowHolder<CardHolder> {
    public HalfHolder(View itemView) {
        super(itemView, new CardHolder(itemView));
    }
}
