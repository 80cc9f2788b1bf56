package com.alletia.spushnotifications.model;

import com.google.gson.annotations.SerializedName;

/**
 * A notification sent to this device, as the push service lists it. isNew is false once the device
 * has marked it read.
 */
public class SModPushNotification {

    @SerializedName("id")
    public int id;

    @SerializedName("strDescripcio")
    public String strDescripcio;

    @SerializedName("strDate")
    public String strDate;

    @SerializedName("strCode")
    public String strCode;

    @SerializedName("strValue")
    public String strValue;

    @SerializedName("urlImg")
    public String urlImg;

    @SerializedName("isNew")
    public boolean isNew;

    public int getId(){return id; }
    public String getStrDescripcio(){return strDescripcio; }
    public String getStrDate(){return strDate; }
    public String getUrlImg(){return urlImg; }

    /**
     * Equal when every field is, so a list diff rebinds a row whose read state changed.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SModPushNotification)) return false;
        SModPushNotification n = (SModPushNotification) o;
        return id == n.id && isNew == n.isNew && same(strDescripcio, n.strDescripcio) && same(strDate, n.strDate)
                && same(strCode, n.strCode) && same(strValue, n.strValue) && same(urlImg, n.urlImg);
    }

    @Override
    public int hashCode() {
        return id;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
