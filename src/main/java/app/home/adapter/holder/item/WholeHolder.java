package app.home.adapter.holder.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.callback.IndexCallback;
import app.home.adapter.holder.WholeItemView;
import app.home.model.CardItem;

import java.util.List;

/**
 * Home list row of one full-width card (angel_item_home_whole); WholeItemView does the binding on
 * the row's views.
 */
public class WholeHolder extends RecyclerView.ViewHolder {
    public final WholeItemView card;

    public WholeHolder(View itemView) {
        super(itemView);
        card = new WholeItemView(itemView);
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
