/*
 * Pairs an MfaMethod with an icon resource id and a label resource id for one item of a list, with
 * plain getters and setters for each.
 */
package com.drabera.sdk.verify.bean;

/**
 * 描述: 强制认证 list item显示内容
 */
public class StrongVerifyItemDto {

    /*
     * icon res id
     */
    private int icon;
    /*
     * label res id
     */
    private int labelId;
    /**
     * mfaMethod  type : MfaMethod
     */
    private MfaMethod method;

    /**
     * labelId keeps its default of 0 here until setLabelId is called.
     */
    public StrongVerifyItemDto(MfaMethod method, int icon) {
        this.method = method;
        this.icon = icon;
    }

    public StrongVerifyItemDto(MfaMethod method, int icon, int labelId) {
        this.method = method;
        this.icon = icon;
        this.labelId = labelId;
    }

    public int getIcon() {
        return icon;
    }

    public int getLabelId() {
        return labelId;
    }

    public MfaMethod getMethod() {
        return method;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public void setMethod(MfaMethod method) {
        this.method = method;
    }

}
