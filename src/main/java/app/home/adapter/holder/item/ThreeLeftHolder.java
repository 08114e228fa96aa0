package app.home.adapter.holder.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.callback.IndexCallback;
import app.home.adapter.holder.ThreeItemView;
import app.home.model.CardItem;

import java.util.List;

/**
 * Home list row of three cards, the large one on the left (angel_item_home_if_heart);
 * ThreeItemView does the binding on the row's views.
 */
public class ThreeLeftHolder extends RecyclerView.ViewHolder {
    public final ThreeItemView card;

    public ThreeLeftHolder(View itemView) {
        super(itemView);
        card = new ThreeItemView(itemView);
    }

    public void setItems(List<CardItem> items) {
        card.bindData(items);
    }

    public void setClickListener(IndexCallback callback) {
        if (callback == null) {
            card.clickListener = null;
        } else {
            card.clickListener = callback::onCallBack;
        }
    }
}
