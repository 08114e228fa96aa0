/*
 * Lists medal groups as titled sections, each holding a nested three-column grid that a new
 * MedalAdapter fills and that shares this adapter's click listener. Titles come from
 * getCategoryName using the group's category. Gaps between columns come from
 * GridSpacingDecoration, which is sized from the application's reported width and added to each
 * nested list once.
 */
package app.medal;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.util.DensityUtils;
import app.medal.model.MedalGroup;

import java.util.List;

public class MedalCategoryAdapter extends RecyclerView.Adapter<MedalCategoryAdapter.CategoryViewHolder> {
    public Context context;
    public List<MedalGroup> medals;
    public OnMedalClickListener listener;

    public MedalCategoryAdapter(Context context, List<MedalGroup> medals, OnMedalClickListener listener) {
        this.context = context;
        this.medals = medals;
        this.listener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131493119, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        MedalGroup group = medals.get(position);
        holder.title.setText(getCategoryName(group.getCategory()));
        // A new adapter and GridLayoutManager are created on every bind, so a recycled holder
        // never keeps the previous group's medals.
        MedalAdapter adapter = new MedalAdapter(group.getMedals(), context, listener);
        holder.medalList.setLayoutManager(new GridLayoutManager(context, 3));
        holder.medalList.setAdapter(adapter);
        int itemWidth = DensityUtils.dp2px(context, 80);
        // Decorations stay on a RecyclerView across binds, so this check stops a recycled list
        // from getting a second one.
        if(holder.medalList.getItemDecorationCount() == 0){
            // The spacing is the width left after 30dp and three 80dp cells, divided by six. For
            // example, at density 1 with a width of 360: (360 - 30 - 240) / 6 = 15.
            holder.medalList.addItemDecoration(new GridSpacingDecoration((HitFitApplication.getInstance().getWidth() - DensityUtils.dp2px(context, 30) - 3 * itemWidth) / 6));
        }
    }

    @Override
    public int getItemCount() {
        return medals.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RecyclerView medalList;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.name);
            medalList = itemView.findViewById(R.id.medal_list);
        }
    }

    /**
     * A category outside 0 to 4 gets an empty title.
     */
    public final String getCategoryName(int category) {
        String name = "";
        switch (category) {
            case 0:
                name = "Elementary";
                break;
            case 1:
                name = "Monthly challenge";
                break;
            case 2:
                name = "Milestone";
                break;
            case 3:
                name = "Exceed oneself";
                break;
            case 4:
                name = "Persistence Master";
                break;
        }
        return name;
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 3列，每个item左侧添加间距
            if(parent.getChildAdapterPosition(view) % 3 == 0){
                outRect.left = 0;

            }else if(parent.getChildAdapterPosition(view) % 3 == 1){
                outRect.left = spacing;
            }else{
                outRect.left = spacing * 2;
            }
        }
    }

    /**
     * Receives the tapped medal's type, its number and whether the user owns it.
     */
    public interface OnMedalClickListener {
        void onMedalClick(int type, int number, boolean has);
    }
}
