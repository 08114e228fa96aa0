/*
 * Shows a watch-face page with a horizontal tag strip and a vertical item list for the selected
 * tag, both fed from the DialManager singleton. refreshPage does the central work: it scrolls the
 * tag strip, clamps selectedIndex, updates the tag adapter, adds a type-0 placeholder entry for
 * tags not of type 4, and pushes items only when their Gson JSON differs from lastJson. Redeeming
 * a keyed style reads cached rank points and asks for confirmation, then runs purchase, syncData
 * and checkUnlock, whose LoadCallback posts a ReloadRunnable that clears lastJson and refreshes.
 * EventBus is registered in onCreateView and unregistered in onDestroy, and its events, page
 * visibility and adapter callbacks all lead back to refreshPage.
 */
package app.dial3;

import com.dorlebex.cubitt.R;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dorlebex.cubitt.dial.DiyCreationActivity;
import com.dorlebex.cubitt.dial.NewMyWatchFaceActivity;
import com.dorlebex.cubitt.dial.WatchFaceItemActivity;
import com.dorlebex.cubitt.dial.WatchFaceRankActivity;
import com.dorlebex.cubitt.dial.view.TitleBgView;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.config.SyncController;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.ui.adapter.HomeAdapter;
import app.ui.adapter.TagAdapter;
import app.dial3.event.DialEvent;
import app.ui.listener.ItemClickListener;
import app.dial.DialManager;
import app.dialog.CommonUtil;
import app.dialog.DialogManager;
import app.event.MessageEvent;
import app.event.RefreshEvent;
import app.function.FunctionManager;
import app.home.base.BaseFragment;
import app.net.request.BaseRequest.ResultListener;
import app.net.service.model.Classify;
import app.net.service.model.DeviceTag;
import app.net.service.model.DialMessage;
import app.pay.PayApi;
import app.net.pay.model.ExchangeRequest;
import app.prefs.PrefKeys;
import app.ranking.sync.RankSyncer;
import app.ranking.sync.RankListener;
import app.util.PrefsUtils;
import app.base.AppComponent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click, adapter action and item click listener, so callbacks such as
 * onStyleClick, onMoreClick and onCallBacK arrive here.
 */
public class WatchFaceFragment extends BaseFragment implements
        View.OnClickListener, HomeAdapter.ActionListener, ItemClickListener {
    public RecyclerView watchFaceList;
    public HomeAdapter itemAdapter;
    public TagAdapter classifyAdapter;
    public LinearLayoutManager listLayoutManager;
    public LinearLayoutManager classifyLayoutManager;
    public RecyclerView classifyList;
    public ImageView addButton;
    public ConstraintLayout emptyView;
    public ConstraintLayout rootLayout,contentLayout;
    public ImageView backgroundImage,rankButton;
    public FirebaseAnalytics analytics;
    /**
     * startTime is set when the view is created and endTime in onDestroy; trackEvent reports their
     * difference as the stay.
     */
    public long startTime, endTime;

    /**
     * Position in the tag strip whose items are shown; refreshPage resets it to 0 when it is past
     * the end of the tag list.
     */
    public int selectedIndex = 0;
    /**
     * These lists start empty and are given to the adapters in setupViews; refreshPage later
     * replaces classifies with the manager's tag list but never reassigns watchFaces.
     */
    public List<Classify> watchFaces = new ArrayList<>();
    public List<DeviceTag> classifies = new ArrayList<>();
    /**
     * Rank points read in onStyleClick; the confirm callback reads this field at confirm time when
     * deciding whether to purchase.
     */
    public int points = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(app.watchtower.R.layout.page_watch_face_mine,container,false);
        watchFaceList = view.findViewById(app.watchtower.R.id.watchFaceList);
        classifyList = view.findViewById(app.watchtower.R.id.classifyList);

        emptyView = view.findViewById(app.watchtower.R.id.emptyView);

        contentLayout = view.findViewById(app.watchtower.R.id.contentLayout);
        rootLayout = view.findViewById(app.watchtower.R.id.rootLayout);
        backgroundImage = view.findViewById(app.watchtower.R.id.background);
        addButton = view.findViewById(app.watchtower.R.id.addButton);
        TitleBgView titleBgView = view.findViewById(app.watchtower.R.id.title_bgview);
        rankButton = view.findViewById(app.watchtower.R.id.rankButton);

        addButton.setOnClickListener(this);
        rankButton.setOnClickListener(this);
        rankButton.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
        if (!EventBus.getDefault().isRegistered(this)) { //加上判断
            EventBus.getDefault().register(this);
        }
        // applyTheme must run after the views are found, because it returns early while rootLayout
        // is null.
        applyTheme();
        setupViews();

        // The analytics instance is created only once and only while attached to an activity;
        // trackEvent skips logging while it is null.
        if (analytics == null && getActivity() != null) {
            analytics = FirebaseAnalytics.getInstance(getActivity());
        }
        contentLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getActivity(), 2131100142));
        Log.d("jdoe", "onHiddenChanged: ");
        return view;
    }

    @Override
    public void onStyleClick(DialMessage dialMessage) {
        // Styles with keys type 1 are redeemed with points through a confirm dialog; any other
        // type opens the item screen.
        if (dialMessage.getKeysType() == 1) {
            // Reset before the read so that a failing cache read leaves 0, which makes confirm
            // show the exchange tip instead of purchasing.
            points = 0;
            try {
                RankSyncer rankSyncer = new RankSyncer();
                points = rankSyncer.getCachedRank(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

            DialogManager.getInstance().showConfirmDialog(getActivity(), getString(app.watchtower.R.string.confirm),
                    getString(app.watchtower.R.string.str_classfy_key_tip), getString(app.watchtower.R.string.exchange));
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onConfirm() {
                    DialogManager.getInstance().dismissAll();
                    // Only a positive balance goes on to purchase, which receives it as the amount
                    // and again requires it to be above 0.
                    if (points > 0) {
                        purchase(dialMessage,points);
                    } else {
                        Toast.makeText(getActivity(), getString(app.watchtower.R.string.exchange_tip), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onCancel() {
                    DialogManager.getInstance().dismissAll();
                }
            });
        } else {
            Intent intent = new Intent(getActivity(), WatchFaceItemActivity.class);
            intent.putExtra("isDiy", false);
            intent.putExtra("WatchFaceMessage", dialMessage);
            startActivity(intent);
        }
    }

    @Override
    public void onCallBacK(int positon, int value) {
        // Only action position 3 is handled, and its value is taken as the tag index to show.
        if (positon == 3) {
            refreshPage(value);
        }
    }

    @Override
    public void applyTheme() {
        // Guards calls made before onCreateView has assigned the views.
        if (rootLayout == null) {
            return;
        }

        int resId = app.watchtower.R.color.page_bg;
        int color = skin.support.content.res.SkinCompatResources.getColor(getContext(), resId);
        rootLayout.setBackgroundColor(color);

        resId = app.watchtower.R.drawable.bg_home;
        android.graphics.drawable.Drawable d = skin.support.content.res.SkinCompatResources.getDrawable(getContext(), resId);
        backgroundImage.setImageDrawable(d);
    }

    public final void setupViews() {
        // Battery level and push settings are cached on a worker thread so the preference and sync
        // work stays off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.myWatchElectricQuantity,AppComponent.getInstance().getBatteryLevel());
                SyncController.getInstance().cachePushSettings();
            }
        }).start();

        // Adapters get the fragment's own lists; their content arrives later through refreshPage.
        itemAdapter = new HomeAdapter(watchFaces, this, getActivity());
        watchFaceList.setAdapter(itemAdapter);
        listLayoutManager = new LinearLayoutManager(getActivity());
        listLayoutManager.setOrientation(RecyclerView.VERTICAL);
        watchFaceList.setLayoutManager(listLayoutManager);
        watchFaceList.setItemAnimator(new DefaultItemAnimator());

        classifyAdapter = new TagAdapter(classifies, getActivity(), this);
        classifyList.setAdapter(classifyAdapter);
        classifyLayoutManager = new LinearLayoutManager(getActivity());
        classifyLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        classifyList.setLayoutManager(classifyLayoutManager);
        classifyList.setItemAnimator(new DefaultItemAnimator());

        // The empty view shows when the manager has no classifies or the selected tag has no
        // items; in the second case the early return skips refreshPage, so the lists stay empty
        // until a later refresh.
        if (DialManager.getInstance() == null || DialManager.getInstance().getClassifies() == null
                || DialManager.getInstance().getClassifies().size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            List<Classify> items = DialManager.getInstance().getChoiceClassifies(selectedIndex);
            if (items == null || items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }

            refreshPage(selectedIndex);
        }

    }

    public void refreshIfAvailable() {
        // Any exception is only printed, so a failed refresh leaves the page as it was.
        try {
            if (DialManager.getInstance().getClassifies() != null && DialManager.getInstance().getClassifies().size() > 0) {
                if (itemAdapter != null) {
                    // This jumps back to the first tag instead of keeping selectedIndex, and is
                    // skipped while setupViews has not yet built the adapters.
                    refreshPage(0);
                }

                updateEmptyView();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void trackEvent(String event) {
        UserInfo userInfo = DataManager.getInstance().getCurrentUser();
        // Nothing is logged without a current user that has a web id.
        if (userInfo == null || userInfo.getWebId() == null) {
            return;
        }
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("user_id", userInfo.getWebId());
        bundle.putString("gender", userInfo.getGender() ? "1" : "0");
        bundle.putString("birth", userInfo.getBirthday().toString());

        bundle.putLong("start_time", startTime);
        bundle.putLong("end_time", endTime);
        // Stay in milliseconds, for example a start of 5000 and an end of 65000 give 60000;
        // endTime is only set in onDestroy.
        bundle.putLong("stay", endTime - startTime);

        if (analytics != null) {
            analytics.setUserId(userInfo.getWebId());
            analytics.logEvent(event, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // endTime is stamped just before logging so the stay spans view creation to destruction.
        endTime = System.currentTimeMillis();
        trackEvent("watch_face_page_stay");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(DialEvent event) {
        // DialEvent is delivered on the main thread, so the refresh can touch views directly.
        refreshIfAvailable();

    }

    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        Log.d("jdoe", "onHiddenChanged: ");
        if (!hide) {
            // Glide's disk cache must be cleared off the main thread, so the flagged clear runs on
            // a worker thread and then resets the flag so it happens once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PrefsUtils.getBoolean(HitFitApplication.getInstance(), "CLEAR_IMG", false)) {
                        Glide.get(HitFitApplication.getInstance()).clearDiskCache();
                        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "CLEAR_IMG", false);
                    }
                }
            }).start();

            // Each time the page is shown again it re-themes the add button, asks the manager to
            // refresh the shop list, redraws the current tag and re-checks the empty view.
            applyAddButtonTheme();
            DialManager.getInstance().refreshShopList(null);
            contentLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getActivity(), 2131100142));
            refreshPage(selectedIndex);
            updateEmptyView();
        }
    }

    public final void applyAddButtonTheme() {
        addButton.setImageDrawable(skin.support.content.res.SkinCompatResources.getDrawable(getActivity(), app.watchtower.R.drawable.ic_add_button));
        addButton.setColorFilter(skin.support.content.res.SkinCompatResources.getColor(getActivity(), app.watchtower.R.color.eatToolbar));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("jdoe", "onResume");
        // The theme is re-applied on each resume so the colours follow the current skin.
        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("jdoe", "onStart");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case app.watchtower.R.id.addButton:
                startActivity(new Intent(getActivity(), NewMyWatchFaceActivity.class));
                break;
            case app.watchtower.R.id.rankButton:
                // Rankings need a bound device; otherwise a two-line dialog is shown instead.
                if (SyncController.getInstance().hasBoundDevice()) {
                    startActivity(new Intent(getActivity(), WatchFaceRankActivity.class));
                } else {
                    DialogManager.getInstance().showTwoLineDialog(getActivity(), getString(app.watchtower.R.string.no_binded_device_title), getString(app.watchtower.R.string.no_binded_device_tip));
                }
                break;
        }
    }

    @Override
    public void onMoreClick() {
        // DIY creation, like rankings, requires a bound device.
        if (SyncController.getInstance().hasBoundDevice()) {
            Intent intent = new Intent(getActivity(), DiyCreationActivity.class);
            intent.putExtra("isDiy", true);
            startActivity(intent);

        } else {
            DialogManager.getInstance().showTwoLineDialog(getActivity(), getString(app.watchtower.R.string.no_binded_device_title), getString(app.watchtower.R.string.no_binded_device_tip));
        }
    }

    /**
     * JSON of the list from the last refreshPage call, used to decide whether the adapter needs
     * new items; ReloadRunnable clears it to force the next update.
     */
    public String lastJson = "";

    public final void refreshPage(int index) {
        // keep the following tag in view when one is selected
        if (classifies != null && classifies.size() > 0) {
            // Example with 5 tags: index 2 scrolls to 3 so the next tag is visible, index 4
            // scrolls to 4 because 5 is past the end, and index 0 scrolls to 0. The check uses the
            // tag list from the previous refresh, since classifies is only replaced below.
            if (index != 0) {
                if (index + 1 < classifies.size()) {
                    classifyList.scrollToPosition(index + 1);
                } else {
                    classifyList.scrollToPosition(index);
                }
            } else {
                classifyList.scrollToPosition(index);
            }
        }

        selectedIndex = index;
        // With no tags the method stops here, keeping the new selectedIndex but leaving both
        // adapters untouched.
        if (DialManager.getInstance().getTagBriefs2() == null || DialManager.getInstance().getTagBriefs2().size() == 0) {
            return;
        }
        // Out-of-range indexes fall back to the first tag, for example index 5 with 3 tags becomes
        // 0.
        if (DialManager.getInstance().getTagBriefs2().size() <= selectedIndex) {
            selectedIndex = 0;
        }

        classifies = DialManager.getInstance().getTagBriefs2();
        if (classifyAdapter != null) {

            classifyAdapter.setTags(DialManager.getInstance().getTagBriefs2());
            classifyAdapter.setSelectedIndex(selectedIndex);

            classifyAdapter.notifyDataSetChanged();
        }

        List<Classify> items = DialManager.getInstance().getChoiceClassifies(selectedIndex);
        DeviceTag tag = DialManager.getInstance().getTagBriefs2().get(selectedIndex);
        // Tags of type 4 get no placeholder; every other tag gets one classify of type 0 added to
        // its items.
        if (tag.getTagType() != 4) {

            // extra entry of classify type 0 placed among the items
            Classify classify = new Classify();
            classify.setClassifyType(0);
            // Placement example: an empty or null list becomes just the placeholder; if function 3
            // exists, a list of 1 gets it at position 1 and a list of 5 at position 2; otherwise
            // it goes at position 1.
            if (items == null || items.size() == 0) {
                items = new ArrayList<>();
                items.add(0, classify);
            } else {
                if (FunctionManager.getInstance().findByFuncId(3) != null) {
                    items.add(Math.min(2, items.size()), classify);
                } else {
                    items.add(1, classify);
                }
            }
        }

        // only hand the list to the adapter when its content changed
        String json = new Gson().toJson(items);

        if (itemAdapter != null && !lastJson.equals(json)) {
            itemAdapter.setItems(items);
        }

        // Stored even when there is no adapter, so the next refresh compares against this content.
        lastJson = json;
    }

    public void updateEmptyView() {
        // Same empty-view rule as setupViews, applied without refreshing the lists.
        if (DialManager.getInstance() == null || DialManager.getInstance().getClassifies() == null
                || DialManager.getInstance().getClassifies().size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            List<Classify> items = DialManager.getInstance().getChoiceClassifies(selectedIndex);
            if (items == null || items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    public final MainActivity getMainActivity() {
        // The cast expects a MainActivity host; purchase and ReloadRunnable reach the loading
        // dialog through it.
        return (MainActivity) getActivity();
    }

    public final void syncData() {
        // A new DialManager instance syncs the pay list here rather than the singleton; once done,
        // the unlock check runs for the current tag.
        DialManager dialManager = new DialManager();
        dialManager.syncPayList(new RankListener() {
            @Override
            public void onDone() {
                checkUnlock(selectedIndex);
            }
        });
    }

    public final void purchase(DialMessage dialMessage,int money) {
        // On success the loading dialog stays up until ReloadRunnable dismisses it after syncData
        // and checkUnlock; every error or skipped branch dismisses it here.
        getMainActivity().showLoadingDialog();
        List<Classify> items = DialManager.getInstance().getChoiceClassifies(selectedIndex);
        if (items != null && items.size() > 0) {
            // The first classify of the selected tag supplies the classify id of the exchange
            // request.
            Classify classify = items.get(0);
            String userId = DataManager.getInstance().getWebIdOfUser(DataManager.getInstance().getCurrentUserId());

            // A request is sent only with a positive amount and a non-blank user id.
            if (money > 0 && !CommonUtil.isBlank(userId)) {
                ExchangeRequest request = new ExchangeRequest();
                request.setItemId(dialMessage.getId());
                request.setType(1);
                request.setClassifyId(classify.getClassifyId());
                request.setUserId(Integer.parseInt(userId));

                PayApi api = new PayApi();
                api.exchangePoints(request, new ResultListener() {
                    @Override
                    public <T> void onError(T data) {
                        getMainActivity().dismissLoadDialog();
                    }

                    @Override
                    public <T> void onSuccess(T data) {
                        syncData();
                    }
                });
            } else {
                getMainActivity().dismissLoadDialog();
            }
        } else {
            getMainActivity().dismissLoadDialog();
        }
    }

    public void checkUnlock(final int index) {
        RankSyncer rankSyncer = new RankSyncer();
        // LoadCallback keeps this fragment and index so the reload after the rank fetch returns to
        // the same tag.
        rankSyncer.fetchAsync(getActivity(), new LoadCallback(this, index));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(MessageEvent event) {
        int code = event.getCode();
        // Only this message code is handled; with a bound device it runs the unlock check against
        // the last tag's index.
        if (code == 1048833) {
            if (SyncController.getInstance().hasBoundDevice()) {
                // The tag list is read here on the background delivery thread.
                int count = DialManager.getInstance().getTagBriefs2().size();
                if (count > 0) {
                    checkUnlock(count - 1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(RefreshEvent event) {
        if (getActivity() != null) {
            // Delivered on a background thread, so the view-touching refresh is posted through
            // handler instead of run here, and skipped when no activity is attached.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshPage(selectedIndex);
                }
            });
        }
    }
}
