/*
 * Shows one bar row per duration, in seconds, from the times list. Each bar gets its percent of
 * total and a minutes'seconds'' caption, and a text label shows hours:minutes:seconds. total must
 * be set before binding, and a zero total leaves a row untouched. The last row's value is divided
 * by scale/1000 before the bar shows it. When that row is the only one, bar and label show
 * targetDistance instead, at 100 percent.
 */
package app.sport.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.sport.view.SportBaseBarView;

import app.dialog.DateUtil;

import java.util.List;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.BarViewHolder> {

    public List<Long> times;
    public Context context;

    /**
     * Factor for the last bar, in thousandths: 1000 leaves its value as is, and 500 doubles the
     * shown value.
     */
    public float scale;
    public int targetSeconds;
    public float targetDistance;
    /**
     * Sum that each bar's percent is taken against; it must be non-null when rows bind, since it
     * is unboxed.
     */
    public Long total;

    public ProgressAdapter(Context context, List<Long> times,float scale) {
        this.times = times;
        this.context = context;
        this.scale = scale;
    }

    @Override
    public BarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131493105, parent, false);
        return new BarViewHolder(itemView);
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public void setScale(float scale) {

    }

    public void setTarget(int target, float targetDistance) {
        this.targetSeconds = target;
        this.targetDistance = targetDistance;
    }

    @Override
    public void onBindViewHolder(BarViewHolder holder, int position) {

        Long entity = times.get(position);

        if (total != 0){

            float size = 1.0f;
            if (position == times.size() - 1) {
                size = scale / 1000;
                Log.d("demo_progress_0111", "" + scale + "\tfactor=" + size);
            }
            // Percent of total is computed in long arithmetic before the int cast: entity 90 with
            // total 360 gives 25.
            int percent = (int) (100 * Long.parseLong(entity.toString()) / total);
            // Splits the seconds into parts: 3725 gives hour 1, min 2 and second 5.
            int hour = (int) (entity / 3600);
            int min = (int) (entity % 3600 / 60);
            int second = (int) (entity % 3600 % 60);
            Log.d("demo_progress","entity=" + entity.toString() + "\tunit=" + total + "\tprogress=" + percent + "\thour="+hour + "\tminute=" + min + "\tsecond=" + second);
            // The text label always shows the unscaled value, even for the last row.
            holder.label.setText("" + DateUtil.padTwoDigits(hour) + ":" + DateUtil.padTwoDigits(min) + ":" + DateUtil.padTwoLong(second) + "");
            Resources resources = context.getResources();
            int textRgbBarColor = resources.getColor(2131100101);
            holder.bar.setPaintBarColor(textRgbBarColor);
            if (position == times.size() - 1){
                // the last bar is scaled back up by its factor
                entity = (long) ((float) entity / size);
                // Percent and the time parts are recomputed from the scaled value, so the last bar
                // can pass 100 percent of total.
                percent = (int) (100 * Long.parseLong(entity.toString()) / total);
                hour = (int) (entity / 3600);
                min = (int) (entity % 3600 / 60);
                second = (int) (entity % 3600 % 60);

                if (times.size() == 1) {
                    Long total1 = (long) targetSeconds;
                    hour = (int) (total1 / 3600);
                    min = (int) (total1 % 3600 / 60);
                    second = (int) (total1 % 3600 % 60);
                    // targetDistance is split into minutes and seconds: 125 gives 2 and 5.
                    holder.label.setText("" + DateUtil.padTwoDigits((int) (targetDistance/60)) + "'" + DateUtil.padTwoDigits((int) (targetDistance%60)) + "''");
                    holder.bar.setBarData("" + (position + 1), "" + DateUtil.padTwoDigits((int) (targetDistance / 60)) + "'" + DateUtil.padTwoDigits((int)(targetDistance%60)) + "''", 100);
                }else{
                    // Minutes fold the hours in: hour 1, min 2 and second 5 give a caption of 62
                    // minutes and 5 seconds.
                    holder.bar.setBarData("" + (position + 1), "" + DateUtil.padTwoDigits(hour*60+min) + "'" + DateUtil.padTwoDigits(second) + "''", percent);
                }
            }else{
                holder.bar.setBarData("" + (position + 1), "" + DateUtil.padTwoDigits(hour*60+min) + "'" + DateUtil.padTwoLong(second) + "''", percent);
            }
            holder.bar.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        return times == null ? 0 : times.size();
    }

    public static class BarViewHolder extends RecyclerView.ViewHolder {
        public SportBaseBarView bar;
        public TextView label;

        public BarViewHolder(View itemView) {
            super(itemView);
            bar = itemView.findViewById(2131296344);
            label = itemView.findViewById(2131297718);
        }

    }
}
