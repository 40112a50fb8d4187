/*
 * View callback that receives the filtered game list from GameListPresenter.searchList.
 */
package com.welrano.jiasuhe.ui.model;

import com.welrano.jiasuhe.model.Bean.GamesDTO;

import java.util.List;

public interface GameListModel {

    public void searchList(List<GamesDTO> gameHostLists);
}
