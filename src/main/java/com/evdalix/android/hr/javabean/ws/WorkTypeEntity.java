/*
 * Maps one work type from a dtRetu XML reply and adds local state (count, select, resId) that the
 * XML mapping leaves alone. It can be written to a Parcel and rebuilt from one.
 */
package com.evdalix.android.hr.javabean.ws;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class WorkTypeEntity implements Parcelable {

	// 类型ID
	@Element(required = false)
	public String i_work_type_id;

	// 类型名称
	@Element(required = false)
	public String vc_work_type_name;

	// 文告URL
	@Element(required = false)
	public String vc_doc_template_url;

	// 计数器
	public int count = 1;

	// 是否选择
	public boolean select;

	// 资源ID
	public int resId;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes five values in a fixed order that createFromParcel must read back in exactly the same
	 * order; count is not written.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(i_work_type_id);
		parcel.writeString(vc_work_type_name);
		parcel.writeString(vc_doc_template_url);
		// select is stored as the byte 1 for true and 0 for false.
		parcel.writeByte((byte) (select ? 1 : 0));
		parcel.writeInt(resId);
	}

	public static final Parcelable.Creator<WorkTypeEntity> CREATOR = new Creator<WorkTypeEntity>() {

		@Override
		public WorkTypeEntity[] newArray(int size) {
			return new WorkTypeEntity[size];
		}

		@Override
		public WorkTypeEntity createFromParcel(Parcel source) {
			// A rebuilt object takes count from its initializer, 1, because count is not
			// parcelled.
			WorkTypeEntity workTypeEntity = new WorkTypeEntity();
			workTypeEntity.i_work_type_id = source.readString();
			workTypeEntity.vc_work_type_name = source.readString();
			workTypeEntity.vc_doc_template_url = source.readString();
			// Any nonzero byte reads back as true, matching the 1/0 written above.
			workTypeEntity.select = source.readByte() != 0;
			workTypeEntity.resId = source.readInt();
			return workTypeEntity;
		}
	};

}
