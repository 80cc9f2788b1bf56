/*
 * Holds a full image URL and a thumbnail URL and can be passed through an Android Parcel. The
 * setters are private, so the fields are only set by the one-URL constructor or by reading a
 * Parcel. An instance made with the default constructor returns null from both getters.
 */
package com.alletia.estrenos.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_Image implements Parcelable {

    private String urlImg;
    private String strUrlThumb;

    public Model_Image() {

    }

    /**
     * With one URL, the same address serves as both the image and the thumbnail.
     */
    public Model_Image(String url) {
        setImage(url);
        setThumb(url);
    }

    public String getImage() {
        return urlImg;
    }

    private void setImage(String urlImg) {
        this.urlImg = urlImg;
    }

    public String getThumb() {
        return strUrlThumb;
    }

    private void setThumb(String strUrlThumb) {
        this.strUrlThumb = strUrlThumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order that the private Parcel constructor reads them.
        dest.writeString(this.urlImg);
        dest.writeString(this.strUrlThumb);
    }

    private Model_Image(Parcel in) {
        this.urlImg = in.readString();
        this.strUrlThumb = in.readString();
    }

    public static final Parcelable.Creator<Model_Image> CREATOR = new Parcelable.Creator<Model_Image>() {
        @Override
        public Model_Image createFromParcel(Parcel source) {
            return new Model_Image(source);
        }

        @Override
        public Model_Image[] newArray(int size) {
            return new Model_Image[size];
        }
    };

    @Override
    public String toString() {
        return "Model_Image{" +
                "urlImg='" + urlImg + '\'' +
                ", strUrlThumb='" + strUrlThumb + '\'' +
                '}';
    }
}
