package app.home.adapter.holder.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.callback.IndexCallback;
import app.home.adapter.holder.BaseCardHolder;
import app.home.model.CardItem;

import java.util.List;

/**
 * Home list row whose card does the binding on the row's views.
 */
public class CardRowHolder<C extends BaseCardHolder> extends RecyclerView.ViewHolder {
    public final C card;

    public CardRowHolder(View itemView, C card) {
        super(itemView);
        this.card = card;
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
