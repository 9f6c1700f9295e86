/*
 * Holds one ChildDept element's ID and description. Being Serializable lets a ChildDepts list of
 * them be Java-serialized as well.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ChildDept")
public class ChildDept implements Serializable {

    private static final long serialVersionUID = 1L;

    @Element(required = false)
    public String ChildID;

    @Element(required = false)
    public String ChildDescr;

}
