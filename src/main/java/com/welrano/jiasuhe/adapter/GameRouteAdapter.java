/*
 * Renders each NotePingInfo node as an item_game_route row with its name, delay in milliseconds
 * and an optional recommended tag. The node's load ratio picks one of three SignalView widgets, a
 * status word and a color, plus a finer level within that widget.
 */
package com.welrano.jiasuhe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duangs.signalv.SignalView;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.util.UIUtils;
import com.welrano.www.DQAccelerator.NotePingInfo;

public class GameRouteAdapter extends BaseQuickAdapter<NotePingInfo, BaseViewHolder> {
    public GameRouteAdapter() {
        super(R.layout.item_game_route);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NotePingInfo item) {
        if (item == null) {
            return;
        }
        baseViewHolder.setText(R.id.tv_perfect_route_name, item.node_name);
        baseViewHolder.setText(R.id.tv_perfect_route_num, item.node_delay + "ms");
        // The recommended tag is visible only when isRecommend equals 1.
        baseViewHolder.setGone(R.id.tv_recommend, item.isRecommend != 1);
        // Casting the payload to float forces floating-point division, so 45 over 100 gives 0.45.
        // A zero maximum yields infinity or NaN, and both fail the first two range checks and land
        // in the high-load branch.
        double d = (float) item.node_payload / item.node_max_payload;
        //负载低
        if (d < 0.6) {
            // Each band makes exactly one of the three signal views visible and hides the other
            // two, so a reused row never shows two at once. Below 0.6 the strong view shows level
            // 6 under 0.3 and level 7 from 0.3, so 0.45 gives level 7.
            baseViewHolder.setGone(R.id.sv_perfect_route_signal_strong, false);
            baseViewHolder.setGone(R.id.sv_perfect_route_signal_centre, true);
            baseViewHolder.setGone(R.id.sv_perfect_route_signal_weak, true);
            baseViewHolder.setText(R.id.tv_perfect_route_start, "通畅");
            baseViewHolder.setTextColor(R.id.tv_perfect_route_num, UIUtils.getColor(R.color.color_00AEFF));
            baseViewHolder.setTextColor(R.id.tv_perfect_route_start, UIUtils.getColor(R.color.color_00AEFF));
            if (d < 0.3) {
                ((SignalView) baseViewHolder.getView(R.id.sv_perfect_route_signal_strong)).setSignalLevel(6);
            } else {
                ((SignalView) baseViewHolder.getView(R.id.sv_perfect_route_signal_strong)).setSignalLevel(7);
            }

        } else if (d >= 0.6 && d < 0.85) {
            //负载中
            baseViewHolder.setGone(R.id.sv_perfect_route_signal_strong, true);
            baseViewHolder.setGone(R.id.sv_perfect_route_signal_centre, false);
            baseViewHolder.setGone(R.id.sv_perfect_route_signal_weak, true);
            baseViewHolder.setText(R.id.tv_perfect_route_start, "一般");
            baseViewHolder.setTextColor(R.id.tv_perfect_route_num, UIUtils.getColor(R.color.color_fbd004));
            baseViewHolder.setTextColor(R.id.tv_perfect_route_start, UIUtils.getColor(R.color.color_fbd004));
            // In the 0.6 to 0.85 band the level is 3 below 0.7, 4 below 0.8 and 5 up to 0.85, so
            // for example 0.75 gives level 4.
            if (d < 0.7) {
                ((SignalView) baseViewHolder.getView(R.id.sv_perfect_route_signal_centre)).setSignalLevel(3);
            } else if (d < 0.8) {
                ((SignalView) baseViewHolder.getView(R.id.sv_perfect_route_signal_centre)).setSignalLevel(4);


            } else {
                ((SignalView) baseViewHolder.getView(R.id.sv_perfect_route_signal_centre)).setSignalLevel(5);
            }

        } else {
            //负载高
            baseViewHolder.setGone(R.id.sv_perfect_route_signal_strong, true);
            baseViewHolder.setGone(R.id.sv_perfect_route_signal_centre, true);
            baseViewHolder.setGone(R.id.sv_perfect_route_signal_weak, false);
            baseViewHolder.setText(R.id.tv_perfect_route_start, "拥堵");
            baseViewHolder.setTextColor(R.id.tv_perfect_route_num, UIUtils.getColor(R.color.color_E60012));
            baseViewHolder.setTextColor(R.id.tv_perfect_route_start, UIUtils.getColor(R.color.color_E60012));
            // From 0.85 up, the weak view shows level 2 below 0.9 and level 1 otherwise, so a
            // fully loaded node at 1.0 gets level 1.
            if (d < 0.9) {
                ((SignalView) baseViewHolder.getView(R.id.sv_perfect_route_signal_weak)).setSignalLevel(2);
            } else {
                ((SignalView) baseViewHolder.getView(R.id.sv_perfect_route_signal_weak)).setSignalLevel(1);
            }

        }


    }
}
