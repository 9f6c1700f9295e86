/*
 * Collects the LeaderInfo entries found directly under a LeaderInfos element into one Serializable
 * holder.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LeaderInfos")
public class LeaderInfos implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Inline, so each LeaderInfo sits directly under the root; the list can be null when none
     * appear.
     */
    @ElementList(required = false, inline = true)
    public List<LeaderInfo> entityList;
}
