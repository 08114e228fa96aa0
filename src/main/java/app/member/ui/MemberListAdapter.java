/*
 * Binds a list of UserInfo entries to RecyclerView rows that show the user's bound device, a name
 * with a relation label, an avatar or initial letter, and edit, switch and delete actions.
 * getItemViewType picks the row type from whether the entry has a member id, onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder fills the shared MemberViewHolder
 * fields. Taps reach the MemberActionListener with the UserInfo that was stored as the tapped
 * view's tag at bind time. The members list is kept by reference, so the caller must notify the
 * adapter after changing it.
 */
package app.member.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.cubitt.R;

import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.data.db.DataManager;
import app.data.model.DeviceInfo;
import app.data.model.UserInfo;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {

    public Context context;
    /**
     * getItemCount returns 0 when this is null, so no rows are created or bound in that case.
     */
    public List<UserInfo> members;

    /**
     * May be null; each click handler checks it before calling, so a null listener turns taps into
     * no-ops.
     */
    public MemberActionListener listener;

    public MemberListAdapter(Context context, List<UserInfo> members,MemberActionListener listener) {
        this.context = context;
        this.members = members;
        this.listener=listener;
    }

    /**
     * Serves both row layouts; every field is assigned by id lookup, and onBindViewHolder writes
     * to all of them on every row, so each id it uses must exist in both item_member_plain and
     * item_member.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder{
        public TextView initialText;
        public TextView nameText;
        public TextView switchView;
        public TextView editView;
        public ImageView avatarImage;
        public ConstraintLayout plainLayout,deleteLayout;
        public TextView deleteText;
        public TextView deviceNameText,deviceIdText;

        public MemberViewHolder(View view) {
            super(view);
            initialText = view.findViewById(R.id.text_initial);
            nameText = view.findViewById(R.id.text_name);
            switchView = view.findViewById(R.id.tv_switch);
            editView = view.findViewById(R.id.tv_edit);
            avatarImage = view.findViewById(R.id.image_avatar);
            plainLayout = view.findViewById(R.id.layout_plain);
            deleteLayout=view.findViewById(R.id.layout_delete);
            deleteText=view.findViewById(com.lzf.easyfloat.R.id.tv_delete);
            deviceNameText=view.findViewById(R.id.tv_device_name);
            deviceIdText=view.findViewById(R.id.tv_device_id);

        }

    }



    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        // A position at or past the list end leaves the row as it is instead of throwing.
        if (members.size()>position){
            UserInfo userInfo=members.get(position);

            // Looks up the device bound to this user's id; with no match both device fields show
            // the unknown string, which also replaces text left over from a recycled row.
            DeviceInfo deviceInfo= DataManager.getInstance().findBoundDevice(userInfo.getUserId());
            if (deviceInfo!=null){
                holder.deviceNameText.setText(deviceInfo.getDeviceName());
                holder.deviceIdText.setText(deviceInfo.getDeviceId());
            }else {
                holder.deviceNameText.setText(context.getResources().getString(R.string.unknown));
                holder.deviceIdText.setText(context.getResources().getString(R.string.unknown));
            }

            // Edit is hidden for entries without a member id, which are the type 1 rows, and shown
            // again otherwise because the view may be recycled.
            if (CommonUtil.isBlank(userInfo.getMemberId())){
                holder.editView.setVisibility(View.GONE);
            }else {
                holder.editView.setVisibility(View.VISIBLE);
            }
            // Example: last name Li with a blank member id shows "Li(" plus the real_name string
            // plus ")"; with a member id and relation Father it shows "Li(Father)".
            if(CommonUtil.isBlank(members.get(position).getMemberId())){
                holder.nameText.setText(members.get(position).getLastName()+"("+context.getResources().getString(R.string.real_name) +")");
            }else{
                holder.nameText.setText(members.get(position).getLastName()+"("+members.get(position).getRelation() +")");
            }



            // With an icon URL the avatar is shown and the initial hidden before Glide loads the
            // image with a circle crop; both listener callbacks return false, so Glide still
            // places the image or handles the failure itself.
            if (!CommonUtil.isBlank(userInfo.getIconUrl())) {
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.initialText.setVisibility(View.INVISIBLE);
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(context).load(userInfo.getIconUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).apply(options).into(holder.avatarImage);


            } else {
                // no avatar: show the first letter of the name instead
                holder.avatarImage.setVisibility(View.INVISIBLE);
                holder.initialText.setVisibility(View.VISIBLE);
                holder.initialText.setTextColor(SkinCompatResources.getColor(context,R.color.font_white));
                // With an empty last name the initial is cleared, so the reused view shows no
                // letter.
                if (!CommonUtil.isBlank(userInfo.getLastName())){
                    // Upper-cases the whole name and keeps the first character, e.g. "smith" gives
                    // "S".
                    holder.initialText.setText(userInfo.getLastName().toUpperCase().substring(0,1));
                }else {
                    holder.initialText.setText("");
                }
                // Rebuilt on every bind from the current skin's theme_title color, passing 35dp
                // converted to pixels, so a skin change shows once the row is rebound.
                holder.initialText.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(context,35),1,0,
                        SkinCompatResources.getColor(context,R.color.theme_title)));
            }

            // The entry is stored as the tag and read back in the handler, so the click always
            // reports the UserInfo bound last to this recycled view.
            holder.editView.setTag(members.get(position));
            holder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.editClick((UserInfo) v.getTag());
                    }
                }
            });

            holder.switchView.setTag(members.get(position));
            holder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.switchClick((UserInfo) v.getTag());
                    }
                }
            });

            // An empty handler makes the row body clickable while doing nothing with the tap.
            holder.plainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.deleteLayout.setTag(members.get(position));
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete callback runs only when DateUtil.hasElapsedSince(1000L) returns
                    // true; taps that fail this check are dropped.
                    if (DateUtil.hasElapsedSince(1000L)) {
                        if (null != listener) {
                            listener.delete((UserInfo) v.getTag());
                        }
                    }
                }
            });

            // The delete label background is redrawn each bind from the skin's item_delete color
            // with 22dp converted to pixels.
            holder.deleteText.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(context,22),1,0,
                    SkinCompatResources.getColor(context,R.color.item_delete)));

        }

    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MemberViewHolder holder;
        // Type 0, entries with a member id, inflates item_member_plain; any other type, in
        // practice 1 for entries without one, inflates item_member. Both use the same holder
        // class.
        if (viewType== 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_plain,parent,false);
            holder=new MemberViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member,parent,false);
            holder = new MemberViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    // 1 for an entry without a member id, 0 otherwise
    @Override
    public int getItemViewType(int position) {
        // Positions at or past the list end fall back to type 0.
        if (members.size() > position) {
            if (CommonUtil.isBlank(members.get(position).getMemberId())) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Row action callbacks; each receives the UserInfo tagged on the tapped view.
     */
    public interface MemberActionListener {
        void editClick(UserInfo userInfo);

        void switchClick(UserInfo userInfo);

        void delete(UserInfo userInfo);


    }
}
