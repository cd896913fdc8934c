/*
 * Combines a Device, an Environment and two string ids, each settable fluently or through bean
 * setters. equals, hashCode and toString cover all four fields and delegate to the Device and
 * Environment implementations for those two.
 */
package shark.lib.net.model;

import java.util.Objects;

/**
 * 广告请求对象
 */
public class ReqestCfg {

    /**
     * All fields start as null, and getters return null until a value is set.
     */
    private Device device = null;

    private Environment env = null;

    private String appInfoId = null;

    private String appPositionId = null;

    /**
     * Stores the reference passed in, not a copy.
     */
    public ReqestCfg device(Device device) {
        this.device = device;
        return this;
    }


    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }


    public ReqestCfg env(Environment env) {
        this.env = env;
        return this;
    }


    public Environment getEnv() {
        return env;
    }

    public void setEnv(Environment env) {
        this.env = env;
    }


    public ReqestCfg appInfoId(String appInfoId) {
        this.appInfoId = appInfoId;
        return this;
    }


    public String getAppInfoId() {
        return appInfoId;
    }

    public void setAppInfoId(String appInfoId) {
        this.appInfoId = appInfoId;
    }

    public ReqestCfg appPositionId(String appPositionId) {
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
        ReqestCfg reqestCfg = (ReqestCfg) o;
        // Compares field by field and treats nulls safely, so two configs with null device and env
        // and equal ids are equal.
        return Objects.equals(this.device, reqestCfg.device) &&
                Objects.equals(this.env, reqestCfg.env) &&
                Objects.equals(this.appInfoId, reqestCfg.appInfoId) &&
                Objects.equals(this.appPositionId, reqestCfg.appPositionId);
    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals, so equal configs hash equally; changing a
        // field of a config already held in a hash set changes its hash.
        return Objects.hash(device, env, appInfoId, appPositionId);
    }

    @Override
    public String toString() {
        // Nested Device and Environment text is re-indented so its lines sit four spaces under
        // this block.
        return "class ReqestCfg {\n" +
                "    device: " + toIndentedString(device) + "\n" +
                "    env: " + toIndentedString(env) + "\n" +
                "    appInfoId: " + toIndentedString(appInfoId) + "\n" +
                "    appPositionId: " + toIndentedString(appPositionId) + "\n" +
                "}";
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null fields print as the word null instead of throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
