package app.hr.salary;

import java.io.Serializable;

/**
 * An employee's current post (the PostRecord part of GetEmployeeData replies), filled by
 * app.xml.XmlParser.parsePostRecord.
 */
public class PostRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private String productId;
    private String productName;
    private String brand;
    private String category;
    private String model;
    private String color;
    private String weight;
    private String material;
    private String origin;
    private String barcode;
    private String unit;
    private String imageUrl;
    private String description;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The company of the post (vcCompanyName, stored by setImageUrl); getCompanyName is the same
     * value.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getCompanyName() {
        return imageUrl;
    }

    /**
     * The post (vcPostName, stored by setWeight); getPosition, getPostName and getPostCode are the
     * same value.
     */
    public String getWeight() {
        return weight;
    }

    public String getPosition() {
        return weight;
    }

    public String getPostName() {
        return weight;
    }

    public String getPostCode() {
        return weight;
    }

    /**
     * The management level (vcAdminLevelName, stored by setUnit).
     */
    public String getUnit() {
        return unit;
    }

    /**
     * "M" for a manager post (cIfMorB, stored by setOrigin); getRoleType is the same value.
     */
    public String getOrigin() {
        return origin;
    }

    public String getRoleType() {
        return origin;
    }

    /**
     * The organisation node of the post (iOrganNodeID, stored by setDescription); getDept is the
     * same value.
     */
    public String getDescription() {
        return description;
    }

    public String getDept() {
        return description;
    }
}
