package app.fit.main.ui.side.leaderboard.pk;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import com.app.net.api.rank.bean.PkPlayer;

import app.data.model.UserInfo;
import app.fit.net.api.rank.bean.MainResponse;
import app.fit.net.api.rank.bean.SoloGameResponse;
import app.ranking.model.LabelSet;
import app.ranking.model.ScoreRecord;
import app.util.PrefsUtils;
import device.model.ModuleType;
import device.sync.BitUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State of the user's 1-vs-1 PK shared by the rank screen, the home card and the PK notices: the
 * match start time (kept in preferences under "PK_START_TIME", 0 when no match runs), the flag
 * that a finished match still waits for its balance screen, and the users liked from this device.
 * A match lasts two hours from its start.
 */
public class RankManager {
    public static final long PK_DURATION = 2 * 60 * 60 * 1000L;
    public static RankManager instance;
    public boolean pending;
    public boolean shown;
    public Set<String> likedUsers = new HashSet<>();

    public static RankManager getInstance() {
        if (instance == null) {
            instance = new RankManager();
        }
        return instance;
    }

    /** The PK ranking is offered only to watches with the PK module bit. */
    public boolean isRankEnabled() {
        return BitUtils.isMaskBitSet(ModuleType.PK_MODULE.value());
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /** Whether the balance screen of the last match has been shown; cleared after a balance. */
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public long getPkStartTime() {
        return PrefsUtils.getLong(HitFitApplication.getInstance(), "PK_START_TIME", 0);
    }

    /** Sets the match start in epoch ms; 0 ends the match. */
    public void setTimestamp(long time) {
        PrefsUtils.putLong(HitFitApplication.getInstance(), "PK_START_TIME", time);
    }

    /** A started match keeps the start the server gave it, or begins now; false clears the start time. */
    public void setPkStarted(boolean started) {
        setTimestamp(started ? (isInMatch() ? getPkStartTime() : System.currentTimeMillis()) : 0);
    }

    public boolean isInMatch() {
        long start = getPkStartTime();
        return start != 0 && System.currentTimeMillis() < start + PK_DURATION;
    }

    public boolean isLikedBy(String userId) {
        return likedUsers.contains(userId);
    }

    public void markLiked(String userId) {
        likedUsers.add(userId);
    }

    /**
     * The running match as the rank screen shows it, from the server's match data: the user (the
     * player whose id is userId) on the blue side, with icon in third and name in fourth, the
     * opponent on the red side, with icon in first and name in second, and their scores so far as
     * the blue and red values. The match's start becomes the start time the countdown and the PK
     * notices read.
     */
    public ScoreRecord createRecord(String userId, UserInfo user, MainResponse.ParseData data) {
        return buildRecord(userId, user, data.players, data.startTime);
    }

    /** Same record for a match the server has just started. */
    public ScoreRecord createRecordFromResult(String userId, UserInfo user, SoloGameResponse.SoloGameData data) {
        return buildRecord(userId, user, data.players, data.startTime);
    }

    private ScoreRecord buildRecord(String userId, UserInfo user, List<PkPlayer> players, long startTime) {
        ScoreRecord record = new ScoreRecord();
        LabelSet labels = new LabelSet();
        if (user != null) {
            labels.setThird(user.getIconUrl());
            labels.setFourth(user.getLastName());
        }
        if (players != null) {
            for (PkPlayer player : players) {
                if (player.getUserId().equals(userId)) {
                    record.setBlueValue((int) player.getData());
                } else {
                    labels.setFirst(player.getHeadUrl());
                    labels.setSecond(player.getName());
                    record.setRedValue((int) player.getData());
                }
            }
        }
        List<LabelSet> list = new ArrayList<>();
        list.add(labels);
        record.setList(list);
        record.setStartTime(startTime);
        setTimestamp(startTime);
        return record;
    }
}
