/*
 * Describes an edition: id, title, a background colour as hex digits without '#', a video name,
 * and two pairs of date strings. It has no cursor constructor, and id and title have only private
 * setters. Values therefore come from Gson through the SerializedName keys, from a Parcel, or from
 * the public setters for the other fields. isActive checks whether today falls within
 * dateStart..dateEnd using EstrenosDate. The event dates are carried and parcelled but not used by
 * isActive.
 */
package com.alletia.estrenos.datamanager.database.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;
import com.alletia.estrenos.objects.classes.EstrenosDate;

public class Model_Edition extends BasicEstrenosResult implements Parcelable {

    @SerializedName("strId")
    private String id;
    @SerializedName("strTitle")
    private String title;
    @SerializedName("strBgColor")
    private String bgColor;
    @SerializedName("strVideoName")
    private String videoName;
    @SerializedName("strDateStart")
    private String dateStart;
    @SerializedName("strDateEnd")
    private String dateEnd;
    @SerializedName("strDateEventStart")
    private String dateEventStart;
    @SerializedName("strDateEventEnd")
    private String dateEventEnd;

    public Model_Edition() {
    }

    public String getId() {
        return id;
    }

    private void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public String getBgColor() {
        return bgColor;
    }

    /**
     * Prepends '#', so bgColor must be stored without one. For example, "FF0000" becomes
     * "#FF0000", which gives 0xFFFF0000. Color.parseColor throws IllegalArgumentException for text
     * it cannot parse, including "#null" from a null field.
     */
    public int getBgColorInt() {
        return Color.parseColor("#" + bgColor);
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getDateEventStart() {
        return dateEventStart;
    }

    public void setDateEventStart(String dateEventStart) {
        this.dateEventStart = dateEventStart;
    }

    public String getDateEventEnd() {
        return dateEventEnd;
    }

    public void setDateEventEnd(String dateEventEnd) {
        this.dateEventEnd = dateEventEnd;
    }

    /**
     * Today's date comes from the context, and the edition bounds are parsed from the dateStart
     * and dateEnd strings. dateEventStart and dateEventEnd play no part in the result.
     */
    public boolean isActive(Context _context) {
        EstrenosDate dateToday = new EstrenosDate(_context);
        EstrenosDate dateStartEdition = new EstrenosDate(dateStart);
        EstrenosDate dateEndEdition = new EstrenosDate(dateEnd);

        return dateToday.between(dateStartEdition.getData(), dateEndEdition.getData());
    }

    @Override
    public String toString() {
        return "Model_Edition{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", videoName='" + videoName + '\'' +
                ", dateStart='" + dateStart + '\'' +
                ", dateEnd='" + dateEnd + '\'' +
                ", dateEventStart='" + dateEventStart + '\'' +
                ", dateEventEnd='" + dateEventEnd + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight strings in declaration order; the Parcel constructor must read them in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.bgColor);
        dest.writeString(this.videoName);
        dest.writeString(this.dateStart);
        dest.writeString(this.dateEnd);
        dest.writeString(this.dateEventStart);
        dest.writeString(this.dateEventEnd);
    }

    protected Model_Edition(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.bgColor = in.readString();
        this.videoName = in.readString();
        this.dateStart = in.readString();
        this.dateEnd = in.readString();
        this.dateEventStart = in.readString();
        this.dateEventEnd = in.readString();
    }

    public static final Creator<Model_Edition> CREATOR = new Creator<Model_Edition>() {
        @Override
        public Model_Edition createFromParcel(Parcel source) {
            return new Model_Edition(source);
        }

        @Override
        public Model_Edition[] newArray(int size) {
            return new Model_Edition[size];
        }
    };
}
