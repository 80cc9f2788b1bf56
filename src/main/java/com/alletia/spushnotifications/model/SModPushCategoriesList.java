/*
 * Holds a server reply listing categories, filled by Gson from the keys total, result, strMsg and
 * array, where array becomes a list of SModPushCategory. It implements Parcelable so it can travel
 * between Android components. The parcel carries only total, result and strMsg, in that order, so
 * after unparcelling array is left null and must be fetched or set again.
 */
package com.alletia.spushnotifications.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mobandme.ada.annotations.Table;

import java.util.List;

@Table(name = "categories")
public class SModPushCategoriesList implements Parcelable {

    @SerializedName("total")
    private int total;

    @SerializedName("result")
    public String result;

    @SerializedName("strMsg")
    private String strMsg;

    public String getStrResult(){ return result;}
    public void setStrResult(String result){ this.result = result; }
    public String getStrMsg(){ return strMsg;}
    public void setStrMsg(String strMsg){ this.strMsg = strMsg;}
    public int getTotal(){return total; }
    public void setTotal(int total){ this.total = total; }
    public List<SModPushCategory> getArray(){return array; }
    public void setArray(List<SModPushCategory> array){ this.array = array; }

    @SerializedName("array")
    public List<SModPushCategory> array;

    public SModPushCategoriesList()
    {
        // Starting values: total -1 and empty strings until Gson or the setters replace them;
        // array stays null.
        total = -1;
        result = "";
        strMsg = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private SModPushCategoriesList(Parcel in) {
        // Read order int, string, string must mirror writeToParcel exactly, or fields come back
        // shifted.
        total = in.readInt();
        result = in.readString();
        strMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order or adding a field requires the same change in the Parcel constructor
        // above.
        dest.writeInt(total);
        dest.writeString(result);
        dest.writeString(strMsg);
    }

    public static final Parcelable.Creator<SModPushCategoriesList> CREATOR = new Parcelable.Creator<SModPushCategoriesList>() {

        public SModPushCategoriesList createFromParcel(Parcel in) {
            return new SModPushCategoriesList(in);
        }

        public SModPushCategoriesList[] newArray(int size) {
            return new SModPushCategoriesList[size];
        }
    };

    public String toString() {
        return "SModPushCategory [total=" + total + ", result=" + result + ", strMsg="
                + strMsg + "]";
    }
}
