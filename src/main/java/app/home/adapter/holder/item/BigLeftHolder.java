package app.home.adapter.holder.item;

import android.view.View;

import app.home.adapter.holder.BigItemView;

/**
 * Home list row of a large card on the left and a small one on the right (angel_item_home_hxxy);
 * BigItemView does the binding on the row's views.
 */
public class BigLeftHolder extends CardRowHolder<BigItemView> {
    public BigLeftHolder(View itemView) {
        super(itemView, new BigItemView(itemView));
    }
}
