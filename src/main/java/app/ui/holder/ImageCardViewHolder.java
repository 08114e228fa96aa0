/*
 * Shows a dismissible image card. bind loads the function item's image with rounded corners and
 * stores its link in the tag of the link view. Tapping the link view opens that tag as a URI
 * through an ACTION_VIEW intent.
 */
package app.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import org.greenrobot.eventbus.EventBus;

import app.dialog.CommonUtil;
import app.fit.core.event.home.HomeRefreshEvent;
import app.function.FunctionItem;
import app.function.FunctionManager;
import app.home.model.ItemData;
import app.util.DensityUtils;

public class ImageCardViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public View linkView;
    public Context context;

    public View actionView;

    public ImageCardViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_item_image);
        context = itemView.getContext();
        actionView = itemView.findViewById(R.id.image_item_close_icon);
        linkView = itemView.findViewById(R.id.image_item_link);
        itemView.findViewById(R.id.image_item_text);

        // The link is read from the view's tag when the tap happens, so the handler can be set
        // once here while bind updates the tag.
        linkView.setOnClickListener(v -> openLink(v));
        // The close icon calls setFunc2Enabled(false) and then posts HomeRefreshEvent so that
        // subscribers can redraw.
        actionView.setOnClickListener(v -> {
            FunctionManager.getInstance().setFunc2Enabled(false);
            EventBus.getDefault().post(new HomeRefreshEvent());
        });
    }

    /**
     * Does nothing unless the tag is a non-blank String and a context is present. Otherwise the
     * parsed URI is passed to the system in an ACTION_VIEW intent.
     */
    private void openLink(View view) {
        if (view.getTag() != null && view.getTag() instanceof String && context != null && !CommonUtil.isBlank((String) view.getTag())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) view.getTag()));
            context.startActivity(intent);
        }
    }

    /**
     * A null data object leaves the views untouched, and getFunctionItem is expected to return a
     * non-null item.
     */
    public void bind(ItemData data) {

        if (data != null) {
            FunctionItem item = data.getFunctionItem();

            // The tag is set even for a blank link; openLink then ignores the tap.
            linkView.setTag(item.getLink());

            if (!CommonUtil.isBlank(item.getImage())) {
                // The 10 dp corner radius is turned into pixels with the application context.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(10.0F, HitFitApplication.getInstance())));
                if (item.getImage().contains("http")) {
                    Glide.with(context).load(item.getImage()).apply(options).into(imageView);
                }
            }
        }
    }
}
