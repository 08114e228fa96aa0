/*
 * Drives a home-screen RecyclerView from a list of ItemData, where each row's view type comes from
 * its item. That type picks both the layout to inflate and the holder class to build.
 * onCreateViewHolder makes the type-to-holder mapping, and onBindViewHolder then dispatches on the
 * holder class, passing the row's content and, for the six content holders, the shared
 * IndexCallback. The head holder alone receives the lifecycle and this adapter. items is read live
 * on every call, so callers that change it must notify the adapter under the usual RecyclerView
 * rules.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.home.adapter.callback.IndexCallback;
import app.ui.holder.ImageCardViewHolder;
import app.home.adapter.holder.item.BigLeftHolder;
import app.ui.holder.DoubleItemHolder;
import app.ui.holder.PlaceholderHolder;
import app.home.adapter.holder.item.HalfHolder;
import app.ui.holder.BannerViewHolder;
import app.home.adapter.holder.item.ThreeLeftHolder;
import app.ui.holder.TripleItemHolder;
import app.home.adapter.holder.item.WholeHolder;
import app.home.model.ItemData;
import app.home.model.ItemType;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor assigns this list directly, so later changes made through the caller's
     * reference show up on the next count or bind.
     */
    public List<ItemData> items;
    public Context context;
    public IndexCallback callback;
    /**
     * Stored for getTitle; nothing else in this class reads it.
     */
    public String title;
    /**
     * Passed only into BannerViewHolder when the head row is created.
     */
    public Lifecycle lifecycle;

    public CardAdapter(Lifecycle lifecycle, Context context, List<ItemData> items, String title, IndexCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.lifecycle = lifecycle;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value must be one of the ItemType values tested in onCreateViewHolder for a
        // holder to be built.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the content holders receive the click callback. The banner head gets the row content,
        // and the foot placeholder or any unlisted holder is left unbound.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder)holder).bindData(items.get(position).getContent());
        }else if (holder instanceof ImageCardViewHolder){
            ((ImageCardViewHolder)holder).bind(items.get(position));
        }else if (holder instanceof HalfHolder){
            ((HalfHolder)holder).setItems(items.get(position).getContent());
            ((HalfHolder)holder).setClickListener(callback);
        }else if (holder instanceof WholeHolder){
            ((WholeHolder)holder).setItems(items.get(position).getContent());
            ((WholeHolder)holder).setClickListener(callback);
        }else if (holder instanceof ThreeLeftHolder){
            ((ThreeLeftHolder) holder).setItems(items.get(position).getContent());
            ((ThreeLeftHolder) holder).setClickListener(callback);
        }else if (holder instanceof BigLeftHolder){
            ((BigLeftHolder) holder).setItems(items.get(position).getContent());
            ((BigLeftHolder) holder).setClickListener(callback);
        }else if (holder instanceof TripleItemHolder){
            ((TripleItemHolder) holder).setItems(items.get(position).getContent());
            ((TripleItemHolder) holder).setClickListener(callback);
        }else if (holder instanceof DoubleItemHolder){
            ((DoubleItemHolder) holder).setItems(items.get(position).getContent());
            ((DoubleItemHolder) holder).setClickListener(callback);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only when viewType matches none of the ItemType values tested below.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == ItemType.HEAD_VIEW.value()) {
            // Inflates with the adapter's context, passing the parent with attachToRoot false.
            // Layout params come from the RecyclerView, while the recycler itself attaches the
            // view.
            view = LayoutInflater.from(context).inflate(R.layout.angel_item_home_head, parent, false);
            // The head row is the only one given the lifecycle and a reference back to this
            // adapter.
            viewHolder = new BannerViewHolder(view, lifecycle, this);
        } else if (viewType == ItemType.HALF_VIEW.value()) {
            view = LayoutInflater.from(context).inflate(R.layout.angel_item_home_half, parent, false);
            viewHolder = new HalfHolder(view);
        } else if (viewType == ItemType.WHOLE_VIEW.value()) {
            view = LayoutInflater.from(context).inflate(R.layout.angel_item_home_whole, parent, false);
            viewHolder = new WholeHolder(view);
        } else if (viewType == ItemType.THREE_VIEW_LEFT.value()) {
            view = LayoutInflater.from(context).inflate(R.layout.angel_item_home_if_heart, parent, false);
            viewHolder = new ThreeLeftHolder(view);
        } else if (viewType == ItemType.THREE_VIEW_RIGHT.value()) {
            // THREE_VIEW_RIGHT pairs with TripleItemHolder, and BIG_VIEW_RIGHT below pairs with
            // DoubleItemHolder. Each holder class here must also have a branch in onBindViewHolder
            // to receive data.
            view = LayoutInflater.from(context).inflate(R.layout.angel_item_home_bptj, parent, false);
            viewHolder = new TripleItemHolder(view);
        } else if (viewType == ItemType.BIG_VIEW_LEFT.value()) {
            view = LayoutInflater.from(context).inflate(R.layout.angel_item_home_hxxy, parent, false);
            viewHolder = new BigLeftHolder(view);
        } else if (viewType == ItemType.BIG_VIEW_RIGHT.value()) {
            view = LayoutInflater.from(context).inflate(R.layout.angel_item_home_trtz, parent, false);
            viewHolder = new DoubleItemHolder(view);
        }else if (viewType == ItemType.AD_VIEW.value()) {
            view = LayoutInflater.from(context).inflate(R.layout.angel_item_home_ad, parent, false);
            // The ad holder is bound with the whole ItemData rather than its content.
            viewHolder = new ImageCardViewHolder(view);
        }else if (viewType == ItemType.FOOT_VIEW.value()) {
            view = LayoutInflater.from(context).inflate(R.layout.angel_item_home_foot, parent, false);
            // The foot placeholder has no branch in onBindViewHolder, so it keeps its inflated
            // layout.
            viewHolder = new PlaceholderHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only calls super; no extra work happens on attach.
        super.onViewAttachedToWindow(holder);
    }

}
