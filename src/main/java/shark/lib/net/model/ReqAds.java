/*
 * Ad content request model that nests a Device and an Environment next to three string ids. When
 * Converter writes it, device and env become nested JSON objects through its recursive write. Any
 * null field, nested or not, is left out. equals and hashCode rely on the nested models' own
 * equals, so two requests match only when their devices and environments match field by field.
 */
package shark.lib.net.model;

import java.util.Objects;

/**
 * 广告内容请求对象
 */
public class ReqAds {

    /**
     * A nested model: on reading, Converter builds the Device with its no-argument constructor and
     * fills it from the JSON object under this key.
     */
    private Device device = null;

    private Environment env = null;

    /**
     * On reading, Converter takes the text of any JSON value for a String field, so a number 12
     * becomes "12".
     */
    private String appInfoId = null;

    private String templateId = null;

    private String appPositionId = null;

    public ReqAds device(Device device) {
        this.device = device;
        return this;
    }


    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public ReqAds env(Environment env) {
        this.env = env;
        return this;
    }


    public Environment getEnv() {
        return env;
    }

    public void setEnv(Environment env) {
        this.env = env;
    }

    public ReqAds appInfoId(String appInfoId) {
        this.appInfoId = appInfoId;
        return this;
    }


    public String getAppInfoId() {
        return appInfoId;
    }

    public void setAppInfoId(String appInfoId) {
        this.appInfoId = appInfoId;
    }

    public ReqAds templateId(String templateId) {
        this.templateId = templateId;
        return this;
    }


    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public ReqAds appPositionId(String appPositionId) {
        this.appPositionId = appPositionId;
        return this;
    }


    public String getAppPositionId() {
        return appPositionId;
    }

    public void setAppPositionId(String appPositionId) {
        this.appPositionId = appPositionId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ReqAds reqAds = (ReqAds) o;
        return Objects.equals(this.device, reqAds.device) &&
                Objects.equals(this.env, reqAds.env) &&
                Objects.equals(this.appInfoId, reqAds.appInfoId) &&
                Objects.equals(this.templateId, reqAds.templateId) &&
                Objects.equals(this.appPositionId, reqAds.appPositionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(device, env, appInfoId, templateId, appPositionId);
    }

    @Override
    public String toString() {
        return "class ReqAds {\n" +
                "    device: " + toIndentedString(device) + "\n" +
                "    env: " + toIndentedString(env) + "\n" +
                "    appInfoId: " + toIndentedString(appInfoId) + "\n" +
                "    templateId: " + toIndentedString(templateId) + "\n" +
                "    appPositionId: " + toIndentedString(appPositionId) + "\n" +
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
        // For example, a nested Device's field lines gain four spaces, eight in all, and its
        // closing brace gets four, so the block nests under "device:".
        return o.toString().replace("\n", "\n    ");
    }

}
