/*
 * Wraps a list row's view for RecyclerView, keeping no fields and setting nothing on it.
 */
package app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder without any bound content
 *
 */
public class PlaceholderHolder extends RecyclerView.ViewHolder {

    public PlaceholderHolder(View itemView) {
        super(itemView);
    }
}
