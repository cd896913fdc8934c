/*
 * Material model holding a type and a url, both strings, that Converter reads and writes under the
 * same key names. Fields start null, and a null one is left out when written. equals and hashCode
 * use both fields.
 */
package shark.lib.net.model;

import java.util.Objects;

/**
 * 广告素材：类型及地址
 */
public class ResAdsMaterial {

    private String type = null;

    private String url = null;

    public ResAdsMaterial type(String type) {
        this.type = type;
        return this;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The url is kept as plain text; nothing here checks its form or ties it to type.
     */
    public ResAdsMaterial url(String url) {
        this.url = url;
        return this;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResAdsMaterial resAdsMaterial = (ResAdsMaterial) o;
        // Two materials with both fields null compare equal, since Objects.equals treats two nulls
        // as equal.
        return Objects.equals(this.type, resAdsMaterial.type) &&
                Objects.equals(this.url, resAdsMaterial.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, url);
    }

    @Override
    public String toString() {
        return "class ResAdsMaterial {\n" +
                "    type: " + toIndentedString(type) + "\n" +
                "    url: " + toIndentedString(url) + "\n" +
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
