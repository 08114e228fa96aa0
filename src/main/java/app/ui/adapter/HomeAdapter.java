/*
 * Builds a scrolling home list of Classify sections, each using its classifyType as the view type.
 * onCreateViewHolder inflates a holder for each type, and onBindViewHolder fills it by checking
 * the holder's class. The constructor inserts a type-0 entry at index 1, which becomes the "more"
 * row. Category and ranking rows each host a nested ProductAdapter in a three-column grid; picking
 * a product there calls ActionListener.onStyleClick and saves the section title in preferences.
 * Other taps open activities or an external link. The function-entry row reads function 3 from
 * FunctionManager and can switch it off and post a RefreshEvent.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.dial.WatchFaceMoreActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.side.leaderboard.pk.RankShowActivity;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.config.SyncController;
import app.dial.DialManager;
import app.dialog.CommonUtil;
import app.event.RefreshEvent;
import app.function.FunctionItem;
import app.function.FunctionManager;
import app.net.service.model.Classify;
import app.net.service.model.DialMessage;
import app.prefs.PrefKeys;
import app.ranking.sync.RankSyncer;
import app.ui.listener.ProductClickListener;
import app.util.DensityUtils;
import app.util.PrefsUtils;
import device.model.DeviceWebInfo;
import device.model.ScreenSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * 表盘分类列表适配器
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * When the constructor gets a non-null list, this is the caller's own list, which the
     * constructor changes in place.
     */
    public List<Classify> items;
    public ActionListener listener;

    /**
     * A null list becomes a new empty list. A non-empty list gets a new Classify with type 0
     * inserted at index 1, in the caller's list itself: [A, B, C] becomes [A, more, B, C], and [A]
     * becomes [A, more]. An empty list gets no such entry.
     */
    public HomeAdapter(List<Classify> items, ActionListener listener, Context context) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        Classify sisy = new Classify();
        sisy.setClassifyType(0);
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (this.items.size() > 0) {
            this.items.add(1, sisy);
        }
    }

    /**
     * Used by the function-entry card, which reads its URL from the view tag set in
     * onBindViewHolder. Nothing happens when the tag is missing, not a String or blank, or when
     * context is null; otherwise an ACTION_VIEW intent is started for the parsed URI.
     */
    private void openLink(View v) {
        if (v.getTag() != null && v.getTag() instanceof String && context != null) {
            if (CommonUtil.isBlank((String) v.getTag())) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag()));
            context.startActivity(intent);
        }
    }


    /**
     * Stores the list as given and rebinds all rows. Unlike the constructor, it inserts no type-0
     * entry and does not turn null into an empty list, though getItemCount then reports 0.
     */
    public void setItems(List<Classify> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 获取条目个数
     *
     * @return 条目个数
     */
    @Override
    public int getItemCount() {
        return items ==null ? 0:items.size();
    }
    /**
     * 获取指定位置的条目类型值：0 更多，2 轮播图，3 榜单，9999 功能入口，其他为分类
     *
     * @param position 位置
     * @return 返回不同条目布局类型值
     */
    @Override
    public int getItemViewType(int position) {
        // The value returned here is passed back to onCreateViewHolder, so a type with no branch
        // of its own there becomes a category row.
        return items.get(position).getClassifyType();// 每个条目布局类型不一样
    }

    /**
     * 将ItemView绑定到ViewHolder中
     *
     * @param holder      viewHolder
     * @param position    position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The branches below test the holder's class, not the model's type. Each holder class
        // comes from exactly one branch of onCreateViewHolder, which keeps the two matched.
        Classify model = items.get(position);
        Log.v("DEV_TEST", "position = " + items.size());
        if (holder instanceof CardViewHolder) {//轮播图
            CardViewHolder bannerViewHolder = (CardViewHolder) holder;
            holder.itemView.setTag(position);// 将位置设在Tag里面
            // The image URL is DialManager's second base URL plus the pic of the first style
            // brief, so this row needs at least one style brief or get(0) throws. Glide and the dp
            // conversion use the application instance, not the adapter's context.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(15, HitFitApplication.getInstance())));
            Glide.with(HitFitApplication.getInstance()).load(DialManager.getInstance().getBaseUrl2() + items.get(position).getStyleBriefs().get(0).getPic()).apply(options).into(bannerViewHolder.imageView);
            bannerViewHolder.titleText.setText(model.getTitle());
            bannerViewHolder.subtitleText.setText(model.getDescription());
            bannerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder titleViewHolder = (MoreViewHolder) holder;// 进行向下转型
            // The title comes from a string resource. The click calls the listener with no null
            // check, so a listener must be supplied whenever a type-0 row is bound.
            titleViewHolder.titleText.setText(2131755361);
            titleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClick();
                }
            });
        } else if (holder instanceof RankViewHolder) {
            RankViewHolder rankViewHolder = (RankViewHolder) holder;
            // Underlines the "more" text; tapping it opens RankShowActivity.
            rankViewHolder.moreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            rankViewHolder.moreText.getPaint().setAntiAlias(true);
            rankViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RankShowActivity.class);
                    context.startActivity(intent);
                }
            });
            // The rank starts at 0 and stays 0 if reading the cached rank throws, so the count
            // shows "0" and the bind goes on.
            int userRankPosition = 0;
            try {
                RankSyncer syncer = new RankSyncer();
               userRankPosition =  syncer.getCachedRank(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rankViewHolder.countText.setText(String.valueOf(userRankPosition));
            rankViewHolder.titleText.setText(items.get(position).getTitle());
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            rankViewHolder.listView.setLayoutManager(layoutManager);
            rankViewHolder.listView.setItemAnimator(new DefaultItemAnimator());
            // Every style brief is shown here, with no cap and no null check on the list. Each
            // brief is stamped with this section's classifyId on the model object itself before it
            // goes to the nested adapter.
            List<DialMessage> dialList = new ArrayList<>();
            for (int i = 0; i < model.getStyleBriefs().size(); i++) {
                DialMessage message = model.getStyleBriefs().get(i);
                message.setClassifyId(model.getClassifyId());
                dialList.add(message);
            }
            // The handler uses the position captured at bind time (the parameter is final, with
            // the RecyclerView lint check suppressed) to look up the title it saves after
            // onStyleClick.
            ProductAdapter productAdapter = new ProductAdapter(dialList, context, new ProductClickListener() {
                @Override
                public void onProductClick(DialMessage product) {
                    if (listener != null) {
                        listener.onStyleClick(product);
                        //缓存所选分类的标题
                        PrefsUtils.putString(HitFitApplication.getInstance(), PrefKeys.dialItemTitle, items.get(position).getTitle());
                    }
                }
            });
            rankViewHolder.listView.setAdapter(productAdapter);
        } else if (holder instanceof BannerViewHolder) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            // Function 3 supplies both the link and the image; when it is null, this bind sets
            // neither a tag nor an image.
            FunctionItem item = FunctionManager.getInstance().findByFuncId(3);
            if (item!=null){
                viewHolder.cardView.setTag(item.getLink());
                // The image is loaded only when its string is non-blank and contains "http";
                // otherwise imageView is left unchanged.
                if (!CommonUtil.isBlank(item.getImage())){
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(10, HitFitApplication.getInstance())));
                    if (item.getImage().contains("http")){
                        Glide.with(context).load(item.getImage()).apply(options).into(viewHolder.imageView);
                    }
                }
            }
           viewHolder.cardView.setOnClickListener(this::openLink);
           // Closing turns function 3 off in FunctionManager and posts a RefreshEvent on the
           // default EventBus; the adapter itself neither removes the row nor notifies.
           viewHolder.closeView.setOnClickListener(v->{
               //隐藏功能3
               FunctionManager.getInstance().setFunc3Enabled(false);
               org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
            });
        } else {
            CategoryViewHolder viewTypeViewHolder = (CategoryViewHolder) holder;// 进行向下转型
            viewTypeViewHolder.titleText.setText(items.get(position).getTitle());
            // Blank content hides the description; its text is set either way.
            if (CommonUtil.isBlank(items.get(position).getContent())) {
                viewTypeViewHolder.contentText.setVisibility(View.GONE);
            } else {
                viewTypeViewHolder.contentText.setVisibility(View.VISIBLE);
            }
            viewTypeViewHolder.contentText.setText(items.get(position).getContent());
            GridLayoutManager layoutManager1 = new GridLayoutManager(context, 3);
            viewTypeViewHolder.dialList.setLayoutManager(layoutManager1);
            viewTypeViewHolder.dialList.setItemAnimator(new DefaultItemAnimator());
            // At most six briefs are copied into the nested grid, two full rows of three, and
            // moreText is shown only when there are more than six. With 8 briefs, 6 are shown and
            // "more" is visible; with exactly 6, all are shown and "more" is hidden. When
            // styleBriefs is null the grid is empty and moreText keeps its earlier visibility.
            List<DialMessage> dialList1 = new ArrayList<>();
            if (model.getStyleBriefs() != null) {
                for (int i = 0; i < model.getStyleBriefs().size(); i++) {
                    if (dialList1.size() < 6) {
                        DialMessage message = model.getStyleBriefs().get(i);
                        message.setClassifyId(model.getClassifyId());
                        dialList1.add(message);
                    }
                }
                if (model.getStyleBriefs().size() > 6) {
                    viewTypeViewHolder.moreText.setVisibility(View.VISIBLE);
                } else {
                    viewTypeViewHolder.moreText.setVisibility(View.GONE);
                }
            }
            ProductAdapter productAdapter1 = new ProductAdapter(dialList1, context, new ProductClickListener() {
                @Override
                public void onProductClick(DialMessage product) {
                    if (listener != null) {
                        listener.onStyleClick(product);
                        //缓存所选分类的标题
                        PrefsUtils.putString(HitFitApplication.getInstance(), PrefKeys.dialItemTitle, items.get(position).getTitle());
                    }
                }
            });
            viewTypeViewHolder.dialList.setAdapter(productAdapter1);
            // The tag holds the whole Classify. The click turns it into JSON with Gson and passes
            // it as the "data" extra to WatchFaceMoreActivity, so the full list of briefs goes
            // along, not only the six shown.
            viewTypeViewHolder.moreText.setTag(model);
            viewTypeViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WatchFaceMoreActivity.class);
                    intent.putExtra("data", new com.google.gson.Gson().toJson(v.getTag()));
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 根据不同的布局类型 itemType，返回不同的ViewHolder
     *
     * @param parent   ViewHolder的容器
     * @param itemType 布局类型
     * @return 返回不同的视图
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {

        RecyclerView.ViewHolder holder;
        // Without device info, a default with screen id 1 is used, so the ScreenSpec lookup below
        // always has a value.
        DeviceWebInfo screen = SyncController.getInstance().getDeviceWebInfo();
        if (screen == null) {
            screen = new DeviceWebInfo();
            screen.setScreenId(1);
        }
        if (itemType == 2) {// 轮播图
            View view ;
            // Circular 240 and 360 screens share one card layout, square 240 screens use another,
            // and every other screen uses the default.
            if (ScreenSpec.valueOf(screen.getScreenId()) == ScreenSpec.CIRCULAR_240_240 || ScreenSpec.valueOf(screen.getScreenId()) == ScreenSpec.CIRCULAR_360_360) {
                 view = LayoutInflater.from(context).inflate(2131493070, parent, false);
            }else if (ScreenSpec.valueOf(screen.getScreenId()) == ScreenSpec.SQUARE_240_240){
                 view = LayoutInflater.from(context).inflate(2131493071, parent, false);
            }else {
                  view = LayoutInflater.from(context).inflate(2131493069, parent, false);
            }
            holder = new CardViewHolder(view);
        } else if (itemType == 0) {//更多推荐
            // Type 0 is the entry inserted by the constructor.
            View view = LayoutInflater.from(context).inflate(2131493055, parent, false);
            holder = new MoreViewHolder(view);
        } else if (itemType == 3) {//榜单
            View view = LayoutInflater.from(context).inflate(2131493061, parent, false);
            holder = new RankViewHolder(view);
        } else if (itemType == 9999) {//功能入口
            View view = LayoutInflater.from(context).inflate(2131493208, parent, false);
             holder = new BannerViewHolder(view);
        } else {
            // Any type not matched above, including unknown ones, inflates the category layout.
            View view = LayoutInflater.from(context).inflate(2131493059, parent, false);
            holder = new CategoryViewHolder(view);
        }
        return holder;
    }


    /**
     * 轮播图ViewHolder
     */
    public static final class CardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the type-2 card row: title, description and the rounded image.
         */
        public TextView titleText;// 标题文本的控件
        public TextView subtitleText;// 副标题文本框的控件
        public ImageView imageView;// 图片的控件

        public CardViewHolder(View view) {
            super(view);// 必须知道root
            titleText = view.findViewById(2131297541);
            subtitleText = view.findViewById(2131297537);
            imageView = view.findViewById(2131296640);
        }

    }

    /**
     * 分类的ViewHolder
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of a category row: title, optional description, the nested three-column grid and
         * the "more" link.
         */
        public TextView titleText;
        public RecyclerView dialList;
        public TextView contentText;
        public TextView moreText;


        public CategoryViewHolder(View view) {
            super(view);// 必须知道root
            titleText = view.findViewById(2131297541);
            dialList = view.findViewById(2131297211);
            contentText = view.findViewById(2131297542);
            moreText = view.findViewById(2131297676);

        }
    }

    /**
     * 榜单的ViewHolder
     */
    public static final class RankViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the ranking row: title, the cached rank count, the underlined link to the full
         * ranking and the nested grid.
         */
        public TextView titleText;
        public TextView countText;
        public TextView moreText;
        public RecyclerView listView;


        public RankViewHolder(View view) {
            super(view);// 必须知道root
            titleText = view.findViewById(2131297541);
            countText = view.findViewById(2131297622);
            moreText = view.findViewById(2131297598);
            listView = view.findViewById(2131297211);

        }
    }

    /**
     * 更多的ViewHolder
     */
    public static final class MoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only view of the type-0 row; its text comes from a string resource.
         */
        public TextView titleText; // 标题文本的控件

        public MoreViewHolder(View view) {
            super(view);// 必须知道root
            titleText = view.findViewById(2131297541);
        }
    }

    /**
     * onMoreClick comes from the type-0 row, and onStyleClick from a product picked in a ranking
     * or category row's nested grid.
     */
    public interface ActionListener {
        void onMoreClick();

        void onStyleClick(DialMessage dial);
    }


    /**
     * 功能入口的ViewHolder
     */
    public static final class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * closeView switches function 3 off; cardView holds the link in its tag for openLink.
         */
        public View closeView,cardView;
        public ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);// 必须知道root
            imageView = view.findViewById(2131296668);
            closeView = view.findViewById(2131296631);
            cardView = view.findViewById(2131296774);
            view.findViewById(2131297391);
        }
    }
}
