/*
 * Runtime environment model, nested in ReqAds as its env field and serialized by Converter with
 * each non-null field under its own name. The two lists hold strings. Converter reads them from
 * JSON arrays using the declared element type String, and writes a null list item as JSON null.
 * Chaining setters, getters, equals, hashCode and toString follow the same pattern as Device.
 */
package shark.lib.net.model;

import java.util.List;
import java.util.Objects;

/**
 * 运行环境
 */
public class Environment {

    /**
     * Boxed, so an absent value stays null; Converter also accepts a JSON string such as "3" and
     * parses it with Integer.valueOf.
     */
    private Integer network = null;

    private String version = null;

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show up in
     * this model and in what is written.
     */
    private List<String> apps = null;

    private Integer provider = null;

    private List<String> labels = null;

    public Environment network(Integer network) {
        this.network = network;
        return this;
    }


    public Integer getNetwork() {
        return network;
    }

    public void setNetwork(Integer network) {
        this.network = network;
    }

    public Environment version(String version) {
        this.version = version;
        return this;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Environment apps(List<String> apps) {
        this.apps = apps;
        return this;
    }


    public List<String> getApps() {
        return apps;
    }

    public void setApps(List<String> apps) {
        this.apps = apps;
    }

    public Environment provider(Integer provider) {
        this.provider = provider;
        return this;
    }


    public Integer getProvider() {
        return provider;
    }

    public void setProvider(Integer provider) {
        this.provider = provider;
    }

    public Environment labels(List<String> labels) {
        this.labels = labels;
        return this;
    }


    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Environment environment = (Environment) o;
        // List fields compare by content through List.equals, so two list instances holding the
        // same items in the same order count as equal.
        return Objects.equals(this.network, environment.network) &&
                Objects.equals(this.version, environment.version) &&
                Objects.equals(this.apps, environment.apps) &&
                Objects.equals(this.provider, environment.provider) &&
                Objects.equals(this.labels, environment.labels);
    }

    @Override
    public int hashCode() {
        return Objects.hash(network, version, apps, provider, labels);
    }

    @Override
    public String toString() {
        return "class Environment {\n" +
                "    network: " + toIndentedString(network) + "\n" +
                "    version: " + toIndentedString(version) + "\n" +
                "    apps: " + toIndentedString(apps) + "\n" +
                "    provider: " + toIndentedString(provider) + "\n" +
                "    labels: " + toIndentedString(labels) + "\n" +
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
