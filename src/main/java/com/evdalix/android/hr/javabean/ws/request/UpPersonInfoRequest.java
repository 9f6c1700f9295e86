/*
 * Holds an employee's extended personal details for an update call, written by Simple XML as child
 * elements of a Parameter root. All sixteen fields are plain strings with default @Element
 * settings. Values such as birth date and height therefore pass through as text, and the caller
 * must format them, since no conversion happens here.
 */
package com.evdalix.android.hr.javabean.ws.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 个人扩展信息修改
 */
@Root(name = "Parameter")
public class UpPersonInfoRequest {
    @Element
    public String SEX;       // 性别
    @Element
    public String EMAILADDR; // 邮箱
    @Element
    public String BIRTHDATE;     // 出生日期
    @Element
    public String HEIGHT;        // 身高
    @Element
    public String BLOODTYPE;    // 血型
    @Element
    public String ETHNICGRPCD;   // 民族
    @Element
    public String BIRTHPLACE;    // 出生地
    @Element
    public String NATIONALID;    // 身份证号
    @Element
    public String CHINESEZODIAC; // 生肖
    @Element
    public String MARSTATUS;     // 婚姻状况
    @Element
    public String EmployeeID;    // 员工id
    @Element
    public String POLITICALSTACHN; // 政治面貌
    @Element
    public String NATIVEPLACECHN;  // 籍贯
    @Element
    public String PHONE;
    @Element
    public String PHONETYPE;
    @Element
    public String EADDRTYPE;
}
