package app.home.adapter.holder.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.callback.IndexCallback;
import app.home.adapter.holder.BigItemView;
import app.home.model.CardItem;

import java.util.List;

/**
 * Home list row of a large card on the left and a small one on the right (angel_item_home_hxxy);
 * BigItemView does the binding on the row's views.
 */
public class BigLeftHolder extends RecyclerView.ViewHolder {
    public final BigItemView card;

    public BigLeftHolder(View itemView) {
        super(itemView);
        card = new BigItemView(itemView);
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
