/*
 * Pairs a full image URL with a thumbnail URL and can travel in a Parcel. The one-argument
 * constructor stores the same URL as both image and thumbnail. Both setters are private, so values
 * are set only by the constructors or read from a Parcel.
 */
package com.alletia.estrenos.datamanager.database.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_Image implements Parcelable {

    private String urlImg;
    private String strUrlThumb;

    public Model_Image() {
    }

    /**
     * Both getters return the same value afterwards; no separate thumbnail URL is derived.
     */
    public Model_Image(String url) {
        setImage(url);
        setThumb(url);
    }

    public String getImage() {
        return urlImg;
    }

    private void setImage(String image) {
        this.urlImg = image;
    }

    public String getThumb() {
        return strUrlThumb;
    }

    private void setThumb(String thumb) {
        this.strUrlThumb = thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.urlImg);
        dest.writeString(this.strUrlThumb);
    }

    /**
     * Private, so only CREATOR builds instances from a Parcel. It reads urlImg then strUrlThumb,
     * matching writeToParcel.
     */
    private Model_Image(Parcel in) {
        this.urlImg = in.readString();
        this.strUrlThumb = in.readString();
    }

    public static final Parcelable.Creator<Model_Image> CREATOR = new Parcelable.Creator<Model_Image>() {
        public Model_Image createFromParcel(Parcel source) {
            return new Model_Image(source);
        }

        public Model_Image[] newArray(int size) {
            return new Model_Image[size];
        }
    };

    /**
     * Prints the raw fields, so null URLs appear as null.
     */
    @Override
    public String toString() {
        return "Model_Image{" +
                "urlImg='" + urlImg + '\'' +
                ", strUrlThumb='" + strUrlThumb + '\'' +
                '}';
    }
}
