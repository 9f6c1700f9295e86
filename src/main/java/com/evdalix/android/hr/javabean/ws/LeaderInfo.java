/*
 * Binds one LeaderInfo element carrying a supervisor's login name, employee number, display name
 * and short department name, all as optional strings. Being Serializable lets the whole object be
 * stored or passed as one value.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 领导信息
 */
@Root(name = "LeaderInfo")
public class LeaderInfo implements Serializable {
    /**
     * Fixed version id, so serialized instances stay readable as long as the fields remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主管OA,等同于登陆用户名
     */
    @Element(required = false)
    public String OPRID;

    /**
     * 主管工号
     */
    @Element(required = false)
    public String EMPLID;

    /**
     * 主管姓名
     */
    @Element(required = false)
    public String NAME;

    /**
     * 部门缩写
     */
    @Element(required = false)
    public String DESCRSHORT;
}
