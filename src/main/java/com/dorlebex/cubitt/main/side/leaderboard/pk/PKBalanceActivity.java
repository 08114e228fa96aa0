/*
 * Shows the result screen of a PK match from a JSON AddPointResponse passed in the "data" intent
 * extra. onCreate parses it and picks the current user's entry out of the first two players. It
 * then fills in the scores, a progress bar derived from the score gap, and circular Glide avatars
 * that fall back to an upper-cased name initial when loading fails. winOrFail switches between the
 * win and lose views, and on a win showResultText adds a coloured result line. The activity closes
 * itself when the payload can't be parsed or has no player list, and the close button also
 * finishes it.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk;

import com.dorlebex.cubitt.R;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.db.DataManager;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.fit.net.api.rank.bean.AddPointResponse;
import com.app.net.api.rank.bean.PkPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.side.leaderboard.pk.view.PKProgressView;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class PKBalanceActivity extends BaseActivity implements View.OnClickListener {


    public TextView selfScore;
    public TextView opponentScore;
    public ImageView backButton;
    public ImageView winnerAvatar;
    public ImageView opponentAvatar;
    public ImageView selfAvatar;
    public TextView opponentInitial;
    public TextView selfInitial;
    public TextView winnerTag;
    public TextView winnerName;
    public TextView resultText;
    public ImageView winIcon;
    public ImageView loseIcon;
    public PKProgressView progressView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        addContentView(R.layout.activity_pk_balance);
        backButton = findViewByIds(R.id.close_button);
        opponentInitial = findViewByIds(R.id.opponent_initial);
        selfInitial = findViewByIds(R.id.self_initial);
        winnerAvatar = findViewByIds(R.id.winner_avatar);
        loseIcon = findViewByIds(R.id.lose_icon);
        opponentAvatar = findViewByIds(R.id.opponent_avatar);
        selfAvatar = findViewByIds(R.id.self_avatar);
        winIcon = findViewByIds(R.id.win_icon);
        selfScore = findViewByIds(R.id.self_score);
        opponentScore = findViewByIds(R.id.opponent_score);
        winnerTag = findViewByIds(R.id.winner_tag);
        progressView = findViewByIds(R.id.progress_view);
        resultText = findViewByIds(R.id.result_text);
        winnerName = findViewByIds(R.id.winner_name);

        backButton.setOnClickListener(this);
        // Colours come from SkinCompatResources, so the close button background and the progress
        // track follow the active skin.
        backButton.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 15), 0, 0, SkinCompatResources.getColor(this, R.color.buttonBg)));
        progressView.setBgColor(SkinCompatResources.getColor(this, R.color.leaderBarBackground));

        //恢复数据 从intent中获取
        String string = getIntent().getStringExtra("data");
        // Starts as null so that a payload Gson can't parse ends in the finish() below rather than
        // a crash.
        AddPointResponse addPointResponse = null;
        try {
            addPointResponse = new Gson().fromJson(string, AddPointResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // Returning right after finish() keeps the rest of onCreate from touching a missing
        // response.
        if (addPointResponse == null) {
            finish();
            return;
        }

        // A response without a player list also closes the screen, before any view is filled.
        List<PkPlayer> data2 = addPointResponse.getData2();
        if (data2 == null) {
            finish();
            return;
        } else {
            // With fewer than two player entries the activity stays open and shows only the layout
            // defaults.
            if (data2.size() > 1) {
                //获取自己头像和对手的
                String userId = DataManager.getInstance().getWebIdOfUser(DataManager.getInstance().getCurrentUserId());
                PkPlayer selfRecord;
                PkPlayer opponentRecord;
                // Only the first two entries are looked at. If entry 0's user id equals the
                // current user's web id, entry 0 is self; otherwise entry 1 is taken as self
                // without its id being checked.
                if (data2.get(0).getUserId().equals(userId)) {
                    selfRecord = data2.get(0);
                    opponentRecord = data2.get(1);
                } else {
                    selfRecord = data2.get(1);
                    opponentRecord = data2.get(0);
                }

                // calculateProgress maps the score gap onto 0 to 100 around 50. For example, self
                // 4000 and opponent 0 gives 4000 / 8000 = 0.5, so 50 + 25 = 75. A gap of 8000 or
                // more either way clamps to 100 or 0, and equal scores give 50.
                progressView.setProgress(calculateProgress(selfRecord.getData(), opponentRecord.getData()));
                opponentInitial.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 30), 0, 0, SkinCompatResources.getColor(this, R.color.leaderCardFront)));
                selfInitial.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 40), 0, 0, SkinCompatResources.getColor(this, R.color.leaderCardFront)));
                winnerTag.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 66), 0, 0, SkinCompatResources.getColor(this, R.color.leaderCardFront)));

                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                // Initials start hidden and are shown only by the onLoadFailed callbacks below,
                // which also hide the matching avatar.
                opponentInitial.setVisibility(View.GONE);
                selfInitial.setVisibility(View.GONE);

                // On failure, the first character of the name, upper-cased, stands in for the
                // avatar; an empty name leaves the initial view with its layout text. Returning
                // false from both callbacks lets Glide carry on with its normal handling of the
                // target.
                Glide.with(this).load(selfRecord.getHeadUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        selfAvatar.setVisibility(View.INVISIBLE);
                        selfInitial.setVisibility(View.VISIBLE);
                        // 头像加载失败时显示名字首字母
                        if (!selfRecord.getName().isEmpty()) {
                            selfInitial.setText(selfRecord.getName().substring(0, 1).toUpperCase());
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                }).apply(options).into(selfAvatar);

                // Same fallback as above, applied to the opponent's avatar and initial.
                Glide.with(this).load(opponentRecord.getHeadUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        opponentAvatar.setVisibility(View.INVISIBLE);
                        opponentInitial.setVisibility(View.VISIBLE);
                        // 头像加载失败时显示名字首字母
                        if (!opponentRecord.getName().isEmpty()) {
                            opponentInitial.setText(opponentRecord.getName().substring(0, 1).toUpperCase());
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                }).apply(options).into(opponentAvatar);


                // Scores are cast to int, so fractions are dropped: 1234.9 shows as 1234.
                selfScore.setText(String.valueOf((int) selfRecord.getData()));
                opponentScore.setText(String.valueOf((int) opponentRecord.getData()));

                //获胜者或者失败者头像
                String avatar;
                String nick;
                boolean win = false;
                // With a positive total, self wins when its score is at least the opponent's, so
                // 300 against 300 counts as a win. With a total of zero or less, such as 0 against
                // 0, the match counts as lost and the opponent's details are chosen.
                if (selfRecord.getData() + opponentRecord.getData() > 0) {
                    //胜负
                    if (selfRecord.getData() >= opponentRecord.getData()) {
                        avatar = selfRecord.getHeadUrl();
                        nick = selfRecord.getName();
                        win = true;
                    } else {
                        avatar = opponentRecord.getHeadUrl();
                        nick = opponentRecord.getName();
                    }
                } else {
                    //失败
                    avatar = opponentRecord.getHeadUrl();
                    nick = opponentRecord.getName();
                }
                // The winner-avatar listener below reads the nickname through this copy.
                String finalNick = nick;
                // winOrFail makes winnerTag visible on a win. The lines after it hide the tag
                // again, so the tag appears only if the winner avatar fails to load.
                winOrFail(win);

                if (win) {
                    winnerName.setText(nick);
                    winnerTag.setVisibility(View.GONE);


                    // The winner avatar uses the same circle crop; a load failure swaps it for the
                    // upper-cased first letter of the nickname in winnerTag.
                    Glide.with(this).load(avatar).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            winnerAvatar.setVisibility(View.INVISIBLE);
                            winnerTag.setVisibility(View.VISIBLE);

                            // 头像加载失败时显示名字首字母
                            if (!finalNick.isEmpty()) {
                                winnerTag.setText(finalNick.substring(0, 1).toUpperCase());
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            return false;
                        }
                    }).apply(options).into(winnerAvatar);

                    // The quoted "1" is the text that showResultText substitutes into the format
                    // and colours.
                    showResultText("“1”");

                } else {
                    // On a loss, resultText gets the R.string.perfect_one_more text and no winner
                    // avatar is loaded.
                    resultText.setText(getString(R.string.perfect_one_more));
                }


            }

        }


    }

    /**
     * A win shows the win icon and the winner avatar, name and tag, and hides the lose icon; a
     * loss does the reverse. INVISIBLE rather than GONE keeps the hidden views' space in the
     * layout.
     */
    public void winOrFail(boolean isWin) {
        if (isWin) {
            loseIcon.setVisibility(View.INVISIBLE);
            winIcon.setVisibility(View.VISIBLE);

            winnerAvatar.setVisibility(View.VISIBLE);
            winnerName.setVisibility(View.VISIBLE);
            winnerTag.setVisibility(View.VISIBLE);
        } else {
            winIcon.setVisibility(View.INVISIBLE);

            winnerAvatar.setVisibility(View.INVISIBLE);
            winnerName.setVisibility(View.INVISIBLE);
            winnerTag.setVisibility(View.INVISIBLE);
            loseIcon.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 计算自己的进度值
     *
     * @param selfScore     自己得分
     * @param opponentScore 对手得分
     * @return 自己的进度 (0~100)
     */
    public final int calculateProgress(float selfScore, float opponentScore) {
        // 计算基于分差的基础比例（-1 到 1 之间）
        float baseRatio = (selfScore - opponentScore) / 8000f;
        // 限制在 -1 到 1 之间
        baseRatio = Math.max(-1, Math.min(1, baseRatio));
        // 确保基础为 50
        return 50 + (int) (baseRatio * 50);
    }

    @Override
    public void onClick(View v) {
        // Finishes only for the close button's id; clicks from any other view do nothing here.
        if (v.getId() == R.id.close_button) {
            finish();
        }
    }

    /**
     * Joins two lines from string resources, fills the format placeholders with ranking through
     * String.format, then colours the ranking text with the skin's gold colour.
     */
    public final void showResultText(String ranking) {
        String resultTextStr = getResources().getString(R.string.result_limelight) + "\n"
            + getString(R.string.awards_for) + " " + getString(R.string.pk_awards_num);
        String textTemp = String.format(resultTextStr, ranking);
        SpannableString spannableString = null;
        try {
            spannableString = new SpannableString(textTemp);
            // indexOf finds the first occurrence, so if ranking also appears earlier in the
            // resource text, that earlier match is the one coloured. If ranking is not found,
            // startPos is -1 and setSpan throws. The spannable already exists at that point, so
            // the text is still shown, only without colour.
            int startPos = textTemp.indexOf(ranking);
            int endPos = startPos + ranking.length();
            //設置Span
            spannableString.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.leaderGoldBrush)),
                startPos, endPos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            resultText.setText(resultTextStr);
        }
        resultText.setText(spannableString);
    }

}
