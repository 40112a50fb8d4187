/*
 * Debug logging helpers that print game names from GamesDTO lists through LogUtil.
 */
package com.welrano.jiasuhe.util;

import com.welrano.jiasuhe.model.Bean.GamesDTO;

import java.util.ArrayList;
import java.util.List;

public class TestUtils {
    /**
     * Logs the first game's report name only when type is 2. An empty or null list throws inside
     * the try, and the exception message is logged under tag instead.
     */
    public static void printFilterData(List<GamesDTO> list, String tag, int type) {
        try {
            String s = list.get(0).getReport_game_name();
            if (type == 2) {
                LogUtil.e(tag + "from : " + type, s);
            }
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage());
        }
    }

    /**
     * After the loop, name1 holds only the last game's name, while name2 collects every name, each
     * prefixed by ' - '.
     */
    public static void printFreeGameInfo2List(ArrayList<GamesDTO> freeflow_games) {
        if (freeflow_games!=null && freeflow_games.size()>0){
            String name1 = "";
            String name2 = "";
            for (GamesDTO gamesDTO:freeflow_games) {
                name1 = gamesDTO.getReport_game_name();
                name2 += " - " + name1;
            }
            LogUtil.e("添加了限免游戏列表", "添加游戏为 : " + name1 + "\t\t限免列表 : " + name2);
        }
    }

    private void printSortResult(ArrayList<GamesDTO> gamesDTOS) {
        String strings = "";
        for (int i = 0 ; i < gamesDTOS.size(); i++){
            GamesDTO gamesDTO = gamesDTOS.get(i);
            // Each entry is the name followed directly by its sub-page sort value, then a tab and
            // a slash.
            strings += gamesDTO.getName() + gamesDTO.getSub_page_sort() + "\t /";
        }
        LogUtil.e("游戏库子页面排序后:", strings);
    }


}
