/*
 * Base for card holders. Subclasses set itemView, override getItemView, which throws here, and
 * bindData. They report taps through clickListener.
 */
package app.home.adapter.holder;

import android.view.View;

import app.home.model.CardItem;

import java.util.List;

public class BaseCardHolder {

    public View itemView;
    public CardClickListener clickListener;

    public View getItemView() {
        throw null;
    }

    public void bindData(List<CardItem> items) {

    }

    public interface CardClickListener {
        void onCallBack(int index);
    }
}
