package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 员工信息，通讯录
 */
@Root(name = "dtRetu")
public class EmpByConditionsEntity {
    /**
     * 姓名
     */
    @Element(required = false)
    public String vcName;

    /**
     * 岗位名称
     */
    @Element(required = false)
    public String PositionName;

    /**
     * 部门名称
     */
    @Element(required = false)
    public String vcDeptName;

    /**
     * 电话
     */
    @Element(required = false)
    public String vcPhone;

}
