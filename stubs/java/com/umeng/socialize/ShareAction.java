package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UMeng share SDK's ShareAction: open() shows a share board listing the added
 * buttons and tells the board listener which one was tapped (platform null, as for any added
 * button); share() reaches no platform: it logs what is shared and reports it done to the share
 * listener on the main thread.
 */
public class ShareAction {
    private final Activity activity;
    private final List<String> showWords = new ArrayList<>();
    private final List<String> keywords = new ArrayList<>();
    private SHARE_MEDIA platform;
    private Object content;
    private UMShareListener listener;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        content = web;
        return this;
    }

    public ShareAction withText(String text) {
        content = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The icon and grayIcon resource names are dropped, while the library uses them to draw the
     * button on its share board.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        showWords.add(showWord);
        keywords.add(keyword);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public void open() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setItems(showWords.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SnsPlatform snsPlatform = new SnsPlatform();
                                snsPlatform.mKeyword = keywords.get(which);
                                boardListener.onclick(snsPlatform, null);
                            }
                        })
                        .show();
            }
        });
    }

    public void share() {
        Log.d("UMeng", "share to " + platform + ": " + content);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Only onStart and onResult are ever called; onError and onCancel, which the
                    // library reports on a failed or abandoned share, never come.
                    listener.onStart(platform);
                    listener.onResult(platform);
                }
            });
        }
    }
}
