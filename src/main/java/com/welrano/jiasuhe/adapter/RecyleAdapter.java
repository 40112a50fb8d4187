/*
 * Shows a list of device records as recycled rows. Each row has the device name (shortened), its
 * IP, an icon for the device type, up to three game thumbnails loaded with Glide, and an icon for
 * the connection type. setData supplies the list, which getItemCount and onBindViewHolder then
 * read by position. Click and long-click listeners are registered through the add methods. They
 * are attached to a row only when it is bound, so a listener registered later reaches only rows
 * bound after that.
 */
package com.welrano.jiasuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.entity.GameEntity;
import com.welrano.jiasuhe.apiplus.api.response.DeviceResp;
import com.welrano.jiasuhe.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecyleAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setData is called. While null or empty, getItemCount reports 0, so no row
     * is bound.
     */
    private ArrayList<DeviceResp<GameEntity>> data;
    private Context mContext;

    /**
     * Keeps the caller's list reference and signals no change itself, so the caller must notify
     * the RecyclerView after replacing it.
     */
    public void setData(ArrayList<DeviceResp<GameEntity>> data) {
        this.data = data;

    }

    /**
     * The context is used for every drawable lookup and as the Glide request scope in
     * onBindViewHolder.
     */
    public RecyleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the layout_ attributes on the item
        // layout's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_device_item,parent,false);
        // The holder looks up its child views once, so each later bind reuses them.
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Names longer than 15 characters keep their first 15 and gain "...". For example, a
        // 20-character name becomes 18 characters.
        String device = data.get(position).getDevice();
        if (device.length()>15){
            device = device.substring(0,15)+"...";
        }
        ((Holder)holder).tv_name.setText(device);

        ((Holder)holder).tv_ip.setText(data.get(position).getIp());
        // The position is copied into a final local so the anonymous listeners below can capture
        // it. They report the position as it was at bind time.
        final int index = position;
        String nettype = data.get(index).getNettype();
        String device_type = data.get(index).getDevice_type();
        // Codes map to icons: "0" PC, "1" or "4" PS4, "2" Xbox, "3" NS. For any other value the
        // icon is cleared.
        ((Holder)holder).iv_left.setImageDrawable(null);
        if (device_type!=null&&!device_type.equals("")){
            if (device_type.equals("0")){
                ((Holder)holder).iv_left.setImageDrawable(mContext.getDrawable(R.mipmap.icon_pc));
            }else if (device_type.equals("3")){
                ((Holder)holder).iv_left.setImageDrawable(mContext.getDrawable(R.mipmap.icon_ns));

            }else if (device_type.equals("2")){
                ((Holder)holder).iv_left.setImageDrawable(mContext.getDrawable(R.mipmap.icon_xbox));

            }else if (device_type.equals("1")||device_type.equals("4")){
                ((Holder)holder).iv_left.setImageDrawable(mContext.getDrawable(R.mipmap.icon_ps4));

            }
        }

        // A non-empty game list shows the thumbnail strip and hides the no-image text. A null or
        // empty list does the reverse.
        List<GameEntity> game_info = data.get(index).getGame_info();
        if (game_info!=null&&game_info.size()>0){
            ((Holder)holder).ll_img.setVisibility(View.VISIBLE);
            ((Holder)holder).tv_no_img.setVisibility(View.GONE);
            try {
                new JSONArray(game_info);
                // For each of the three slots, a missing or empty image URL sets the fallback
                // drawable directly instead of starting a load. This also overwrites whatever the
                // reused view showed before.
                String firstImage = game_info.get(0).getImage();
                if (firstImage!=null&&!firstImage.equals("")){
                    // While loading, the placeholder is shown. The transforms run in array order:
                    // the image is centre-cropped first and then rounded by GlideRoundTransform
                    // with 7.
                    Glide
                            .with(mContext)
                            .load(firstImage)
                            .placeholder(R.mipmap.icon_device_not_img)
                            .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, 7)})
                            .into(((Holder)holder).iv_botton1);
                }else {
                    ((Holder)holder).iv_botton1.setImageDrawable(mContext.getDrawable(R.mipmap.icon_device_not_img));
                }
                // Starting from "" sends short lists to the fallback branch. With two games, slots
                // 1 and 2 load URLs and slot 3 gets the fallback drawable.
                String secondImage = "";
                if (game_info.size()>1)
                    secondImage = game_info.get(1).getImage();

                if (secondImage!=null&&!secondImage.equals("")){
                    Glide
                            .with(mContext)
                            .load(secondImage)
                            .placeholder(R.mipmap.icon_device_not_img)
                            .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, 7)})
                            .into(((Holder)holder).iv_botton2);
                }else {
                    ((Holder)holder).iv_botton2.setImageDrawable(mContext.getDrawable(R.mipmap.icon_device_not_img));
                }

                String thirtImage = "";
                if (game_info.size()>2)
                    thirtImage = game_info.get(2).getImage();

                if (thirtImage!=null&&!thirtImage.equals("")){
                    Glide
                            .with(mContext)
                            .load(thirtImage)
                            .placeholder(R.mipmap.icon_device_not_img)
                            .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, 7)})
                            .into(((Holder)holder).iv_botton3);
                }else {
                    ((Holder)holder).iv_botton3.setImageDrawable(mContext.getDrawable(R.mipmap.icon_device_not_img));
                }



            } catch (Exception e) {
                // Any exception in the block above is only printed. Slots not yet set when it
                // happened keep their earlier content.
                e.printStackTrace();
            }
        }else {
            ((Holder)holder).ll_img.setVisibility(View.GONE);
            ((Holder)holder).tv_no_img.setVisibility(View.VISIBLE);
        }
        // A null or empty type matches no branch, so the icon keeps the image and visibility it
        // had from an earlier bind of this reused view.
        if (nettype!=null&&!nettype.equals("")){
            if (nettype.equals("wired")){
                ((Holder)holder).iv_connect_type.setImageDrawable(mContext.getDrawable(R.mipmap.icon_wired));
                // "wired" and "wifi" make the icon visible again in case an earlier bind of this
                // view had hidden it. Any other non-empty value hides it.
                if (((Holder)holder).iv_connect_type.getVisibility()!=View.VISIBLE){
                    ((Holder)holder).iv_connect_type.setVisibility(View.VISIBLE);
                }
            }else if (nettype.equals("wifi")){
                ((Holder)holder).iv_connect_type.setImageDrawable(mContext.getDrawable(R.mipmap.icon_wifi_small));
                if (((Holder)holder).iv_connect_type.getVisibility()!=View.VISIBLE){
                    ((Holder)holder).iv_connect_type.setVisibility(View.VISIBLE);
                }
            }else if (nettype.equals("unknown")){
                ((Holder)holder).iv_connect_type.setVisibility(View.GONE);
            }else {
                ((Holder)holder).iv_connect_type.setVisibility(View.GONE);
            }
        }





        // The listener is read at bind time. If it is null, no new click listener is set on this
        // row.
        if (onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind, but the item is read from the
                    // current list at click time.
                    onItemClickListener.onItemClick(index,data.get(index));
                }
            });
        }
        if (onItemLongClickListener!=null){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    onItemLongClickListener.onItemLongClick(index,data.get(index));
                    // Returning true consumes the long press, so the click listener does not
                    // fire when the finger lifts.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so the list is never read when it holds nothing.
        if (data!=null&&data.size()>0){
            return data.size();
        }
        return 0;
    }
    /**
     * These fields are public and can also be set through the add methods. Each add replaces the
     * single stored listener rather than collecting several.
     */
    public OnItemSelectedListener onItemSelectedListener;
    public OnItemClickListener onItemClickListener;
    public OnItemClickListener onSubItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    public OnViewClickListener onViewClickListener;

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void addOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener){
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void addOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public void addOnSubItemClickListener(OnItemClickListener onSubItemClickListener){
        this.onSubItemClickListener = onSubItemClickListener;
    }
    public void addOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;
    }



    public interface OnItemSelectedListener{
        void onItemSelect(int position, DeviceResp deviceResp);
    }
    /**
     * Receives the bound position and the record at that position in the adapter's list.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, DeviceResp deviceResp);
    }
    public interface OnViewClickListener{
        void onViewClick(int position, int viewId);
    }


    /**
     * Called from the long-press handler, which also consumes the press.
     */
    public interface OnItemLongClickListener{
        void onItemLongClick(int position, DeviceResp deviceResp);
    }

    public class Holder extends RecyclerView.ViewHolder{
        ImageView iv_left;
        ImageView iv_botton1;
        ImageView iv_botton2;
        ImageView iv_botton3;
        TextView  tv_name;
        TextView  tv_no_img;
        TextView  tv_ip;
        LinearLayout ll_img;
        LinearLayout ll_item;
        Switch sv_door;
        ImageView iv_connect_type;
        /**
         * The IDs iv_1 to iv_3 fill the three thumbnail slots, in list order, for the first three
         * games.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            iv_left = itemView.findViewById(R.id.iv_left);
            iv_botton1 = itemView.findViewById(R.id.iv_1);
            iv_botton2 = itemView.findViewById(R.id.iv_2);
            iv_botton3 = itemView.findViewById(R.id.iv_3);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_no_img = itemView.findViewById(R.id.tv_no_img);
            tv_ip = itemView.findViewById(R.id.tv_ip);
            ll_img = itemView.findViewById(R.id.ll_img);
            ll_item = itemView.findViewById(R.id.ll_item);
            iv_connect_type = itemView.findViewById(R.id.iv_connect_type);
        }
    }
}
