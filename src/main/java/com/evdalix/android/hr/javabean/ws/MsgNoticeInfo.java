/*
 * Binds one NoticeInfo message element and makes it Parcelable. Sixteen optional strings come from
 * the XML, while isSelect is local state that only parceling preserves. writeToParcel and the
 * Parcel constructor mirror each other field for field, and MsgModuleCategory uses CREATOR to
 * rebuild its list of notices.
 */
package com.evdalix.android.hr.javabean.ws;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 消息实体
 *
 */
@Root(name = "NoticeInfo")
public class MsgNoticeInfo implements Parcelable {
    @Element(required = false)
    public String CategoryID;
    @Element(required = false)
    public String I_NOTICE_ID;
    @Element(required = false)
    public String VC_NOTICE_SUB;
    /**
     * The time fields stay as the raw text from the XML; no date parsing happens here.
     */
    @Element(required = false)
    public String D_PUSHTIME;
    @Element(required = false)
    public String VC_PUSHMAN;
    @Element(required = false)
    public String VC_NOTICE_CON;
    @Element(required = false)
    public String D_BEGINTIME;
    @Element(required = false)
    public String D_ENDTIME;
    @Element(required = false)
    public String VC_PARAMETER;
    /**
     * The flag and state values are kept as strings, exactly as the XML supplied them.
     */
    @Element(required = false)
    public String I_FLAG;
    @Element(required = false)
    public String VC_REMARK;
    @Element(required = false)
    public String VC_NOTEID;
    @Element(required = false)
    public String I_STATE;
    @Element(required = false)
    public String I_DEL_FLAG;
    @Element(required = false)
    public String I_ISOVER;
    @Element(required = false)
    public String I_CollectState;

    /**
     * 子系统是否选择
     */
    public boolean isSelect;

    /**
     * Leaves every string null and isSelect false.
     */
    public MsgNoticeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the parcel layout: the sixteen strings in declaration order, then
        // one byte for isSelect.
        dest.writeString(this.CategoryID);
        dest.writeString(this.I_NOTICE_ID);
        dest.writeString(this.VC_NOTICE_SUB);
        dest.writeString(this.D_PUSHTIME);
        dest.writeString(this.VC_PUSHMAN);
        dest.writeString(this.VC_NOTICE_CON);
        dest.writeString(this.D_BEGINTIME);
        dest.writeString(this.D_ENDTIME);
        dest.writeString(this.VC_PARAMETER);
        dest.writeString(this.I_FLAG);
        dest.writeString(this.VC_REMARK);
        dest.writeString(this.VC_NOTEID);
        dest.writeString(this.I_STATE);
        dest.writeString(this.I_DEL_FLAG);
        dest.writeString(this.I_ISOVER);
        dest.writeString(this.I_CollectState);
        // Written as 1 for true and 0 for false; the reader treats any non-zero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the sixteen strings and then the flag byte in the same order writeToParcel uses.
     * Reordering either side without the other puts values into the wrong fields.
     */
    public MsgNoticeInfo(Parcel in) {
        this.CategoryID = in.readString();
        this.I_NOTICE_ID = in.readString();
        this.VC_NOTICE_SUB = in.readString();
        this.D_PUSHTIME = in.readString();
        this.VC_PUSHMAN = in.readString();
        this.VC_NOTICE_CON = in.readString();
        this.D_BEGINTIME = in.readString();
        this.D_ENDTIME = in.readString();
        this.VC_PARAMETER = in.readString();
        this.I_FLAG = in.readString();
        this.VC_REMARK = in.readString();
        this.VC_NOTEID = in.readString();
        this.I_STATE = in.readString();
        this.I_DEL_FLAG = in.readString();
        this.I_ISOVER = in.readString();
        this.I_CollectState = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild notices, as MsgModuleCategory does
     * when reading its list; newArray supplies typed arrays.
     */
    public static final Creator<MsgNoticeInfo> CREATOR = new Creator<MsgNoticeInfo>() {
        public MsgNoticeInfo createFromParcel(Parcel source) {
            return new MsgNoticeInfo(source);
        }

        public MsgNoticeInfo[] newArray(int size) {
            return new MsgNoticeInfo[size];
        }
    };
}
