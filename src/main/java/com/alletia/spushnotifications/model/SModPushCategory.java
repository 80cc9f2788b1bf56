/*
 * Represents one push category, stored by Ada in the categories table as columns nid, strTitle and
 * enabled, and read from JSON by Gson under the keys id, strTitle and enabled. Instances can be
 * copied, overwritten in place with modificar, which also flags the entity as updated for the
 * object set's next save, and passed through a Parcel as an int, a string and one byte.
 * DEFAULT_ORDER names the strTitle column for sorted fills; thinking has no table or JSON
 * annotation and is not parcelled, so it lives only in memory.
 */
package com.alletia.spushnotifications.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mobandme.ada.Entity;
import com.mobandme.ada.annotations.Table;
import com.mobandme.ada.annotations.TableField;

@Table(name = "categories")
public class SModPushCategory extends Entity implements Parcelable{

    @TableField(name = "nid", datatype= DATATYPE_INTEGER)
    @SerializedName("id")
    public int id;

    @TableField(name = "strTitle", datatype= DATATYPE_TEXT)
    @SerializedName("strTitle")
    public String strTitle;

    @TableField(name = "enabled", datatype= DATATYPE_BOOLEAN)
    @SerializedName("enabled")
    public Boolean enabled;

    /**
     * Used as the order clause for fill calls, so it must keep naming the column given in the
     * strTitle TableField.
     */
    public static String DEFAULT_ORDER = "strTitle ASC";
    public boolean thinking= false;

    public SModPushCategory()
    {
        // Defaults: id -1, empty title, disabled.
        id = -1;
        strTitle = "";
        enabled = false;
    }

    public SModPushCategory(int id, String strTitle, Boolean enabled) {
        this.id = id;
        this.strTitle = strTitle;
        this.enabled  = enabled;
    }

    private  SModPushCategory(Parcel in) {
        id = in.readInt();
        strTitle = in.readString();
        // Only a byte equal to 1 reads as true; writeToParcel writes 1 or 0.
        enabled = in.readByte()==1;
    }

    public SModPushCategory(SModPushCategory _notificacio) {
        id = _notificacio.id;
        strTitle = _notificacio.strTitle;
        enabled = _notificacio.enabled;
    }

    public int getId(){return id; }
    public void setId(int id){ this.id = id; }
    public String getStrTitle(){return strTitle; }
    public void setStrTitle(String strTitle){ this.strTitle = strTitle; }
    public Boolean getEnabled(){return enabled; }
    public void setEnabled(Boolean enabled){ this.enabled = enabled; }

    /**
     * Copies all three fields, id included, then sets STATUS_UPDATED so a following save of the
     * object set treats this row as changed rather than untouched.
     */
    public void modificar(SModPushCategory _notificacio) {
        this.id = _notificacio.id;
        this.strTitle = _notificacio.strTitle;
        this.enabled  = _notificacio.enabled;
        this.setStatus(STATUS_UPDATED);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(strTitle);
        // enabled must be non-null here: unboxing a null Boolean throws NullPointerException.
        dest.writeByte((byte) (enabled ? 1:0));
    }

    public static final Parcelable.Creator<SModPushCategory> CREATOR = new Parcelable.Creator<SModPushCategory>() {

        public SModPushCategory createFromParcel(Parcel in) {
            return new SModPushCategory(in);
        }

        public SModPushCategory[] newArray(int size) {
            return new SModPushCategory[size];
        }
    };

    public String toString() {
        return "SModPushCategory [id=" + id + ", strTitle=" + strTitle + ", enabled="
                + enabled + "]";
    }

    public void toggleEnabled() {
        // Same unboxing rule: a null enabled throws instead of toggling.
        enabled = !enabled;
    }
}
