// Stand-in for the cloud's watch-game catalogue: the games and skins offered per watch model, the ranked games and the download counts.
package cloudstub;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GameRank/getGameTotal2 lists the games offered to the catalogue device id as GameData2 maps,
 * GameRank/getGameList2 the same games as ranked games (id, name, logo), and GameRank/gameDownload
 * counts one download of the game holding the skin with the id it is given (downloadData). Skin
 * files and pictures are served from the cloud's files.
 */
public class GameStore implements CloudStub.Section {
    /** A 1x1 PNG served as every game and skin picture. */
    static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private final CloudStub cloud;
    /** GameData2 maps by catalogue device id. */
    public final Map<Integer, List<Map<String, Object>>> games = new ConcurrentHashMap<>();

    public GameStore(CloudStub cloud) {
        this.cloud = cloud;
        cloud.files.put("game.png", PICTURE);
    }

    /** The game section registered in the cloud's constructor. */
    public static GameStore of(CloudStub cloud) {
        return cloud.section(GameStore.class);
    }

    /** Offers game gameId (the watch's game type) to watches of catalogue device deviceId; no skins yet. */
    public Map<String, Object> addGame(int deviceId, int gameId, String name) {
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("gameId", gameId);
        game.put("gameName", name);
        game.put("description", "The " + name + " game");
        game.put("picUrl", cloud.fileUrl("game.png"));
        game.put("downloadData", 0);
        game.put("gameSkins", new ArrayList<Map<String, Object>>());
        games.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(game);
        return game;
    }

    /** Adds a skin to the game: its bin file is served under the name "skin-ID.bin", with its MD5. */
    @SuppressWarnings("unchecked")
    public void addSkin(Map<String, Object> game, int skinId, int binId, byte[] bin) {
        String name = "skin-" + skinId + ".bin";
        cloud.files.put(name, bin);
        Map<String, Object> skin = new LinkedHashMap<>();
        skin.put("id", skinId);
        skin.put("gameId", game.get("gameId"));
        skin.put("binId", binId);
        skin.put("binUrl", cloud.fileUrl(name));
        skin.put("binMd5", CloudStub.md5(bin));
        skin.put("skinPic", cloud.fileUrl("game.png"));
        ((List<Map<String, Object>>) game.get("gameSkins")).add(skin);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object route(CloudStub.Request r) {
        List<Map<String, Object>> offered = games.getOrDefault((int) CloudStub.num(r.q.get("deviceId")), List.of());
        switch (r.path) {
            case "/GameRank/getGameTotal2":
                return CloudStub.ok(offered);
            case "/GameRank/getGameList2":
                List<Map<String, Object>> ranked = new ArrayList<>();
                for (Map<String, Object> game : offered) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", game.get("gameId"));
                    item.put("name", game.get("gameName"));
                    item.put("logoUrl", game.get("picUrl"));
                    ranked.add(item);
                }
                return CloudStub.ok(ranked);
            case "/GameRank/gameDownload":
                int skinId = (int) CloudStub.num(r.q.get("gameId"));
                for (List<Map<String, Object>> list : games.values()) {
                    for (Map<String, Object> game : list) {
                        for (Map<String, Object> skin : (List<Map<String, Object>>) game.get("gameSkins")) {
                            if ((int) CloudStub.num(skin.get("id")) == skinId) {
                                game.put("downloadData", (int) CloudStub.num(game.get("downloadData")) + 1);
                                return CloudStub.ok(null);
                            }
                        }
                    }
                }
                return CloudStub.error(3001, "no such game skin");
            default:
                return null;
        }
    }
}
