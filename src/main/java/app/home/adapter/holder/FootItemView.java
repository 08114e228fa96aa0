/*
 * Holds the inflated home_layout_empty view and returns it from getItemView; it binds no data of
 * its own.
 */
package app.home.adapter.holder;

import com.dorlebex.cubitt.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class FootItemView extends BaseCardHolder {

    public FootItemView(Context context) {
        itemView = LayoutInflater.from(context).inflate(R.layout.home_layout_empty, null, false);
    }

    @Override
    public View getItemView() {
        return itemView;
    }
}
