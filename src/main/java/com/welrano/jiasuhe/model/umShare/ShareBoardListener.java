/*
 * Handles taps on the Umeng share board and starts the matching share. When the board reports no
 * media, the tapped entry is a custom button: its keyword picks the platform, and a web link card
 * is built from the ConfigsManager title, description, thumbnail and URL. When the board reports a
 * media, that platform gets a plain text share instead. Both paths report results to the
 * ShareListener given through setShareListener, so it should be set before the board is shown.
 */
package com.welrano.jiasuhe.model.umShare;

import android.app.Activity;
import android.content.Context;

import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 友盟分享框监听回调
 */
public class ShareBoardListener implements ShareBoardlistener {

    /**
     * Read at click time and passed to every ShareAction, so it is only used if it is set before
     * the tap.
     */
    public ShareListener shareListener;
    /**
     * Cast to Activity on every share, so it must be an Activity or the cast throws
     * ClassCastException.
     */
    public Context mContext;

    public ShareBoardListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

        // A null media means a custom board entry was tapped, and its keyword decides the
        // platform. A non-null media comes from a built-in entry and goes to the else branch.
        if (share_media == null) {

            String title = null;
            String description = null;
            String thumbUrl = null;
            String shareUrl = null;
            SHARE_MEDIA platform = null;
            UMImage thumb = null;
            UMWeb web = null;
            // All five branches build the same link card from ConfigsManager and differ only in
            // the SHARE_MEDIA they pick. Keywords compare case-sensitively, so "qq" matches no
            // branch.
            if (snsPlatform.mKeyword.equals("QQ")) {
                description = ConfigsManager.getInstance().getShareDescription();
                thumbUrl = ConfigsManager.getInstance().getShareThumbUrl();
                title = ConfigsManager.getInstance().getShareTitle();
                shareUrl = ConfigsManager.getInstance().getShareUrl();
                thumb = new UMImage(mContext, thumbUrl);
                web = new UMWeb(shareUrl);
                // The shown title is the configured title with "ahha" in front, so a configured
                // "Speed" is shown as "ahhaSpeed".
                web.setTitle("ahha" + title);//标题
                web.setDescription(description);//描述
                web.setThumb(thumb);  //缩略图
                platform = SHARE_MEDIA.QQ;
            } else if (snsPlatform.mKeyword.equals("Qzone")) {
                description = ConfigsManager.getInstance().getShareDescription();
                thumbUrl = ConfigsManager.getInstance().getShareThumbUrl();
                title = ConfigsManager.getInstance().getShareTitle();
                shareUrl = ConfigsManager.getInstance().getShareUrl();
                thumb = new UMImage(mContext, thumbUrl);
                web = new UMWeb(shareUrl);
                web.setTitle("ahha" + title);//标题
                web.setDescription(description);//描述
                web.setThumb(thumb);  //缩略图
                platform = SHARE_MEDIA.QZONE;
            } else if (snsPlatform.mKeyword.equals("WeiXin")) {
                description = ConfigsManager.getInstance().getShareDescription();
                thumbUrl = ConfigsManager.getInstance().getShareThumbUrl();
                title = ConfigsManager.getInstance().getShareTitle();
                shareUrl = ConfigsManager.getInstance().getShareUrl();
                thumb = new UMImage(mContext, thumbUrl);
                web = new UMWeb(shareUrl);
                web.setTitle("ahha" + title);//标题
                web.setDescription(description);//描述
                web.setThumb(thumb);  //缩略图
                platform = SHARE_MEDIA.WEIXIN;
            } else if (snsPlatform.mKeyword.equals("WeiXinCircle")) {
                description = ConfigsManager.getInstance().getShareDescription();
                thumbUrl = ConfigsManager.getInstance().getShareThumbUrl();
                title = ConfigsManager.getInstance().getShareTitle();
                shareUrl = ConfigsManager.getInstance().getShareUrl();
                thumb = new UMImage(mContext, thumbUrl);
                web = new UMWeb(shareUrl);
                web.setTitle("ahha" + title);//标题
                web.setDescription(description);//描述
                web.setThumb(thumb);  //缩略图
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (snsPlatform.mKeyword.equals("SINA")) {
                description = ConfigsManager.getInstance().getShareDescription();
                thumbUrl = ConfigsManager.getInstance().getShareThumbUrl();
                title = ConfigsManager.getInstance().getShareTitle();
                shareUrl = ConfigsManager.getInstance().getShareUrl();
                thumb = new UMImage(mContext, thumbUrl);
                web = new UMWeb(shareUrl);
                web.setTitle("ahha" + title);//标题
                web.setDescription(description);//描述
                web.setThumb(thumb);  //缩略图
                platform = SHARE_MEDIA.SINA;
            }

            // Shares the link card built by the chosen branch to the platform that branch picked.
            new ShareAction((Activity) mContext)
                    .setPlatform(platform)//传入平台
                    .withMedia(web)
                    .setCallback(shareListener)//回调监听器
                    .share();
        } else {
            // Built-in entries get only a fixed text message, with no link card or thumbnail.
            new ShareAction((Activity) mContext)
                    .setPlatform(share_media)//传入平台
                    .setCallback(shareListener)//回调监听器
                    .withText("多平台分享")
                    .share();
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }


}
