package app.hr.salary;

import com.evdalix.android.hr.javabean.ws.PayDetailNewEntity;

/**
 * One line of a pay slip (years after 2020), from a non-zero field of PayDetailNewEntity, or one
 * of the two sum rows the adapter adds (name and amount only, no category).
 */
public class PayItemNew {
    private String name;
    private float amount;
    private PayDetailNewEntity.Type type;

    public float getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public PayDetailNewEntity.Type getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setType(PayDetailNewEntity.Type type) {
        this.type = type;
    }
}
