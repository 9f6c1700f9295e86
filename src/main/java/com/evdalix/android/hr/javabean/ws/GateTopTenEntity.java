/*
 * Holds one news or notice item from a GateTopTen element and lets it pass between Android
 * components as a Parcelable. Simple XML builds it through the no-argument constructor;
 * writeToParcel flattens all fourteen strings in a fixed order and the Parcel constructor, reached
 * through CREATOR, reads them back in that order.
 */
package com.evdalix.android.hr.javabean.ws;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GateTopTen")
public class GateTopTenEntity  implements Parcelable{

	@Element(required = false)
	public String VCID;//新闻ID
	@Element(required = false)
	public String VCTYPEID;//新闻类型ID： 1.要闻  2.公告
	@Element(required = false)
	public String VCLOGO;//图片路径
	@Element(required = false)
	public String VCTITLE;//新闻标题
	@Element(required = false)
	public String DPUBLISHDATE;//发布日期
	@Element(required = false)
	public String VCSTATE;//新闻状态
	@Element(required = false)
	public String DCREATEDATE;//创建日期
	@Element(required = false)
	public String VCCREATETOR;//创建人
	@Element(required = false)
	public String DUPDATEDATE;//更新日期
	@Element(required = false)
	public String VCUPDATEOR;//更新人
	@Element(required = false)
	public String VCOPREMPLTYPE;//通知人员类型（A）或姓名(N)
	@Element(required = false)
	public String CIFDELETE;
	@Element(required = false)
	public String VCFULLIMGURL;//广告图片路径
	@Element(required = false)
	public String VCTYPE;//1：新闻，2：公告
	
    
	
	/**
	 * Simple XML needs this to create instances, because declaring the Parcel constructor removes
	 * the implicit default one.
	 */
	public GateTopTenEntity() {

	}
	
	 
    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray only
     * allocates an array of the given size, filled with nulls.
     */
    public static final Parcelable.Creator<GateTopTenEntity> CREATOR= new Parcelable.Creator<GateTopTenEntity>(){
    	@Override
    	public GateTopTenEntity createFromParcel(Parcel p) {
    		return new GateTopTenEntity(p);
    	}

    	@Override
    	public GateTopTenEntity[] newArray(int size) {
    		return new GateTopTenEntity[size];
    	}

    };

  

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	//将各字段按顺序写入Parcel
	@Override
	public void writeToParcel(Parcel p, int flags) {
		// This order must match the reads in the Parcel constructor; a new field has to go at the
		// same position in both.
		p.writeString(VCID);
		p.writeString(VCTYPEID);
		p.writeString(VCLOGO);
        p.writeString(VCTITLE);
        p.writeString(DPUBLISHDATE);
        p.writeString(VCSTATE);
        p.writeString(DCREATEDATE);
        p.writeString(VCCREATETOR);
        p.writeString(DUPDATEDATE);
        p.writeString(VCUPDATEOR);
        p.writeString(VCOPREMPLTYPE);
        p.writeString(CIFDELETE);
        p.writeString(VCFULLIMGURL);
        p.writeString(VCTYPE);
	}

	/**
	 * Reads in exactly the write order: the fourth string read becomes VCTITLE because VCTITLE was
	 * the fourth written.
	 */
	public GateTopTenEntity(Parcel p) {
		 VCID=p.readString();
		 VCTYPEID=p.readString();
		 VCLOGO=p.readString();
		 VCTITLE=p.readString();
		 DPUBLISHDATE=p.readString();
		 VCSTATE=p.readString();
		 DCREATEDATE=p.readString();
		 VCCREATETOR=p.readString();
		 DUPDATEDATE=p.readString();
		 VCUPDATEOR=p.readString();
		 VCOPREMPLTYPE=p.readString();
		 CIFDELETE=p.readString();
		 VCFULLIMGURL=p.readString();
		 VCTYPE=p.readString();
	}
}
