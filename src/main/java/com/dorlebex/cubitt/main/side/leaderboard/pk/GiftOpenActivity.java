/*
 * Shows the result of opening a gift box. The "data" intent extra is parsed into an
 * OpenBoxResponse with Gson; the first gift item sets a message by its type and has its picture
 * loaded as an animated GIF with Glide. The close button finishes the activity. The underlined
 * action text starts MainActivity with the JUMP_WATCH extra and posts a JumpWatchEvent on the
 * default EventBus, but only when the shown gift's type is 1. giftType connects the two: onCreate
 * sets it and onClick reads it.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.fit.net.api.rank.bean.OpenBoxResponse;

import app.core.base.event.watch.JumpWatchEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class GiftOpenActivity extends BaseActivity implements View.OnClickListener  {


    public TextView actionText;
    public ImageView closeButton;
    public ImageView statusIcon;
    public ImageView giftImage;
    public TextView messageText;

    /**
     * Type of the first gift; stays 0 when the response or its list is empty, and the action text
     * then does nothing.
     */
    public int giftType;

    @Override
    public void onClick(View view) {
        // The two checks are separate ifs, but a view id can match at most one of them.
        if (view.getId() == R.id.gift_open_activity_close) {
            finish();
        }

        if (view.getId() == R.id.gift_open_activity_watch) {
            // Only type 1 has a follow-up action; other types ignore the tap.
            if (giftType == 1) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("JUMP_WATCH", true);
                // setFlags replaces all flags on the intent with FLAG_ACTIVITY_NEW_TASK alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                EventBus.getDefault().post(new JumpWatchEvent());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        addContentView(R.layout.ranking_open_diff_gift_activity);

        actionText = findViewByIds(R.id.gift_open_activity_watch);
        closeButton = findViewByIds(R.id.gift_open_activity_close);
        statusIcon = findViewByIds(R.id.gift_open_activity_gift_status);
        giftImage = findViewByIds(R.id.gift_open_activity_gift_image);
        messageText = findViewByIds(R.id.gift_open_activity_messgae);


       String json = getIntent().getStringExtra("data");
        // Gson returns null for a null or empty string, which the check below handles; malformed
        // JSON throws JsonSyntaxException, which is not caught here.
        OpenBoxResponse response = new Gson().fromJson(json, OpenBoxResponse.class);


        // setFlags replaces every paint flag with the underline flag, which clears anti-aliasing,
        // so the next line sets it again; this order must stay.
        actionText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        actionText.getPaint().setAntiAlias(true);//抗锯齿

        closeButton.setOnClickListener(this);
        actionText.setOnClickListener(this);

        // Rounded background where only the second radius argument, 15dp, is non-zero; its colour
        // comes from the current skin.
        closeButton.setBackground(DrawableUtils.createRoundedBackground(0, DensityUtils.dp2px(this, 15), 0, 0, SkinCompatResources.getColor(this, R.color.ranking_title_color)));


        if (response != null) {
            List<OpenBoxResponse.GiftItem> list = response.getData2();

            // Only the first item is shown; any further items are ignored.
            if (list != null && list.size() > 0) {
                OpenBoxResponse.GiftItem item = list.get(0);

                statusIcon.setVisibility(View.VISIBLE);

                giftType = item.getType();

                // Types outside 1 to 4 leave messageText as the layout defines it.
                switch (item.getType()) {
                    case 1:
                        // The format string receives "1" as the count.
                        messageText.setText(String.format(getString(R.string.pop_receive_watch), "1"));
                        break;
                    case 2:
                        messageText.setText("Get 1 game theme key");
                        break;
                    case 3:
                        messageText.setText("Get 1 app theme key");
                        break;
                    case 4:
                        messageText.setText("Get 1 sleep music key");
                        break;
                }

                // Disk caching is off, so the picture is fetched again each time the screen opens.
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this).asGif().apply(requestOptions).listener(glideListener).load(item.getPicUrl()).into(giftImage);


            }
        }


    }

    /**
     * Both callbacks return false, so Glide still shows the image or handles the failure itself;
     * the listener does not change the outcome.
     */
    public RequestListener glideListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

            return false;
        }
    };
}
