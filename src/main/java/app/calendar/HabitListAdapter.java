/*
 * Shows a mixed list of habits and reminders in a RecyclerView and turns taps and switch changes
 * into calls on OnItemActionListener. Each TypedItem's type is also its view type. Type 0 inflates
 * a HabitViewHolder bound from an AchievementRecord. Any other type inflates a ReminderViewHolder,
 * and only type 1 carries an Alarm to bind it from. onBindViewHolder fills each row through the
 * text and icon helpers here and HabitStore.getIconDrawable, then stores the position in view tags
 * so that shared click handlers can report it. The items list is the caller's own object, so the
 * caller's changes show up only after it notifies the adapter.
 */
package app.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;
import com.lzf.easyfloat.R;

import app.calendar.model.AchievementRecord;
import app.calendar.model.TypedItem;
import app.data.entity.Alarm;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.home.ThemeType;
import app.theme.ThemeManager;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HabitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. It may be null, which getItemCount and getItemViewType treat
     * as an empty list.
     */
    public List<TypedItem> items;
    public Context context;
    public OnItemActionListener listener;

    /**
     * Callbacks for item clicks and deletion.
     */
    public interface OnItemActionListener {
        /**
         * Receives the position stored in the delete area's tag, and only when
         * DateUtil.hasElapsedSince(1000) returned true for that tap.
         */
        void delete(int position);

        /**
         * This adapter passes flag 0 for a tap on a row or its content view and flag 2 for a
         * changed enable switch, for habits and reminders alike.
         */
        void itemClick(int position, int flag);
    }

    public HabitListAdapter(Context context, List<TypedItem> itemList, OnItemActionListener callback) {
        this.items = itemList;
        this.listener = callback;
        this.context = context;
    }

    /**
     * Reports a switch change only when the new state differs from the Boolean held in the
     * switch's tag, then stores the new state there. A repeated callback with the same value
     * therefore reports nothing. The tag must already hold a Boolean when this runs, and
     * onBindViewHolder sets it before attaching the listener.
     */
    private void onHabitToggled(int position, SwitchButton switchView, boolean isEnabled) {
        if (((boolean) switchView.getTag() != isEnabled)) {
            listener.itemClick(position, 2);
            switchView.setTag(isEnabled);
        }
    }

    /**
     * Same check as onHabitToggled, for reminder rows. Both send flag 2, so the listener can tell
     * them apart only by the item at the position.
     */
    private void onReminderToggled(int position, SwitchButton switchView, boolean isEnabled) {
        if (((boolean) switchView.getTag() != isEnabled)) {
            listener.itemClick(position, 2);
            switchView.setTag(isEnabled);
        }
    }

    /**
     * Prefers the label CommonUtil.getUnitLabel gives for the message type. When that label is
     * blank, types 0 and 1 get a fixed string resource and every other type shows the alarm's own
     * message text.
     */
    public String getMessageText(Alarm item) {
        if (CommonUtil.isBlank(CommonUtil.getUnitLabel(item.getMessageType()))) {
            if (item.getMessageType() == 1 || item.getMessageType() == 0) {
                return context.getResources().getString(2131755646);
            }
            return item.getMessage();
        }
        return CommonUtil.getUnitLabel(item.getMessageType());
    }

    /**
     * Maps message types 3 to 22 each to its own drawable through SkinCompatResources, so the icon
     * follows the active skin. Every other type, including 0 to 2 and negative values, gets the
     * default drawable.
     */
    public final Drawable getIconForType(int msgType) {
        switch (msgType) {
            case 3:
                return SkinCompatResources.getDrawable(context, 2131230825);
            case 4:
                return SkinCompatResources.getDrawable(context, 2131230830);
            case 5:
                return SkinCompatResources.getDrawable(context, 2131230836);
            case 6:
                return SkinCompatResources.getDrawable(context, 2131230831);
            case 7:
                return SkinCompatResources.getDrawable(context, 2131230845);
            case 8:
                return SkinCompatResources.getDrawable(context, 2131230832);
            case 9:
                return SkinCompatResources.getDrawable(context, 2131230834);
            case 10:
                return SkinCompatResources.getDrawable(context, 2131230835);
            case 11:
                return SkinCompatResources.getDrawable(context, 2131230833);
            case 12:
                return SkinCompatResources.getDrawable(context, 2131230843);
            case 13:
                return SkinCompatResources.getDrawable(context, 2131230824);
            case 14:
                return SkinCompatResources.getDrawable(context, 2131230844);
            case 15:
                return SkinCompatResources.getDrawable(context, 2131230841);
            case 16:
                return SkinCompatResources.getDrawable(context, 2131230826);
            case 17:
                return SkinCompatResources.getDrawable(context, 2131230838);
            case 18:
                return SkinCompatResources.getDrawable(context, 2131230839);
            case 19:
                return SkinCompatResources.getDrawable(context, 2131230828);
            case 20:
                return SkinCompatResources.getDrawable(context, 2131230840);
            case 21:
                return SkinCompatResources.getDrawable(context, 2131230846);
            case 22:
                return SkinCompatResources.getDrawable(context, 2131230827);
            default:
                return SkinCompatResources.getDrawable(context, 2131230823);
        }
    }

    /**
     * Only types 1, 2 and 3 have a label, read from the application's resources rather than this
     * adapter's context. Any other type returns an empty string. Habit rows use this when their
     * message is blank.
     */
    public final String getTypeLabel(int type) {
        String label = "";
        switch (type) {
            case 1:
                label = HitFitApplication.getInstance().getResources().getString(2131755256);
                break;
            case 2:
                label = HitFitApplication.getInstance().getResources().getString(2131755258);
                break;
            case 3:
                label = HitFitApplication.getInstance().getResources().getString(2131755255);
                break;
        }
        return label;
    }

    /**
     * Expects one '0' or '1' per day, index 0 first. All ones and all zeros each get a fixed
     * string. Otherwise each '1' at index i adds CommonUtil.getUnitName(i) and a space, and the
     * last space is cut off. For "0100100", the names for indexes 1 and 4 come back joined by a
     * single space. The mask needs at least one '1' unless it is exactly "0000000", since the
     * final cut assumes a trailing space.
     */
    public final String formatRepeatDays(String repeatMask, long lastReminderTime, long updatedTime) {
        if (repeatMask.equals("1111111")) {
            return context.getResources().getString(2131755178);
        }
        if (repeatMask.equals("0000000")) {
            return context.getResources().getString(2131755194);
        }
        char[] flags = repeatMask.toCharArray();
        String dayList = "";
        for (int i = 0; i < flags.length; i++) {
            String flag = String.valueOf(flags[i]);
            if (flag.equals("1")) {
                String unitName = CommonUtil.getUnitName(i);
                dayList += unitName + " ";
            }
        }
        return dayList.substring(0, dayList.length() - 1);
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int index) {
        // An empty list also yields 0. Otherwise the item's own type becomes the view type that
        // onCreateViewHolder switches on.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.get(index).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // onCreateViewHolder makes a ReminderViewHolder for every view type other than 0, so this
        // branch handles those rows.
        if (viewHolder instanceof ReminderViewHolder) {
            ReminderViewHolder deleteViewHolder = (ReminderViewHolder) viewHolder;
            TypedItem typedItem = items.get(position);
            Alarm alarm = null;
            // Only type 1 wraps an Alarm. For any other type, binding stops here and the row's
            // views keep what they showed before.
            if (typedItem.getType() == 1) {
                alarm = (Alarm) typedItem.getValue();
            }
            if (alarm == null) return;
            // The reminder time is read as seconds after midnight. For 27000, 27000 / 3600 gives 7
            // hours and (27000 % 3600) / 60 gives 30 minutes; each goes through
            // DateUtil.padTwoLong and the two are joined with a colon.
            int ht = (int) (alarm.getReminderTime() / (60 * 60));
            int mt = (int) ((alarm.getReminderTime() % (60 * 60)) / 60);
            deleteViewHolder.timeText.setText(DateUtil.padTwoLong(ht) + ":" + DateUtil.padTwoLong(mt));
            deleteViewHolder.repeatText.setText(formatRepeatDays(alarm.getRepeat(), alarm.getReminderTime(), alarm.getUpdateTime()));
            deleteViewHolder.messageText.setText(getMessageText(alarm));
            deleteViewHolder.iconView.setImageDrawable(getIconForType(alarm.getMessageType()));
            // The tag records the bound state so onReminderToggled can tell a real change from a
            // rebind; it is set first, as a recycled row still holds the listener of its last item.
            deleteViewHolder.enableSwitch.setTag(alarm.getStatus());
            deleteViewHolder.enableSwitch.setChecked(alarm.getStatus());
            // The lambda keeps the position from this bind, while the click handlers below read
            // their position back from view tags.
            deleteViewHolder.enableSwitch.setOnCheckedChangeListener((view, enabled)
                    -> onReminderToggled(position, view, enabled));
            // Each clickable view carries the bound position in its tag, and its handler casts the
            // tag back to an int when tapped.
            deleteViewHolder.itemView.setTag(position);
            deleteViewHolder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.itemClick((int) v.getTag(), 0);
                        }
                    }
            );
            deleteViewHolder.deleteArea.setTag(position);
            deleteViewHolder.deleteArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A delete goes to the listener only when DateUtil.hasElapsedSince(1000)
                    // returns true. A tap it rejects does nothing and is not retried.
                    if (DateUtil.hasElapsedSince(1000)) {
                        listener.delete((int) v.getTag());
                    }
                }
            });
            deleteViewHolder.contentCard.setTag(position);
            // A tap on the card reports the same itemClick(position, 0) as a tap on the row
            // itself.
            deleteViewHolder.contentCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemClick((int) v.getTag(), 0);
                }
            });
            // Sizes given in dp go through DensityUtils.dp2px, so the shape scales with screen
            // density. The colour is read through SkinCompatResources so it follows the skin.
            deleteViewHolder.deleteLabel.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(context, 22), 1, 0, SkinCompatResources.getColor(context, 2131099824)));
            // Outside the default theme, the card gets a drawn shape built from 1 dp and 10 dp
            // values and two skin colours. In the default theme, the card keeps its own background
            // and only its colour is set.
            if (ThemeManager.getInstance().getThemeType() != ThemeType.DEFAULT.value()) {
                GradientDrawable drawable = DrawableUtils.createShape(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 10), 0, SkinCompatResources.getColor(context, 2131099887), SkinCompatResources.getColor(context, 2131099884));
                deleteViewHolder.contentCard.setBackground(drawable);
            } else {
                deleteViewHolder.contentCard.setCardBackgroundColor(SkinCompatResources.getColor(context, 2131099884));
            }
        } else {
            // Reached only for a HabitViewHolder, which onCreateViewHolder makes for view type 0.
            // So habit is set as long as the item's type still matches the type the row was
            // created for.
            TypedItem typedItem = items.get(position);
            HabitViewHolder habitVH = (HabitViewHolder) viewHolder;
            AchievementRecord habit = null;
            if (typedItem.getType() == 0) {
                habit = (AchievementRecord) typedItem.getValue();
            }
            // Unlike reminder rows, habit rows always get the drawn shape background, whatever the
            // theme.
            habitVH.deleteLabel.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(context, 22), 1, 0, SkinCompatResources.getColor(context, 2131099824)));
            GradientDrawable drawable = DrawableUtils.createShape(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 10), 0, SkinCompatResources.getColor(context, 2131099887), SkinCompatResources.getColor(context, 2131099884));
            habitVH.contentLayout.setBackground(drawable);
            Drawable icon = HabitStore.getInstance().getIconDrawable(habit);
            habitVH.iconView.setImageDrawable(icon);
            // A blank message falls back to the label for the habit type, which is empty for types
            // outside 1 to 3.
            if (CommonUtil.isBlank(habit.getMessage())) {
                String m = getTypeLabel(habit.getType());
                habitVH.messageText.setText(m);
            } else {
                habitVH.messageText.setText(habit.getMessage());
            }
            habitVH.timeRange.setText(DateUtil.formatSecondsAsClock(habit.getStartTime()) + "-" + DateUtil.formatSecondsAsClock(habit.getEndTime()));
            // Appending "" turns the count into text. Passing the int alone would pick the setText
            // overload that takes a string resource id.
            habitVH.achievedCount.setText(habit.getAchievted() + "");
            // Same tag-before-setChecked order as the reminder row, which onHabitToggled relies
            // on.
            habitVH.enableSwitch.setTag(habit.isEnable());
            habitVH.enableSwitch.setChecked(habit.isEnable());
            habitVH.enableSwitch.setOnCheckedChangeListener((view, enabled)
                    -> onHabitToggled(position, view, enabled));
            habitVH.itemView.setTag(position);
            habitVH.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.itemClick((int) v.getTag(), 0);
                        }
                    }
            );
            habitVH.deleteArea.setTag(position);
            habitVH.deleteArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DateUtil.hasElapsedSince(1000)) {
                        listener.delete((int) v.getTag());
                    }
                }
            });
            habitVH.contentLayout.setTag(position);
            habitVH.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemClick((int) v.getTag(), 0);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0 gets the habit layout. Every other value, including types that carry no
        // Alarm, gets the reminder layout.
        if (viewType == 0) {
            View v = LayoutInflater.from(context)
                    .inflate(2131493088, parent, false);
            return new HabitViewHolder(v);
        } else {
            View v = LayoutInflater.from(context)
                    .inflate(2131493048, parent, false);
            return new ReminderViewHolder(v);
        }
    }

    /**
     * Looks up each view once per inflated row. Both holders read the same ids for the time text,
     * switch, delete area, content container, icon, message and delete label. Here the content
     * container is a CardView.
     */
    public class ReminderViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;

        public TextView repeatText;

        public TextView messageText;
        public SwitchButton enableSwitch;
        public ConstraintLayout deleteArea;
        public ImageView iconView;
        public TextView deleteLabel;
        public CardView contentCard;

        public ReminderViewHolder(View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(2131297864);
            this.repeatText = itemView.findViewById(2131297508);
            this.enableSwitch = itemView.findViewById(2131297307);
            this.deleteArea = itemView.findViewById(2131296817);
            this.contentCard = itemView.findViewById(2131296815);
            this.iconView = itemView.findViewById(2131296667);
            this.messageText = itemView.findViewById(2131297861);
            this.deleteLabel = itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Reads the content container as a ConstraintLayout instead of a CardView, and adds a text
     * view for the achieved count. The id read into timeRange is the one ReminderViewHolder reads
     * into timeText.
     */
    public class HabitViewHolder extends RecyclerView.ViewHolder {

        public TextView timeRange;

        public TextView achievedCount;

        public TextView messageText;
        public SwitchButton enableSwitch;
        public ConstraintLayout deleteArea;
        public ImageView iconView;
        public TextView deleteLabel;
        public ConstraintLayout contentLayout;

        public HabitViewHolder(View itemView) {
            super(itemView);
            this.timeRange = itemView.findViewById(2131297864);
            this.achievedCount = itemView.findViewById(2131297601);
            this.enableSwitch = itemView.findViewById(2131297307);
            this.deleteArea = itemView.findViewById(2131296817);
            this.contentLayout = itemView.findViewById(2131296815);
            this.iconView = itemView.findViewById(2131296667);
            this.messageText = itemView.findViewById(2131297861);
            this.deleteLabel = itemView.findViewById(R.id.tv_delete);
        }
    }
}
