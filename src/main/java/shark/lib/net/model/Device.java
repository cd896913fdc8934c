/*
 * Device description model that Converter serializes, turning each non-null field into a JSON key
 * named exactly as the field. Each property has a chaining setter that returns this, plus a get
 * and set pair. Every field starts null, and a null field is left out when written. equals,
 * hashCode and toString cover all nine fields.
 */
package shark.lib.net.model;

import java.util.Objects;

/**
 * 设备信息
 */
public class Device {

    private String id = null;

    private String app = null;

    private String model = null;

    private String vendor = null;

    private String os = null;

    /**
     * Filled from a JSON number with intValue, so a fractional value is truncated; for example,
     * 29.7 becomes 29.
     */
    private Integer sdk = null;

    /**
     * Boxed so an unknown value can stay null and be omitted; Converter reads it from a JSON
     * number via longValue or from a numeric string.
     */
    private Long ram = null;

    /**
     * The data key is spelled witdh, as the field is; renaming the field changes the key Converter
     * reads and writes.
     */
    private Integer witdh = null;

    private Integer height = null;

    public Device id(String id) {
        this.id = id;
        return this;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Device app(String app) {
        this.app = app;
        return this;
    }


    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public Device model(String model) {
        this.model = model;
        return this;
    }


    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Device vendor(String vendor) {
        this.vendor = vendor;
        return this;
    }


    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public Device os(String os) {
        this.os = os;
        return this;
    }


    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public Device sdk(Integer sdk) {
        this.sdk = sdk;
        return this;
    }


    public Integer getSdk() {
        return sdk;
    }

    public void setSdk(Integer sdk) {
        this.sdk = sdk;
    }

    public Device ram(Long ram) {
        this.ram = ram;
        return this;
    }


    public Long getRam() {
        return ram;
    }

    public void setRam(Long ram) {
        this.ram = ram;
    }

    public Device witdh(Integer witdh) {
        this.witdh = witdh;
        return this;
    }


    public Integer getWitdh() {
        return witdh;
    }

    public void setWitdh(Integer witdh) {
        this.witdh = witdh;
    }

    public Device height(Integer height) {
        this.height = height;
        return this;
    }


    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals a Device.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Device device = (Device) o;
        // Objects.equals treats two nulls as equal, so two fresh Devices with no fields set are
        // equal.
        return Objects.equals(this.id, device.id) &&
                Objects.equals(this.app, device.app) &&
                Objects.equals(this.model, device.model) &&
                Objects.equals(this.vendor, device.vendor) &&
                Objects.equals(this.os, device.os) &&
                Objects.equals(this.sdk, device.sdk) &&
                Objects.equals(this.ram, device.ram) &&
                Objects.equals(this.witdh, device.witdh) &&
                Objects.equals(this.height, device.height);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so equal objects get equal hashes.
        return Objects.hash(id, app, model, vendor, os, sdk, ram, witdh, height);
    }

    @Override
    public String toString() {
        return "class Device {\n" +
                "    id: " + toIndentedString(id) + "\n" +
                "    app: " + toIndentedString(app) + "\n" +
                "    model: " + toIndentedString(model) + "\n" +
                "    vendor: " + toIndentedString(vendor) + "\n" +
                "    os: " + toIndentedString(os) + "\n" +
                "    sdk: " + toIndentedString(sdk) + "\n" +
                "    ram: " + toIndentedString(ram) + "\n" +
                "    witdh: " + toIndentedString(witdh) + "\n" +
                "    height: " + toIndentedString(height) + "\n" +
                "}";
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Shifts the continuation lines of a nested value's text right by four spaces so they sit
        // under its key.
        return o.toString().replace("\n", "\n    ");
    }

}
