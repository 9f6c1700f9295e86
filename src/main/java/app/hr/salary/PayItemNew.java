package app.hr.salary;

import com.evdalix.android.hr.javabean.ws.PayDetailNewEntity;

/**
 * One line of a pay slip (years after 2020), from a non-zero field of PayDetailNewEntity, or one
 * of the two sum rows the adapter adds (name and amount only, no category). a() is the amount,
 * b() the name, c() the category; d() sets the amount, e() the name.
 */
public class PayItemNew {
    private String name;
    private float amount;
    private PayDetailNewEntity.Type type;

    public float a() {
        return amount;
    }

    public String b() {
        return name;
    }

    public PayDetailNewEntity.Type c() {
        return type;
    }

    public void d(float amount) {
        this.amount = amount;
    }

    public void e(String name) {
        this.name = name;
    }

    public void setName(String name) {
        e(name);
    }

    public void setAmount(float amount) {
        d(amount);
    }

    public void setType(PayDetailNewEntity.Type type) {
        this.type = type;
    }
}
