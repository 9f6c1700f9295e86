/*
 * Maps one AssentType XML element to a key, a value and a remark; an absent child element leaves
 * its field null.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AssentType")
public class AssentTypeEntity {

	/**
	 * key
	 */
	@Element(required = false)
	public String KEY;

	/**
	 * value
	 */
	@Element(required = false)
	public String VALUE;

	/**
	 * 备注
	 */
	@Element(required = false)
	public String VCPHONELOGO;

}
