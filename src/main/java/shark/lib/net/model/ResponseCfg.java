/*
 * Config response model pairing a numeric code with a ResTemplate. Converter fills code from a
 * JSON number or a numeric string. It builds template as a nested model with ResTemplate's
 * no-argument constructor. A key missing from the data leaves its field null, so callers check
 * both before use.
 */
package shark.lib.net.model;

import java.util.Objects;

/**
 * 广告配置：模板及其广告位设置
 */
public class ResponseCfg {

    /**
     * Boxed, so a response without a code gives null rather than 0; a non-numeric string such as
     * "abc" makes the read fail with SerializeException.
     */
    private Integer code = null;

    private ResTemplate template = null;

    public ResponseCfg code(Integer code) {
        this.code = code;
        return this;
    }


    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public ResponseCfg template(ResTemplate template) {
        this.template = template;
        return this;
    }


    public ResTemplate getTemplate() {
        return template;
    }

    public void setTemplate(ResTemplate template) {
        this.template = template;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResponseCfg responseCfg = (ResponseCfg) o;
        return Objects.equals(this.code, responseCfg.code) &&
                Objects.equals(this.template, responseCfg.template);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, template);
    }

    @Override
    public String toString() {
        return "class ResponseCfg {\n" +
                "    code: " + toIndentedString(code) + "\n" +
                "    template: " + toIndentedString(template) + "\n" +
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
        return o.toString().replace("\n", "\n    ");
    }

}
