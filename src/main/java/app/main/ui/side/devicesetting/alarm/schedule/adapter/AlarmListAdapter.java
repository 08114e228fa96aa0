package app.main.ui.side.devicesetting.alarm.schedule.adapter;

import android.content.Context;

import app.calendar.HabitListAdapter;
import app.calendar.model.TypedItem;
import app.data.entity.Alarm;

import java.util.AbstractList;
import java.util.List;

/**
 * Alarm list of the schedule screen: each alarm is drawn as a reminder row of HabitListAdapter,
 * read live from the given list.
 */
public class AlarmListAdapter extends HabitListAdapter {

    public AlarmListAdapter(Context context, final List<Alarm> alarms, ItemListener listener) {
        super(context, new AbstractList<TypedItem>() {
            @Override
            public TypedItem get(int index) {
                TypedItem item = new TypedItem();
                item.setType(1);
                item.setValue(alarms.get(index));
                return item;
            }

            @Override
            public int size() {
                return alarms.size();
            }
        }, listener);
    }

    /** delete(position) and itemClick(position, 0 for the row, 2 for the on/off switch). */
    public interface ItemListener extends OnItemActionListener {
    }
}
