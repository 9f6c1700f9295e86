/*
 * Reads a resources root into an ArrayList of PlaceProvinceEntity entries placed inline beneath
 * it, with no wrapper element; the list is null when none appear.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.PlaceProvinceEntity;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "resources")
public class WorkPlaceResponse {
    @ElementList(required = false, inline = true)
    public ArrayList<PlaceProvinceEntity> provinceList;
}
