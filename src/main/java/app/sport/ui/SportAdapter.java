/*
 * Lists SportRecord entries in a RecyclerView using two row layouts. Records whose type
 * isDistanceBased accepts get view type 1 and a full SportViewHolder, and all others get view type
 * 2 and a CompactViewHolder. onBindViewHolder branches on the holder class and fills the title,
 * the start time and duration line, up to four metric value/label pairs chosen by SportType, the
 * icon and the shaped backgrounds. Each row keeps its record in the item view tag and its id in
 * the delete view tag, which the click handlers read back to call SportListener.onClickItem or
 * delete.
 */
package app.sport.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lzf.easyfloat.R;

import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog.RoundMode;
import app.dialog.UnitUtil;
import app.core.common.sport.listener.SportListener;
import app.core.common.sport.bean.SportRecord;
import app.core.common.sport.bean.SportType;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SportAdapter extends RecyclerView.Adapter<SportAdapter.SportViewHolder> {
    /**
     * Used for every string, color and drawable lookup and for dp-to-pixel conversion.
     */
    public Context context;
    /**
     * Backs the list directly; item count, view type and binding all read it by position, so it
     * must not be null.
     */
    public List<SportRecord> records;
    /**
     * Receives row clicks and delete requests, so it must be non-null by the time a row is tapped.
     */
    public SportListener listener;

    public SportAdapter(Context context, List<SportRecord> records, SportListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public SportViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType: 1 inflates the full layout, and any other value
        // falls to the compact one.
        if (viewType == 1) {
            View sleepScoreView = LayoutInflater.from(parent.getContext()).inflate(2131493114, parent, false);
            return new SportViewHolder(sleepScoreView);
        } else {
            View sleepScoreView = LayoutInflater.from(parent.getContext()).inflate(2131493115, parent, false);
            // CompactViewHolder extends SportViewHolder, so both branches satisfy the declared
            // return type.
            return new CompactViewHolder(sleepScoreView);
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(SportViewHolder holder, int position) {
        // The subclass check picks the layout: compact rows take this branch and full rows take
        // the else branch.
        if (holder instanceof CompactViewHolder) {
            SportRecord record = records.get(position);
            ((CompactViewHolder) holder).title.setText(getSportName(record.getType()));

            // Start time is multiplied by 1000L in long arithmetic, so a value of 60 becomes 60000
            // before conversion, with no int overflow.
            String dateString = DateUtil.formatDateTime(DateUtil.toUtcMillis(record.getStartTime() * 1000L));
            String sleepString = DateUtil.formatHms(record.getDuration());
            // Date and duration share one line, separated by four spaces.
            String contentString = dateString + "    " + sleepString;
            ((CompactViewHolder) holder).subtitle.setText(contentString);

            ((CompactViewHolder) holder).deleteLabel.setBackground(
                    DrawableUtils.createShape(0, DensityUtils.dp2px(context, 22), 1, 0,
                            SkinCompatResources.getColor(context, 2131099824)));

            // The first value slot depends on type: steps for WALK, distance for the running
            // group, calories otherwise.
            switch (SportType.valueOf(record.getType())) {
                // For WALK, distance is divided by 1000f before unit conversion, so a distance of
                // 2500 enters the conversion as 2.5.
                case WALK:
                    ((CompactViewHolder) holder).firstValue.setText(String.valueOf(record.getSteps()));
                    ((CompactViewHolder) holder).firstLabel.setText(context.getResources().getString(2131756159));
                    ((CompactViewHolder) holder).secondValue.setText(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(record.getDistance() / 1000f, 7), RoundMode.ROUND_DOWN, "#,###.00"));
                    break;
                // The running group shows distance as its first value, labelled with
                // UnitUtil.getWeightUnitName.
                case RUN:
                case HIKE:
                case TRAIL_RUN:
                case RUN_INDOOR:
                case TREADMILL:
                    ((CompactViewHolder) holder).firstValue.setText(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(record.getDistance() / 1000f, 7), RoundMode.ROUND_DOWN, "#,###.00"));
                    ((CompactViewHolder) holder).firstLabel.setText(UnitUtil.getWeightUnitName());
                    break;
                // Calories are cast to int, so 152.9 shows as 152.
                default:
                    ((CompactViewHolder) holder).firstValue.setText(String.valueOf((int) record.getCalories()));
                    ((CompactViewHolder) holder).firstLabel.setText(context.getResources().getString(2131756152));
                    break;
            }

            ((CompactViewHolder) holder).icon.setImageDrawable(SkinCompatResources.getDrawable(context, getSportIcon(record.getType())));

            ((CompactViewHolder) holder).itemLayout.setBackground(
                    DrawableUtils.createShape(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 10), 0,
                            SkinCompatResources.getColor(context, 2131100136),
                            SkinCompatResources.getColor(context, 2131100138)));

            ((CompactViewHolder) holder).card.setBackground(
                    DrawableUtils.createShape(0, DensityUtils.dp2px(context, 10), 1, 0,
                            SkinCompatResources.getColor(context, 2131100124)));

            // The click listener reads the record back from this tag, so a recycled row reports
            // the record it was last bound to.
            holder.itemView.setTag(record);
            ((CompactViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast holds because this listener is attached only to item views whose
                    // tag was just set to a SportRecord.
                    SportRecord record = (SportRecord) v.getTag();

                    listener.onClickItem(record.getId(), record.getType());
                }
            });

            ((CompactViewHolder) holder).deleteView.setTag(record.getId());
            ((CompactViewHolder) holder).deleteView.setOnClickListener(v -> onDeleteLongClick(v));
        } else {
            SportRecord record = records.get(position);

            // In full rows, PHONE_SPORT records show their own name as the title, and other types
            // show the localized sport name.
            if (record.getType() == SportType.PHONE_SPORT.value()) {
                holder.title.setText(record.getName());
            } else {
                holder.title.setText(getSportName(record.getType()));
            }

            String dateString = DateUtil.formatDateTime(DateUtil.toUtcMillis(record.getStartTime() * 1000L));
            String sleepString = DateUtil.formatHms(record.getDuration());
            String contentString = dateString + "    " + sleepString;
            holder.subtitle.setText(contentString);

            // The delete label background is rebuilt on each bind with DrawableUtils.createShape,
            // from 22 dp converted to pixels and a color from SkinCompatResources.
            holder.deleteLabel.setBackground(
                    DrawableUtils.createShape(0, DensityUtils.dp2px(context, 22), 1, 0,
                            SkinCompatResources.getColor(context, 2131099824)));

            // PHONE_SPORT and WALK put steps first and distance second, while the running group
            // swaps them. Each of these cases sets the third slot's visibility explicitly, because
            // a holder recycled from a PHONE_SPORT row would otherwise keep it hidden.
            switch (SportType.valueOf(record.getType())) {
                case PHONE_SPORT:
                    // For PHONE_SPORT, zero steps, distance or calories show as -- instead of 0.
                    if (record.getSteps() == 0) {
                        holder.firstValue.setText("--");
                    } else {
                        holder.firstValue.setText(String.valueOf(record.getSteps()));
                    }

                    holder.firstLabel.setText(context.getResources().getString(2131756159));
                    if (record.getDistance() == 0) {
                        holder.secondValue.setText("--");
                    } else {
                        // Uses the pattern ###.00, without the comma grouping of the #,###.00
                        // pattern in the running branch.
                        holder.secondValue.setText(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(record.getDistance() / 1000f, 7), RoundMode.ROUND_DOWN, "###.00"));
                    }
                    holder.secondLabel.setText(UnitUtil.getWeightUnitName());

                    if (record.getCalories() == 0) {
                        holder.fourthValue.setText("--");
                    } else {
                        holder.fourthValue.setText(String.valueOf((int) record.getCalories()));
                    }

                    holder.fourthLabel.setText(context.getResources().getString(2131756152));

                    // Average heart rate is still filled in but hidden below with INVISIBLE, which
                    // keeps its space in the layout.
                    holder.thirdValue.setText(String.valueOf(record.getAvgHeartRate()));
                    holder.thirdLabel.setText(context.getResources().getString(2131756148));

                    holder.thirdValue.setVisibility(View.INVISIBLE);
                    holder.thirdLabel.setVisibility(View.INVISIBLE);
                    break;
                // WALK shows every value as is, zeros included, unlike PHONE_SPORT.
                case WALK:
                    holder.firstValue.setText(String.valueOf(record.getSteps()));
                    holder.firstLabel.setText(context.getResources().getString(2131756159));
                    holder.secondValue.setText(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(record.getDistance() / 1000f, 7), RoundMode.ROUND_DOWN, "###.00"));
                    holder.secondLabel.setText(UnitUtil.getWeightUnitName());

                    holder.fourthValue.setText(String.valueOf((int) record.getCalories()));
                    holder.fourthLabel.setText(context.getResources().getString(2131756152));

                    holder.thirdValue.setText(String.valueOf(record.getAvgHeartRate()));
                    holder.thirdLabel.setText(context.getResources().getString(2131756148));

                    // Made visible explicitly because a recycled holder may come from a
                    // PHONE_SPORT row that hid it.
                    holder.thirdValue.setVisibility(View.VISIBLE);
                    holder.thirdLabel.setVisibility(View.VISIBLE);
                    break;
                case RUN:
                case HIKE:
                case TRAIL_RUN:
                case RUN_INDOOR:
                case TREADMILL:
                    // Distance goes through the same /1000f and conversion as WALK but uses the
                    // grouped pattern #,###.00.
                    holder.firstValue.setText(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(record.getDistance() / 1000f, 7), RoundMode.ROUND_DOWN, "#,###.00"));
                    holder.firstLabel.setText(UnitUtil.getWeightUnitName());

                    holder.secondValue.setText(String.valueOf(record.getSteps()));
                    holder.secondLabel.setText(context.getResources().getString(2131756159));

                    holder.fourthValue.setText(String.valueOf((int) record.getCalories()));
                    holder.fourthLabel.setText(context.getResources().getString(2131756152));

                    holder.thirdValue.setText(String.valueOf(record.getAvgHeartRate()));
                    holder.thirdLabel.setText(context.getResources().getString(2131756148));

                    holder.thirdValue.setVisibility(View.VISIBLE);
                    holder.thirdLabel.setVisibility(View.VISIBLE);
                    break;
                // Only calories remain; the other slots are set GONE so they take no space.
                default:
                    holder.firstValue.setText(String.valueOf((int) record.getCalories()));
                    holder.firstLabel.setText(context.getResources().getString(2131756152));
                    holder.secondValue.setVisibility(View.GONE);
                    holder.secondLabel.setVisibility(View.GONE);
                    holder.fourthValue.setVisibility(View.GONE);
                    holder.fourthLabel.setVisibility(View.GONE);
                    holder.thirdValue.setVisibility(View.GONE);
                    holder.thirdLabel.setVisibility(View.GONE);
                    break;
            }

            // getSportIcon maps the raw int type to a drawable id, which is resolved through
            // SkinCompatResources.
            holder.icon.setImageDrawable(SkinCompatResources.getDrawable(context, getSportIcon(record.getType())));

            // Both backgrounds are rebuilt on each bind, with dp values converted to pixels for
            // the current density and colors read through SkinCompatResources.
            holder.itemLayout.setBackground(
                    DrawableUtils.createShape(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 10), 0,
                            SkinCompatResources.getColor(context, 2131100136),
                            SkinCompatResources.getColor(context, 2131100138)));

            holder.card.setBackground(
                    DrawableUtils.createShape(0, DensityUtils.dp2px(context, 10), 1, 0,
                            SkinCompatResources.getColor(context, 2131100124)));

            // Same tag pattern as the compact branch: a click reads the record, and a delete reads
            // the id.
            holder.itemView.setTag(record);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SportRecord record = (SportRecord) v.getTag();

                    listener.onClickItem(record.getId(), record.getType());
                }
            });

            // onDeleteClick reads this tag back as a Long.
            holder.deleteView.setTag(record.getId());
            holder.deleteView.setOnClickListener(v -> onDeleteClick(v));
        }
    }

    /**
     * Asks the listener to delete the record whose id is in the view's tag, but only when
     * DateUtil.hasElapsedSince(1000) returns true; otherwise the tap does nothing.
     */
    private void onDeleteClick(View v) {
        boolean hasElapsed = DateUtil.hasElapsedSince(1000);
        if (hasElapsed) {
            listener.delete((Long) v.getTag());
        }
    }

    /**
     * Same check and delete as onDeleteClick; compact rows wire their delete view to this method.
     */
    private void onDeleteLongClick(View v) {
        boolean hasElapsed = DateUtil.hasElapsedSince(1000);
        if (hasElapsed) {
            listener.delete((Long) v.getTag());
        }
    }

    @Override
    public int getItemViewType(int position) {
        SportRecord sportRecord = records.get(position);
        if (isDistanceBased(sportRecord.getType())) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Maps each listed SportType to its own string resource; any type not listed, PHONE_SPORT
     * included, falls back to one shared default string.
     */
    public final String getSportName(int type) {
        switch (SportType.valueOf(type)) {
            case WALK:
                return context.getResources().getString(2131756099);
            case RUN:
                return context.getResources().getString(2131756093);
            case HIKE:
                return context.getResources().getString(2131756084);
            case TRAIL_RUN:
                return context.getResources().getString(2131756097);
            case RUN_INDOOR:
                return context.getResources().getString(2131756092);
            case TREADMILL:
                return context.getResources().getString(2131756098);
            case BIKE:
                return context.getResources().getString(2131756076);
            case SWIM:
                return context.getResources().getString(2131756094);
            case YOGA:
                return context.getResources().getString(2131756100);
            case TENNIS:
                return context.getResources().getString(2131756095);
            case FITNESS:
                return context.getResources().getString(2131756079);
            case FOOTBALL:
                return context.getResources().getString(2131756080);
            case BADMINTON:
                return context.getResources().getString(2131756073);
            case BASKETBALL:
                return context.getResources().getString(2131756075);
            case ELLIPTICAL:
                return context.getResources().getString(2131756078);
            case ROPE_SKIPPING:
                return context.getResources().getString(2131756090);
            case BASEBALL:
                return context.getResources().getString(2131756074);
            case FREE_SPORT:
                return context.getResources().getString(2131756081);
            case CRICKET:
                return context.getResources().getString(2131756077);
            case INDOOR_CYCLE:
                return context.getResources().getString(2131756085);
            case ROWING_MACHINE:
                return context.getResources().getString(2131756091);
            case HIIT:
                return context.getResources().getString(2131756083);
            default:
                return context.getResources().getString(2131756088);
        }
    }

    /**
     * Switches on the raw int, not on SportType, and returns a drawable resource id. 4 and 14
     * share one icon, and any value not listed, such as 9, 10 or 16, gets the default id.
     */
    public final int getSportIcon(int type) {
        switch (type) {
            case 0:
                return 2131231599;
            case 1:
                return 2131231499;
            case 2:
                return 2131230901;
            case 3:
                return 2131231164;
            case 4:
            case 14:
                return 2131231228;
            case 5:
                return 2131231412;
            case 6:
                return 2131230859;
            case 7:
                return 2131231579;
            case 8:
                return 2131230851;
            case 11:
                return 2131231096;
            case 12:
                return 2131231633;
            case 13:
                return 2131231124;
            case 15:
                return 2131231123;
            case 17:
                return 2131231495;
            case 18:
                return 2131231567;
            case 19:
                return 2131230858;
            case 20:
                return 2131231126;
            case 21:
                return 2131231528;
            case 22:
                return 2131231531;
            case 23:
                return 2131231530;
            case 24:
                return 2131231529;
            default:
                return 2131231411;
        }
    }

    /**
     * Marks the types that get the full four-metric row; these are exactly the types the full-row
     * switch handles by name.
     */
    public boolean isDistanceBased(int sportType) {
        switch (SportType.valueOf(sportType)) {
            case PHONE_SPORT:
            case RUN:
            case HIKE:
            case TRAIL_RUN:
            case RUN_INDOOR:
            case TREADMILL:
            case WALK:
                return true;
            default:
                return false;
        }
    }

    /**
     * Holds every view of a full row, looked up once at creation so binding does not repeat
     * findViewById.
     */
    public static class SportViewHolder extends RecyclerView.ViewHolder {//base_view holder

        public View deleteView;
        public TextView title;
        public TextView subtitle;
        public ImageView icon;
        public TextView firstValue;
        public TextView firstLabel;
        public TextView secondValue;
        public TextView secondLabel;
        public TextView thirdValue;
        public TextView thirdLabel;
        public TextView fourthValue;
        public TextView fourthLabel;
        public TextView deleteLabel;
        public ConstraintLayout card;
        public ConstraintLayout itemLayout;

        public SportViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(2131297793);
            subtitle = itemView.findViewById(2131297794);
            card = itemView.findViewById(2131296927);
            icon = itemView.findViewById(2131296657);
            firstValue = itemView.findViewById(2131297890);
            firstLabel = itemView.findViewById(2131297881);
            secondValue = itemView.findViewById(2131297471);
            secondLabel = itemView.findViewById(2131297472);
            thirdValue = itemView.findViewById(2131297469);
            thirdLabel = itemView.findViewById(2131297470);
            fourthValue = itemView.findViewById(2131297473);
            fourthLabel = itemView.findViewById(2131297474);
            itemLayout = itemView.findViewById(2131296810);
            // Unlike the other ids, this one comes from the imported R class rather than a numeric
            // literal.
            deleteLabel = itemView.findViewById(R.id.tv_delete);
            deleteView = itemView.findViewById(2131296817);
        }
    }


    /**
     * Holder for the compact layout. After the base constructor runs, it repeats the lookups for
     * the title, subtitle, card, icon, first slot, item layout and delete views. The second, third
     * and fourth slots keep whatever the base lookups found in this layout.
     */
    public static class CompactViewHolder extends SportViewHolder {

        public CompactViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(2131297793);
            subtitle = itemView.findViewById(2131297794);
            card = itemView.findViewById(2131296927);
            icon = itemView.findViewById(2131296657);
            firstValue = itemView.findViewById(2131297890);
            firstLabel = itemView.findViewById(2131297881);
            itemLayout = itemView.findViewById(2131296810);
            deleteLabel = itemView.findViewById(R.id.tv_delete);
            deleteView = itemView.findViewById(2131296817);
        }
    }

}
