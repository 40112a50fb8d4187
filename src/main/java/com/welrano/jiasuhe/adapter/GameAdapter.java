/*
 * Binds each GamesDTO into an item_game row: its joined category tags, its name, a rounded icon,
 * and a badge shown when a stored limited-free entry for that game is currently active.
 */
package com.welrano.jiasuhe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.request.GameLimitFreeResp;
import com.welrano.jiasuhe.model.Bean.GamesDTO;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.GlideUtil;
import com.welrano.jiasuhe.util.ListUtil;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;

import org.jetbrains.annotations.NotNull;

public class GameAdapter extends BaseQuickAdapter<GamesDTO, BaseViewHolder> {

    public GameAdapter() {
        super(R.layout.item_game);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, GamesDTO gamesDTO) {
        // The category label is visible only when the game has at least one category, and then
        // shows the list joined by ListUtil.listToStr.
        if (gamesDTO.getGame_category() != null && gamesDTO.getGame_category().size() > 0) {
            baseViewHolder.setGone(R.id.game_style_tv, false);
            baseViewHolder.setText(R.id.game_style_tv, ListUtil.listToStr(gamesDTO.getGame_category()));

        } else {
            baseViewHolder.setGone(R.id.game_style_tv, true);
        }
        baseViewHolder.setText(R.id.gamename, gamesDTO.getName());
        if (gamesDTO.getGame_res() != null && gamesDTO.getGame_res().getIcon() != null) {
            // The icon URL is the configured download base with the icon's name appended; without
            // icon data an empty URL is passed instead, with the same default mipmap and corner
            // value 13.
            GlideUtil.showRoundImage(baseViewHolder.getView(R.id.gameicon), ConfigUtil.getIconDownloadUrl() + gamesDTO.getGame_res().getIcon().getName(), 13, R.mipmap.game_store_default_game_icon);
        } else {
            GlideUtil.showRoundImage(baseViewHolder.getView(R.id.gameicon), "", 13, R.mipmap.game_store_default_game_icon);
        }
        // Hiding the badge first matters because rows are reused. It is shown again only for an
        // entry with this game's id whose start and end times DolphinController.isCurrentOnFree
        // accepts, and the loop stops at the first such match.
        baseViewHolder.setGone(R.id.freegame_img, true);
        if (SharedPreferencesUtils.getGameFreeLimitResp() != null) {
            for (GameLimitFreeResp.GameLimitFreeBean temp : SharedPreferencesUtils.getGameFreeLimitResp().getGame_limit_free()) {
                if (gamesDTO.getId() == temp.getGameId() && DolphinController.isCurrentOnFree(temp.getStartTime(), temp.getEndTime())) {
                    baseViewHolder.setGone(R.id.freegame_img, false);
                    break;
                }
            }
        }
    }
}
