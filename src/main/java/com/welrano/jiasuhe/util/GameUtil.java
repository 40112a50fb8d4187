/*
 * Loads the games configuration once and shares it through a lazily created singleton. getGame
 * decodes the encrypted config file through the native DecodeMjf call, parses the JSON into a Game
 * with Gson, and flags every host game; the result is cached in the game field. loadData
 * re-decodes and replaces that cache. Lookups by id and by group read the cache, with all access
 * to game synchronized on the instance.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;
import android.text.TextUtils;

import com.welrano.jiasuhe.model.Bean.Game;
import com.welrano.jiasuhe.model.Bean.GamesDTO;
import com.welrano.jiasuhe.model.Bean.GroupsDTO;
import com.welrano.jiasuhe.tunnel.TunnelLog;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class GameUtil {


    private static GameUtil gameUtil;

    public static final String kGamesConfigName = "Games.mejf";

    /*
     * 所有多线程访问game需要添加同步锁保护
     */
    private Game game;

    /**
     * Loading starts in the constructor, so the first getInstance call pays the decode and parse
     * cost.
     */
    public GameUtil() {

        getGame();
    }

    public static GameUtil getInstance() {
        if (gameUtil == null) {
            synchronized (GameUtil.class) {
                if (gameUtil == null) {
                    gameUtil = new GameUtil();
                }
            }
        }
        return gameUtil;
    }

    /**
     * @return 游戏配置数据，首次调用时加载
     */
    public synchronized Game getGame() {

        if (game == null) {
            String game_list_string = null;
            String path = gamesConfigsPath();
            // When no config exists in the documents directory, the bundled asset is copied to the
            // cache directory and decoded from there.
            if (!new File(path).exists()) {
                path = getAssetsCacheFile(UIUtils.getContext(), kGamesConfigName);
            }
            TunnelLog.log("GamesManager, loadData :" + path);
            // Up to three attempts, stopping at the first non-empty result. Errors thrown by the
            // native call are logged and retried; if all three fail, game_list_string stays null.
            for (int i = 0; i < 3; i++) {
                try {
                    game_list_string = DQAcceleratorJni.DecodeMjf(path);
                    if (TextUtils.isEmpty(game_list_string) == false) {
                        break;
                    }
                } catch (Error e) {
                    TunnelLog.log("GamesManager, loadData error:" + e.getMessage()
                            + ", game_list_string:" + game_list_string);
                }
            }
            // A null or unparsable result makes fromJson or the host-game check throw. The catch
            // then shows a toast and leaves game null, so the next getGame call retries.
            try {
                game = GsonUtils.getInstance().fromJson(game_list_string, Game.class);

                if (game.getHost_games() != null && game.getHost_games().size() > 0) {
                    for (GamesDTO gamesDTO : game.getHost_games()) {
                        gamesDTO.setHostGame(true);
                    }
                }
            } catch (Exception e) {
                UIUtils.showToast("数据获取失败");
            }
        }


        return game;
    }

    /**
     * Unlike getGame, this reads only the documents path, has no asset fallback and no catch. It
     * always overwrites the cached game.
     */
    public synchronized void loadData() {
        String game_list_string = null;
        for (int i = 0; i < 3; i++) {
            try {
                game_list_string = DQAcceleratorJni.DecodeMjf(gamesConfigsPath());
                if (TextUtils.isEmpty(game_list_string) == false) {
                    break;
                }
            } catch (Error e) {
                TunnelLog.log("GamesManager, loadData error:" + e.getMessage()
                        + ", game_list_string:" + game_list_string);
            }
        }
        game = GsonUtils.getInstance().fromJson(game_list_string, Game.class);
        if (game.getHost_games() != null && game.getHost_games().size() > 0) {
            for (GamesDTO gamesDTO : game.getHost_games()) {
                gamesDTO.setHostGame(true);
            }
        }
    }

    /**
     * Returns the first host game whose id matches, or null when nothing is loaded or no id
     * matches.
     */
    public GamesDTO getHostGames(int game_id) {
        Game loaded = getGame();
        if (loaded == null || loaded.getHost_games() == null) {
            return null;
        }
        for (GamesDTO gamesDTO : loaded.getHost_games()) {
            if (gamesDTO.getId() == game_id) {
                return gamesDTO;
            }
        }
        return null;
    }

    public String gamesConfigsPath() {
        String documentsDirectory = PathHelper.documentsDirectory();
        // Joined by plain concatenation, so the directory string must already end with a
        // separator.
        return documentsDirectory + "Games.mejf";
    }


    /**
     * Builds a new map on each call. With duplicate group ids, the later entry overwrites the
     * earlier one.
     */
    public HashMap<Integer, GroupsDTO> getGroupLists() {
        synchronized (this) {
            HashMap<Integer, GroupsDTO> hashMap = new HashMap<>();
            if (game.getGroups().size() > 0) {
                for (GroupsDTO groups : game.getGroups()) {
                    hashMap.put(groups.getGroup_id(), groups);
                }
            }
            return hashMap;
        }
    }

    /**
     * Copies the asset over any existing cache file on every call. The path is returned even after
     * an IOException, when the file may be partial or missing.
     */
    public String getAssetsCacheFile(Context context, String assetFileName) {
        File cacheFile = new File(context.getCacheDir(), assetFileName);
        try (InputStream inputStream = context.getAssets().open(assetFileName);
             FileOutputStream outputStream = new FileOutputStream(cacheFile)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFile.getAbsolutePath();
    }
}
