package app.home.adapter.holder.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.callback.IndexCallback;
import app.home.adapter.holder.CardHolder;
import app.home.model.CardItem;

import java.util.List;

/**
 * Home list row of two half-width cards (angel_item_home_half); CardHolder does the binding on the
 * row's views.
 */
public class HalfHolder extends RecyclerView.ViewHolder {
    public final CardHolder card;

    public HalfHolder(View itemView) {
        super(itemView);
        card = new CardHolder(itemView);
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
