/*
 * Holds one cast entry: an id, a name, the character played and two image URLs, and can be written
 * to and rebuilt from an Android Parcel. The two URL getters return an empty string in place of
 * null or empty, so callers can use them without a null check. The name and character getters
 * return whatever was stored. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them.
 */
package com.alletia.estrenos.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Model_Cast extends BasicEstrenosResult implements Parcelable {

    private int id;
    private String strName;
    private String urlImg;
    private String strCharacter;
    private String strUrlThumb;


    public Model_Cast() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return strName;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public String getUrlImg() {
        // Null and empty both come back as "", so a caller cannot tell whether a URL was never
        // set.
        return TextUtils.isEmpty(urlImg) ? "" : urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public String getCharacter() {
        return strCharacter;
    }

    public void setCharacter(String strCharacter) {
        this.strCharacter = strCharacter;
    }

    public String getUrlThumb() {
        return TextUtils.isEmpty(strUrlThumb) ? "" : strUrlThumb;
    }

    public void setUrlThumb(String _strUrlThumb) {
        this.strUrlThumb = _strUrlThumb;
    }

    @Override
    public String toString() {
        return "Model_Cast{" +
                "id=" + id +
                ", strName='" + strName + '\'' +
                ", urlImg='" + urlImg + '\'' +
                ", strCharacter='" + strCharacter + '\'' +
                ", strUrlThumb='" + strUrlThumb + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the Parcel format. Adding or moving a field needs the same change in
        // the Parcel constructor, or every later field is read into the wrong slot.
        dest.writeInt(this.id);
        dest.writeString(this.strName);
        dest.writeString(this.urlImg);
        dest.writeString(this.strCharacter);
        dest.writeString(this.strUrlThumb);
    }

    Model_Cast(Parcel in) {
        this.id = in.readInt();
        this.strName = in.readString();
        this.urlImg = in.readString();
        this.strCharacter = in.readString();
        this.strUrlThumb = in.readString();
    }

    public static final Parcelable.Creator<Model_Cast> CREATOR = new Parcelable.Creator<Model_Cast>() {
        @Override
        public Model_Cast createFromParcel(Parcel source) {
            return new Model_Cast(source);
        }

        @Override
        public Model_Cast[] newArray(int size) {
            return new Model_Cast[size];
        }
    };
}
