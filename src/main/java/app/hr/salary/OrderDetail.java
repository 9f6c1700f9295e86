package app.hr.salary;

import java.io.Serializable;

/**
 * A recruit post (a dtRetu row), filled by app.xml.XmlParser.parseJobPost.
 */
public class OrderDetail implements Serializable {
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
}
