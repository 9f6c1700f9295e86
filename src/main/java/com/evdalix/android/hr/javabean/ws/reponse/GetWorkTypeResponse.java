/*
 * Deserializes a NewDataSet reply into WorkTypeEntity rows found directly under the root element;
 * the list is null when the reply has none.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.WorkTypeEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetWorkTypeResponse {

    @ElementList(inline = true, required = false)
    public List<WorkTypeEntity> entityList;

}
