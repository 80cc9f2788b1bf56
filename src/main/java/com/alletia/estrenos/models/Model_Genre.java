/*
 * Parcelable genre of an id and a title, the title read through getName; it also extends
 * BasicEstrenosResult.
 */
package com.alletia.estrenos.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre, as the phone sends it: JSON object {"id", "strTitle"}, the title exposed as getName().
 */
public class Model_Genre extends BasicEstrenosResult implements Parcelable {

    private int id;
    private String strTitle;

    public Model_Genre() {
    }

    public String getName() {
        return strTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id first, then title; the Parcel constructor reads them back in this order, and the two
        // must change together.
        dest.writeInt(this.id);
        dest.writeString(this.strTitle);
    }

    /**
     * Private, so parcels come back only through CREATOR.
     */
    private Model_Genre(Parcel in) {
        this.id = in.readInt();
        this.strTitle = in.readString();
    }

    public static final Creator<Model_Genre> CREATOR = new Creator<Model_Genre>() {
        @Override
        public Model_Genre createFromParcel(Parcel source) {
            return new Model_Genre(source);
        }

        @Override
        public Model_Genre[] newArray(int size) {
            return new Model_Genre[size];
        }
    };
}
