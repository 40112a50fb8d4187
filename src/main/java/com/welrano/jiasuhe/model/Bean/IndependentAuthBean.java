/*
 * Carries two independent flags and implements Android's Parcelable so instances can be written to
 * and rebuilt from a Parcel. writeToParcel writes acc and then download as one byte each, and the
 * Parcel constructor reads them back in that same order. Any change to the fields must keep those
 * two sequences matched, or values will be read into the wrong field.
 */
package com.welrano.jiasuhe.model.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IndependentAuthBean implements Parcelable {
    /**
     * acc : false
     * download : false
     */

    private boolean acc;
    /**
     * Both flags start as false. The plain constructor leaves them that way until their setters
     * run.
     */
    private boolean download;

    public IndependentAuthBean() {
    }

    public boolean isAcc() {
        return acc;
    }

    public void setAcc(boolean acc) {
        this.acc = acc;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    /**
     * Reads acc before download to mirror writeToParcel. A byte of 0 becomes false and any other
     * byte becomes true.
     */
    protected IndependentAuthBean(Parcel in) {
        acc = in.readByte() != 0;
        download = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 for true and 0 for false, so a pair of flags always takes
        // exactly two bytes.
        dest.writeByte((byte) (acc ? 1 : 0));
        dest.writeByte((byte) (download ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning no special contents such as file descriptors are flagged.
        return 0;
    }

    /**
     * Android looks up Parcelable types through a public static field named CREATOR, so renaming
     * it stops instances from being rebuilt.
     */
    public static final Creator<IndependentAuthBean> CREATOR = new Creator<IndependentAuthBean>() {
        @Override
        public IndependentAuthBean createFromParcel(Parcel in) {
            return new IndependentAuthBean(in);
        }

        @Override
        public IndependentAuthBean[] newArray(int size) {
            // The array is filled with nulls; only createFromParcel builds actual instances.
            return new IndependentAuthBean[size];
        }
    };
}
