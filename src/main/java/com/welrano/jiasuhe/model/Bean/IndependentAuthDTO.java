/*
 * Holds just the download flag, false until set, without the acc flag or Parcelable support found
 * in IndependentAuthBean.
 */
package com.welrano.jiasuhe.model.Bean;

public class IndependentAuthDTO {
    /**
     * download : false
     */

    private boolean download;

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
