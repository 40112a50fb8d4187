/*
 * Fills one fragment_device_item row per DeviceResp: a shortened device name, its IP, an icon
 * picked from the device type code, up to three game thumbnails and a connection-type icon. Each
 * part is set on its own from fields of the response, with remote images loaded through Glide and
 * fixed ones taken from mipmaps via UIUtility.getContext().
 */
package com.welrano.jiasuhe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.entity.GameEntity;
import com.welrano.jiasuhe.apiplus.api.response.DeviceResp;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.jiasuhe.view.GlideRoundTransform;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

public class DeviceAdapter extends BaseQuickAdapter<DeviceResp<GameEntity>, BaseViewHolder> {
    public DeviceAdapter() {
        super(R.layout.fragment_device_item);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, DeviceResp<GameEntity> deviceResp) {
        String name = deviceResp.getDevice();
        // Names longer than 15 characters are cut to the first 15 plus "...", so a 20-character
        // name shows as 18 characters, while shorter names pass through unchanged.
        if (name.length() > 15) {
            name = name.substring(0, 15) + "...";
        }
        ((TextView)holder.getView(R.id.tv_name)).setText(name);
        ((TextView)holder.getView(R.id.tv_ip)).setText(deviceResp.getIp());
        String netType = deviceResp.getNettype();
        String type = deviceResp.getDevice_type();
        // Only the codes "0", "1", "2", "3" and "4" set iv_left, with "1" and "4" sharing one
        // icon; a null, empty or any other code leaves whatever image the row already had.
        if (type != null && !type.equals("")) {
            if (type.equals("0")) {
                ((ImageView)holder.getView(R.id.iv_left)).setImageDrawable(UIUtility.getContext().getDrawable(R.mipmap.icon_pc));
            } else if (type.equals("3")) {
                ((ImageView)holder.getView(R.id.iv_left)).setImageDrawable(UIUtility.getContext().getDrawable(R.mipmap.icon_ns));
            } else if (type.equals("2")) {
                ((ImageView)holder.getView(R.id.iv_left)).setImageDrawable(UIUtility.getContext().getDrawable(R.mipmap.icon_xbox));
            } else if (type.equals("1") || type.equals("4")) {
                ((ImageView)holder.getView(R.id.iv_left)).setImageDrawable(UIUtility.getContext().getDrawable(R.mipmap.icon_ps4));
            }
        }
        List<GameEntity> gameEntityList = deviceResp.getGame_info();
        // A non-empty game list shows the thumbnail strip and hides the no-image text, and a null
        // or empty list does the reverse.
        if (gameEntityList != null && gameEntityList.size() > 0) {
            ((LinearLayout)holder.getView(R.id.ll_img)).setVisibility( View.VISIBLE);
            ((TextView)holder.getView(R.id.tv_no_img)).setVisibility( View.GONE);

            try {
                new JSONArray(gameEntityList);
                // The first slot always reads entry 0, which exists because the list is non-empty
                // here; entries past the third are never shown.
                String icon1 = gameEntityList.get(0).getImage();
                if (icon1 != null && !icon1.equals("")) {
                    // Each loaded thumbnail is center-cropped and then rounded with radius 7, with
                    // the default mipmap shown as placeholder while it loads.
                    Glide.with(UIUtility.getContext()).load(icon1).placeholder(R.mipmap.icon_device_not_img).transform(new BitmapTransformation[]{new CenterCrop(UIUtility.getContext()), new GlideRoundTransform(UIUtility.getContext(), 7)}).into((ImageView)holder.getView(R.id.iv_1));
                } else {
                    ((ImageView)holder.getView(R.id.iv_1)).setImageDrawable(UIUtility.getContext().getDrawable(R.mipmap.icon_device_not_img));
                }

                // Starting from the empty string means a list with only one game falls to the else
                // branch and puts the default mipmap in iv_2, just as iv_3 gets it below when
                // there are fewer than three games.
                String icon2 = "";
                if (gameEntityList.size() > 1) {
                    icon2 = gameEntityList.get(1).getImage();
                }

                if (icon2 != null && !icon2.equals("")) {
                    Glide.with(UIUtility.getContext()).load(icon2).placeholder(R.mipmap.icon_device_not_img).transform(new BitmapTransformation[]{new CenterCrop(UIUtility.getContext()), new GlideRoundTransform(UIUtility.getContext(), 7)}).into((ImageView)holder.getView(R.id.iv_2));
                } else {
                    ((ImageView)holder.getView(R.id.iv_2)).setImageDrawable(UIUtility.getContext().getDrawable(R.mipmap.icon_device_not_img));
                }

                String icon3 = "";
                if (gameEntityList.size() > 2) {
                    icon3 = gameEntityList.get(2).getImage();
                }

                if (icon3 != null && !icon3.equals("")) {
                    Glide.with(UIUtility.getContext()).load(icon3).placeholder(R.mipmap.icon_device_not_img).transform(new BitmapTransformation[]{new CenterCrop(UIUtility.getContext()), new GlideRoundTransform(UIUtility.getContext(), 7)}).into((ImageView)holder.getView(R.id.iv_3));
                } else {
                    ((ImageView)holder.getView(R.id.iv_3)).setImageDrawable(UIUtility.getContext().getDrawable(R.mipmap.icon_device_not_img));
                }
            } catch (Exception e) {
                // An exception anywhere in the block is only logged, so thumbnail slots not yet
                // set by then keep their previous images.
                e.printStackTrace();
            }
        } else {
            ((LinearLayout)holder.getView(R.id.ll_img)).setVisibility(View.GONE);
            ((TextView)holder.getView(R.id.tv_no_img)).setVisibility(View.VISIBLE);
        }

        // "wired" and "wifi" each set their own icon and make iv_connect_type visible; any other
        // value hides it, while a null or empty value leaves its image and visibility as they
        // were.
        if (netType != null && !netType.equals("")) {
            if (netType.equals("wired")) {
                ((ImageView)holder.getView(R.id.iv_connect_type)).setImageDrawable(UIUtility.getContext().getDrawable(R.mipmap.icon_wired));
                if (((ImageView)holder.getView(R.id.iv_connect_type)).getVisibility() != View.VISIBLE) {
                    ((ImageView)holder.getView(R.id.iv_connect_type)).setVisibility( View.VISIBLE);
                }
            } else if (netType.equals("wifi")) {
                ((ImageView)holder.getView(R.id.iv_connect_type)).setImageDrawable(UIUtility.getContext().getDrawable(R.mipmap.icon_wifi_small));
                if (((ImageView)holder.getView(R.id.iv_connect_type)).getVisibility() != View.VISIBLE) {
                    ((ImageView)holder.getView(R.id.iv_connect_type)).setVisibility( View.VISIBLE);
                }
            } else if (netType.equals("unknown")) {
                ((ImageView)holder.getView(R.id.iv_connect_type)).setVisibility( View.GONE);
            } else {
                ((ImageView)holder.getView(R.id.iv_connect_type)).setVisibility( View.GONE);
            }
        }
    }
}
