/*
 * Binds one MessageCategory element, the top of a three-level message tree: category, then
 * ModuleCategory entries, then NoticeInfo entries inside each module. Totals and unread counts
 * arrive as text, not numbers.
 */
package com.evdalix.android.hr.javabean.ws;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MessageCategory")
public class MsgCategoryEntity {
    /**
     * Filled from ModuleCategory elements placed directly inside MessageCategory; it stays null
     * when there are none.
     */
    @ElementList(required = false, inline = true)
    public ArrayList<MsgModuleCategory> moduleCategories;

    /**
     * 分类id
     */
    @Element(required = false)
    public String CategoryID;
    /**
     * 分类描述
     */
    @Element(required = false)
    public String CategoryDesc;
    /**
     * 消息总数
     */
    @Element(required = false)
    public String Total;
    /**
     * 未读消息个数
     */
    @Element(required = false)
    public String UNREAD;
}
