/*
 * Keeps a recently-played list and filters game lists for the view. recordGame stores up to five
 * RecordGameBean entries as JSON through SPUtils under the key CONSTANT_HOST_GAMES_NUM, each
 * stamped with the current time. It rewrites the whole list, sorted newest first, on every call.
 * searchList takes no stored state and hands its matches straight to GameListModel.searchList.
 */
package com.welrano.jiasuhe.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.google.gson.reflect.TypeToken;
import com.welrano.jiasuhe.apiplus.presenter.BaseNewPresenter;
import com.welrano.jiasuhe.model.Bean.GamesDTO;
import com.welrano.jiasuhe.model.Bean.RecordGameBean;
import com.welrano.jiasuhe.ui.model.GameListModel;
import com.welrano.jiasuhe.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class GameListPresenter extends BaseNewPresenter<GameListModel> {
    public GameListPresenter(GameListModel view) {
        super(view);
    }


    public void recordGame(String game_name){
        // An empty or null name leaves the stored list untouched.
        if (TextUtils.isEmpty(game_name)){
            return;
        }
        String game_host_str=SPUtils.getString("CONSTANT_HOST_GAMES_NUM","");
        if(TextUtils.isEmpty(game_host_str)){
            List<RecordGameBean> gameHost_list=new ArrayList<RecordGameBean>();
            RecordGameBean gameBean = new RecordGameBean();
            // The count field holds the time of last use in milliseconds, not a play count, and
            // the newest-first ordering depends on it.
            gameBean.setCount(System.currentTimeMillis());
            gameBean.setName(game_name);
            gameHost_list.add(gameBean);

            SPUtils.putString("CONSTANT_HOST_GAMES_NUM", GsonContext.getGson().toJson(gameHost_list));
        }else{
            try {
                List<RecordGameBean> gameHost_list= GsonContext.getGson().fromJson(game_host_str,
                        new TypeToken<List<RecordGameBean>>() {
                        }.getType());

                // A game already in the list only gets its timestamp refreshed, so it moves to the
                // top after sorting and is never stored twice.
                boolean flag=false;
                for( RecordGameBean gameHost:gameHost_list ){
                    if(game_name.equals(gameHost.getName())){
                        gameHost.setCount(System.currentTimeMillis());
                        flag=true;
                        break;
                    }
                }

                if(!flag){
                    RecordGameBean bean =new RecordGameBean();
                    bean.setCount(System.currentTimeMillis());
                    bean.setName(game_name);

                    // The stored list was sorted newest first on the previous call, so index 4 is
                    // the fifth most recent entry. With five entries, a new game overwrites that
                    // oldest one instead of growing the list, so a list built only through this
                    // method holds at most five games.
                    if(gameHost_list.size()>4){
                        gameHost_list.set(4,bean);
                    }else{
                        gameHost_list.add(bean);
                    }
                }

                // 按最近使用时间降序排列
                for (int i = 0; i < gameHost_list.size()-1; i++) {
                    // After each outer pass the oldest remaining timestamp has sunk to the end, so
                    // the inner range shrinks by one.
                    for (int j = 0; j < gameHost_list.size()-i- 1; j++) {
                        if (gameHost_list.get(j).getCount() <gameHost_list.get(j + 1).getCount() ) {
                            RecordGameBean temp = gameHost_list.get(j);
                            gameHost_list.set(j,gameHost_list.get(j+1));
                            gameHost_list.set(j+1,temp);
                        }
                    }
                }
                SPUtils.putString("CONSTANT_HOST_GAMES_NUM", GsonContext.getGson().toJson(gameHost_list));

            }catch (Exception e){
                Log.w("GameListPresenter", "recent games unreadable, list restarted", e);

                // If the stored text cannot be parsed or walked, it is replaced by a fresh list
                // holding only this game.
                List<RecordGameBean> gameHost_list=new ArrayList<RecordGameBean>();
                RecordGameBean gameBean = new RecordGameBean();
                gameBean.setCount(System.currentTimeMillis());
                gameBean.setName(game_name);
                gameHost_list.add(gameBean);

                SPUtils.putString("CONSTANT_HOST_GAMES_NUM", GsonContext.getGson().toJson(gameHost_list));
            }

        }
    }
    public void searchList(List<GamesDTO> gameHostsTemp,String target){

        // The list is built anew on each call, so the caller's list is not changed.
        List<GamesDTO>mGameHostslistTemp = new ArrayList<>();//通过搜索获得
        for (GamesDTO gamesDTO:gameHostsTemp) {
            // The match is a case-sensitive substring test, and an empty target matches every
            // game. A name match is tried before the pinyin one, so a game matching both is added
            // only once.
            if (gamesDTO.getName().contains(target)){
                mGameHostslistTemp.add(gamesDTO);
            }else if (gamesDTO.getName_pinyin().contains(target)){
                mGameHostslistTemp.add(gamesDTO);
            }
        }

        mView.searchList(mGameHostslistTemp);

    }
}
