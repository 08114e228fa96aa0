package app.fit.core.ui.settings.device.alarm.schedule;

import com.dorlebex.cubitt.R;

/**
 * Schedule icons indexed by the alarm's icon type: 0 is the default icon, 1 to 20 follow the
 * habit message types 3 to 22 as HabitListAdapter maps them.
 */
public class IconResources {
    public int[] icons = {R.drawable.ic_alarm_default, R.drawable.ic_alarm_brush_teeth,
            R.drawable.ic_alarm_breakfast, R.drawable.ic_alarm_homework, R.drawable.ic_alarm_lunch,
            R.drawable.ic_alarm_sports, R.drawable.ic_alarm_get_up, R.drawable.ic_alarm_go_to_bed,
            R.drawable.ic_alarm_go_to_school, R.drawable.ic_alarm_go_home, R.drawable.ic_alarm_read,
            R.drawable.ic_alarm_bathe, R.drawable.ic_alarm_reunion, R.drawable.ic_alarm_play_games,
            R.drawable.ic_alarm_camping, R.drawable.ic_alarm_music, R.drawable.ic_alarm_painting,
            R.drawable.ic_alarm_dance, R.drawable.ic_alarm_photography, R.drawable.ic_alarm_walk_dog,
            R.drawable.ic_alarm_cinema};
}
