/*
 * Groups the Manage_M_Num elements found directly under a Manage_Num element into one list. The
 * list can be null when none appear.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Manage_Num")
public class ManageNumEntity implements Serializable {

	private static final long serialVersionUID = 1L;

    @ElementList(required = false, inline = true)
    public ArrayList<ManageMNumEntity> manageMNumList;
}
