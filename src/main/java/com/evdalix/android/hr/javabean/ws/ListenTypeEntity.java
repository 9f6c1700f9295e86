/*
 * Binds one ListenType element as a key/value pair with a count and a logo field, all kept as
 * optional raw strings.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ListenType")
public class ListenTypeEntity {
    @Element(required = false)
    public String KEY;
    @Element(required = false)
    public String VALUE;
    @Element(required = false)
    public String PCOUNT;
    @Element(required = false)
    public String VCPHONELOGO;
}
