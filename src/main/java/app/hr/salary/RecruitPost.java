package app.hr.salary;

import java.io.Serializable;

/**
 * A recruit post (a dtRetu row), filled by app.xml.XmlParser.parseJobPost.
 */
public class RecruitPost implements Serializable {
    private static final long serialVersionUID = 1L;
    private String orderNo;
    private String productName;
    private String productCode;
    private String spec;
    private String quantity;
    private String unit;
    private String price;
    private String amount;
    private String remark;
    private String buyerName;
    private String startTime;
    private String specialityRequest;
    private String endTime;
    private String createdBy;
    private String updatedBy;
    private String orderId;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSpecialityRequest(String specialityRequest) {
        this.specialityRequest = specialityRequest;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** vcOrganName: the publishing company */
    public String getOrderNo() {
        return orderNo;
    }

    /** iGetinNum: head count, "-1" = no limit */
    public String getProductName() {
        return productName;
    }

    /** vcPostTypeName */
    public String getProductCode() {
        return productCode;
    }

    /** vcSalary */
    public String getSpec() {
        return spec;
    }

    /** dPublishTime */
    public String getQuantity() {
        return quantity;
    }

    /** dEndTime */
    public String getUnit() {
        return unit;
    }

    /** vcViewPlace: interview places joined by commas */
    public String getPrice() {
        return price;
    }

    /** vcWorkPlace: work places joined by commas */
    public String getAmount() {
        return amount;
    }

    /** vcEduRequest */
    public String getRemark() {
        return remark;
    }

    /** vcLanguageRequest */
    public String getBuyerName() {
        return buyerName;
    }

    /** vcWorkLenRequest */
    public String getStartTime() {
        return startTime;
    }

    /** vcSpeRequest */
    public String getSpecialityRequest() {
        return specialityRequest;
    }

    /** vcEmail */
    public String getEndTime() {
        return endTime;
    }

    /** tAddContent: the post description, URL-encoded */
    public String getCreatedBy() {
        return createdBy;
    }

    /** tAddContent2: the post requirements, URL-encoded */
    public String getUpdatedBy() {
        return updatedBy;
    }

    /** vcPostName */
    public String getOrderId() {
        return orderId;
    }
}
