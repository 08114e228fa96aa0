/*
 * Shows one game's skins and pushes the selected skin file to the watch. onCreate reads the game,
 * an in-use flag, a JSON list of alternatives and a push type from the Intent. It fills the screen
 * from cached game spaces and then refreshes them from the watch on a worker thread, and each
 * refresh re-runs initData on the main thread. A push goes through onClick's battery and sync
 * checks into pushSkin, which fills the shared transferInfo, sets one of two one-shot flags and
 * starts a background size lookup. The size comes back through the main-looper handler, which
 * shows either a confirm dialog or the colour list, and both lead to showDialog. Transfer progress
 * arrives as DfuStateEvent messages that update progressDialog and pushState.
 */
package com.dorlebex.cubitt.game;

import com.dorlebex.cubitt.R;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.cubitt.common.textview.TextViewRegular;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.garmetor.wristband2.bean.GameSpace;

import app.prefs.PrefKeys;
import app.fit.main.common.tools.DisplayUtils;
import app.util.PrefsUtils;
import app.config.SyncController;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dial2.ColorSelectDialog;
import app.dial2.GameSpaceRepository;
import app.dial2.PushProgressDialog;
import app.dial2.SkinAdapter;
import app.fit.main.dial2.model.SkinItem;
import app.fit.main.dial2.model.SkinPushData;
import app.dial2.bean.BinTransferInfo;
import app.dial2.bean.DfuStateEvent;
import app.home.PayManager;
import app.ui.adapter.ColorPickerAdapter;
import app.dial.DialManager;
import app.ui.listener.ItemClickListener;
import app.net.color.BasePicture;
import app.net.request.BaseRequest.ResultListener;
import app.net.skin.RankApi;
import com.watch.net.api.game.bean.GameSkin;
import app.base.AppComponent;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import skin.support.content.res.SkinCompatResources;

/**
 * Serves as its own click listener for the back, push and more buttons, and as the
 * ItemClickListener handed to SkinAdapter, so skin taps arrive in onCallBacK.
 */
public class GameSkinPushNewActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Game being shown, from the "data" extra; initData, getSkinNumForType and the direct branch
     * of pushSkin all dereference it, so it must be present in the Intent.
     */
    public SkinPushData pushData;
    /**
     * From the "using" extra, default false; shows the in-use hint and, like isDirectPush, sends
     * pushSkin down the confirm path instead of the colour list.
     */
    public boolean isInUse;
    public ImageView backButton;
    public ConstraintLayout loadingLayout;
    public LinearLayout contentLayout;
    public LinearLayout skinListLayout;
    public TextView nameText;
    public TextView downloadText;

    public TextView sizeText;
    public TextView usingHint;
    public ImageView iconImage;
    public ImageView hintIcon;
    public TextViewRegular descriptionText;
    public TextViewRegular moreButton;
    public ConstraintLayout infoContainer;
    public ImageView watchImage;
    public RecyclerView colorRecycler;
    public TextView pushButton;
    public GifImageView skinImage;
    /**
     * Index into pictureUrls of the watch picture, persisted under WATCH_COLOR_INDEX;
     * setupColorSelector resets it to 0 when it falls outside the list.
     */
    public int colorIndex;
    /**
     * Read from BasePicture together with pictureUrls; the picker's chosen position indexes
     * pictureUrls, so the two lists are used as parallel lists.
     */
    public List<String> pointNames;
    public List<String> pictureUrls;
    public ColorPickerAdapter colorAdapter;
    /**
     * Backing list shared with skinAdapter; initData clears and refills it in place, so the
     * adapter keeps the same list reference and only needs notifyDataSetChanged.
     */
    public List<SkinItem> skinItems = new ArrayList<>();
    public RecyclerView skinRecycler;
    public SkinAdapter skinAdapter;
    /**
     * Describes the bin to transfer; initData, pushSkin, the size handler, the colour dialog
     * callback and the DFU event handler all read or change this one object.
     */
    public BinTransferInfo transferInfo;
    /**
     * True when the "type" extra is 1; the FINISH event also sets it.
     */
    public boolean isDirectPush;
    public PushProgressDialog progressDialog;
    /**
     * Message code that getBinSize posts and the handler matches.
     */
    public static final int WATCH_FACE_FILE_SIZE = 1001;
    /**
     * Set by onEventMessage: 3 after success, 2 while sending, 1 after failure or timeout; the
     * progress dialog's tv_i_know button closes it only at 3.
     */
    public int pushState;
    /**
     * Parsed from the "list" extra for ColorSelectDialog; null when the extra is absent, an empty
     * list when its JSON is malformed.
     */
    public List<SkinPushData> skinList;

    /**
     * Opens an HttpURLConnection on a new thread, reads the Content-Length header without reading
     * the body, disconnects and posts the length to the handler, so the network call never runs on
     * the main thread. Each call starts its own thread.
     */
    public void getBinSize(final String downloadUrl, final Handler handler) {
        new Thread(new Runnable() { //开启线程发送请求
            @Override
            public void run() {
                URL url = null;
                try {
                    // On a malformed URL, url stays null and openConnection throws. The second
                    // catch swallows that, and the unknown size of -1 is posted.
                    url = new URL(downloadUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // Stays -1 when opening or reading fails; getContentLength also gives -1 when the
                // server sends no length, so the handler gets -1 in both cases.
                int fileLength = -1;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();//打开连接
                    //获取文件大小
                    fileLength = connection.getContentLength();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // With a null handler the lookup still runs but its result is dropped.
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = WATCH_FACE_FILE_SIZE;
                    // The int is boxed to Integer here, and the handler casts it back with
                    // (Integer).
                    msg.obj = fileLength;
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.game_skin_push_new_activity);
        pushData = (SkinPushData) getIntent().getSerializableExtra("data");
        Log.d("alpha_test", "onCreate: " + new Gson().toJson(pushData));
        isInUse = getIntent().getBooleanExtra("using", false);
        String skinListJson = getIntent().getStringExtra("list");
        if (skinListJson != null) {
            // The anonymous TypeToken subclass keeps the List<SkinPushData> element type that
            // erasure would lose, so Gson builds SkinPushData objects rather than maps.
            Type skinListType = new TypeToken<List<SkinPushData>>() {
            }.getType();
            try {
                skinList = new Gson().fromJson(skinListJson, skinListType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                skinList = new ArrayList<>();
            }
        }
        isDirectPush = getIntent().getIntExtra("type", 0) == 1;
        // Read before initView because initView ends in setupColorSelector, which uses colorIndex.
        colorIndex = PrefsUtils.getInt(this, "WATCH_COLOR_INDEX", 0);
        // Views are bound before any data step, since refreshData and initData write into them.
        initView();
        List<GameSpace> mGameSpaceList = new GameSpaceRepository().loadSpaces();
        // With no cached spaces the loading dialog stays up until requestGameSkin finishes; with a
        // cache the screen is filled at once from it.
        if (mGameSpaceList == null || mGameSpaceList.size() == 0) {
            showLoadingDialog();
        } else {
            gameSpaces.addAll(mGameSpaceList);
            refreshData();
        }
        // Always asks the watch for fresh spaces, even when the cache filled the screen.
        requestGameSkin();
    }

    @SuppressLint("SetTextI18n")
    public final void initView() {
        backButton = findViewByIds(R.id.iv_back_watch_projection);
        loadingLayout = findViewByIds(R.id.rl_loading);
        contentLayout = findViewByIds(R.id.ll_container);
        skinListLayout = findViewByIds(R.id.ll_skin);
        skinRecycler = findViewByIds(R.id.rv_resource);
        nameText = findViewByIds(R.id.tv_watch_resource_name);
        downloadText = findViewByIds(R.id.tv_downloadcount);
        sizeText = findViewByIds(R.id.tv_watch_size);
        usingHint = findViewByIds(R.id.in_use);
        iconImage = findViewByIds(R.id.iv_game_watch_resource_menge);
        hintIcon = findViewByIds(R.id.iv_right_hint);
        hintIcon.setVisibility(View.GONE);
        descriptionText = findViewByIds(R.id.tvr_description);
        moreButton = findViewByIds(R.id.tvr_more);
        infoContainer = findViewByIds(R.id.cl_watch_resource);
        watchImage = findViewByIds(R.id.iv_watch);
        pushButton = findViewByIds(R.id.tv_push);
        skinImage = findViewByIds(R.id.iv_bg);
        colorRecycler = findViewByIds(R.id.rv_skin);
        colorRecycler.setNestedScrollingEnabled(true);
        // Shares skinItems with the adapter and passes this activity as listener, so a tap reaches
        // onCallBacK.
        skinAdapter = new SkinAdapter(this, skinItems, this);
        //线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //方向

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        skinRecycler.setAdapter(skinAdapter);
        skinRecycler.setLayoutManager(layoutManager);
        skinRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        pushButton.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dp2px(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.px_black_half)));
        backButton.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dp2px(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.skin_item_color)));
        backButton.setOnClickListener(this);
        pushButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        if (isInUse) {
            usingHint.setVisibility(View.VISIBLE);
        } else {
            usingHint.setVisibility(View.GONE);
        }
        setupColorSelector();
    }

    /**
     * Per-game-type space info from the watch, read by getSkinNumForType; filled from the cache in
     * onCreate and later replaced as a whole by requestGameSkin.
     */
    public List<GameSpace> gameSpaces = new ArrayList<>();

    /**
     * Rebuilds the skin list, texts, picture size and preview from pushData and gameSpaces;
     * reached only through refreshData, which checks activityRun.
     */
    public final void initData() {
        // Refreshes the stored battery level that the push button checks.
        saveWatchConfigAsync();
        iconImage.setColorFilter(SkinCompatResources.getColor(this, R.color.btn_blue));
        downloadText.setTextColor(SkinCompatResources.getColor(this, R.color.btn_blue));
        skinItems.clear();
        // When a space matches the game type, each item gets a flag telling whether its binId
        // equals the watch's skin number: with skin number 2 and binIds 1, 2, 3, only the second
        // is flagged. With no match the shorter constructor leaves that flag out.
        if (pushData.getGameSkins() != null && pushData.getGameSkins().size() > 0) {
            for (GameSkin gameSkin : pushData.getGameSkins()
            ) {
                // Depends only on pushData's type, so it returns the same value on every pass of
                // the loop.
                int skinNum = getSkinNumForType();

                if (skinNum != -1) {
                    skinItems.add(new SkinItem(gameSkin.getGameId(), gameSkin.getId(), gameSkin.getSkinPic(), gameSkin.getBinUrl(),
                            gameSkin.getBinId(), gameSkin.getBinId() == skinNum, gameSkin.getBinMd5(), pushData.getDownloadData()));
                } else {
                    skinItems.add(new SkinItem(gameSkin.getGameId(), gameSkin.getId(), gameSkin.getSkinPic(), gameSkin.getBinUrl(), gameSkin.getBinId(),
                            gameSkin.getBinMd5(), pushData.getDownloadData()));
                }
            }
        }
        skinAdapter.notifyDataSetChanged();
        // The whole skin section is hidden when the game has no skins.
        if (skinItems.size() == 0) {
            skinListLayout.setVisibility(View.GONE);
        } else {
            skinListLayout.setVisibility(View.VISIBLE);
        }
        nameText.setText(pushData.getGameName());
        downloadText.setText(String.valueOf(pushData.getDownloadData()));
        String description = pushData.getDescription();
        descriptionText.setText(description);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        ViewGroup.LayoutParams params;
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // Circular and other screens get a 150 dp square preview; square screens get 35 percent of
        // the app width with height 1.1666666 times that, so a width of 1080 gives 378 by 440
        // after the int casts truncate.
        if (DialManager.getInstance().isCircularScreen()) {
            params = skinImage.getLayoutParams();
            // The cast needs skinImage's parent to be a ConstraintLayout; any other parent throws
            // ClassCastException.
            marginLayoutParams = (ConstraintLayout.LayoutParams) params;

            marginLayoutParams.width = DisplayUtils.dp2px(150, HitFitApplication.getInstance());
            marginLayoutParams.height = DisplayUtils.dp2px(150, HitFitApplication.getInstance());
            skinImage.setLayoutParams(marginLayoutParams);
            infoContainer.setBackground(DrawableUtils.createDrawable(0, 0, 1, 0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.over_lay_color)));
        } else if (DialManager.getInstance().isSquareScreen()) {
            params = skinImage.getLayoutParams();
            marginLayoutParams = (ConstraintLayout.LayoutParams) params;
            int width = (int) (0.35 * HitFitApplication.getInstance().getWidth());
            int height = (int) (width * 1.1666666F);
            marginLayoutParams.width = width;
            marginLayoutParams.height = height;
            skinImage.setLayoutParams(marginLayoutParams);
            infoContainer.setBackground(DrawableUtils.createDrawable(0, DisplayUtils.dp2px(15, HitFitApplication.getInstance()), 0, 0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.over_lay_color)));
        } else {
            params = skinImage.getLayoutParams();
            marginLayoutParams = (ConstraintLayout.LayoutParams) params;

            marginLayoutParams.width = DisplayUtils.dp2px(150, HitFitApplication.getInstance());
            marginLayoutParams.height = DisplayUtils.dp2px(150, HitFitApplication.getInstance());
            skinImage.setLayoutParams(marginLayoutParams);
            infoContainer.setBackground(DrawableUtils.createDrawable(0, DisplayUtils.dp2px(15, HitFitApplication.getInstance()), 0, 0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.over_lay_color)));
        }
        try {
            // Glide's RoundedCorners radius is in pixels, so the corner looks smaller on denser
            // screens.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
            Glide.with(this)
                    .load(pushData.getPicUrl())
                    .apply(options)
                    .into(skinImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Content is shown and the spinner hidden only after every field above is filled.
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        // Checks selectedPosition against the list size, since a refresh can shrink the list.
        // Prepares transferInfo for the selected skin and looks up its size so sizeText is filled;
        // unless a push has set needsConfirm or needsBinDownload, the handler then only updates
        // that text.
        if (skinItems.size() > 0 && skinItems.size() > selectedPosition) {
            transferInfo = new BinTransferInfo();
            transferInfo.setGameId(skinItems.get(selectedPosition).getGameId());
            transferInfo.setBinUrl(skinItems.get(selectedPosition).getBinUrl());
            Log.d("sample_dfu", "initData:***** ");
            transferInfo.setBinMd5(skinItems.get(selectedPosition).getBinMd5());

            getBinSize(transferInfo.getBinUrl(), handler);
        }
    }

    /**
     * Picks the fallback watch picture for the screen shape; square is checked first, so it wins
     * if both shape checks are true.
     */
    public final int getDefaultImageRes() {
        if (DialManager.getInstance().isSquareScreen()) {
            return R.drawable.skin_black;
        } else if (DialManager.getInstance().isCircularScreen()) {
            return R.drawable.watch_circularity;

        } else {
            return R.drawable.watch_black;
        }
    }

    /**
     * One-shot flags set by pushSkin and cleared by the handler when the size arrives; they choose
     * whether the confirm dialog or the colour list follows.
     */
    public boolean needsConfirm = false;
    public boolean needsBinDownload = false;
    /**
     * Bound to the main looper so results posted from worker threads run UI code on the main
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WATCH_FACE_FILE_SIZE:
                    transferInfo.setFileSize((Integer) msg.obj);
                    // Integer division in KB followed by the common_kb string: 204800 bytes shows
                    // 200, 1023 shows 0, and an unknown size of -1 also shows 0.
                    sizeText.setText(transferInfo.getFileSize() / 1024 + " " + getString(R.string.common_kb));
                    dismissLoadDialog();
                    // Direct or in-use push: every dialog is dismissed, and one second later a
                    // confirm dialog asks before showDialog opens the progress dialog; cancel only
                    // closes the dialogs.
                    if (needsConfirm) {
                        needsConfirm = false;
                        DialogManager.getInstance().dismissAll();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogManager.getInstance().showConfirmDialog(GameSkinPushNewActivity.this, getString(R.string.bin_tips), getString(R.string.common_warn)
                                        , getString(R.string.my_push_continue_push));
                                DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        DialogManager.getInstance().dismissAll();
                                        showDialog();
                                    }

                                    @Override
                                    public void onCancel() {
                                        DialogManager.getInstance().dismissAll();
                                    }
                                });
                            }
                        }, 1000);
                    }
                    // Other pushes open the colour list one second later, and its selection sets
                    // the flag and opens the progress dialog.
                    if (needsBinDownload) {
                        needsBinDownload = false;
                        // 展示选择的弹窗
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showColorList();
                            }
                        }, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Created once on first use and reused afterwards, keeping the skinList it was given at that
     * time.
     */
    public ColorSelectDialog colorDialog;

    /**
     * Loads the watch picture for colorIndex from BasePicture and builds the picker; without
     * points or pictures only the default drawable is shown and no picker is set up. Returns at
     * once when activityRun is false.
     */
    public final void setupColorSelector() {
        if (!activityRun) {
            return;
        }
        BasePicture picture = PayManager.getInstance().getBasePicture(this);
        if (picture != null) {
            pointNames = picture.getPoint();
            pictureUrls = picture.getPicture();
        }

        if (pointNames == null || pointNames.size() == 0 || pictureUrls == null || pictureUrls.size() == 0) {
            Glide.with(this).load(getDefaultImageRes()).dontAnimate().into(watchImage);
        } else {
            // Clamps a stored index that no longer fits, for example 5 with three pictures, to 0.
            if (colorIndex >= pictureUrls.size()) {
                colorIndex = 0;
            }
            if (colorIndex < 0) {
                colorIndex = 0;
            }
            String url = pictureUrls.get(colorIndex);
            Glide.with(this)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            try {
                                Glide.with(GameSkinPushNewActivity.this).load(getDefaultImageRes()).dontAnimate().into(watchImage);
                            } catch (Exception a) {
                            }
                            // Returning false lets Glide carry on with its normal failure handling
                            // after the fallback load has been started.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(watchImage);
            // The listener's second argument is the picked index: it is saved, becomes colorIndex,
            // loads the matching picture with the default drawable as fallback, and redraws the
            // picker.
            colorAdapter = new ColorPickerAdapter(GameSkinPushNewActivity.this, pointNames, new ItemClickListener() {
                @Override
                public void onCallBacK(int pos, int size) {

                    // Saved before the load, so the next screen starts from this colour even if
                    // the picture fails.
                    PrefsUtils.putInt(HitFitApplication.getInstance(), "WATCH_COLOR_INDEX", size);
                    colorIndex = size;
                    Glide.with(GameSkinPushNewActivity.this)
                            .load(pictureUrls.get(colorIndex))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Glide.with(GameSkinPushNewActivity.this).load(getDefaultImageRes())
                                            .into(watchImage);

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(watchImage);
                    colorAdapter.notifyDataSetChanged();
                }
            });
            // Marks the stored colour before the adapter is attached.
            colorAdapter.selectPosition(colorIndex);
            // The default LinearLayoutManager orientation is vertical, unlike the horizontal skin
            // list.
            colorRecycler.setLayoutManager(new LinearLayoutManager(this));
            colorRecycler.setAdapter(colorAdapter);
        }
    }

    @Override
    public void onCallBacK(int pos, int size) {
        // Picking a skin in the list records it as selectedPosition, and warns while a sync is
        // running. SkinAdapter passes the constant 2 first and the tapped position second.
        selectedPosition = size;
        if (SyncController.getInstance().syncing) {
            DialogManager.getInstance().showTwoLineDialog(this, getString(R.string.my_watch_push_hint), getString(R.string.common_please_be_patient_and_wait_until_it_is_finished));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so each id handled here must be one of the listeners set in
        // initView.
        switch (v.getId()) {
            case R.id.iv_back_watch_projection:
                finish();
                break;
            case R.id.tv_push:
                // Reads the level that saveWatchConfigAsync stores; below 30 blocks the push, -1
                // means unknown and is let through. For example, 25 is blocked while 30 and -1
                // continue.
                int credit = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.myWatchElectricQuantity, -1);
                // 小于30不让push
                if (credit < 30
                        && credit != -1) {
                    Log.v("QA_TEST", "electicNum =" + credit);
                    DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.common_battery_need_16));
                } else {
                    // While an update is pending, or while DateUtil.hasElapsedSince(1500) is
                    // false, the tap is dropped without any message.
                    if (SyncController.getInstance().hasPendingUpdate() || !DateUtil.hasElapsedSince(1500)) {
                        return;
                    }
                    // Uses the last skin tapped in the list, or the first when none was tapped.
                    SkinItem item = skinItems.get(selectedPosition);
                    pushSkin(item);
                }
                break;
            case R.id.tvr_more:
                // Shows the full description by turning off single line and ellipsizing, and hides
                // the button since nothing more remains to show.
                moreButton.setVisibility(View.GONE);
                descriptionText.setSingleLine(false);
                descriptionText.setEllipsize(null);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the skin number of the first space whose game type equals pushData's type, or -1
     * when none matches or the list is null.
     */
    public final int getSkinNumForType() {
        if (gameSpaces != null) {
            for (GameSpace spaceS : gameSpaces
            ) {
                if (spaceS.getGameType() == pushData.getType()) {
                    return spaceS.getSkinNum();
                }
            }
        }
        return -1;
    }

    /**
     * On a worker thread, and only when the watch is of type two and supports extended game skins,
     * blocks on the watch's game push info, copies four fields of each entry into a new GameSpace
     * list and posts refreshData to the main thread if the activity still runs. The loading dialog
     * is dismissed in every case, errors included.
     */
    public void requestGameSkin() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if (SyncController.getInstance().isTypeTwo() && SyncController.getInstance().isExtGameSkinSupported()) {
                        List<app.net.space.GameSpace2> game = AppComponent.getInstance().getSdk().getConnection().getSettings().requestGamePushInfo().blockingGet();
                        List<GameSpace> listTemp = new ArrayList<>();
                        for (app.net.space.GameSpace2 gameSpace : game
                        ) {
                            GameSpace temp = new GameSpace();
                            temp.setGameType(gameSpace.getGameType());
                            temp.setSpaceSize(gameSpace.getSpaceSize());
                            temp.setBinFlag(gameSpace.getBinFlag());
                            temp.setSkinNum(gameSpace.getSkinNum());
                            listTemp.add(temp);
                        }
                        // Assigns a new list instead of changing the old one, so a main-thread
                        // loop already walking the old list does not see it change.
                        gameSpaces = listTemp;
                        Log.d(TAG, "run: ");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (activityRun) {
                                    refreshData();
                                }
                            }
                        });
                    }
                    dismissLoadDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadDialog();
                }
            }
        };
        new Thread(task).start();
    }

    /**
     * Index into skinItems of the skin to push; set by onCallBacK, starting at 0.
     */
    public int selectedPosition = 0;

    /**
     * Copies the item's game, URL, skin id, MD5 and bin id into transferInfo, sets one flag for
     * the handler's follow-up and fetches the size again so the handler runs that follow-up. It
     * then highlights the pushed item in the adapter.
     */
    public final void pushSkin(SkinItem skinItem) {
        if (transferInfo == null) {
            transferInfo = new BinTransferInfo();
        }
        transferInfo.setGameId(skinItem.getGameId());
        transferInfo.setBinUrl(skinItem.getBinUrl());
        transferInfo.setSkinId(skinItem.getSkinId());
        transferInfo.setBinMd5(skinItem.getBinMd5());
        Log.d("sample_dfu", "pushSkin: " + transferInfo.getBinMd5());
        transferInfo.setBinId(skinItem.getBinId());
        showLoadingDialog();
        // Neither direct nor in use: the flag byte comes later from the colour dialog.
        if (!isDirectPush && !isInUse) {
            needsBinDownload = true;
            // 弹窗
            showLoadingDialog();
            getBinSize(transferInfo.getBinUrl(), handler);
        } else {
            // The cast keeps only the low 8 bits, so a flag of 257 is sent as 1.
            transferInfo.setFlag((byte) pushData.getFlag());
            needsConfirm = true;
            getBinSize(transferInfo.getBinUrl(), handler);
        }
        if (skinAdapter != null) {
            skinAdapter.setSelectedPos(selectedPosition);
        }
    }

    @Override
    public void showDialog() {
        if (!activityRun) {
            return;
        }
        progressDialog = new PushProgressDialog(this, getString(R.string.my_watch_pushing), transferInfo, R.style.us_CustomDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The acknowledge button closes only after success; the close icon always closes.
                if (v.getId() == R.id.tv_i_know) {
                    if (pushState == 3) {
                        progressDialog.dismiss();
                    }
                } else if (v.getId() == R.id.iv_close) {
                    progressDialog.dismiss();
                }
            }
        });
        progressDialog.setStatus(0);
        // An exception from show is logged and requestSkinInfo still runs.
        try {
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestSkinInfo(transferInfo.getSkinId());
    }

    /**
     * Guards initData with activityRun, so data arriving after the screen stops does not touch its
     * views.
     */
    public final void refreshData() {
        if (activityRun) {
            initData();
        }
    }

    public int selectedIndex = 0;

    /**
     * Shows the colour dialog unless it is already showing; its choice stores the selected index,
     * writes the flag byte into transferInfo and opens the progress dialog.
     */
    public final void showColorList() {
        if (colorDialog == null) {
            colorDialog = new ColorSelectDialog(this, skinList, new ColorSelectDialog.SelectListener() {
                @Override
                public void onColorSelected(int flag, int selected) {
                    Log.d(TAG, "onCallBack: " + flag);
                    selectedIndex = selected;
                    transferInfo.setFlag((byte) flag);
                    showDialog();
                    // Acts on the progress dialog that showDialog has just created.
                    dismissProgress();
                }
            });
        }
        try {
            if (activityRun) {
                if (null != colorDialog && !colorDialog.isShowing()) {
                    colorDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        //禁止返回
    }

    /**
     * Runs on the main thread and maps each transfer state to the dialog's progress, status code
     * and pushState. Each branch dereferences progressDialog, so events are expected only after
     * showDialog has created it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(DfuStateEvent event) {
        Log.d(TAG, "onEventMessage: " + event.getState());
        switch (event.getState()) {
            case FINISH:
                pushState = 3;
                progressDialog.setProgress(100);
                progressDialog.setFinished(true);
                progressDialog.updateStatus(3, getString(R.string.common_successful));
                progressDialog.setStatus(1);
                // The installed skin is recorded only when this push was already direct, in the
                // slot the file went to. isDirectPush is then forced true, so any later push from
                // this screen takes the confirm path instead of the colour list.
                if (isDirectPush) {
                    GameSpaceRepository repository = new GameSpaceRepository();
                    repository.saveInstalledSkin(transferInfo.getFlag(), transferInfo.getBinId());
                }
                isDirectPush = true;
                break;
            case SENDING:
                pushState = 2;
                // The event value is passed to setProgress as the progress figure.
                progressDialog.setProgress(event.getValue());
                progressDialog.updateStatus(2, getString(R.string.common_pushing));
                break;
            case INITING:
                progressDialog.setProgress(0);
                progressDialog.updateStatus(1, getString(R.string.common_init));
                break;
            // Timeout, FAIL and DOWNLOAD_FAIL all end at progress 100 with status 4 and pushState
            // 1, so only the close icon dismisses the dialog afterwards.
            case TIMEOUT:
                progressDialog.setFinished(true);
                pushState = 1;
                progressDialog.setProgress(100);
                progressDialog.updateStatus(4, getString(R.string.common_failed));
                break;
            case FAIL:
                progressDialog.setFinished(true);
                if (event.getValue() == 2) {
                    progressDialog.updateStatus(4, getString(R.string.common_failed));
                } else {
                    progressDialog.updateStatus(4, getString(R.string.common_failed));
                }
                progressDialog.setProgress(100);
                pushState = 1;
                break;
            case DOWNLOAD_FAIL:
                progressDialog.setFinished(true);
                progressDialog.updateStatus(4, getString(R.string.common_failed));
                progressDialog.setProgress(100);
                pushState = 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registered, since unregistering an unregistered subscriber makes
        // EventBus log a warning; the DIAL_UPDATE preference is then cleared.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
        Log.d(TAG, "onDestroy: ");
    }


    @Override
    public void onElegant(int what, Object object) {
        super.onElegant(what, object);
        if (what == 32) {
            requestGameSkin();
        }
    }

    /**
     * Reads the battery level on a worker thread and stores it where onClick checks it; a failure
     * leaves the old stored value, and a tap before the thread ends reads that old value.
     */
    public final void saveWatchConfigAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.myWatchElectricQuantity, AppComponent.getInstance().getBatteryLevel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Calls RankApi.downloadGame with the skin id; both callbacks are empty, so neither result nor
     * error changes this screen.
     */
    public final void requestSkinInfo(int id) {
        new RankApi().downloadGame(id, new ResultListener() {
            @Override
            public <T> void onSuccess(T data) {
            }

            @Override
            public <T> void onError(T error) {
            }
        });
    }

    /**
     * Does nothing when no progress dialog was ever created.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.closeProgress();
        }
    }

}
