package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;

import app.dial.DialManager;
import app.dial.manager.DialPushManager;
import app.dialog.DateUtil;
import app.net.service.model.Dial;
import app.ui.listener.ItemClickListener;
import app.util.DensityUtils;

import java.util.List;

/**
 * Grid of the faces pushed to the watch. A tap reports onGridCallBack(id, position, false). In
 * edit mode each cell shows a delete mark; it removes the face from the push history and then
 * reports onGridCallBack(id, position, true) so the screen reloads the list.
 */
public class DialHistoryAdapter extends BaseAdapter {
    public List<Dial> dials;
    public boolean isEdit;
    public final Context context;
    public final ItemClickListener listener;

    public DialHistoryAdapter(List<Dial> dials, boolean isEdit, Context context, ItemClickListener listener) {
        this.dials = dials;
        this.isEdit = isEdit;
        this.context = context;
        this.listener = listener;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setData(List<Dial> dials) {
        this.dials = dials;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dials == null ? 0 : dials.size();
    }

    @Override
    public Object getItem(int position) {
        return dials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dial_grid_item, parent, false);
        }
        Dial dial = dials.get(position);
        ImageView preview = convertView.findViewById(R.id.dial_preview_image);
        ImageView delete = convertView.findViewById(R.id.iv_delete);
        TextView time = convertView.findViewById(R.id.item_time_text);
        // Store faces hold a path relative to the shop url, AI faces their picture in picUrl2 and
        // other DIY faces a local file in picUrl.
        String url = !dial.isDiy() ? DialManager.getInstance().getBaseUrl2() + dial.getPicUrl()
                : dial.isAI() ? dial.getPicUrl2() : dial.getPicUrl();
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(8f, context))))
                .into(preview);
        time.setText(dial.getTime() == 0 ? "" : DateUtil.formatMillis(dial.getTime(), "yyyy / MM / dd"));
        delete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            DialPushManager.getInstance().removeDial(dial);
            if (listener != null) {
                listener.onGridCallBack(dial.getId(), position, true);
            }
        });
        convertView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGridCallBack(dial.getId(), position, false);
            }
        });
        return convertView;
    }
}
