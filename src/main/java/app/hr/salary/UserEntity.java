package app.hr.salary;

import java.io.Serializable;

/**
 * The signed-in employee, the session's user entity held by HRApplication: the employee's base
 * data, current post and emergency contact from GetEmployeeDataL, and whether the account is a
 * secure one. Screens keep it across process death through their saved state.
 */
public class UserEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private EmployeeInfo priceInfo;
    private ProductInfo productInfo;
    private Receiver receiver;
    private boolean paid;
    private String orderId;
    private String orderName;
    private String orderTime;
    private String remark;

    public EmployeeInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(EmployeeInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public Receiver getReceiver() {
        return receiver;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    /**
     * True for a secure account (getIsSecureAccount).
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Whether the employee may open the roster: true for a secure account (setPaid).
     */
    public boolean hasRosterPermission() {
        return paid;
    }
}
