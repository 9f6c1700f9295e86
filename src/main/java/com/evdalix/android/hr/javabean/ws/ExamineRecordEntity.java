/*
 * Holds one annual appraisal record from a dtRetu element; Simple XML copies each child element's
 * text into the field of the same name and leaves absent ones null.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 年度考核entity
 * 
 */
@Root(name = "dtRetu")
public class ExamineRecordEntity {
    @Element(required = false)
    public String vcExamineRecordID;
    @Element(required = false)
    public String vcEmployeeID;
    @Element(required = false)
    public String vcEFFDT;
    /**
     * Cycle, result and the report texts are free strings with no format checked here.
     */
    @Element(required = false)
    public String vcCycle;
    @Element(required = false)
    public String vcResult;
    @Element(required = false)
    public String vcReport;
    @Element(required = false)
    public String vcWeakPoint;
    @Element(required = false)
    public String vcStrongPoint;
    @Element(required = false)
    public String vcAssessment;

}
