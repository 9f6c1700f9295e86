/*
 * Maps one Peaple element into a person's job, oprid, name and emplid strings. Being Serializable
 * lets DSHPeaplesEntity lists of them be Java-serialized.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Peaple")
public class DSHPeapleEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * job
	 */
	@Element(required = false)
	public String job;

	/**
	 * oprid
	 */
	@Element(required = false)
	public String oprid;

	/**
	 * name
	 */
	@Element(required = false)
	public String name;

	/**
	 * emplid
	 */
	@Element(required = false)
	public String emplid;

}
