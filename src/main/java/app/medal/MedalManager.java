/*
 * Builds the medal catalogue shown to the user and keeps the current user's and device's owned
 * medals in shared preferences as Gson JSON. fetchMedals runs a background thread that asks
 * SyncController for server records, turns each one into a Medal with its time, number and type,
 * and saves the list under the key from getUserKey. buildMedalGroups later reads that list back,
 * creates fixed slots for each of five categories, marks ownership through findMatchingMedal, and
 * fills captions from the name tables or step tables. getMedalIcon maps a medal's type and number,
 * plus its level in category 3, to a drawable id.
 */
package app.medal;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.config.SyncController;
import app.data.db.DataManager;
import app.data.model.DeviceInfo;
import app.dialog.CommonUtil;
import app.medal.model.Medal;
import app.medal.model.MedalGroup;
import app.util.PrefsUtils;

import device.model.DeviceWebInfo;

import sdk.callback.ChangeListener;
import sdk.model.MedalRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedalManager {
    /**
     * Created lazily by getInstance and then reused for the whole process.
     */
    public static MedalManager instance;
    /**
     * The name tables are read from application string resources when the singleton is built, so
     * they follow the locale in effect at that moment. elementaryNames is indexed by category-0
     * numbers 0 to 5.
     */
    public String[] elementaryNames = {
            HitFitApplication.getInstance().getString(2131755262),
            HitFitApplication.getInstance().getString(2131755273),
            HitFitApplication.getInstance().getString(2131755282),
            HitFitApplication.getInstance().getString(2131755283),
            HitFitApplication.getInstance().getString(2131755284),
            HitFitApplication.getInstance().getString(2131755285)};

    /**
     * Indexed 0 to 11 for category-1 numbers 8 to 19, where index = number - 8.
     */
    public String[] monthlyNames = {
            HitFitApplication.getInstance().getString(2131755286),
            HitFitApplication.getInstance().getString(2131755287),
            HitFitApplication.getInstance().getString(2131755288),
            HitFitApplication.getInstance().getString(2131755263),
            HitFitApplication.getInstance().getString(2131755264),
            HitFitApplication.getInstance().getString(2131755265),
            HitFitApplication.getInstance().getString(2131755266),
            HitFitApplication.getInstance().getString(2131755267),
            HitFitApplication.getInstance().getString(2131755268),
            HitFitApplication.getInstance().getString(2131755269),
            HitFitApplication.getInstance().getString(2131755270),
            HitFitApplication.getInstance().getString(2131755271)};

    /**
     * Indexed 0 to 1 for category-2 numbers 6 and 7.
     */
    public String[] milestoneNames = {
            HitFitApplication.getInstance().getString(2131755272),
            HitFitApplication.getInstance().getString(2131755274)};

    /**
     * Indexed 0 to 2 for category-4 numbers 56 to 58.
     */
    public String[] exceedNames = {
            HitFitApplication.getInstance().getString(2131755279),
            HitFitApplication.getInstance().getString(2131755280),
            HitFitApplication.getInstance().getString(2131755281)};

    /**
     * Each step table gives the threshold shown in a category-3 caption for levels 1 to 9, at
     * index level - 1, and each value doubles the one before. stepValues1 serves slot number 1,
     * stepValues2 slot 2, and so on; for example, slot 3 at level 4 shows 64000.
     */
    public int[] stepValues1 = {
            5,
            10,
            20,
            40,
            80,
            160,
            320,
            640,
            1280};

    public int[] stepValues2 = {
            5,
            10,
            20,
            40,
            80,
            160,
            320,
            640,
            1280};

    public int[] stepValues3 = {
            8000,
            16000,
            32000,
            64000,
            128000,
            256000,
            512000,
            1024000,
            2048000};

    public int[] stepValues4 = {
            30,
            60,
            120,
            240,
            480,
            960,
            1920,
            3840,
            7680};


    public static MedalManager getInstance(){
        if(instance == null){
            instance = new MedalManager();
        }
        return instance;
    }

    /**
     * Starts from a default drawable and replaces it only for known type and number pairs, so a
     * null medal or an unknown pair keeps the default. Category 0 has cases only for numbers 1 to
     * 5, so the number-0 slot that buildMedalGroups creates shows the default.
     */
    public int getMedalIcon(Medal medal){
        int resource = 2131231328;
        if(medal != null){
            if(medal.getType() == 0){
                if(medal.getNumber() == 1){
                    resource = 2131231339;
                }else if(medal.getNumber() == 2){
                    resource = 2131231344;
                }else if(medal.getNumber() == 3){
                    resource = 2131231345;
                }else if(medal.getNumber() == 4){
                    resource = 2131231346;
                }else if(medal.getNumber() == 5){
                    resource = 2131231347;
                }
            }else if(medal.getType() == 1){
                switch (medal.getNumber()) {
                    case 8:
                        resource = 2131231348;
                        break;
                    case 9:
                        resource = 2131231349;
                        break;
                    case 10:
                        resource = 2131231350;
                        break;
                    case 11:
                        resource = 2131231329;
                        break;
                    case 12:
                        resource = 2131231330;
                        break;
                    case 13:
                        resource = 2131231331;
                        break;
                    case 14:
                        resource = 2131231332;
                        break;
                    case 15:
                        resource = 2131231333;
                        break;
                    case 16:
                        resource = 2131231334;
                        break;
                    case 17:
                        resource = 2131231335;
                        break;
                    case 18:
                        resource = 2131231336;
                        break;
                    case 19:
                        resource = 2131231337;
                        break;
                }
            }else if(medal.getType() == 2){
                if(medal.getNumber() == 6){
                    resource = 2131231340;
                }else if(medal.getNumber() == 7){
                    resource = 2131231338;
                }
            }else if (medal.getType() == 3){
                // For category 3, each slot number picks one of three drawables by level band: 3
                // or less, 4 to 6, and above 6. For example, number 2 at level 5 gets the middle
                // drawable. Any number other than 1 to 3 uses the fourth set of three.
                if(medal.getNumber() == 1){
                    if(medal.getLevel() <= 3){
                        resource = 2131231354;
                    }else if(medal.getLevel() > 3 && medal.getLevel() <= 6){
                        resource = 2131231355;
                    }else{
                        resource = 2131231356;
                    }
                }else if(medal.getNumber() == 2){
                    if(medal.getLevel() <= 3){
                        resource = 2131231357;
                    }else if(medal.getLevel() > 3 && medal.getLevel() <= 6){
                        resource = 2131231358;
                    }else {
                        resource = 2131231359;
                    }
                }else if(medal.getNumber() == 3){
                    if(medal.getLevel() <= 3){
                        resource = 2131231360;
                    }else if(medal.getLevel() > 3 && medal.getLevel() <= 6){
                        resource = 2131231361;
                    }else {
                        resource = 2131231362;
                    }
                }else {
                    if(medal.getLevel() <= 3){
                        resource = 2131231363;
                    }else if(medal.getLevel() > 3 && medal.getLevel() <= 6){
                        resource = 2131231364;
                    }else {
                        resource = 2131231365;
                    }
                }
            }else if (medal.getType() == 4){
                switch (medal.getNumber()){
                    case 56:
                        resource = 2131231341;
                        break;
                    case 57:
                        resource = 2131231342;
                        break;
                    case 58:
                        resource = 2131231343;
                        break;
                }
            }
        }
        return resource;
    }

    /**
     * Reads the saved medals once, then builds every slot for categories 0 to 4 whether owned or
     * not, taking ownership and earning time from the matched saved medal. The slot numbers are 0
     * to 5, 8 to 19, 6 and 7, 1 to 4, and 56 to 58.
     */
    public List<MedalGroup> buildMedalGroups() {
        // 获取用户勋章列表
        List<Medal> gotMedals = getUserMedals();
        List<MedalGroup> medals = new ArrayList<>();
        for (int category = 0; category < 5; category++) {
            MedalGroup group = new MedalGroup();
            group.setCategory(category);
            List<Medal> subMedals = new ArrayList<>();
            if (category == 0) {
                for (int i = 0; i < 6; i++) {
                    Medal medal = new Medal();
                    medal.setType(group.getCategory());
                    medal.setNumber(i);
                    Medal target = findMatchingMedal(medal, gotMedals);
                    medal.setHas(target != null);
                    medal.setMedalContent(elementaryNames[i]);
                    if (target != null) {
                        medal.setTime(target.getTime());
                    }
                    subMedals.add(medal);
                }
            } else if (category == 1) {
                for (int i = 0; i < 12; i++) {
                    Medal medal = new Medal();
                    medal.setType(group.getCategory());
                    medal.setNumber(i + 8);
                    Medal target = findMatchingMedal(medal, gotMedals);
                    medal.setHas(target != null);
                    medal.setMedalContent(monthlyNames[i]);
                    if (target != null) {
                        medal.setTime(target.getTime());
                    }
                    subMedals.add(medal);
                }
            } else if (category == 2) {
                for (int i = 0; i < 2; i++) {
                    Medal medal = new Medal();
                    medal.setType(group.getCategory());
                    medal.setNumber(i + 6);
                    Medal target = findMatchingMedal(medal, gotMedals);
                    medal.setHas(target != null);
                    medal.setMedalContent(milestoneNames[i]);
                    if (target != null) {
                        medal.setTime(target.getTime());
                    }
                    // Each medal is inserted at the front, so category 2 lists number 7 before
                    // number 6.
                    subMedals.add(0,medal);
                }
            } else if (category == 3) {

                for (int i = 0; i < 4; i++) {
                    Medal medal = new Medal();
                    medal.setType(group.getCategory());
                    medal.setNumber(i + 1);
                    Medal target = findMatchingMedal(medal, gotMedals);
                    medal.setHas(target != null);
                    // The caption level is raised to at least 1, so level - 1 is a valid index; a
                    // match with level 0 or below reads index 0. The level must stay within 1 to 9
                    // to fit the step tables, and findMatchingMedal derives only levels 1 to 9
                    // from tier numbers.
                    int level = target != null ? (target.getLevel() < 1 ? 1 : target.getLevel()): 1;
                    if(medal.getNumber() == 1){
                        medal.setMedalContent(HitFitApplication.getInstance().getString(2131755275, String.valueOf(stepValues1[level - 1])));
                    }else if(medal.getNumber() == 2){
                        medal.setMedalContent(HitFitApplication.getInstance().getString(2131755276, String.valueOf(stepValues2[level - 1])));
                    } else if(medal.getNumber() == 3){
                        medal.setMedalContent(HitFitApplication.getInstance().getString(2131755277, String.valueOf(stepValues3[level - 1])));
                    }else if(medal.getNumber() == 4) {
                        medal.setMedalContent(HitFitApplication.getInstance().getString(2131755278, String.valueOf(stepValues4[level - 1])));
                    }else {
                        medal.setMedalContent("");
                    }
                    if(target != null){
                        medal.setTime(target.getTime());
                    }
                    // Unlike the caption, the stored level is the match's raw level, not the
                    // raised one; with no match it is 1.
                    if(target != null){
                        medal.setLevel(target.getLevel());
                    }else {
                        medal.setLevel(1);
                    }
                    subMedals.add(medal);
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    Medal medal = new Medal();
                    medal.setType(group.getCategory());
                    medal.setNumber(i + 56);
                    Medal target = findMatchingMedal(medal, gotMedals);
                    medal.setHas(target != null);
                    medal.setMedalContent(exceedNames[i]);
                    if (target != null) {
                        medal.setTime(target.getTime());
                    }
                    subMedals.add(medal);
                }
            }
            group.setMedals(subMedals);
            medals.add(group);
        }
        return medals;
    }

    /**
     * An exact type and number match returns as soon as the loop reaches it. For a category-3
     * slot, the loop also collects tier records: numbers 20 to 28 go to slot 1, 29 to 37 to slot
     * 2, 38 to 46 to slot 3, and 47 to 55 to slot 4. The highest such number wins, and its level
     * is set to that number minus the slot's base. For example, saved numbers 22 and 25 for slot 1
     * return the 25 record with level 25 - 19 = 6. The level is written into the saved Medal
     * object itself.
     */
    public final Medal findMatchingMedal(Medal medal, List<Medal> gotMedals)  {
        boolean isEx = false;
        Medal ex = null;
        // A null or empty list gives null.
        if (gotMedals != null && gotMedals.size() > 0) {
            for (Medal got : gotMedals) {
                if (got.getType() == medal.getType() && got.getNumber() == medal.getNumber()) {
                    return got;
                }
                if (medal.getType() == 3) {
                    if (got.getType() == medal.getType()) {
                        if (medal.getNumber() == 1) {
                            if (got.getNumber() >= 19 + 1 && got.getNumber() <= 19 + 9) {
                                if(ex == null || ex.getNumber() <= got.getNumber()){
                                    isEx = true;
                                    got.setLevel(got.getNumber() - 19);
                                    ex = got;
                                }
                            }
                        } else if (medal.getNumber() == 2) {
                            if(got.getNumber() >= 28 + 1 && got.getNumber() <= 28 + 9) {
                                if(ex == null || ex.getNumber() <= got.getNumber()){
                                    isEx = true;
                                    got.setLevel(got.getNumber() - 28);
                                    ex = got;
                                }
                            }
                        } else if (medal.getNumber() == 3){
                            if(got.getNumber() >= 37 + 1 && got.getNumber() <= 37 + 9) {
                                if(ex == null || ex.getNumber() <= got.getNumber()){
                                    isEx = true;
                                    got.setLevel(got.getNumber() - 37);
                                    ex = got;
                                }
                            }
                        }else if (medal.getNumber() == 4){
                            if(got.getNumber() >= 46 + 1 && got.getNumber() <= 46 + 9) {
                                if(ex == null || ex.getNumber() <= got.getNumber()){
                                    isEx = true;
                                    got.setLevel(got.getNumber() - 46);
                                    ex = got;
                                }
                            }
                        }
                    }
                }
            }
        }
        // isEx is true exactly when ex has been set, so this returns the best tier record or null.
        return isEx ? ex : null;
    }

    /**
     * Missing or blank data, or JSON that parses to null, gives a new empty map, so callers can
     * put into the result directly. Malformed JSON makes Gson throw.
     */
    public HashMap<String, List<Medal>> loadMedalMap() {
        String medalString = PrefsUtils.getString(HitFitApplication.getInstance(), "MEDAL_DATA", "");
        HashMap<String, List<Medal>> map = null;
        if (!CommonUtil.isBlank(medalString)) {
            Type type = new TypeToken<HashMap<String, List<Medal>>>() {
            }.getType();
            map = new Gson().fromJson(medalString, type);
        }
        return map == null ? new HashMap<>() : map;
    }

    /**
     * 根据用户id、设备id获取本地对应的勋章列表
     */
    public List<Medal> getUserMedals() {
        // 获取本地勋章目录
        HashMap<String, List<Medal>> map = loadMedalMap();
        // When getUserKey gives null or blank, the lookup is skipped; the result is never null.
        String bindKey = getUserKey();
        List<Medal> medals = null;
        if (!CommonUtil.isBlank(bindKey)) {
            medals = map.get(bindKey);
        }
        return medals == null ? new ArrayList<>() : medals;
    }

    /**
     * 拉取勋章列表并保存至本地
     */
    public void fetchMedals(final ChangeListener listener) {
        // The sync request starts on a new thread, and the listener runs on whatever thread
        // SyncController's callback uses, not necessarily the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncController.getInstance().fetchMedals(new ChangeListener() {
                    @Override
                    public void onResult(int code, Object data) {
                        if(data != null){
                            Log.d("", "onDataCallBack: " + new Gson().toJson(data));
                        }
                        // Both branches report code 0 with null data to the listener; stored
                        // medals are replaced only when the code is not -1 and data is present.
                        if (code == -1) {
                            if (listener != null) {
                                listener.onResult(0,null);
                            }
                        } else {
                            if (data != null) {
                                // data must be a List of MedalRecord for this cast to hold. Only
                                // time, number and type are copied, so level is left unset until
                                // findMatchingMedal derives it.
                                List<MedalRecord> gsons = (List<MedalRecord>) data;
                                List<Medal> medals = new ArrayList<>();
                                if (gsons != null && gsons.size() > 0) {
                                    for (MedalRecord gson : gsons) {
                                        Medal medal = new Medal();
                                        medal.setTime(gson.getTime());
                                        medal.setNumber(gson.getNumber());
                                        medal.setType(gson.getType());
                                        medals.add(medal);
                                    }
                                }
                                getUserMedals();
                                // Replaces this key's whole stored list, so an empty server list
                                // clears it.
                                saveMedals(medals);
                            }
                            if (listener != null) {
                                listener.onResult(0,null);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 保存勋章列表至本地
     */
    public void saveMedals(List<Medal> medals) {
        HashMap<String, List<Medal>> map = loadMedalMap();
        String bindKey = getUserKey();
        // With a null key nothing is put, but the map is still written back.
        if (bindKey != null) {
            List<Medal> temp = new ArrayList<>();
            if (medals != null) {
                temp.addAll(medals);
            }
            map.put(bindKey, temp);
        }
        // All users' lists share one preference entry, so every save rewrites all of them.
        PrefsUtils.putString(HitFitApplication.getInstance(), "MEDAL_DATA", new Gson().toJson(map));
    }

    public String getUserKey() {
        DeviceInfo info = DataManager.getInstance().getActiveDevice();
        String userId = DataManager.getInstance().getCurrentUserId();
        if (info != null) {
            DeviceWebInfo webInfo = SyncController.getInstance().getDeviceWebInfo();
            if (webInfo != null) {
                // The key joins the user id, the server device id and the local device id with
                // underscores, so each pairing of user and device keeps its own list. A null user
                // id becomes the text "null".
                String bindKey = userId + "_" + webInfo.getDevice_id() + "_" + info.getDeviceId();
                return bindKey;
            }
        }
        return null;
    }
}
