/*
 * Models the leave-submission (AddAbsDay) parameters that Simple XML writes as a Parameters
 * document. The @Order list fixes the element sequence, and @Path nests the employee ID, vacations
 * and attachments under a single EmployeeIDs element. Callers start from builder(DOCNO), set
 * header fields through the with* methods, then call create(), which copies those fields into a
 * new instance and stamps YEAR with the current year. toXml() turns an instance into the request
 * body string. Fields the builder never touches keep their initializer values.
 */
package com.evdalix.android.hr.javabean.ws.request;

import com.evdalix.android.hr.javabean.ws.AttachmentEntity;
import com.evdalix.android.hr.javabean.ws.VacationEntity;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 请假提交(AddAbsDay) 。
 */
@Root(name = "Parameters")
@Order(elements = {
        "DOCNO",
        "DOCTITLE",
        "EMGCLVL",
        "DOCCLASS",
        "OPRID",
        "EMPLIDSUBMIT",
        "EMPLIDAPPROVE",
        "ACTIONPOSTCHG",
        "ADDTIONALDOC",
        "YEAR",
        "RPTCMMT",
        "OASTATE",
        "EmployeeIDs"
})
public class AddABSDAYRequest {
    @Element
    public String DOCNO = "<公文号:80001>";
    @Element
    public String DOCTITLE = "<公文标题:关于休假申请>";
    @Element
    public String EMGCLVL = "0301";
    @Element
    public String DOCCLASS = "0201";
    @Element
    public String OPRID = "<操作人:demo_user>";
    @Element
    public String EMPLIDSUBMIT = "<呈报人:demo_user>";
    @Element
    public String EMPLIDAPPROVE = "<收件人:demo_approver>";
    @Element
    public String ACTIONPOSTCHG = "";
    @Element
    public String ADDTIONALDOC = "";
    // create() always replaces this with the current four-digit year, so a builder-made request
    // never keeps the initializer.
    @Element
    public String YEAR = "<年份:2014>";
    @Element
    public String RPTCMMT = "<呈报意见:TEST>";// 申请描述
    @Element
    public String OASTATE = "1";
    // Written inline, so each VacationEntity sits directly inside EmployeeIDs/Vacations with no
    // extra wrapper per item. create() does not copy this list, so it is null on the object
    // create() returns until a caller assigns it.
    @ElementList(inline = true)
    @Path(value = "EmployeeIDs/Vacations")
    public List<VacationEntity> vacationList;// 请假对象

    // Shares the EmployeeIDs path with both lists, so Simple XML places this element and the
    // Vacations and Attachments wrappers under one EmployeeIDs element.
    @Element
    @Path(value = "EmployeeIDs")
    public String EmployeeID = "<员工id:1000155366>"; // 员工id
    @ElementList(inline = true)
    @Path(value = "EmployeeIDs/Attachments")
    public List<AttachmentEntity> attachmentList;// 附件列表
    @Element
    public String EMPLIDAPPROVEId = "<收件人id>"; // 收件人id

    // Serialization errors are rethrown as an IllegalStateException, so no empty or partial XML is
    // returned.
    public String toXml() {
        StringWriter out = new StringWriter();
        // A new Persister is made on each call, so no serializer state is shared between calls.
        Serializer serializer = new Persister();
        try {
            serializer.write(this, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    // DOCNO is the only value required up front; every other field keeps its initializer unless a
    // with* method overrides it.
    public static Builder builder(String DOCNO) {
        return new Builder(DOCNO);
    }

    public static class Builder {
        /**
         * Scratch instance that the with* calls change. create() copies from it into a fresh
         * object, so reusing the builder after create() does not alter requests already returned.
         */
        private AddABSDAYRequest request;
        private Builder(String DOCNO) {
            request = new AddABSDAYRequest();
            request.DOCNO = DOCNO;
        }

        public Builder withOPRID(String OPRID) {
            request.OPRID = OPRID;
            return this;
        }

        public Builder withEmployeeID(String EmployeeID) {
            request.EmployeeID = EmployeeID;
            return this;
        }

        public Builder withDOCTITLE(String DOCTITLE) {
            request.DOCTITLE = DOCTITLE;
            return this;
        }

        public Builder withEMPLIDSUBMIT(String EMPLIDSUBMIT) {
            request.EMPLIDSUBMIT = EMPLIDSUBMIT;
            return this;
        }

        public Builder withEMPLIDAPPROVE(String EMPLIDAPPROVE) {
            request.EMPLIDAPPROVE = EMPLIDAPPROVE;
            return this;
        }

        public Builder withEMPLIDAPPROVEID(String EMPLIDAPPROVEID) {
            request.EMPLIDAPPROVEId = EMPLIDAPPROVEID;
            return this;
        }

        public Builder withRPTCMMT(String RPTCMMT) {
            request.RPTCMMT = RPTCMMT;
            return this;
        }

        public AddABSDAYRequest create() {
            Date date = new Date();

            AddABSDAYRequest absDay = new AddABSDAYRequest();
            absDay.DOCNO = request.DOCNO;
            absDay.DOCTITLE = request.DOCTITLE;
            absDay.EmployeeID = request.EmployeeID;
            absDay.OPRID = request.OPRID;
            absDay.EMPLIDSUBMIT = request.EMPLIDSUBMIT;
            absDay.EMPLIDAPPROVE = request.EMPLIDAPPROVE;
            // Uses the device's default time zone, so around New Year the year follows local clock
            // time.
            absDay.YEAR = new SimpleDateFormat("yyyy").format(date);
            absDay.RPTCMMT = request.RPTCMMT;
            absDay.EMPLIDAPPROVEId = request.EMPLIDAPPROVEId;
            return absDay;
        }
    }
}
