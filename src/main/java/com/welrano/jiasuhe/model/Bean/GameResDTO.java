/*
 * Bundles a game's downloadable packages with its normal and large icon data; it only stores
 * references, so any part that was never set stays null.
 */
package com.welrano.jiasuhe.model.Bean;

import java.util.List;

public class GameResDTO {

    /**
     * Each DownloadListDTO is one package variant, and the order is kept as given.
     */
    private List<DownloadListDTO> download_list;
    private IconDTO icon;
    private IconBigLogoDTO icon_big_logo;

    public List<DownloadListDTO> getDownload_list() {
        return download_list;
    }

    public void setDownload_list(List<DownloadListDTO> download_list) {
        this.download_list = download_list;
    }

    public IconDTO getIcon() {
        return icon;
    }

    public void setIcon(IconDTO icon) {
        this.icon = icon;
    }

    public IconBigLogoDTO getIcon_big_logo() {
        return icon_big_logo;
    }

    public void setIcon_big_logo(IconBigLogoDTO icon_big_logo) {
        this.icon_big_logo = icon_big_logo;
    }


}
