/*
 * Gathers ListenType elements that appear directly under ListenTypes into an ArrayList, with no
 * wrapper element between them.
 */
package com.evdalix.android.hr.javabean.ws;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ListenTypes")
public class ListenTypesEntity {
    @ElementList(required = false, inline = true)
    public ArrayList<ListenTypeEntity> entityList;
}
