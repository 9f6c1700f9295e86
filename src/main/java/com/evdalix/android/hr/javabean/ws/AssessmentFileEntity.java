/*
 * Maps a Data XML element describing a stored document into optional string fields, and lets the
 * same record pass between Android components as a Parcelable. writeToParcel writes the eleven
 * fields in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR
 * is the hook Android calls to rebuild instances.
 */
package com.evdalix.android.hr.javabean.ws;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class AssessmentFileEntity implements Parcelable {

	/**
	 * 资料Id
	 */
	@Element(required = false)
	public String I_BASEID;

	/**
	 * 资料名称
	 */
	@Element(required = false)
	public String VC_LABEL;
	/**
	 * 描述
	 */
	@Element(required = false)
	public String VC_CONTENT;

	@Element(required = false)
	public String D_OPERATDATE;

	@Element(required = false)
	public String I_ISDELETED;

	@Element(required = false)
	public String D_CREATEDATE;

	@Element(required = false)
	public String VC_CREATORID;

	@Element(required = false)
	public String I_CATEGORY;

	@Element(required = false)
	public String I_CHILDCATEGORY;
	/**
	 * 关键字
	 */

	@Element(required = false)
	public String VC_KEYWORDS;
	/**
	 * 文件下载格式
	 */

	@Element(required = false)
	public String I_COLLECTIONTYPE;

	/**
	 * Declared explicitly because adding the Parcel constructor removes Java's implicit
	 * no-argument constructor.
	 */
	public AssessmentFileEntity() {

	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the read order in the Parcel constructor exactly. Swapping
		// two lines would quietly put one field's value into another.
		dest.writeString(I_BASEID);
		dest.writeString(VC_LABEL);
		dest.writeString(VC_CONTENT);
		dest.writeString(D_OPERATDATE);
		dest.writeString(I_ISDELETED);
		dest.writeString(D_CREATEDATE);
		dest.writeString(VC_CREATORID);
		dest.writeString(I_CATEGORY);
		dest.writeString(I_CHILDCATEGORY);
		dest.writeString(VC_KEYWORDS);
		dest.writeString(I_COLLECTIONTYPE);
	}

	public AssessmentFileEntity(Parcel source) {
		I_BASEID = source.readString();
		VC_LABEL = source.readString();
		VC_CONTENT = source.readString();
		D_OPERATDATE = source.readString();
		I_ISDELETED = source.readString();
		D_CREATEDATE = source.readString();
		VC_CREATORID = source.readString();
		I_CATEGORY = source.readString();
		I_CHILDCATEGORY = source.readString();
		VC_KEYWORDS = source.readString();
		I_COLLECTIONTYPE = source.readString();
	}

	/**
	 * Android finds this static field by the name CREATOR when unparceling. newArray lets it build
	 * typed arrays.
	 */
	public static final Parcelable.Creator<AssessmentFileEntity> CREATOR = new Parcelable.Creator<AssessmentFileEntity>() {
		@Override
		public AssessmentFileEntity createFromParcel(Parcel source) {
			return new AssessmentFileEntity(source);
		}

		@Override
		public AssessmentFileEntity[] newArray(int size) {
			return new AssessmentFileEntity[size];
		}
	};

}
