/*
 * Shows the details of one recorded sport session: a map with the route in the background and a
 * draggable bottom sheet holding summary, pace, heart-rate, altitude and stride cards. onCreate
 * binds the views and calls initData, which fills the avatar and loads the session on a worker
 * thread. The loaded map is sent back through uiHandler as message 1002, so bindSportData fills
 * the cards on the main thread, stores the route and starts the map. Dragging is handled in
 * dispatchTouchEvent, which moves the sheet between expandedY and collapsedY and hands the release
 * velocity to SheetScroller. SheetScroller is built on the same handler, whose 1001 case moves the
 * sheet by a Float offset.
 */
package com.dorlebex.cubitt.sport;

import com.dorlebex.cubitt.R;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.sport.view.SportAltitudeView;
import com.dorlebex.cubitt.sport.view.SportStrideView;

import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog.UnitUtil;
import app.data.db.DataManager;
import app.prefs.PrefKeys;
import app.data.model.UserInfo;
import app.fit.main.common.tools.DisplayUtils;
import app.common.base.sport.data.SportDataLoader;
import app.common.base.sport.SheetScroller;
import app.sport.ui.ProgressAdapter;
import app.core.common.sport.bean.SportType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as the click listener only for the back and locate buttons that onCreate registers.
 */
public class SportDetailActivity extends BaseActivity implements View.OnClickListener {

    private SportDataLoader dataLoader;
    private ConstraintLayout summaryCard;
    private ConstraintLayout altitudeCard;
    private ConstraintLayout heartCard;
    private SheetScroller sheetScroller;
    private ConstraintLayout paceCard;
    private ConstraintLayout strideCard;
    /**
     * Read from the "SPORT_DATA" extra. When it is false, onWindowFocusChanged hides the map and
     * the locate button and rests the sheet 110dp from the top.
     */
    private boolean gpsEnabled;
    /**
     * Read from the "SPORT_TYPE" extra and passed to isFootSport. That check decides whether the
     * pace, altitude and stride cards and the center and right summary values are shown and
     * counted in the sheet height.
     */
    private int sportType;
    private TextView topValue;
    private TextView topUnit;
    private TextView leftValue;
    private TextView leftUnit;
    private TextView centerValue;
    private TextView centerUnit;
    private TextView rightValue;
    private TextView rightUnit;
    private TextView avgPaceText;
    private TextView fastPaceText;
    private TextView maxHeartRateText;
    private TextView minHeartRateText;
    private TextView avgHeartRateText;
    private TextView zoneBar1;
    private TextView zoneBar2;
    private TextView zoneBar3;
    private TextView zoneBar4;
    private TextView zoneBar5;
    private TextView zoneBar6;
    private TextView heartZone6Text;
    private TextView heartZone5Text;
    private TextView heartZone4Text;
    private TextView heartZone3Text;
    private TextView heartZone2Text;
    private TextView heartZone1Text;
    private SportStrideView strideChart;
    private TextView strideMaxText;
    private SupportMapFragment mapFragment;
    private RecyclerView paceList;
    private ProgressAdapter paceAdapter;
    private TextView altitudeRiseText;
    private TextView altitudeFallText;
    private TextView altitudeUnitText;
    private TextView dateText;
    private TextView strideAvgText;

    private TextView avatarInitialText;

    private ImageView locateButton;
    private GoogleMap googleMap;
    private FrameLayout mapContainer;
    /**
     * Makes the GPS-case collapsed position be computed once, on the first focus gain, when card
     * heights have been laid out.
     */
    private boolean sheetInitialized = false;
    private LinearLayout bottomSheet;
    private SportAltitudeView altitudeChart;
    private TextView paceTitle;
    private ImageView topIcon;
    private ImageView avatarView;
    private ImageView backButton;
    /**
     * Read from the sportId extra; it is 0 when the extra is missing.
     */
    private long sportId;

    /**
     * Largest allowed sheet Y, which is the lowest resting position. 1400 is only the starting
     * value; onWindowFocusChanged replaces it.
     */
    private float collapsedY = 1400.0F;
    /**
     * Release velocity in pixels per second, positive when the finger moves down. It is passed to
     * fling on ACTION_UP.
     */
    private int velocityY;
    private VelocityTracker velocityTracker;
    /**
     * Committed top of the sheet. It changes only on ACTION_UP, on 1001 messages and on focus.
     * During a move the view's Y runs ahead of it, while this field keeps the position the drag
     * started from.
     */
    private float sheetY;
    /**
     * Smallest allowed sheet Y. measureSheetHeight recomputes it on every touch down as screen
     * height minus sheet height, so a fully raised sheet ends at the bottom of the screen.
     */
    private int expandedY = -2000;

    // handle message

    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002: {// 设置 UI 界面
                    bindSportData(msg);
                    break;
                }
                case 1001: {
                    applySheetOffset(msg);
                    break;
                }
            }

        }
    };
    // touch
    private float touchStartY;
    /**
     * Checked on each move; while it is false, the move is also fed to the velocity tracker.
     */
    private boolean dragging = false;
    /**
     * Replaced by the "LatLngList" value in bindSportData, so it can become null. Every reader
     * checks for null and for emptiness.
     */
    private List<LatLng> routePoints = new ArrayList<>();

    /**
     * Sees each touch before any view does, so the sheet follows the finger wherever the gesture
     * starts on it. The event is still passed on at the end.
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent ev) {

        float moveY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchStartY = ev.getRawY();
                // Re-measured on each press so expandedY matches the current card heights before
                // any move is clamped.
                measureSheetHeight();
                // Stops a running fling so it doesn't keep moving the sheet under the finger.
                sheetScroller.stop();
                Log.d("dorlebex_temp_", collapsedY + "");
                startVelocityTracking(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    trackVelocity(ev);
                }

                // Positive when the finger moves up. Example: a press at 1500 and a move to 1450
                // give moveY 50, so the candidate top is sheetY - 50.
                moveY = touchStartY - ev.getRawY();
                // Only a candidate strictly between the bounds is applied. Example: sheetY 1400
                // with collapsedY 1400 gives a candidate of 1350 for an upward move, which passes.
                // Any downward move from the collapsed position fails, and the sheet stays where
                // it is.
                if (sheetY - moveY < collapsedY &&  sheetY - moveY > expandedY) {
                    // The finger must lie below the candidate top, that is on the sheet and not on
                    // the map above it. Example: finger at 1450 and candidate 1350 passes.
                    if (ev.getRawY() > sheetY - moveY) {
                        if (sheetY - moveY > collapsedY) {
                            bottomSheet.setY(collapsedY);
                        } else if (sheetY - moveY < expandedY) {
                            bottomSheet.setY(expandedY);
                        } else {
                            bottomSheet.setY(sheetY - moveY);
                        }

                    }

                }


                break;
            }
            /*
            松手速度
            最后位置
            向谁趋近
             */
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // 结束滑动动画
                stopVelocityTracking();
                dragging = false;
                // Commits the drag distance into sheetY so later 1001 offsets continue from where
                // the finger left the sheet, kept within the bounds the sheet itself stopped at.
                moveY = touchStartY - ev.getRawY();
                // The same on-sheet test as during moves. When the finger ends above the sheet
                // top, sheetY keeps its old value even though the view may have moved.
                if (ev.getRawY() > sheetY - moveY) {
                    sheetY = Math.max(expandedY, Math.min(collapsedY, sheetY - moveY));
                }


                Log.d("dorlebex_temp_", "dispatchTouchEvent: "+ velocityY);
                // Hands over the last measured velocity; 0 after a tap, since
                // startVelocityTracking resets it.
                sheetScroller.fling(velocityY);
                break;
            }
        }


        // Always passes the event on, so the buttons and the map still receive touches.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reuses one tracker across gestures. Clearing it drops the previous gesture's samples, and
     * resetting velocityY makes a press without moves fling with 0.
     */
    private void startVelocityTracking(MotionEvent ev) {
        Log.d("tempcan", "initVelocity: "+ev.getRawY() + " "+dragging);


        velocityY = 0;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        Log.d("tempcan", "addVelocityMovement: "+ev.getRawY()+ " " + dragging);

        if (velocityTracker != null) {
            // Units of 1000 give pixels per second, capped at 10000 in magnitude. The velocity is
            // read before this event is added, so it reflects movements up to the previous event.
            velocityTracker.computeCurrentVelocity(1000, 10000);
            velocityY = (int)velocityTracker.getYVelocity();
            velocityTracker.addMovement(ev);
        }
    }

    private void stopVelocityTracking() {
        Log.d("tempcan", "removeVelocity:  "+ dragging);
        // Recycling returns the tracker to the pool. The null lets the next press obtain a fresh
        // one and makes trackVelocity skip moves that arrive after release.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * msg.obj must be a Float, or the unboxing cast throws. Unlike the move path, this updates
     * sheetY itself. Example: sheetY 1300 plus 150 gives 1450, which is clamped to a collapsedY of
     * 1400.
     */
    private void applySheetOffset(Message msg) {
        Float offsetDelta = (float)msg.obj;
        sheetY = sheetY + offsetDelta;
        if (sheetY > collapsedY) {
            sheetY = collapsedY;
        }
        if (sheetY < expandedY) {
            sheetY = expandedY;
        }
        bottomSheet.setY(sheetY);
    }

    /**
     * Fills the avatar from the current user, then starts loading the session off the main thread.
     */
    private void initData() {

        UserInfo userInfo = DataManager.getInstance().getCurrentUser();

        // Without a current user the avatar views keep their layout state.
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getIconUrl())) {
                avatarView.setVisibility(View.INVISIBLE);
                avatarInitialText.setVisibility(View.VISIBLE);
                if (!CommonUtil.isBlank(userInfo.getLastName())) {
                    // Shows the upper-cased first letter of the last name. The blank check
                    // prevents substring on an empty name.
                    avatarInitialText.setText(userInfo.getLastName().toUpperCase().substring(0, 1));
                }
                avatarInitialText.setBackground(
                        DrawableUtils.createBackground(0, 0, 1, 0
                              , SkinCompatResources.getColor(this, 2131100124)));
            } else {
                avatarInitialText.setVisibility(View.INVISIBLE);
                // Crops the downloaded icon to a circle.
                final RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(this)
                        .load(userInfo.getIconUrl())
                        .listener(new RequestListener<Drawable>() {
                            // Falls back to the same initial-letter badge as an empty URL.
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target.
                            @Override
                            public boolean onLoadFailed( GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                avatarView.setVisibility(View.INVISIBLE);
                                avatarInitialText.setVisibility(View.VISIBLE);
                                avatarInitialText.setBackground(DrawableUtils.createBackground(0
                                        , 0, 1, 0, SkinCompatResources.getColor(SportDetailActivity.this, 2131100124)));
                                if (!CommonUtil.isBlank(userInfo.getLastName())) {
                                    avatarInitialText.setText(userInfo.getLastName().toUpperCase()
                                            .substring(0, 1));
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady( Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the drawable into avatarView
                                // itself.
                                return false;
                            }
                        }).apply(options).into(avatarView);
            }
        }
        // Loading runs off the main thread. The result comes back as message 1002 so bindSportData
        // touches the views on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map data = dataLoader.loadSportDetail(sportId);
                Message message = Message.obtain();
                message.what = 1002;
                message.obj = data;
                uiHandler.sendMessage(message);

            }
        }).start();
    }

    /**
     * @return Whether GPS / location service data is enabled
     */
    public boolean hasGps() {
        return gpsEnabled;
    }

    /**
     * Only SUCCESS counts; any other Play services status means unavailable and the route is not
     * drawn.
     */
    public boolean isGooglePlayServiceAvailable() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }


    /**
     * 初始化地图
     */
    private void initMap() {

        // Only the first call does anything. Once the map is ready, later calls return without
        // redrawing.
        if (googleMap == null) {
            mapFragment = (SupportMapFragment)getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady( GoogleMap map) {
                        googleMap = map;
                        // 地图已就绪，可以在这里配置地图属性
                        googleMap.setIndoorEnabled(true);
                        // 检查是否有定位权限 用 ACCESS_FINE_LOCATION
                        if (ContextCompat.checkSelfPermission(SportDetailActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            // Asks for fine location with request code 1003. Map setup continues
                            // without waiting for the answer.
                            ActivityCompat.requestPermissions(SportDetailActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    1003);
                        }
                        // Draws after 200 ms on the main looper, using whatever routePoints holds
                        // at that moment.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (routePoints != null && routePoints.size() > 0
                                        && isGooglePlayServiceAvailable()) {
                                    drawRoute(routePoints);
                                }
                            }
                        }, 200);
                    }
                });
            }
        }
    }

    /**
     * Centers the camera at zoom 15 on the first route point. It does nothing before the map is
     * ready or when the route is null or empty. Both the locate button and drawRoute use it.
     */
    private void moveCameraToStart() {
        if (googleMap == null) {
            return;
        }
        if (routePoints != null && routePoints.size() > 0) {
            LatLng latLng = routePoints.get(0);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f)); // 设置缩放级别
        }
    }

    /**
     * Clearing first removes any earlier polyline, so redraws don't stack. A single point only
     * recenters the camera, because a line needs at least two. Exceptions are printed and
     * swallowed.
     */
    private void drawRoute(List<LatLng> points) {

        try {
            googleMap.clear();
            moveCameraToStart();
            if (points.size() > 1) {
                googleMap.addPolyline(new PolylineOptions().addAll(points)
                        .color(getResources().getColor(2131100124))
                        .width(DisplayUtils.dp2px(6, this))
                        .zIndex(1)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every card from the loaded map. String.valueOf shows "null" for a missing text key,
     * while the typed casts further down require a Float, Long or Integer value to be present.
     */
    private void bindSportData(Message msg) {
        Map map = (Map)msg.obj;

        dateText.setText(String.valueOf(map.get("date")));
        topValue.setText(String.valueOf(map.get("top")));
        topUnit.setText(String.valueOf(map.get("topUnit")));

        leftValue.setText(String.valueOf(map.get("left")));
        leftUnit.setText(String.valueOf(map.get("leftUnit")));

        centerValue.setText(String.valueOf(map.get("center")));
        centerUnit.setText(String.valueOf(map.get("centerUnit")));

        rightValue.setText(String.valueOf(map.get("right")));
        rightUnit.setText(String.valueOf(map.get("rightUnit")));

        // Non-foot sports show only the top and left summary values.
        if (isFootSport(sportType)) {
            centerValue.setVisibility(View.VISIBLE);
            centerUnit.setVisibility(View.VISIBLE);
            rightValue.setVisibility(View.VISIBLE);
            rightUnit.setVisibility(View.VISIBLE);
        } else {
            centerValue.setVisibility(View.GONE);
            centerUnit.setVisibility(View.GONE);
            rightValue.setVisibility(View.GONE);
            rightUnit.setVisibility(View.GONE);
        }

        if (isFootSport(sportType)) {
            paceCard.setVisibility(View.VISIBLE);
            paceTitle.setText(UnitUtil.getRateUnitName());
            avgPaceText.setText(String.valueOf(map.get("avgPaceText")));
            fastPaceText.setText(String.valueOf(map.get("fastPaceText")));

            // "paceList" must be present, since its size is read below.
            List paceData = (List)map.get("paceList");
            paceAdapter = new ProgressAdapter(this, paceData,
                    (Float)map.get("LastPercentKm"));
            paceAdapter.setTotal((Long)map.get("MaxPer"));
            paceAdapter.setTarget((Integer)map.get("sportTime"), (Float)map.get("avgPace"));
            paceAdapter.setScale((Float)map.get("paceFactor"));
            paceList.setLayoutManager(new LinearLayoutManager(this));
            paceList.setAdapter(paceAdapter);
            paceList.setEnabled(false);
            if (paceData.size() > 0) {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams)paceList.getLayoutParams();
                // Sizes the list to rows times 30dp so that all rows show inside the sheet instead
                // of scrolling on their own. Example: 5 rows at density 3 give 450 px.
                layoutParams.height = paceData.size() * DensityUtils.dp2px(this, 30);
                paceList.setLayoutParams(layoutParams);
            }
        } else {
            paceCard.setVisibility(View.GONE);
        }


        maxHeartRateText.setText(String.valueOf(map.get("maxHeartRate")));
        minHeartRateText.setText(String.valueOf(map.get("minHeartRate")));
        avgHeartRateText.setText(String.valueOf(map.get("avgHeartRate")));
        // Each of the six zone bars gets a 4dp rounded background in its own skin color.
        zoneBar1.setBackground(
                DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4), 1, 0
                        , SkinCompatResources.getColor(this, 2131099899)));
        zoneBar3.setBackground(
                DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4), 1, 0
                        , SkinCompatResources.getColor(this, 2131099901)));
        zoneBar2.setBackground(
                DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4), 1, 0
                        , SkinCompatResources.getColor(this, 2131099892)));
        zoneBar4.setBackground(
                DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4), 1, 0
                        , SkinCompatResources.getColor(this, 2131099895)));
        zoneBar5.setBackground(
                DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4), 1, 0
                        , SkinCompatResources.getColor(this, 2131099900)));
        zoneBar6.setBackground(
                DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4), 1, 0
                        , SkinCompatResources.getColor(this, 2131099893)));


        heartZone6Text.setText(String.valueOf(map.get("heartZone6")));
        heartZone5Text.setText(String.valueOf(map.get("heartZone5")));
        heartZone4Text.setText(String.valueOf(map.get("heartZone4")));
        heartZone3Text.setText(String.valueOf(map.get("heartZone3")));
        heartZone2Text.setText(String.valueOf(map.get("heartZone2")));
        heartZone1Text.setText(String.valueOf(map.get("heartZone1")));


        if (isFootSport(sportType)) {
            altitudeCard.setVisibility(View.VISIBLE);
            altitudeRiseText.setText(String.valueOf(map.get("altitudeRise")));
            altitudeFallText.setText(String.valueOf(map.get("altitudeFall")));
            altitudeUnitText.setText(String.valueOf(map.get("altitudeUnit")));
            // The primitive casts unbox Float and Long values. A missing key throws a
            // NullPointerException.
            float maxAltitude = (float)map.get("altitudeMax");
            float minAltitude = (float)map.get("altitudeMin");
            long startTime = (long)map.get("altitudeStartTime");
            long endTime = (long)map.get("altitudeEndTime");
            // Pads the range 20% above the maximum and 20% below the minimum. Example: 100 and 50
            // become 120 and 40.
            float max = maxAltitude * 1.2f;
            float min = minAltitude * 0.8f;
            List<String> paddedData = new ArrayList<>();
            // The four axis labels run from top to bottom at even thirds, truncated to int.
            // Example: 120, 93, 66 and 40 for the range 120 to 40.
            paddedData.add("" + (int)max);
            paddedData.add("" + (int)((max - min) / 3f * 2f + min));
            paddedData.add("" + (int)((max - min) / 3f + min));
            paddedData.add("" + (int)min);

            altitudeChart.setTextList(paddedData);
            altitudeChart.setDataList((List)map.get("altitudeList"));
            Calendar calendar = Calendar.getInstance();
            // The times are in seconds, so they are multiplied to milliseconds and turned into
            // minutes since local midnight. Example: 08:30 gives 510. A session that crosses
            // midnight ends with a smaller value than it starts.
            calendar.setTimeInMillis(startTime * 1000L);
            int start = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(endTime * 1000L);
            int end = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            // Uses the same truncated bounds as the labels so the plotted data lines up with them.
            altitudeChart.setRange((int)max, (int)min);
            altitudeChart.setTimeRange(start, end);

        } else {
            altitudeCard.setVisibility(View.GONE);

        }

        if (isFootSport(sportType)) {
            strideCard.setVisibility(View.VISIBLE);

            int maxStride = (int)map.get("strideMax");
            int minStride = (int)map.get("strideMin");
            strideMaxText.setText(String.valueOf(maxStride));
            strideAvgText.setText(String.valueOf(map.get("strideAvg")));
            // Same padding as altitude. Example: 150 and 100 give 180 and 80, with labels 180,
            // 146, 113 and 80.
            float maxFloat = maxStride * 1.2f;
            float minFloat = minStride * 0.8f;
            List<String> paddedData = new ArrayList<>();
            paddedData.add("" + (int)maxFloat);
            paddedData.add("" + (int)((maxFloat - minFloat) / 3f * 2f + minFloat));
            paddedData.add("" + (int)((maxFloat - minFloat) / 3f + minFloat));
            paddedData.add("" + (int)minFloat);
            strideChart.setTextList(paddedData);
            strideChart.setDataList((List)map.get("strideList"));

            strideChart.setRange((int)maxFloat, (int)minFloat);
            // The x axis runs from 00:00 to the session length formatted by DateUtil.
            strideChart.setTimeLabels("00:00",
                    DateUtil.formatMinutesSeconds((Integer)map.get("sportTime")));


        } else {
            strideCard.setVisibility(View.GONE);
        }

        // Unchecked cast; the route may be null or empty, and both cases are checked before
        // drawing.
        routePoints = (List<LatLng>)map.get("LatLngList");

        // Runs after routePoints is set, so the delayed draw in onMapReady finds the route.
        initMap();

    }

    /**
     * Sizes the sheet to fit its visible cards plus 40dp, never less than screen height minus
     * 110dp. It then derives expandedY. Example at density 3 on a 2000 px screen: cards summing to
     * 2380 give height 2500 and expandedY -500.
     */
    private void measureSheetHeight() {

        // 摘要区 心率区 配速区 海拔成绩区 步频成绩区
        int heightSummary = summaryCard.getHeight();
        int heightPace = paceCard.getHeight();
        int heightHeart = heartCard.getHeight();
        int heightAltitude = altitudeCard.getHeight();
        int heightStride = strideCard.getHeight();


        // The cards that bindSportData hides for other sports are left out of the sum.
        if (!isFootSport(sportType)) {
            heightPace = 0;
            heightAltitude = 0;
            heightStride = 0;
        }

        WindowManager wm = (WindowManager)this
                .getSystemService(Context.WINDOW_SERVICE);

        int screenHeight = wm.getDefaultDisplay().getHeight();

        int height = heightSummary
                + heightPace
                + heightHeart
                + heightAltitude
                + heightStride
                + DensityUtils.dp2px(this, 40);
        // Example: cards summing to 1000 give 1120, which is below 2000 - 330, so the height
        // becomes 1670 and expandedY 330.
        if (height < screenHeight - DensityUtils.dp2px(this, 110)) {
            height = screenHeight - DensityUtils.dp2px(this, 110);
        }
        Log.d(TAG, "initHeight: " + height);


        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams)bottomSheet.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomSheet.setLayoutParams(layoutParams);
        // Places the bottom of a fully raised sheet at the bottom of the screen.
        expandedY = -height + screenHeight;

    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick( View v) {

        // Only the back and locate ids are registered; any other id does nothing.
        switch (v.getId()) {

            case R.id.btn_back: {
                finish();
                break;
            }

            case R.id.btn_location: {
                moveCameraToStart();
                break;
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(2131493027);
        // Defaults to 0 when no id is passed.
        sportId = getIntent().getLongExtra(PrefKeys.sportId, 0);
        topIcon = findViewByIds(R.id.iv_top_a);
        locateButton = findViewByIds(R.id.btn_location);
        summaryCard = findViewByIds(R.id.cl_summary_card);
        paceCard = findViewByIds(R.id.cl_path);
        strideCard = findViewByIds(R.id.cl_cadence_card);
        altitudeCard = findViewByIds(R.id.cl_heat_zones);
        heartCard = findViewByIds(R.id.cl_heart_rate_zones);
        bottomSheet = findViewByIds(R.id.bottom_sheet);


        mapContainer = findViewByIds(R.id.map_container);
        backButton = findViewByIds(R.id.btn_back);
        backButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        dataLoader = new SportDataLoader();
        gpsEnabled = getIntent().getBooleanExtra("SPORT_DATA", false);
        sportType = getIntent().getIntExtra("SPORT_TYPE", 0);
        topValue = findViewByIds(R.id.tv_top_a);
        topUnit = findViewByIds(R.id.tv_top_a_title);
        leftValue = findViewByIds(R.id.tv_left_value);
        leftUnit = findViewByIds(R.id.tv_left_unit);
        centerValue = findViewByIds(R.id.tv_center_value);
        centerUnit = findViewByIds(R.id.tv_center_unit);
        rightValue = findViewByIds(R.id.tv_right_value);
        rightUnit = findViewByIds(R.id.tv_right_unit);
        avatarView = findViewByIds(R.id.iv_avatar);
        avatarInitialText = findViewByIds(R.id.iv_avatar_hint);
        paceTitle = findViewByIds(R.id.tv_path_title);
        avgPaceText = findViewByIds(R.id.tv_avg_path);
        fastPaceText = findViewByIds(R.id.tv_fast_path);
        dateText = findViewByIds(R.id.tv_date_value);
        paceList = findViewByIds(R.id.rv_path);
        maxHeartRateText = findViewByIds(R.id.tv_max_heart_rate);
        minHeartRateText = findViewByIds(R.id.tv_min_heart_rate);
        avgHeartRateText = findViewByIds(R.id.tv_avg_heart_rate);
        zoneBar1 = findViewByIds(R.id.heart_progress_bar);
        zoneBar2 = findViewByIds(R.id.heart_progress_bar_2);
        zoneBar3 = findViewByIds(R.id.heart_progress_bar_3);
        zoneBar4 = findViewByIds(R.id.heart_progress_bar_4);
        zoneBar5 = findViewByIds(R.id.heart_progress_bar_5);
        zoneBar6 = findViewByIds(R.id.heart_progress_bar_6);
        heartZone6Text = findViewByIds(R.id.tv_heart_zone_6_value);
        heartZone5Text = findViewByIds(R.id.tv_heart_zone_5_value);
        heartZone4Text = findViewByIds(R.id.tv_heart_zone_4_value);
        heartZone3Text = findViewByIds(R.id.tv_heart_zone_3_value);
        heartZone2Text = findViewByIds(R.id.tv_heart_zone_2_value);
        heartZone1Text = findViewByIds(R.id.tv_heart_zone_1_value);
        altitudeRiseText = findViewByIds(R.id.tv_altitude_rise_value);
        altitudeFallText = findViewByIds(R.id.tv_altitude_fall_value);
        altitudeUnitText = findViewByIds(R.id.tv_altitude_unit);
        altitudeChart = findViewByIds(R.id.sav_altitude);
        TextView strideTitle = findViewByIds(R.id.tv_cadence_title);
        strideMaxText = findViewByIds(R.id.tv_max_cadence_value);
        strideAvgText = findViewByIds(R.id.tv_avg_cadence_value);
        strideChart = findViewByIds(R.id.ssv_stride);

        // The top icon and the locate button share the same border and corner arguments. They
        // differ from the cards only in the third argument.
        topIcon.setBackground(DrawableUtils.createBackground(
                DensityUtils.dp2px(this, 1)
                , DensityUtils.dp2px(this, 10)
                , 1, SkinCompatResources.getColor(this, 2131100136)
                , SkinCompatResources.getColor(this, 2131100138)
        ));
        locateButton.setBackground(DrawableUtils.createBackground(
                DensityUtils.dp2px(this, 1)
                , DensityUtils.dp2px(this, 10)
                , 1, SkinCompatResources.getColor(this, 2131100136)
                , SkinCompatResources.getColor(this, 2131100138)
        ));
        summaryCard.setBackground(DrawableUtils.createBackground(
                DensityUtils.dp2px(this, 1)
                , DensityUtils.dp2px(this, 10)
                , 0, SkinCompatResources.getColor(this, 2131100136)
                , SkinCompatResources.getColor(this, 2131100138)
        ));

        paceCard.setBackground(DrawableUtils.createBackground(
                DensityUtils.dp2px(this, 1)
                , DensityUtils.dp2px(this, 10)
                , 0, SkinCompatResources.getColor(this, 2131100136)
                , SkinCompatResources.getColor(this, 2131100138)
        ));
        heartCard.setBackground(DrawableUtils.createBackground(
                DensityUtils.dp2px(this, 1)
                , DensityUtils.dp2px(this, 10)
                , 0, SkinCompatResources.getColor(this, 2131100136)
                , SkinCompatResources.getColor(this, 2131100138)
        ));
        altitudeCard.setBackground(DrawableUtils.createBackground(
                DensityUtils.dp2px(this, 1)
                , DensityUtils.dp2px(this, 10)
                , 0, SkinCompatResources.getColor(this, 2131100136)
                , SkinCompatResources.getColor(this, 2131100138)
        ));
        strideCard.setBackground(DrawableUtils.createBackground(
                DensityUtils.dp2px(this, 1)
                , DensityUtils.dp2px(this, 10)
                , 0, SkinCompatResources.getColor(this, 2131100136)
                , SkinCompatResources.getColor(this, 2131100138)
        ));
        // The scroller is started and stopped from dispatchTouchEvent, and the 1001 case of the
        // handler it receives applies Float offsets to the sheet.
        sheetScroller = new SheetScroller(uiHandler);
        // Consumes every touch on the sheet so none reach the map beneath. The dragging itself
        // already happened in dispatchTouchEvent.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v,  MotionEvent event) {
                return true;
            }
        });

        // Called last because the 1002 handler writes into the views bound above.
        initData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the map reference; moveCameraToStart then returns early.
        googleMap = null;
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 计算卡片高度 需要在界面 加载完成后 才能精确计算 所以这里进行了计算策略 调整
        // 这里需要添加 标志 来控制只实例化一次
        if (hasFocus) {
            if (hasGps()) {// 添加定位
                if (!sheetInitialized) {
                    int viewHeight = summaryCard.getHeight();
                    sheetInitialized = true;
                    WindowManager wm = (WindowManager)this
                            .getSystemService(Context.WINDOW_SERVICE);
                    int display = wm.getDefaultDisplay().getHeight();
                    // Leaves only the summary card above the bottom edge. Example: a 2000 px
                    // display and a 400 px card give collapsedY 1600.
                    collapsedY = display - viewHeight;
                    sheetY = collapsedY;
                    bottomSheet.setY(collapsedY);
                }
            } else {// 没有GPS数据 隐藏
                mapContainer.setVisibility(View.GONE);
                locateButton.setVisibility(View.GONE);
                // At density 3 this is 330 px. When the sheet takes its minimum height, expandedY
                // is also 330, so the sheet cannot be dragged.
                collapsedY = DensityUtils.dp2px(this, 110);
                sheetY = collapsedY;
                bottomSheet.setY(collapsedY);
            }

        }
    }

    /**
     * Six walking and running types count as foot sports. Every other SportType value returns
     * false.
     */
    public boolean isFootSport(int sportType) {
        switch (SportType.valueOf(sportType)) {


            case WALK:
            case RUN:
            case HIKE:
            case TRAIL_RUN:
            case RUN_INDOOR:
            case TREADMILL: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
