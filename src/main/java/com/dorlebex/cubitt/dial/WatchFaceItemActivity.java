/*
 * Shows one watch face in detail and either sends it to the paired watch or builds a custom (DIY)
 * face from a user photo. onCreate reads the launch extras. It then either calls initView and
 * initData at once (DIY or history mode) or first fetches the face from the server in getDialInfo.
 * initView binds the detail views and registers for EventBus events. initData stacks the option
 * sections into containerLayout through addDetailView. Selections come back through onCallBacK and
 * update shared fields such as dial, imagePath and the adapters' selected positions. The pay
 * button reads those fields to start a purchase, an upload of the custom image, or a push of the
 * chosen item. The PrefKeys.isHistoryDial preference carries the "image came from an earlier DIY
 * face" flag from picking to uploading.
 */
package com.dorlebex.cubitt.dial;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.cropimage.CustomCropImgActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.analytics.AnalyticsEvents;
import app.billing.BillingManager;
import app.config.SyncController;
import device.sync.BitUtils;
import device.model.FeatureType;
import app.ui.adapter.ColorAdapter;
import app.ui.adapter.ColorPickerAdapter;
import app.ui.adapter.DiyAdapter;
import app.ui.adapter.ModelAdapter;
import app.ui.adapter.MyPushAdapter;
import app.ui.adapter.OptionAdapter;
import app.event.RefreshEvent;
import app.core.common.dial.event.ScrollEvent;
import app.core.common.ui.listener.DialogListener;
import app.ui.listener.ItemClickListener;
import app.dial.DialManager;
import app.dial.manager.DialPushManager;
import app.dial.model.DialResource;
import app.data.db.DataManager;
import app.prefs.PrefKeys;
import app.util.DensityUtils;
import app.util.PrefsUtils;
import app.dialog.AssetCopier;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog.ImageUtils;
import app.core.common.util.ScreenUtils;
import app.home.PayManager;
import app.watchface.share.DialShareController;
import app.home.device.DeviceController;
import app.net.request.BaseRequest.ResultListener;
import app.net.color.BasePicture;
import app.net.service.model.Dial;
import app.net.service.model.DialData;
import app.net.service.model.DialInfo;
import app.net.service.model.DialItemData;
import app.net.service.model.DialMessage;
import app.net.service.model.DialResponse;
import app.net.service.model.DialStyle;
import app.pay.PayApi;
import app.net.pay.model.AddPayRequest;
import app.net.request.push.PushRequest;
import app.base.AppComponent;
import app.json.GsonHelper;
import ui.recycler.anim.ListItemAnimator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import skin.support.content.res.SkinCompatResources;

/**
 * Receives its own view clicks, adapter callbacks through ItemClickListener, and image-source
 * choices through refreshImage from DialogListener, so most user actions end up in onClick,
 * onCallBacK or refreshImage.
 */
public class WatchFaceItemActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, DialogListener {
    public NestedScrollView scrollView;

    public LinearLayout containerLayout;
    public ImageView shareButton;
    public ImageView backButton;
    public ImageView diyButton;
    public ImageView historyButton;
    public ImageView defaultPreview;
    public ImageView circlePreview;
    public ImageView roundedPreview;
    public ImageView previewImage;
    public GifImageView gifPreview;
    /**
     * Summary passed in the "WatchFaceMessage" extra. getDialInfo merges it with server data, and
     * the pay flow reads its classify id.
     */
    public DialMessage messageInfo;
    public ImageView timePicView;
    public LinearLayout shareCardLayout;
    public ConstraintLayout shareLayout;

    public ImageView colorIcon;
    public ImageView likeButton;
    public ImageView vipFreeBadge;
    public TextView styleNameText;
    public TextView volumeText;
    public TextView priceText;
    public TextView payButton;
    public TextView sizeLabel;
    public TextView hintText;
    public TextView sizeLabelSecond;
    public RecyclerView colorRecycler;
    public RecyclerView modelRecycler;
    public RecyclerView optionRecycler;
    public RecyclerView detailRecycler;
    public RecyclerView diyRecycler;
    public RecyclerView myPushRecycler;
    public LinearLayout tipLayout;
    public ModelAdapter modelAdapter;
    public ColorAdapter colorAdapter;
    public ColorPickerAdapter colorPickerAdapter;
    public OptionAdapter optionAdapter;
    public DiyAdapter diyAdapter;
    public MyPushAdapter myPushAdapter;

    /**
     * Face being shown. It is built in getDialInfo for store faces and stays null in DIY mode, so
     * code that dereferences it belongs to the non-DIY paths.
     */
    public DialInfo dial;
    /**
     * Earlier face passed in the "HistoryDial" extra. It is used when isHistory is set: its
     * picture is previewed and the face itself is pushed again.
     */
    public Dial historyDial;
    public Bundle extras;

    /**
     * Request codes passed to requestPermissions for the media-image and camera permission prompts
     * in refreshImage.
     */
    public int mediaPermissionCode = 1024;
    public int cameraPermissionCode = 1025;

    /**
     * Path or URL of the image the DIY face will use. It is set by a crop result, a history face
     * or a DIY list pick, and a blank value blocks both the time overlay and the upload.
     */
    public String imagePath;
    /**
     * Set on the first tap of the description hint so its text is replaced only once.
     */
    public boolean purchasing = false;
    public boolean isDiy = false;
    public boolean isHistory = false;
    public boolean isVipFree = false;
    /**
     * Gates both the back key and the back button. It is set to true again when request 10012
     * returns or when the window gains focus after the first-run DIY flag is cleared.
     */
    public boolean canExit = true;

    public Uri photoUri;
    /**
     * Reused scratch list. refreshImage clears it and refills it with the entries of permissions
     * not yet granted.
     */
    public List<String> missingPermissions = new ArrayList<>();
    public String[] permissions = new String[]{Manifest.permission.CAMERA};
    /**
     * allDials holds every face stored for the connected device's Bluetooth address. diyDials
     * keeps only the entries flagged isDiy and not isAI, in the same order, and feeds DiyAdapter.
     */
    public List<Dial> allDials = new ArrayList<>();
    public List<Dial> diyDials = new ArrayList<>();

    /**
     * Filled from PayManager's BasePicture in loadColorPicker. pictureList holds the preview image
     * URLs and colorIndex picks one of them.
     */
    public List<String> pictureList;
    public List<String> pointList;

    /**
     * Index into pictureList. It is restored from the WATCH_COLOR_INDEX preference in onCreate and
     * clamped before use.
     */
    public int colorIndex = 0;

    /**
     * Target file for camera captures, named with the creation time in milliseconds, for example
     * IMG_<millis>.jpg in the app cache directory. It is fixed for the lifetime of this activity
     * instance, so repeated captures write the same file.
     */
    public File cameraFile = new File(HitFitApplication.getInstance().getCacheDir().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg");

    /**
     * True only when external storage reports MEDIA_MOUNTED. refreshImage checks it before it
     * launches the camera.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Copies the "diydial" asset folder into hitfitProDial under the app files directory before
     * DIY mode runs. An IOException is only printed, so initData goes on either way.
     */
    public final void copyAssets() {
        AssetCopier assetCopier = new AssetCopier(HitFitApplication.getInstance());
        try {
            assetCopier.copy("diydial", HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * tipLayout is bound in initView, so the null check covers calls that arrive before initView
     * has run.
     */
    public final void hideTipLayout() {
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the fallback preview drawable from the screen shape. Square is tested before circular,
     * and any other shape gets the short rectangle.
     */
    @DrawableRes
    public final int getColorIcon() {
        if (DialManager.getInstance().isSquareScreen()) {
            return R.drawable.icon_rect;
        } else if (DialManager.getInstance().isCircularScreen()) {
            return R.drawable.icon_round;
        } else {
            return R.drawable.icon_rect_short;
        }
    }

    /**
     * Sale price applies only when saleStatus is exactly 1 and the current time lies strictly
     * between saleStart and saleEnd. In every other case, including a status of 1 outside the
     * window, the original price is returned. The pay button uses this to decide whether a
     * purchase is needed.
     */
    public double getEffectivePrice(DialInfo dialData2s) {
        if (dialData2s.getSaleStatus() == 1 && dialData2s.getSaleStart() < System.currentTimeMillis() && dialData2s.getSaleEnd() > System.currentTimeMillis()) {
            return dialData2s.getSalePrice();
        }
        return dialData2s.getOriginPrice();
    }

    /**
     * Shows exactly one of the three preview frames: circle for circular screens, rounded for 240
     * square screens, and default for everything else.
     */
    public final void updatePreview() {
        if (DialManager.getInstance().isCircularScreen()) {
            circlePreview.setVisibility(View.VISIBLE);
            roundedPreview.setVisibility(View.GONE);
            defaultPreview.setVisibility(View.GONE);
        } else if (DialManager.getInstance().isSquareScreen240()) {
            circlePreview.setVisibility(View.GONE);
            roundedPreview.setVisibility(View.VISIBLE);
            defaultPreview.setVisibility(View.GONE);
        } else {
            circlePreview.setVisibility(View.GONE);
            roundedPreview.setVisibility(View.GONE);
            defaultPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the colour-variant preview and the variant list into detailRecycler. It returns at
     * once when activityRun is false, which keeps Glide and view work out of an activity that has
     * stopped running.
     */
    public final void loadColorPicker() {
        if (!activityRun) {
            return;
        }
        // A null BasePicture leaves pointList and pictureList as they were from any earlier call
        // rather than clearing them.
        BasePicture basePicture = PayManager.getInstance().getBasePicture(this);
        if (basePicture != null) {
            pointList = basePicture.getPoint();
            pictureList = basePicture.getPicture();
        }
        // With no points, or points but no pictures, only the screen-shape icon is shown and no
        // adapter is attached.
        if (pointList != null && pointList.size() != 0) {
            if (pictureList == null || pictureList.size() == 0) {
                RequestBuilder requestBuilder = Glide.with(this).load(getColorIcon()).dontAnimate();
                requestBuilder.into(previewImage);
                return;
            }
            // Clamps a saved index that no longer fits the list. For example, a stored index of 5
            // with three pictures becomes 0, and so does any negative value.
            if (colorIndex >= pictureList.size()) {
                colorIndex = 0;
            }
            if (colorIndex < 0) {
                colorIndex = 0;
            }
            String pic = pictureList.get(colorIndex);
            // On a failed load the screen-shape icon is shown instead. Returning false lets Glide
            // still run its own failure handling on the target.
            Glide.with(this).load(pic).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    try {
                        RequestBuilder requestBuilder = Glide.with(WatchFaceItemActivity.this).load(getColorIcon()).dontAnimate();
                        requestBuilder.into(previewImage);
                    } catch (Exception ignored) {
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(previewImage);
            // Each variant tap saves the index under WATCH_COLOR_INDEX so the next open starts on
            // the same variant, then loads that picture. The second callback argument is the
            // index.
            colorPickerAdapter = new ColorPickerAdapter(this, pointList, new ItemClickListener() {
                @Override
                public void onCallBacK(int position, int position2) {
                    PrefsUtils.putInt(HitFitApplication.getInstance(), "WATCH_COLOR_INDEX", position2);
                    colorIndex = position2;
                    Glide.with(WatchFaceItemActivity.this).load(pictureList.get(colorIndex)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Glide.with(WatchFaceItemActivity.this).load(getColorIcon()).into(previewImage);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(previewImage);
                    colorPickerAdapter.notifyDataSetChanged();
                }
            });
            // The saved index is selected before the adapter is attached, so the first bind
            // already highlights it.
            colorPickerAdapter.selectPosition(colorIndex);
            detailRecycler.setLayoutManager(new LinearLayoutManager(this));
            detailRecycler.setAdapter(colorPickerAdapter);
        } else {
            RequestBuilder requestBuilder = Glide.with(this).load(getColorIcon()).dontAnimate();
            requestBuilder.into(previewImage);
        }
    }

    public final void toggleLike() {
        if (dial != null) {
            // updateStyleFavorite receives the new like state: like2 for a face not liked yet.
            DialManager.getInstance().updateStyleFavorite(!dial.isLike(), dial.getId());
            // The local flag is flipped only after the call has been handed the new state, and
            // updateLikeIcon then reads the flipped value.
            dial.setLike(!dial.isLike());
            updateLikeIcon();
        }
    }

    /**
     * Builds one section from its layout and appends it to containerLayout, so the order of calls
     * sets the order on screen. Category 1 is the push-position selector, 2 the description, 3 the
     * DIY list, 4 colours, 5 models, 7 time options and 8 a bare colour-picker layout. Any other
     * value adds nothing.
     */
    public final void addDetailView(int category) {
        switch (category) {
            case 1:
                View myPush = LayoutInflater.from(this).inflate(R.layout.my_push_layout, null, false);
                boolean isContain = false;
                // Only category 1 guards against being added twice. It looks for a child tagged 1,
                // because showMyPushOption can run both from initData's background thread callback
                // and directly.
                for (int i = 0; i < containerLayout.getChildCount(); i++) {
                    View viewChild = containerLayout.getChildAt(i);
                    if (viewChild.getTag() != null && (int) viewChild.getTag() == 1) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    containerLayout.addView(myPush);
                    myPush.setTag(1);
                    // findViewById on the container returns the first match in the tree, which is
                    // why a second copy of a section would not get its own recycler.
                    myPushRecycler = containerLayout.findViewById(R.id.my_push_recycler);
                    List<Integer> mSettingColourList = (List<Integer>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue);
                    // Numbers the entries from (saved count minus list size), floored at 0. For
                    // example, a count of 5 with a 3-entry list gives offset 2 and items [2, 3,
                    // 4]. A null or empty list gives the single item [0].
                    int offset = PrefsUtils.getInt(HitFitApplication.getInstance(), "MY_PUSH_WATCH_POSITION_COUNT", 0) - (mSettingColourList != null ? mSettingColourList.size() : 0);
                    if (offset < 0) {
                        offset = 0;
                    }
                    List<Integer> colors = new ArrayList<>();
                    if (mSettingColourList != null) {
                        if (mSettingColourList.size() > 0) {
                            for (int i = 0; i < mSettingColourList.size(); i++) {
                                colors.add(i + offset);
                            }
                        } else {
                            colors.add(0);
                        }
                    } else {
                        colors.add(0);
                    }
                    myPushAdapter = new MyPushAdapter(this, colors);
                    myPushAdapter.setOnItemClickListener(new MyPushAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                            myPushAdapter.selectPosition(pos);
                            myPushAdapter.notifyDataSetChanged();
                            try {
                                // Scrolling one pixel and straight back leaves the list where it
                                // was after the selection change.
                                myPushRecycler.scrollBy(1, 0);
                                myPushRecycler.scrollBy(-1, 0);
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    });
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    myPushRecycler.setAdapter(myPushAdapter);
                    myPushRecycler.setLayoutManager(layoutManager);
                    myPushRecycler.setItemAnimator(new ListItemAnimator());
                    myPushRecycler.setItemViewCacheSize(0);
                }
                break;
            case 2:
                // The description layout is added without a tag or a duplicate check. initData
                // adds it at most once per path.
                View description = LayoutInflater.from(this).inflate(R.layout.item_detail_description, null, false);
                containerLayout.addView(description);
                TextView infoText = containerLayout.findViewById(R.id.text_detail_info);
                hintText = containerLayout.findViewById(R.id.hint_price);
                hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!purchasing) {
                            hintText.setText(getString(R.string.hint_tip_more_diy));
                            purchasing = true;
                        }
                    }
                });
                break;
            case 3:
//                设置diy
                View addIcon = LayoutInflater.from(this).inflate(R.layout.layout_diy_icon, null, false);
                addIcon.setTag(3);
                containerLayout.addView(addIcon);
                diyRecycler = containerLayout.findViewById(R.id.diy_recycler);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                diyAdapter = new DiyAdapter(diyDials, this, this);
                diyRecycler.setAdapter(diyAdapter);
                diyRecycler.setLayoutManager(layoutManager);
                diyRecycler.setItemAnimator(new ListItemAnimator());
                diyRecycler.setItemViewCacheSize(0);
                break;
            case 4:
                View colorCategory = LayoutInflater.from(this).inflate(R.layout.layout_default_layout, null, false);
                containerLayout.addView(colorCategory);
                colorCategory.setTag(4);
                colorRecycler = containerLayout.findViewById(R.id.color_recycler);
                // DIY faces offer only the two fixed colours listed here. Store faces use
                // DialManager's colours for the current dial.
                if (isDiy) {
                    List<String> colors1 = new ArrayList<>();
                    colors1.add("E5E5E5");
                    colors1.add("393939");
                    colorAdapter = new ColorAdapter(this, colors1, this);
                } else {
                    colorAdapter = new ColorAdapter(this, DialManager.getInstance().getColours(dial), this);
                }
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
                layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                colorRecycler.setAdapter(colorAdapter);
                colorRecycler.setLayoutManager(layoutManager2);
                colorRecycler.setItemAnimator(new ListItemAnimator());
                colorRecycler.setItemViewCacheSize(0);
                break;
            case 5:
                View styleCategory = LayoutInflater.from(this).inflate(R.layout.item_model_detail, null, false);
                containerLayout.addView(styleCategory);
                modelRecycler = containerLayout.findViewById(R.id.model_recycler);
                // sizeLabelSecond exists only after this section is added. sizeHandler checks it
                // for null for that reason.
                sizeLabelSecond = containerLayout.findViewById(R.id.size_label_second);
                modelAdapter = new ModelAdapter(this, DialManager.getInstance().getStyleItems(dial), this);
                LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
                layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
                modelRecycler.setAdapter(modelAdapter);
                modelRecycler.setLayoutManager(layoutManager3);
                modelRecycler.setItemAnimator(new ListItemAnimator());
                modelRecycler.setItemViewCacheSize(0);
                break;
            case 7:
                View option = LayoutInflater.from(this).inflate(R.layout.layout_option_layout, null, false);
                containerLayout.addView(option);
                option.setTag(7);
                optionRecycler = containerLayout.findViewById(R.id.option_recycler);
                List<String> names = new ArrayList<>();
                // The time-option list depends on the device: extended GUI on a square screen gets
                // five entries, extended GUI otherwise gets four, and all other devices get time,
                // date and week. optionAdapter's selected position indexes into this list when a
                // DialResource is built.
                if (DialManager.getInstance().isExtGuiSupported() && DialManager.getInstance().isSquareScreen()) {
                    names.add(getString(R.string.time));
                    names.add(getString(R.string.ampm));
                    names.add(getString(R.string.date));
                    names.add(getString(R.string.ms_state));
                    names.add(getString(R.string.chinese_zodiac_final));
                } else if (DialManager.getInstance().isExtGuiSupported()) {
                    names.add(getString(R.string.time));
                    names.add(getString(R.string.date));
                    names.add(getString(R.string.ms_state));
                    names.add(getString(R.string.chinese_zodiac_final));
                } else {
                    names.add(getString(R.string.time));
                    names.add(getString(R.string.date));
                    names.add(getString(R.string.week));
                }
                optionAdapter = new OptionAdapter(names, this);
                LinearLayoutManager layoutManager4 = new LinearLayoutManager(this);
                layoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
                optionRecycler.setAdapter(optionAdapter);
                optionRecycler.setLayoutManager(layoutManager4);
                optionRecycler.setItemAnimator(new ListItemAnimator());
                optionRecycler.setItemViewCacheSize(0);
                optionAdapter.setOnItemClickListener(new OptionAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            optionAdapter.selectPosition(position);
                            optionRecycler.scrollBy(0, 1);
                            optionRecycler.scrollBy(0, -1);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        // The time overlay is redrawn only in DIY mode once an image has been
                        // chosen, because it sits on top of that image.
                        if (isDiy && !CommonUtil.isBlank(imagePath)) {
                            ShowTimePic();
                        }
                    }
                });
                break;
            case 8:
                containerLayout.addView(LayoutInflater.from(this).inflate(R.layout.layout_color_picker, null, false));
                break;
            default:
                break;
        }
    }

    /**
     * Liked faces show the heart with no tint. Others show the alternate icon tinted with
     * zero_color.
     */
    public final void updateLikeIcon() {
        if (dial.isLike()) {
            likeButton.setImageDrawable(SkinCompatResources.getDrawable(this, R.drawable.ic_baseline_heart));
            likeButton.clearColorFilter();
        } else {
            likeButton.setImageDrawable(SkinCompatResources.getDrawable(this, R.drawable.ic_baseline_hot));
            likeButton.setColorFilter(SkinCompatResources.getColor(this, R.color.zero_color));
        }
    }

    /**
     * Owned faces show "owned". Otherwise saleStatus 0 means the original price, and any other
     * status uses the sale price only inside the sale window. A price of exactly 0 clears the
     * text. Otherwise the text is "$ " followed by the double, for example "$ 2.5", and the pay
     * button later parses that format back.
     */
    public final void updatePrice() {
        if (dial.isOwn()) {
            priceText.setText(getString(R.string.owned));
        } else {
            double priceStyle = 0.00;
            if (dial.getSaleStatus() == 0) {
                priceStyle = dial.getOriginPrice();
            } else {
                if (dial.getSaleStart() < System.currentTimeMillis() && dial.getSaleEnd() > System.currentTimeMillis()) {
                    priceStyle = dial.getSalePrice();
                } else {
                    priceStyle = dial.getOriginPrice();
                }
            }
            if (priceStyle == 0) {
                priceText.setText("");
            } else {
                priceText.setText("$ " + priceStyle);
            }
        }
    }

    public final void showMyPushOption() {
        // The selector is worth showing only with more than one saved push position.
        List<Integer> mSettingColourList = (List<Integer>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue);
        if (mSettingColourList != null && mSettingColourList.size() > 1) {
            addDetailView(1);
        }
    }

    /**
     * First choice maps to request 160 (gallery) and second to 161 (camera), both handled in
     * refreshImage. Every other callback just delegates to the interface default.
     */
    public final void showImagePicker() {
        DialogManager.getInstance().showTwoChoiceDialog(this, getString(R.string.custom_image), getString(R.string.take_custom_image), false, false);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onChoiceSelected(boolean isFirst) {
                DialogManager.getInstance().dismissAll();
                refreshImage(isFirst ? 160 : 161);
            }

            @Override
            public void onDateSelected(int year, int month, int day) {
                DialogManager.DialogCallback.super.onDateSelected(year, month, day);
            }

            @Override
            public void onPickerConfirm(int value1, int value2) {
                DialogManager.DialogCallback.super.onPickerConfirm(value1, value2);
            }

            @Override
            public void onSecondaryAction(boolean value) {
                DialogManager.DialogCallback.super.onSecondaryAction(value);
            }

            @Override
            public void dismiss() {
                DialogManager.DialogCallback.super.dismiss();
            }

            @Override
            public void onSingleValueChanged(int value) {
                DialogManager.DialogCallback.super.onSingleValueChanged(value);
            }

            @Override
            public void onConfirm() {
                DialogManager.DialogCallback.super.onConfirm();
            }

            @Override
            public void onWheelValuesChanged(int value1, int value2) {
                DialogManager.DialogCallback.super.onWheelValuesChanged(value1, value2);
            }

            @Override
            public void onCancel() {
                DialogManager.DialogCallback.super.onCancel();
            }
        });
    }

    /**
     * price is the integer the pay button derives from the displayed price times 100. For example,
     * "$ 2.5" gives 250 and product id watch_face_250. The loading dialog stays up until the
     * listener ends the flow on every branch.
     */
    public final void showPay(int price) {
        showLoadingDialog();
        String productId = "watch_face_" + price;
        Log.d(TAG, "showPay: " + productId);
        BillingManager.getInstance().launchPurchase(this, productId);
        // The listener is set after launchPurchase returns and is read when the billing result
        // arrives. Only a code of 1 together with success is treated as paid.
        BillingManager.getInstance().setPurchaseListener(new BillingManager.PurchaseListener() {
            @Override
            public void onPurchaseResult(int code, boolean success, Purchase purchase) {
                if (code == 1 && success) {
                    AddPayRequest payRequest = new AddPayRequest();
                    payRequest.setItemId(dial.getStyleId());
                    payRequest.setType(1);
                    // The user id sent to the pay API is the web id of the current user, parsed as
                    // an int. A non-numeric id throws inside this callback.
                    payRequest.setUserId(Integer.parseInt(DataManager.getInstance().getWebIdOfUser(DataManager.getInstance().getCurrentUserId())));
                    payRequest.setPaySn(productId);
                    payRequest.setOrderSn(purchase.getOrderId());
                    new PayApi().addPay(payRequest, new ResultListener() {
                        @Override
                        public <T> void onError(T arg) {
                            Log.d(TAG, "onFail: ");
                            dismissLoadDialog();
                        }

                        @Override
                        public <T> void onSuccess(T arg) {
                            Log.d(TAG, "onSuccess: ");
                            // Once the server records the payment the face is marked owned and the
                            // price label refreshed. performClick then runs the pay button again,
                            // which now takes the owned path and pushes the face to the watch.
                            dial.setOwn(true);
                            updatePrice();
                            payButton.performClick();
                            dismissLoadDialog();
                        }
                    });
                } else {
                    dismissLoadDialog();
                }
            }
        });
    }

    /**
     * Draws the time/date overlay for the current option (and colour) choice over the preview. On
     * extended-GUI non-square devices only the option position is used, because category 8
     * replaces the colour section there and colorAdapter is never built. In the other case both
     * colorAdapter and optionAdapter must exist. A resource id of 0 leaves the previous overlay in
     * place.
     */
    public void ShowTimePic() {
        timePicView.setVisibility(View.VISIBLE);
        if (DialManager.getInstance().isExtGuiSupported() && !DialManager.getInstance().isExtGuiSquare()) {
            DialResource dialResource = DialManager.getInstance().buildDialResource(optionAdapter.getSelectedPosition(), 0);
            if (dialResource.getResId() != 0) {
                timePicView.setImageDrawable(SkinCompatResources.getDrawable(this, dialResource.getResId()));
            }
        } else {
            DialResource dialResource = DialManager.getInstance().buildDialResource(colorAdapter.getSelectedPosition(), optionAdapter.getSelectedPosition());
            if (dialResource.getResId() != 0) {
                timePicView.setImageDrawable(SkinCompatResources.getDrawable(this, dialResource.getResId()));
            }
        }
    }

    /**
     * Hides all four preview views, then shows and loads only the one that matches the screen
     * shape. The GIF view always stays hidden here.
     */
    public final void loadPreview(String url) {
        defaultPreview.setVisibility(View.GONE);
        circlePreview.setVisibility(View.GONE);
        roundedPreview.setVisibility(View.GONE);
        gifPreview.setVisibility(View.GONE);
        if (DialManager.getInstance().isCircularScreen()) {
            circlePreview.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(circlePreview);
        } else if (DialManager.getInstance().isSquareScreen()) {
            defaultPreview.setVisibility(View.VISIBLE);
            // Any URL containing "gif" anywhere gets a 5 dp corner radius on square screens. Other
            // images get 11 dp, and non-circular, non-square screens use 9 dp.
            if (url.contains("gif")) {
                RequestOptions requestConfig = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(5, HitFitApplication.getInstance())));
                Glide.with(this).load(url).apply(requestConfig).into(defaultPreview);
            } else {
                RequestOptions requestConfig = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(11, HitFitApplication.getInstance())));
                Glide.with(this).load(url).apply(requestConfig).into(defaultPreview);
            }
        } else {
            roundedPreview.setVisibility(View.VISIBLE);
            RequestOptions requestConfig = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(9, HitFitApplication.getInstance())));
            Glide.with(this).load(url).apply(requestConfig).into(roundedPreview);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the views used by both modes and by loadColorPicker are bound here. The rest are
        // bound in initView, which must run before initData touches them.
        addContentView(R.layout.activity_watch_face_item);
        backButton = findViewByIds(R.id.back_button);
        shareCardLayout = findViewById(R.id.share_layout);
        diyButton = findViewByIds(R.id.diy_button);
        historyButton = findViewByIds(R.id.history_button);
        detailRecycler = findViewByIds(R.id.detail_recycler);
        detailRecycler.setNestedScrollingEnabled(true);
        previewImage = findViewByIds(R.id.preview_image);
        shareLayout = findViewByIds(R.id.constraint_share_view);
        backButton.setOnClickListener(this);
        isDiy = getIntent().getBooleanExtra("isDiy", false);
        isHistory = getIntent().getBooleanExtra("isHistory", false);
        isVipFree = getIntent().getBooleanExtra("isVipFree", false);
        historyDial = (Dial) getIntent().getSerializableExtra("HistoryDial");
        messageInfo = (DialMessage) getIntent().getSerializableExtra("WatchFaceMessage");
        scrollView = findViewByIds(R.id.nestedScroll_view);
        diyButton.setBackground(DrawableUtils.roundedBackground(Color.TRANSPARENT, ScreenUtils.toPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.white_60_translucent)));
        historyButton.setBackground(DrawableUtils.roundedBackground(Color.TRANSPARENT, ScreenUtils.toPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.white_60_translucent)));
        backButton.setBackground(DrawableUtils.roundedBackground(Color.TRANSPARENT, ScreenUtils.toPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.text_color_002)));
        // Restored before loadColorPicker runs at the end of onCreate.
        colorIndex = PrefsUtils.getInt(this, "WATCH_COLOR_INDEX", 0);
        if (isDiy) {
            historyButton.setVisibility(View.GONE);
        } else {
            historyButton.setVisibility(View.VISIBLE);
        }

        // DIY and history modes have everything they need locally. Store faces need the server
        // record first, and getDialInfo calls initView and initData once it arrives.
        if (isDiy || isHistory) {
            initView();
            initData();
        } else {
            getDialInfo(messageInfo.getId());
        }
        loadColorPicker();

        // While a finger is down or moving on the variant list, nested scrolling is disabled on
        // the outer scroll view so the list scrolls on its own. Returning false lets the recycler
        // still receive the event.
        detailRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        scrollView.setNestedScrollingEnabled(false);
                        detailRecycler.setNestedScrollingEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Runs on the main looper, so background threads and DialManager.fetchFileLength can post UI
     * work through it. Message 1003 carries a byte count in obj, shown in whole kilobytes by
     * integer division. For example, 204800 shows as "200 KB" and 1500 as "1 KB".
     */
    public Handler sizeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1003) {
                sizeLabel.setText((int) msg.obj / 1024 + " " + getString(R.string.kb));
                if (sizeLabelSecond != null) {
                    sizeLabelSecond.setText((int) msg.obj / 1024 + " " + getString(R.string.kb));
                }
            }
        }
    };
    /**
     * Path named in the files directory at construction time. Request 161 assigns a new
     * timestamped name.
     */
    public File cropFile = new File(HitFitApplication.getInstance().getFilesDir().getPath() + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");

    /**
     * Requests the face record for this id and the connected device number. A request error, a
     * null response and missing data each show the network error dialog.
     */
    public void getDialInfo(int dialId) {
        showLoadingDialog();
        PushRequest request = new PushRequest();
        request.requestDialInfo(dialId, SyncController.getInstance().getDeviceNumber(), new ResultListener() {
            @Override
            public <T> void onError(T arg) {
                dismissLoadDialog();
                showNetWorkErrorDialog();
            }

            @Override
            public <T> void onSuccess(T arg) {
                dismissLoadDialog();
                DialResponse response = (DialResponse) arg;
                if (response == null) {
                    showNetWorkErrorDialog();
                    return;
                }
                DialData dialData2 = response.getData2();
                if (dialData2 == null) {
                    showNetWorkErrorDialog();
                    return;
                }
                // Listing and sale fields come from the intent's message. Style id, original
                // price, ownership and like state come from the server data.
                DialInfo dial = new DialInfo();
                dial.setId(messageInfo.getId());
                dial.setPicUrl(messageInfo.getPic());
                dial.setStyleId(dialData2.getSrcStyleId());
                dial.setTagValue(messageInfo.getTagValue());
                dial.setOriginPrice(dialData2.getPrice());
                dial.setTagStart(messageInfo.getTagStart());
                dial.setTagEnd(messageInfo.getTagEnd());
                dial.setSaleEnd(messageInfo.getSaleEnd());
                dial.setSaleStart(messageInfo.getSaleStart());
                dial.setSalePrice(messageInfo.getSalePrice());
                dial.setSaleStatue(messageInfo.getSaleStatus());
                dial.setTagStatus(messageInfo.getTagStatus());
                dial.setOwn(dialData2.isOwn());
                dial.setLike(dialData2.isLike());

                DialStyle dialStyle = new DialStyle();
                List<Dial> dialList = new ArrayList<>();
                // Builds one Dial per server item. Every item gets the style's name, so
                // getItemName returns the same name for each of them.
                for (DialItemData dialItemData : dialData2.getItems()) {
                    Dial dial1 = new Dial();
                    dial1.setPicUrl(dialItemData.getPic());
                    dial1.setBinMd5(dialItemData.getBinMd5());
                    dial1.setBinUrl(dialItemData.getBin());
                    dial1.setCount(dialItemData.getCount());
                    dial1.setId(dialItemData.getId());
                    dial1.setName(dialData2.getName());
                    dialList.add(dial1);
                }
                dialStyle.setItems(dialList);
                dial.setStyle(dialStyle);
                // The built record is assigned only after it is complete. initView always runs,
                // but initData runs only while activityRun is true because it loads images and
                // adds views.
                WatchFaceItemActivity.this.dial = dial;
                initView();
                if (activityRun) {
                    initData();
                }
            }
        });
    }

    /**
     * Opens the crop screen for file f at the given output size with compression turned off. The
     * result arrives in onActivityResult with requestCode, and the app uses 162 for that.
     */
    public void goToCrop(File f, int width, int height, int requestCode) {
        Intent intent = new Intent(this, CustomCropImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(PrefKeys.isNeedCompress, false);
        bundle.putInt("CROP_HEIGHT", height);
        bundle.putInt("CROP_WIDTH", width);
        bundle.putString("CROP_FILE", f.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public final void initData() {
        // Battery level and push settings are fetched off the main thread. Storing the level under
        // myWatchElectricQuantity is what lets the pay button's low-battery check see a real value
        // instead of the -1 default. showMyPushOption is posted back to the main looper because it
        // adds views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.myWatchElectricQuantity, AppComponent.getInstance().getBatteryLevel());
                    SyncController.getInstance().cachePushSettings();
                    sizeHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showMyPushOption();
                        }
                    });
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }).start();
        // DIY mode lists the device's stored DIY faces and builds its sections in a fixed order:
        // DIY list, optional push selector, description, colours (or the bare picker on
        // extended-GUI non-square devices), then time options.
        if (isDiy) {
            copyAssets();
            allDials = DialPushManager.getInstance().getDialList(DialManager.getInstance().getBluetoothAddress());
            for (int pos = 0; pos < allDials.size(); pos++) {
                if (allDials.get(pos) != null && allDials.get(pos).isDiy() && !allDials.get(pos).isAI()) {
                    diyDials.add(allDials.get(pos));
                }
            }
            priceText.setVisibility(View.GONE);
            addDetailView(3);
            // The push selector is added here only when getPayCount is above 1. showMyPushOption
            // may still add it later, but category 1 refuses a second copy.
            if (DialManager.getInstance().getPayCount() > 1) {
                addDetailView(1);
            }
            addDetailView(2);
            if (DialManager.getInstance().isExtGuiSupported() && !DialManager.getInstance().isExtGuiSquare()) {
                addDetailView(8);
            } else {
                addDetailView(4);
            }

            addDetailView(7);
            updatePreview();
            volumeText.setVisibility(View.GONE);
            colorIcon.setVisibility(View.GONE);
            // A history face starts with its own picture as the image. isHistoryDial is stored so
            // the upload reads it back.
            if (isHistory) {
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), PrefKeys.isHistoryDial, isHistory);
                imagePath = historyDial.getPicUrl();
                loadPreview(historyDial.getPicUrl());
                ShowTimePic();
            }
        } else {
            // History faces in store mode only preview the picture by prefixing the base URL. The
            // sections stay empty and the push uses historyDial.
            if (isHistory) {
                loadPreview(DialManager.getInstance().getBaseUrl2() + historyDial.getPicUrl());
            } else {
                priceText.setVisibility(View.VISIBLE);
                likeButton.setVisibility(View.VISIBLE);

                loadPreview(DialManager.getInstance().getItemPicUrl(dial, 0));

                styleNameText.setText(DialManager.getInstance().getItemName(dial, 0));

                volumeText.setText(DialManager.getInstance().getItemCount(dial, 0));
                updateLikeIcon();
                updatePrice();
                if (DialManager.getInstance().hasDescription(dial)) {
                    addDetailView(2);
                }
                // The section type comes from the face's own category, usually 4 (colours) or 5
                // (models). The file size request targets the first item's bin URL, and its result
                // arrives in sizeHandler as message 1003.
                addDetailView(DialManager.getInstance().getStyleCategory(dial));
                DialManager.instance.fetchFileLength(DialManager.instance.getBaseUrl2() + DialManager.instance.getStyleItems(dial).get(0).getBinUrl(), sizeHandler);
            }
            showMyPushOption();
            colorIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.bg_color_1));
            volumeText.setTextColor(SkinCompatResources.getColor(this, R.color.bg_color_1));
        }
    }

    /**
     * Binds the detail views and wires their clicks. It returns with nothing bound when
     * checkView() is false. The EventBus registration is guarded because initView can run again
     * when getDialInfo completes.
     */
    public final void initView() {
        if (!checkView()) {
            return;
        }
        shareButton = findViewByIds(R.id.share_button);
        likeButton = findViewByIds(R.id.like_button);
        containerLayout = findViewByIds(R.id.detail_container);
        defaultPreview = findViewByIds(R.id.default_preview);
        payButton = findViewByIds(R.id.pay_button);
        styleNameText = findViewByIds(R.id.name_text);
        volumeText = findViewByIds(R.id.volume_text);
        colorIcon = findViewByIds(R.id.color_icon);
        timePicView = findViewByIds(R.id.time_pic);
        sizeLabel = findViewByIds(R.id.size_label);
        gifPreview = findViewByIds(R.id.gif_preview);
        priceText = findViewByIds(R.id.price_text);
        roundedPreview = findViewByIds(R.id.rounded_preview);
        circlePreview = findViewByIds(R.id.circle_preview);

        vipFreeBadge = findViewByIds(R.id.vip_free_badge);
        tipLayout = findViewByIds(R.id.layout_device_tip);
        if (isVipFree) {
            vipFreeBadge.setVisibility(View.VISIBLE);
        } else {
            vipFreeBadge.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        diyButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        defaultPreview.setOnClickListener(this);
        roundedPreview.setOnClickListener(this);
        circlePreview.setOnClickListener(this);
        likeButton.setVisibility(View.GONE);
        // Both branches leave the DIY button invisible, so its click case cannot be reached from
        // the screen.
        if (!BitUtils.isOtherMaskBitSet(FeatureType.AI_WATCH_FACE.value())) {
            diyButton.setVisibility(View.INVISIBLE);
        } else {
            diyButton.setVisibility(View.INVISIBLE);
        }

        payButton.setBackground(DrawableUtils.roundedBackground(Color.TRANSPARENT, ScreenUtils.toPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.white_60_translucent)));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updatePreview();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick goes straight on to cropping. The picked URI is turned into a file path,
        // and the crop size is the screen width on both sides. On square screens the height is
        // width times 1.16, so a 1080-pixel width gives 1252. Any exception, including a null data
        // intent, ends in the catch block.
        if (requestCode == 160) {
            try {
                File temp = new File(this.getCacheDir(), "img");
                if (!temp.exists()) {
                    temp.mkdir();
                }
                Uri selectedImageUri = data.getData();
                String fromUri = ImageUtils.getPathFromUri(this, selectedImageUri);
                Uri photoURI = Uri.parse(fromUri);
                File photoFile = new File(photoURI.getPath());
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getWidth();
                if (DialManager.getInstance().isSquareScreen()) {
                    goToCrop(photoFile, (int) width, (int) (width * 1.16), 162);
                } else {
                    goToCrop(photoFile, (int) width, (int) height, 162);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        } else if (requestCode == 161) {
            cropFile = new File(HitFitApplication.getInstance().getFilesDir().getPath() + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");
            Uri resultUri = Uri.fromFile(cropFile);

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getWidth();

            if (resultCode == RESULT_OK) {
                if (DialManager.getInstance().isSquareScreen()) {
                    goToCrop(cameraFile, (int) (width), (int) (width * 1.16), 162);

                } else {
                    goToCrop(cameraFile, (int) width, (int) height, 162);
                }
            }
        } else if (requestCode == 162) {
            // A finished crop becomes the DIY image. isHistoryDial is cleared because the image is
            // new, then the preview and overlay are redrawn.
            if (data != null) {
                imagePath = data.getStringExtra("CROP_PATH");
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), PrefKeys.isHistoryDial, false);
                loadPreview(imagePath);
                ShowTimePic();
            }
        } else if (requestCode == 10012) {
            hideTipLayout();
            canExit = true;
        }
    }


    @Override
    public void onBackPressed() {
        if (canExit) {
            super.onBackPressed();
        }
    }

    /**
     * Single entry point for section adapters, routed by the first argument. 4 and 7 redraw the
     * DIY overlay. 2 switches the model item, updating count, size and preview. 3 handles the DIY
     * list.
     */
    @Override
    public void onCallBacK(int position, int callBackPosition) {
        if (position == 4) {
            if (isDiy && !CommonUtil.isBlank(imagePath)) {
                ShowTimePic();
            }
        } else if (position == 7) {
            if (isDiy && !CommonUtil.isBlank(imagePath)) {
                ShowTimePic();
            }
        } else if (position == 2) {
            if (!isDiy) {
                // For store faces the chosen item's download count replaces the volume text, and
                // its bin size is requested again.
                Dial dial1 = DialManager.getInstance().getStyleItems(dial).get(callBackPosition);
                int count = dial1.getCount();
                Log.d(TAG, "onCallBacK: count" + count);
                DialManager.instance.fetchFileLength(DialManager.getInstance().getBaseUrl2() + DialManager.getInstance().getStyleItems(dial).get(callBackPosition).getBinUrl(), sizeHandler);
                if (volumeText != null) {
                    volumeText.setText(String.valueOf(count));
                }
            }
            modelAdapter.selectPosition(callBackPosition);
            DialManager.getInstance().getStyleItems(dial);

            loadPreview(DialManager.getInstance().getItemPicUrl(dial, callBackPosition));
        } else if (position == 3) {
            // Index 0 of the DIY list is the add-image entry. Every other index is shifted by one
            // into diyDials, so index 2 selects diyDials.get(1). isHistoryDial is set to true
            // because the image belongs to an earlier DIY face.
            if (callBackPosition == 0) {
                showImagePicker();
            } else {
                if (diyDials != null && diyDials.size() > 0) {
                    PrefsUtils.putBoolean(HitFitApplication.getInstance(), PrefKeys.isHistoryDial, true);
                    loadPreview(diyDials.get(callBackPosition - 1).getPicUrl());
                    imagePath = diyDials.get(callBackPosition - 1).getPicUrl();
                }
                ShowTimePic();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Click ids follow the handlers set in onCreate and initView.
        switch (view.getId()) {
            case R.id.back_button:
                if (canExit)
                    finish();
                break;
            case R.id.default_preview:
            case R.id.rounded_preview:
            case R.id.circle_preview:
                // In DIY mode tapping the preview opens the image-source chooser.
                if (isDiy) {
                    showImagePicker();
                }
                break;
            case R.id.share_button:
                new DialShareController(this).renderWatchFaceCard(shareCardLayout, shareLayout, this, sizeHandler);
                break;
            case R.id.diy_button:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1001);
                } else {
                    // Opens DiyAIActivity only after the camera permission is granted. The request
                    // uses code 1001.
                    startActivity(new Intent(this, DiyAIActivity.class));
                }
                break;
            case R.id.pay_button:
                // The pay button first requires isTypeTwo to be true, then returns with no effect
                // while DateUtil.hasElapsedSince(1500) is false.
                if (!SyncController.getInstance().isTypeTwo()) {
                    DialogManager.getInstance().showTwoLineDialog(this, getString(R.string.firmware_expired), getString(R.string.firmware_update_tip));
                    return;
                }
                if (!DateUtil.hasElapsedSince(1500)) {
                    return;
                }
                new DialShareController(this).shareWatchFace(shareLayout, this);
                // -1 is the default when initData has not stored a level yet, and it does not
                // block. A stored level below 30, for example 25, stops the action with a dialog.
                int electicNum = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.myWatchElectricQuantity, -1);
                if (electicNum < 30 && electicNum != -1) {
                    Log.v("DEV_TEST", "electicNum =" + electicNum);
                    DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.low_battery_cannot_operate));
                    return;
                }
                if (myPushAdapter != null) {
                    PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.myPushWatchPosition, myPushAdapter.getSelectedPosition());
                } else {
                    PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.myPushWatchPosition, 0);
                }
                if (isDiy) {
                    Log.d(TAG, "onClick: 1");
                    // An upload needs a chosen image whose file exists and is not empty. The two
                    // cases show different dialogs.
                    if (CommonUtil.isBlank(imagePath)) {
                        DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.choose_dial_style));
                        return;
                    }
                    Log.d(TAG, "onClick: 2");
                    File file = new File(imagePath);
                    if (!file.exists() || file.length() == 0) {
                        DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.select_cropping_image));
                        return;
                    }
                    Log.d(TAG, "onClick: 3");
                    // The flag read here comes from the preference, not the isHistory field. It
                    // records whether the chosen image came from an earlier DIY face.
                    boolean isHistory = PrefsUtils.getBoolean(HitFitApplication.getInstance(), PrefKeys.isHistoryDial, false);
                    if (DialManager.getInstance().isExtGuiSupported() && !DialManager.getInstance().isExtGuiSquare()) {
                        Log.d(TAG, "onClick: 5");
                        DialResource dialResource = DialManager.getInstance().buildDialResource(optionAdapter.getSelectedPosition(), 0);
                        Log.d(TAG, "onClick: 6");
                        DeviceController.getInstance().startDialUpload(imagePath, dialResource.getName(), dialResource.getResId(), isHistory, this);
                    } else {
                        DialResource dialResource = DialManager.getInstance().buildDialResource(colorAdapter.getSelectedPosition(), optionAdapter.getSelectedPosition());
                        Log.d(TAG, "onClick: 4");
                        DeviceController.getInstance().startDialUpload(imagePath, dialResource.getName(), dialResource.getResId(), isHistory, this);
                    }
                } else {
                    int position = 0;
                    if (dial != null) {
                        if (!dial.isOwn() && getEffectivePrice(dial) != 0) {
                            // Parses the price back from the label by dropping the two-character
                            // "$ " prefix. For example, "$ 2.5" gives 2.5, which becomes 250.0 and
                            // then 250 for showPay. The label format set in updatePrice must stay
                            // in step with this.
                            String price = String.valueOf(priceText.getText()).subSequence(2, priceText.getText().length()).toString();
                            double priceDou = Double.parseDouble(price) * 100;
                            Log.d(TAG, "onClick: " + priceDou + "  " + dial.getSalePrice() + " " + new GsonHelper().toJson(dial));
                            showPay((int) priceDou);
                            return;
                        } else {
                            // Owned or free faces push the item picked in the model section
                            // (category 5) or the colour section (category 4). Any other category
                            // pushes item 0.
                            if (DialManager.getInstance().getStyleCategory(dial) == 5) {
                                position = modelAdapter.getSelectedPosition();
                            } else if (DialManager.getInstance().getStyleCategory(dial) == 4) {
                                position = colorAdapter.getSelectedPosition();
                            }
                        }
                        if (myPushAdapter != null) {
                            PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.myPushWatchPosition, myPushAdapter.getSelectedPosition());
                        } else {
                            PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.myPushWatchPosition, 0);
                        }

                    }
                    // Store faces push the chosen item with its size label as volume, then record
                    // it in the upload history under this face's id. Failures in the history
                    // upload are only printed and do not undo the push.
                    if (!isHistory) {
                        List<Dial> dialList = dial.getStyle().getItems();
                        dialList.get(position).setDiy(false);
                        dialList.get(position).setVolume(sizeLabel.getText().toString());
                        DeviceController.getInstance().pushDial(dialList.get(position), this);
                        try {
                            Dial dial1 = dialList.get(position);
                            dial1.setStyleId(dial.getId());
                            dial1.setClassifyId(messageInfo.getClassifyId());
                            dial1.setBluetoothId(Integer.parseInt(SyncController.getInstance().getDeviceIdByName(SyncController.getInstance().getDeviceName())));
                            DialPushManager.getInstance().uploadDialHistory(dial1);
                            DialManager.getInstance().onSelectionChanged(dialList.get(position).getId());
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    } else {
                        // History mode pushes historyDial itself rather than an item of dial.
                        DeviceController.getInstance().pushDial(historyDial, this);
                    }
                    try {
                        // The analytics event names the pushed item's id and the style id. Any
                        // exception while building it, such as a missing style, is only printed.
                        extras = new Bundle();
                        extras.putInt("watch_face_id", dial.getStyle().getItems().get(position).getId());
                        extras.putString("style_id", dial.getStyle().getId());
                        sendFirebase(AnalyticsEvents.WATCH_FACE_PUSH, extras);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
                break;
            case R.id.like_button:
                toggleLike();
                break;
            case R.id.history_button:
                // Opens another instance of this screen in DIY mode with no history face.
                Intent intent = new Intent(this, WatchFaceItemActivity.class);
                intent.putExtra("isDiy", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initView. Without it EventBus would keep a reference to
        // the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Log.d(TAG, "onDestroy: ");
    }

    /**
     * Rebuilds the DIY list from the device's stored faces after a refresh event. It does this
     * only when the DIY section exists, because diyAdapter is built only by category 3. Finding
     * any DIY entry also switches isHistory on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(RefreshEvent event) {
        if (diyAdapter != null) {
            diyDials.clear();
            allDials = DialPushManager.getInstance().getDialList(DialManager.getInstance().getBluetoothAddress());
            for (int pos = 0; pos < allDials.size(); pos++) {
                if (allDials.get(pos) != null && allDials.get(pos).isDiy() && !allDials.get(pos).isAI()) {
                    isHistory = true;
                    diyDials.add(allDials.get(pos));
                }
            }
            diyAdapter.updateData(diyDials);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // After the first-run DIY flag has been cleared, focus returns the screen to its normal
        // state: the tip is hidden and leaving is allowed.
        if (hasFocus) {
            if (PrefsUtils.getBoolean(this, "FIRST_DEVICE_DIY", true)) {
                sizeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            } else {
                hideTipLayout();
                canExit = true;
            }
        }
    }


    @Override
    public void refreshImage(int type) {
        switch (type) {
            case 160:
                // From API 33 (TIRAMISU) onward, picking needs READ_MEDIA_IMAGES. If it is not
                // granted yet, only the permission request is made and the pick does not start.
                // Older versions pick straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, mediaPermissionCode);
                    } else {
                        ImageUtils.pickImage(this, 160);
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    ImageUtils.pickImage(this, 160);
                }
                break;
            case 161: {
                // Every entry in permissions must be granted before the camera opens. Only the
                // missing ones are requested, under cameraPermissionCode.
                missingPermissions.clear();
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(permissions[i]);
                    }
                }
                if (!missingPermissions.isEmpty()) {
                    int code = cameraPermissionCode;
                    ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), code);
                } else {
                    if (hasSdcard()) {
                        photoUri = Uri.fromFile(cameraFile);
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoUri = FileProvider.getUriForFile(WatchFaceItemActivity.this, "com.dorlebex.cubitt.fileprovider", cameraFile);
                        }
                        ImageUtils.captureImage(this, photoUri, 161);
                    } else {
                        Toast.makeText(this, getString(R.string.sd_unavailable), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ScrollEvent event) {
        // Scrolls the outer view to the y position carried by the event.
        if (scrollView != null) {
            scrollView.scrollTo(0, event.getPosition());
        }
    }
}
