/*
 * Shows two grids of SkinPushData entries from a GameSpaceRepository and opens
 * GameSkinPushNewActivity for a tapped entry. initViews builds both lists, their adapters and the
 * repository, with this fragment as the callback, then calls loadGameWebConfig. That method asks
 * the repository for games on a new background thread, but only while the watch game store bit is
 * set. Results arrive in onDataCallback and are applied on the main handler: web games fill the
 * bottom three-column grid and Android games the top four-column grid. The games are requested
 * again when the fragment is shown, on event code 32 and when the push screen returns.
 */
package app.dial2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.game.GameSkinPushNewActivity;

import app.config.SyncController;
import app.fit.main.dial2.model.SkinPushData;
import app.dialog.DialogManager;
import app.home.base.BaseFragment;
import app.json.GsonHelper;
import device.model.ModuleType;
import device.sync.BitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GameSkinFragment extends BaseFragment implements View.OnClickListener, StoreAdapter.OnStoreItemClickListener, GameSpaceRepository.StoreCallback {

    public TextView titleText;

    /**
     * Created in initViews with this fragment as its callback, so it is null until onCreateView
     * has run and loadGameWebConfig must not be called earlier.
     */
    public GameSpaceRepository presenter;

    /**
     * onItemClick treats type 0 as the bottom list and any other type as the top list, matching
     * the numbers given to these adapters.
     */
    public StoreAdapter topAdapter, bottomAdapter;

    /**
     * The adapters are built over these list objects, and onDataCallback refills the same objects
     * in place rather than assigning new lists.
     */
    public List<SkinPushData> topItems, bottomItems;

    public TextView subtitleText;
    public RecyclerView topList, bottomList;
    public ImageView closeIcon;
    public ConstraintLayout emptyLayout;
    /**
     * Registered as a field initialiser so it exists before the fragment is created. Whatever
     * result the push screen returns, the games are requested again.
     */
    public ActivityResultLauncher<Intent> skinLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {

                @Override
                public void onActivityResult(ActivityResult result) {
                    loadGameWebConfig();
                }
            });

    public GameSkinFragment() {
        new HashMap<>();
    }

    /**
     * Reads the WATCH_GAME_STORE module bit through BitUtils. When the bit is clear,
     * loadGameWebConfig makes no request and the grids keep their current items.
     */
    public final boolean isWatchGameStoreEnabled() {
        return BitUtils.isMaskBitSet(ModuleType.WATCH_GAME_STORE.value());
    }

    /**
     * Needs bottomItems to exist already, so initViews creates the lists first.
     */
    public final void initBottomList() {
        bottomAdapter = new StoreAdapter(bottomItems, getActivity(), 0, this);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        bottomList.setLayoutManager(layoutManager);
        bottomList.setAdapter(bottomAdapter);
    }

    public final void initTopList() {
        topAdapter = new StoreAdapter(topItems, getActivity(), 1, this);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        topList.setLayoutManager(layoutManager);
        topList.setAdapter(topAdapter);
    }

    @Override
    public void handleEvent(int requestFunctionCode, Object object) {
        super.handleEvent(requestFunctionCode, object);
        switch (requestFunctionCode) {
            case 32:
                // Skipped when the fragment is detached, so no reload is queued for a screen that
                // has gone.
                if (getActivity() != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("ruken", "*************  "+"12");
                            // The watch is linked again: its game slots can be read.
                            loadGameWebConfig();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call starts a new thread so the repository request runs off the main thread. The
     * results come back later through onDataCallback or one of the error callbacks.
     */
    public final void loadGameWebConfig() {
        Log.d("ruken", "*************  "+"123");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("test_log", "getGameWebConfig: start ");
                if (isWatchGameStoreEnabled()) {
                    presenter.requestGames();
                }
            }
        }).start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible. The reload waits 1000 ms on the main
        // handler before starting its thread.
        if (!hidden) {
            Log.d("ruken", "*************  "+"12345");

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGameWebConfig();
                }
            },1000);
        }
    }

    /**
     * Touches views, so getDeviceInfoError reaches it through the handler.
     */
    private void hideEmptyState() {
        dismissLoading();
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDataCallback(List<SkinPushData> webGames, List<SkinPushData> androidGames) {
        // The lists are changed only inside this posted runnable. webGames fills the bottom grid and
        // androidGames the top grid, and neither may be null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Drops a callback that arrives after the fragment has been detached.
                if (getActivity() != null) {
                    dismissLoading();
                    // Each list is cleared and refilled, and both adapters are notified again once
                    // the new items are in.
                    bottomItems.clear();
                    bottomAdapter.notifyDataSetChanged();
                    bottomItems.addAll(webGames);
                    topItems.clear();
                    topAdapter.notifyDataSetChanged();
                    topItems.addAll(androidGames);
                    Log.d("ruken**", "run:  *************  " + topItems.size() + " " + bottomItems.size());
                    topAdapter.notifyDataSetChanged();
                    bottomAdapter.notifyDataSetChanged();
                    // The container is made visible when either grid has at least one item. With
                    // both lists empty, its visibility is left unchanged.
                    if (bottomItems.size() > 0 || topItems.size() > 0) {
                        getEmptyLayout(GameSkinFragment.this).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void getWebError() {
        // Only the loading indicator is dismissed, and both lists keep their previous items.
        dismissLoading();
    }

    @Override
    public void getDeviceInfoError() {
        handler.post(this::hideEmptyState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards any result delivered through this callback to the repository via
        // notifyDataLoaded.
        presenter.notifyDataLoaded();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.skin_store_layout, container, false);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemClick(int type, int position) {
        // Without isTypeTwo support, only a dialog with the cubitt_please_update_app text is shown
        // and nothing is opened.
        if (!SyncController.getInstance().isTypeTwo()) {
            String subtitle = "";
            subtitle = getString(R.string.cubitt_please_update_app);
            DialogManager.getInstance().showTwoLineDialog(getActivity(), getString(R.string.game), subtitle);
            return;
        }
        if (type == 0) {
            // Positions at or beyond the list size are ignored.
            if (position < bottomItems.size()) {
                SkinPushData skinPushData = bottomItems.get(position);
                Intent intent = new Intent(getActivity(), GameSkinPushNewActivity.class);
                // copyFlagByType runs before the item is put into the intent, so the copied flag
                // travels inside "data", and "using" tells whether a top item of the same type was
                // found.
                intent.putExtra("using", copyFlagByType(skinPushData.getType(), skinPushData));
                intent.putExtra("data", skinPushData);
                intent.putExtra("type", type);
                // Only the bottom branch also passes the whole top list as JSON under "list".
                intent.putExtra("list", new GsonHelper().toJson(topItems));
                skinLauncher.launch(intent);
            }
        } else {
            if (position < topItems.size()) {
                SkinPushData skinPushData = topItems.get(position);
                // Top items open the push screen only when both their URL and their game skins are
                // present.
                if ((skinPushData.getUrl() != null && skinPushData.getGameSkins() != null)) {
                    Intent intent = new Intent(getActivity(), GameSkinPushNewActivity.class);
                    intent.putExtra("using", copyFlagByType(skinPushData.getType(), skinPushData));
                    intent.putExtra("data", skinPushData);
                    intent.putExtra("type", type);
                    skinLauncher.launch(intent);
                }
            }
        }
    }

    /**
     * Scans topItems for the first entry with the same type, copies that entry's flag onto
     * skinPushData and returns true. Returns false with nothing changed when no entry matches.
     * Example: with top types [2, 5], an item of type 5 takes the flag of the second entry. A top
     * item always finds itself or an earlier entry of its own type.
     */
    public final boolean copyFlagByType(int type, SkinPushData skinPushData) {
        for (SkinPushData topItem : topItems) {
            if (topItem.getType() == type) {
                skinPushData.setFlag(topItem.getFlag());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
        // The layout is checked before its animation is cleared, because the view may not have
        // been built.
        if (emptyLayout != null) {
            emptyLayout.clearAnimation();
        }
        // Records the time on the page under the key game_page_stay each time the view is
        // destroyed.
        recordPageStay("game_page_stay");
    }

    /**
     * Order matters here. The lists must exist before initTopList and initBottomList build
     * adapters over them, and the repository callback must be set before loadGameWebConfig asks
     * for games.
     */
    public final void initViews(View view) {
        super.showLoading();
        emptyLayout = view.findViewById(R.id.empty_ui_container);
        titleText = view.findViewById(R.id.tx_subtitle);
        topList = view.findViewById(R.id.rv_store_2);
        bottomList = view.findViewById(R.id.rv_store_1);
        TextView scrollRight = view.findViewById(R.id.scrollRight);
        subtitleText = view.findViewById(R.id.tx_subtitle2);
        closeIcon = view.findViewById(R.id.close);
        closeIcon.setVisibility(View.GONE);
        subtitleText.setText(getString(R.string.cubitt_game_skin_content));
        titleText.setText(getString(R.string.cubitt_game_skin));
        closeIcon.setOnClickListener(this);
        topItems = new ArrayList<>();
        bottomItems = new ArrayList<>();
        presenter = new GameSpaceRepository();
        presenter.setCallback(this);
        initTopList();
        initBottomList();
        Log.d("ruken", "*************  "+"1234567");

        loadGameWebConfig();
    }

    /**
     * Static forwarders to one fragment's field and methods. onDataCallback's posted runnable
     * reaches the layout through getEmptyLayout.
     */
    public static ConstraintLayout getEmptyLayout(GameSkinFragment gameSkinFragment) {
        return gameSkinFragment.emptyLayout;
    }

    public static boolean isGameStoreEnabled(GameSkinFragment gameSkinFragment) {
        return gameSkinFragment.isWatchGameStoreEnabled();
    }

    public static void reloadGameWebConfig(GameSkinFragment gameSkinFragment) {
        gameSkinFragment.loadGameWebConfig();
    }
}
