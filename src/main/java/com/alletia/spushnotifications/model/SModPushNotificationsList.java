package com.alletia.spushnotifications.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the push service's notification calls: the device's notifications, newest first.
 */
public class SModPushNotificationsList {

    @SerializedName("array")
    public List<SModPushNotification> array = new ArrayList<>();
}
