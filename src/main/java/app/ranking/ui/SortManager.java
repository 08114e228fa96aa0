/*
 * Stores per-user ranking sort settings as a list of RankRecord objects under one preferences key,
 * matched by user id, game type and area type. saveSort reads the list, removes matching records,
 * appends a new record stamped with the current time and writes the whole list back. findSort
 * reads the same list and returns the first match.
 */
package app.ranking.ui;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.rank.model.RankRecord;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class SortManager {
    public static SortManager instance;

    /**
     * Creates the shared instance on first call and returns that same object afterwards.
     */
    public static SortManager getInstance() {
        if (instance == null) {
            instance = new SortManager();
        }
        return instance;
    }

    // replaces any stored record with the same game type, user and area type
    public void saveSort(String userId, int sort, int gameId, int difficult, int trend) {
        RankRecord rankRecord=new RankRecord();
        rankRecord.setUserId(userId);
        rankRecord.setGameType(gameId);
        rankRecord.setTime(System.currentTimeMillis());
        rankRecord.setSort(sort);
        // The difficult argument is stored as the area type, which is also part of the match key.
        rankRecord.setAreaType(difficult);
        rankRecord.setTrend(trend);

        // Both methods read and write the whole list under the same SORT_MANAGER key; a missing
        // list starts empty.
        List<RankRecord> records=(List<RankRecord>) PrefsUtils.getObject(HitFitApplication.getInstance(), "SORT_MANAGER");
        if(records==null){
            records=new ArrayList<>();
        }
        for(int i=0;i<records.size();i++){
            RankRecord item= records.get(i);
            if(item.getGameType()==rankRecord.getGameType()&&item.getUserId().equals(rankRecord.getUserId())&&item.getAreaType()==rankRecord.getAreaType()){
                records.remove(i);
            }
        }
        records.add(rankRecord);
        PrefsUtils.putObject(HitFitApplication.getInstance(),"SORT_MANAGER",records);

    }



    public RankRecord findSort(String userId, int gameId, int difficult) {
        List<RankRecord> records=(List<RankRecord>) PrefsUtils.getObject(HitFitApplication.getInstance(), "SORT_MANAGER");
        if(records==null){
            records=new ArrayList<>();
        }
        for(int i=0;i<records.size();i++){
            RankRecord item= records.get(i);
            // Returns the first record matching game type, user id and area type; the sort value
            // is not part of the match.
            if(item.getGameType()==gameId&&item.getUserId().equals(userId)&&item.getAreaType()==difficult){
                return item;
            }
        }
        // With no match a new blank RankRecord is returned instead of null, so callers always get
        // an object and must treat the blank one as not found.
        return new RankRecord();
    }
}
