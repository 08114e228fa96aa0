/*
 * Shows a photo grid whose position 0 is always an add tile, with the remaining positions showing
 * Glide-loaded images, each with a delete button. getItemViewType marks position 0 as type 0, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder wires clicks to
 * PhotoActionListener: the add tile calls onAddPhotoClick, and delete reports the tapped position.
 * Because the add tile takes position 0, photos.get(0) is never displayed, and the list's first
 * entry only reserves that slot.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlebex.cubitt.R;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    /**
     * The constructor stores this reference directly. A null list yields zero items, so not even
     * the add tile appears.
     */
    public List<Photo> photos;
    public Context context;
    public PhotoActionListener listener;
    public PhotoAdapter(List<Photo> photos, Context context, PhotoActionListener listener) {
        this.photos = photos;
        this.context =context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PhotoViewHolder viewHolder = null;
        View view = null;
        // Type 0 always comes from position 0; see getItemViewType.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_photo, parent, false);
            viewHolder = new PhotoAdapter.AddPhotoViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
            viewHolder = new PhotoAdapter.PhotoViewHolder(view);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        if (holder instanceof AddPhotoViewHolder) {
            // Gives the add tile a bordered drawable built from a 1dp width converted to pixels
            // and two colors resolved through SkinCompatResources for the current skin.
            holder.image.setBackground(DrawableUtils.createBorderedDrawable(
                    DensityUtils.dp2px(context,1.0F),
                    0,
                            0,
                    SkinCompatResources.getColor(context,R.color.b_color_s_line_9_white_smoke),
                    SkinCompatResources.getColor(context,R.color.no_change_wine_red_500)));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddPhotoClick();
                }
            });
        } else {
            // Loads the photo at the same index as the adapter position, so positions 1 through
            // size minus 1 map to photos 1 through size minus 1.
            Glide.with(context).load(photos.get(position).getUrl()).into(holder.image);

            // The tag holds the position at bind time, and the click reads it back. delete
            // therefore receives that index into photos, which is never 0.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.delete((Integer)v.getTag());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the add tile. For example, a list of size 4 shows the add tile plus
        // three photos.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position gets type 0. For example, size 3 gives types 0, 1, 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView deleteButton;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_photo);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Relies on the parent constructor's lookups. onBindViewHolder touches only image for this
     * holder, never deleteButton.
     */
    public static class AddPhotoViewHolder extends PhotoViewHolder {
        public AddPhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView iv_add = itemView.findViewById(R.id.iv_photo);
        }
    }

    /**
     * Click callbacks; delete receives the adapter position stored in the button's tag.
     */
    public interface PhotoActionListener {
        void onAddPhotoClick();

        void delete(int index);
    }

    /**
     * Holds one image URL, which getUrl hands to Glide during binding.
     */
    public static class Photo {
        public String url;
        public Photo(String url, int type) {
            this.url = url;
        }

        public Photo() {
        }

        public String getUrl() {
            return url;
        }
    }

}
