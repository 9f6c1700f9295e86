/*
 * Represents one scoreable entry parsed from a DATA element and lets it be passed between Android
 * components as a Parcelable. writeToParcel writes the six XML strings and then the two local
 * flags, and the Parcel constructor reads them back in that same order. CREATOR is how the
 * platform reaches that constructor when rebuilding items.
 */
package com.evdalix.android.hr.javabean.ws;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DATA")
public class KpiScoreSubItem implements Parcelable {
    @Element(required = false)
    public String EP_APPRAISAL_ID;
    @Element(required = false)
    public String EP_NAME;
    @Element(required = false)
    public String EP_ROLE;
    @Element(required = false)
    public String FILENAME;
    @Element(required = false)
    public String FILETYPE;
    @Element(required = false)
    public String EP_POINT;
    /**
     * isSelected and hasSaved have no XML mapping, so a freshly parsed item has both false; only
     * parceling carries their values across.
     */
    public boolean isSelected = false;
    public boolean hasSaved = false;

    /**
     * Leaves every string null and both flags false.
     */
    public KpiScoreSubItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EP_APPRAISAL_ID);
        dest.writeString(this.EP_NAME);
        dest.writeString(this.EP_ROLE);
        dest.writeString(this.FILENAME);
        dest.writeString(this.FILETYPE);
        dest.writeString(this.EP_POINT);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSaved ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding a field to one method but
     * not the other shifts every later read onto the wrong value.
     */
    public KpiScoreSubItem(Parcel in) {
        this.EP_APPRAISAL_ID = in.readString();
        this.EP_NAME = in.readString();
        this.EP_ROLE = in.readString();
        this.FILENAME = in.readString();
        this.FILETYPE = in.readString();
        this.EP_POINT = in.readString();
        this.isSelected = in.readByte() != 0;
        this.hasSaved = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild items; newArray supplies typed arrays for
     * bulk reads.
     */
    public static final Creator<KpiScoreSubItem> CREATOR = new Creator<KpiScoreSubItem>() {
        public KpiScoreSubItem createFromParcel(Parcel source) {
            return new KpiScoreSubItem(source);
        }

        public KpiScoreSubItem[] newArray(int size) {
            return new KpiScoreSubItem[size];
        }
    };
}
