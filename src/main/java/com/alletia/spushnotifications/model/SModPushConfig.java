/*
 * Holds a server reply for a configuration request, filled by Gson from the keys id, result and
 * strMsg. It offers a copy constructor and Parcelable support; the parcel carries id, result and
 * strMsg in that order, and the private Parcel constructor reads them back in the same order.
 */
package com.alletia.spushnotifications.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mobandme.ada.annotations.Table;

@Table(name = "categories")
public class SModPushConfig implements Parcelable {

    @SerializedName("id")
    public int id;

    public int getId(){return id; }
    public void setId(int id){ this.id = id; }

    @SerializedName("result")
    public String result;

    public String getStrResult(){ return result;}
    public void setStrResult(String result){ this.result = result; }

    @SerializedName("strMsg")
    private String strMsg;

    public String getStrMsg(){ return strMsg;}
    public void setStrMsg(String strMsg){ this.strMsg = strMsg;}

    public SModPushConfig()
    {
        // Defaults: id -1 and empty strings until Gson or the setters fill them.
        id = -1;
        result = "";
        strMsg = "";
    }

    /**
     * Copies all three fields; the strings are shared references, which is harmless since Java
     * strings are immutable.
     */
    public SModPushConfig(SModPushConfig _notificacio) {
        id = _notificacio.id;
        result = _notificacio.result;
        strMsg = _notificacio.strMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private SModPushConfig(Parcel in) {
        // Must read int, string, string in the exact order writeToParcel writes them.
        id = in.readInt();
        result = in.readString();
        strMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(result);
        dest.writeString(strMsg);
    }

    public static final Parcelable.Creator<SModPushConfig> CREATOR = new Parcelable.Creator<SModPushConfig>() {

        public SModPushConfig createFromParcel(Parcel in) {
            return new SModPushConfig(in);
        }

        public SModPushConfig[] newArray(int size) {
            return new SModPushConfig[size];
        }
    };

    public String toString() {
        return "SModPushCategory [id=" + id + ", result=" + result + ", strMsg="
                + strMsg + "]";
    }
}
