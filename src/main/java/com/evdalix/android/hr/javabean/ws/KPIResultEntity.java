/*
 * Holds one appraisal record bound from an XML element named dtRetu. Every field is optional in
 * the XML, so any of the three strings can be null after parsing.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class KPIResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(required = false)
    public String EP_APPRAISAL_ID;
    @Element(required = false)
    public String APPRAISAL_NAME;
    @Element(required = false)
    public String EP_ROLE;

}
