package app.dial2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.fit.main.dial2.model.SkinPushData;
import app.util.DensityUtils;

import java.util.List;

/**
 * Asks which game slot of the watch a skin replaces: one card per installed game. Choosing a
 * card closes the dialog and reports the slot's bin flag and its index.
 */
public class ColorSelectDialog extends Dialog {
    public interface SelectListener {
        void onColorSelected(int flag, int selected);
    }

    public final List<SkinPushData> items;
    public final SelectListener listener;

    public ColorSelectDialog(Context context, List<SkinPushData> items, SelectListener listener) {
        super(context, R.style.us_CustomDialog);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(getContext());
        int padding = DensityUtils.dp2px(16f, getContext());
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new GameCardAdapter(items, getContext(), 0, (gameType, index) -> {
            dismiss();
            if (listener != null) {
                listener.onColorSelected(items.get(index).getFlag(), index);
            }
        }));
        setContentView(recyclerView);
    }
}
