/*
 * Shows a searchable list of host games and sends the one the user picks to other components over
 * EventBus, then closes. The list comes from the GameUtil singleton, or is empty when it holds no
 * game data. loadData reads the "game" intent extra, builds the adapter and then wires the back
 * button, the search box, focus handling and the record chips. Typing a non-empty query hands the
 * full list to the presenter, and clearing the text restores the full list. Saved search names are
 * read from a JSON string in SPUtils and shown as chips in a MultiLineRadioGroup.
 */
package com.welrano.jiasuhe.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.adapter.GameAdapter;
import com.welrano.jiasuhe.constants.EventConstants;
import com.welrano.jiasuhe.model.Bean.GamesDTO;
import com.welrano.jiasuhe.model.Bean.RecordGameBean;
import com.welrano.jiasuhe.model.event.ListenerEvent;
import com.welrano.jiasuhe.tunnel.TunnelLog;
import com.welrano.jiasuhe.ui.model.GameListModel;
import com.welrano.jiasuhe.ui.presenter.GameListPresenter;
import com.welrano.jiasuhe.util.GameUtil;
import com.welrano.jiasuhe.util.ListUtil;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements GameListModel so the presenter made in createPresenter, which receives this activity,
 * can push a filtered list back through searchList.
 */
public class GameListActivity extends AppBaseActivity<GameListPresenter> implements GameListModel {

    private EditText et_search;
    private ImageView iv_search;
    private RecyclerView recyclerview;
    private GameAdapter adapter;
    private Button but_return;
    private TextView tv_title;

    private MultiLineRadioGroup radio_record;
    private LinearLayout ll_record;
    /**
     * Built only when the saved JSON parses, otherwise null; its order matches the chips added to
     * radio_record, so a chip position indexes it directly.
     */
    private List<String> stringList;

    /**
     * The full, unfiltered list, kept so that clearing the search box can show every game again.
     */
    private List<GamesDTO> host_games;
    /**
     * Read from the intent in loadData, 0 when the extra is absent, and checked in the item click
     * handler.
     */
    private int gameType;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_14203a));
        but_return = findViewById(R.id.but_return);

        tv_title = findViewById(R.id.tv_title);
        et_search =  findViewById(R.id.et_search);
        iv_search = findViewById(R.id.iv_search);
        recyclerview = findViewById(R.id.recyclerview);

        radio_record = findViewById(R.id.radio_record);
        ll_record = findViewById(R.id.ll_record);
    }

    @Override
    protected String getBarTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_list;
    }

    @Override
    protected GameListPresenter createPresenter() {
        return new GameListPresenter(this);
    }

    @Override
    protected void loadData() {
        gameType = getIntent().getIntExtra("game", 0);
        if (GameUtil.getInstance().getGame() != null) {
            host_games = GameUtil.getInstance().getGame().getHost_games();
        } else {
            host_games = new ArrayList<>();
        }
        TunnelLog.log("GamesManager, loadData error:" + host_games.size());
        // The adapter must exist before the TextWatcher and searchList can run, since both write
        // into it.
        initAdapter();
        but_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even a single space, goes to the presenter with the full
                // list rather than the currently shown one, so each query filters from scratch.
                if (s.length() > 0) {
                    mPresenter.searchList(host_games, s.toString());
                } else {
                    adapter.setList(host_games);
                }
            }
        });


        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The record panel opens on focus only when at least one saved name was
                    // loaded, and it hides again when focus leaves.
                    if (!ListUtil.isEmpty(stringList) && stringList.size() > 0) {
                        ll_record.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_record.setVisibility(View.GONE);
                }
            }
        });


        radio_record.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
            @Override
            public void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked) {
                // Setting the text fires the TextWatcher above, so picking a chip runs the same
                // search as typing that name.
                et_search.setText(stringList.get(position));
            }
        });



        //回显示
        try {
            String json = SPUtils.getString("CONSTANT_HOST_GAMES_NUM", "");
            if (!TextUtils.isEmpty(json)) {
                // The stored value is parsed as a JSON array of RecordGameBean; for example, two
                // stored records yield two names in stored order and two chips. A malformed value
                // is swallowed by the catch, leaving no chips.
                List<RecordGameBean> gameBeanList = GsonContext.getGson().fromJson(json, new TypeToken<List<RecordGameBean>>() {
                }.getType());
                stringList = new ArrayList<>();
                for (RecordGameBean recordGameBean : gameBeanList) {
                    stringList.add(recordGameBean.getName());
                }
                radio_record.addAll(stringList);
            }
        } catch (Exception e) {

        }


    }

    private void initAdapter() {

        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new GameAdapter();
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        // Each row animates in only the first time it appears, not on every rebind while
        // scrolling.
        adapter.setAnimationFirstOnly(true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // The item is read from the adapter's current list, so after a search the position
                // refers to the filtered results.
                GamesDTO gamesDTO = (GamesDTO) adapter.getItem(position);
                // An intent extra "game" of 1 posts the game as EVENT_HOST_GAMES_DTO_TYPE; any
                // other value, including a missing extra, posts it as EVENT_HOST_GAMES_DTO.
                if (gameType == 1) {
                    EventBus.getDefault().post(new ListenerEvent<>(gamesDTO, EventConstants.EVENT_HOST_GAMES_DTO_TYPE));
                } else {
                    EventBus.getDefault().post(new ListenerEvent<>(gamesDTO, EventConstants.EVENT_HOST_GAMES_DTO));
                }

                // The trimmed search text, which may be empty, is what gets recorded, not the
                // chosen game's name.
                String name = et_search.getText().toString().trim();
                mPresenter.recordGame(name);
                finish();
            }
        });
        recyclerview.setAdapter(adapter);
        adapter.setList(host_games);
    }

    @Override
    public void searchList(List<GamesDTO> list) {
        // Only the displayed items change; host_games stays whole so an empty query can restore
        // it.
        adapter.setList(list);
    }
}
