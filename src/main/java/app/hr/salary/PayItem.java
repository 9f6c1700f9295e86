package app.hr.salary;

import com.evdalix.android.hr.javabean.ws.PayDetailEntity;

/**
 * One line of a pay slip (years up to 2020): the item's name, its amount and its category, taken
 * from a non-zero field of PayDetailEntity.
 */
public class PayItem {
    private String name;
    private float amount;
    private PayDetailEntity.Type type;

    public float getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public PayDetailEntity.Type getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setType(PayDetailEntity.Type type) {
        this.type = type;
    }
}
