/*
 * Binds one ModuleCategory element, which holds a module's totals and its NoticeInfo messages.
 * Being Parcelable lets a module travel between Android components together with its messages.
 * writeToParcel writes six strings and then the notice list, and the Parcel constructor reads them
 * back in that order, rebuilding each notice through MsgNoticeInfo.CREATOR.
 */
package com.evdalix.android.hr.javabean.ws;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ModuleCategory")
public class MsgModuleCategory implements Parcelable {
    /**
     * Inline list of the NoticeInfo elements placed directly inside ModuleCategory.
     */
    @ElementList(required = false, inline = true)
    public ArrayList<MsgNoticeInfo> noticeInfos;

    /**
     * 分类id
     */
    @Element(required = false)
    public String CategoryID;
    /**
     * 模块id
     */
    @Element(required = false)
    public String ModuleID;
    /**
     * 模块名称
     */
    @Element(required = false)
    public String ModuleDesc;
    /**
     * 消息总数
     */
    @Element(required = false)
    public String Total;
    /**
     * 未读消息数
     */
    @Element(required = false)
    public String UNREAD;
    /**
     * logo
     */
    @Element(required = false)
    public String VC_LogoUrl;

    /**
     * Leaves all fields null, including the notice list.
     */
    public MsgModuleCategory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CategoryID);
        dest.writeString(this.ModuleID);
        dest.writeString(this.ModuleDesc);
        dest.writeString(this.Total);
        dest.writeString(this.UNREAD);
        dest.writeString(this.VC_LogoUrl);
        // writeTypedList also records a null list, so a module with no notices comes back with
        // null rather than an empty list. Each notice is written through its own writeToParcel.
        dest.writeTypedList(this.noticeInfos);
    }

    /**
     * Must mirror the write order exactly: the six strings first, then the list.
     */
    public MsgModuleCategory(Parcel in) {
        this.CategoryID = in.readString();
        this.ModuleID = in.readString();
        this.ModuleDesc = in.readString();
        this.Total = in.readString();
        this.UNREAD = in.readString();
        this.VC_LogoUrl = in.readString();
        // Comes last, matching the write order, and relies on MsgNoticeInfo reading back exactly
        // what its writeToParcel wrote.
        noticeInfos = in.createTypedArrayList(MsgNoticeInfo.CREATOR);
    }

    public static final Creator<MsgModuleCategory> CREATOR = new Creator<MsgModuleCategory>() {
        public MsgModuleCategory createFromParcel(Parcel source) {
            return new MsgModuleCategory(source);
        }

        public MsgModuleCategory[] newArray(int size) {
            return new MsgModuleCategory[size];
        }
    };
}
