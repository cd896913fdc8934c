/*
 * Value object holding two optional strings, settable fluently or through bean setters, with
 * equality, hashing and printing over both fields.
 */
package shark.lib.net.model;

import java.util.Objects;

public class InitPara {

    private String propert1 = null;

    private String propert2 = null;

    /**
     * Fluent setters return this so calls chain, for example new
     * InitPara().propert1(a).propert2(b).
     */
    public InitPara propert1(String propert1) {
        this.propert1 = propert1;
        return this;
    }


    public String getPropert1() {
        return propert1;
    }

    public void setPropert1(String propert1) {
        this.propert1 = propert1;
    }

    public InitPara propert2(String propert2) {
        this.propert2 = propert2;
        return this;
    }


    public String getPropert2() {
        return propert2;
    }

    public void setPropert2(String propert2) {
        this.propert2 = propert2;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals an InitPara, even when its
        // fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        InitPara initPara = (InitPara) o;
        return Objects.equals(this.propert1, initPara.propert1) &&
                Objects.equals(this.propert2, initPara.propert2);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls and uses the same two fields as equals, so equal objects get
        // equal hashes.
        return Objects.hash(propert1, propert2);
    }

    @Override
    public String toString() {
        return "class InitPara {\n" +
                "    propert1: " + toIndentedString(propert1) + "\n" +
                "    propert2: " + toIndentedString(propert2) + "\n" +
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
        // A value with lines a and b prints as a, then b indented four spaces, so nested text
        // lines up under its field.
        return o.toString().replace("\n", "\n    ");
    }

}
