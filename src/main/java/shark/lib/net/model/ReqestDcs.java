/*
 * Flat record of sixteen optional fields: strings, boxed integers and an OffsetDateTime. Each
 * field can be set through a fluent method that returns this or through a bean setter, and read
 * through a getter. equals and hashCode use all sixteen fields, and toString prints them one per
 * line in declaration order. No field is validated or defaulted, so anything not set stays null.
 */
package shark.lib.net.model;

import java.time.OffsetDateTime;
import java.util.Objects;

public class ReqestDcs {

  /**
   * Compared exactly in equals, so any difference in case or whitespace makes two records unequal.
   */
  private String uid = null;

  /**
   * Boxed so it can stay null; unboxing an unset getAppId() into an int throws
   * NullPointerException, and networkType and provider behave the same way.
   */
  private Integer appId = null;

  private String appChannel = null;

  private String busiId = null;

  private String f1 = null;

  private String f2 = null;

  private String f3 = null;

  private String f4 = null;

  private String f5 = null;

  private String f6 = null;

  private String sdkVersion = null;

  private String logId = null;

  /**
   * Compared with OffsetDateTime.equals, which checks both the local date-time and the offset, so
   * one instant recorded with two different offsets makes two records unequal.
   */
  private OffsetDateTime logDete = null;

  private Integer networkType = null;

  private String imsi = null;

  private Integer provider = null;


  /**
   * Fluent setters return this, so one expression can fill several fields, for example new
   * ReqestDcs().uid(u).appId(1).logId(id).
   */
  public ReqestDcs uid(String uid) {
    this.uid = uid;
    return this;
  }


  public String getUid() {
    return uid;
  }

  /**
   * Bean-style counterpart of uid(); it returns nothing, so it cannot be chained.
   */
  public void setUid(String uid) {
    this.uid = uid;
  }

  public ReqestDcs appId(Integer appId) {
    this.appId = appId;
    return this;
  }


  public Integer getAppId() {
    return appId;
  }

  /**
   * Accepts null, which clears a value set earlier.
   */
  public void setAppId(Integer appId) {
    this.appId = appId;
  }

  public ReqestDcs appChannel(String appChannel) {
    this.appChannel = appChannel;
    return this;
  }


  public String getAppChannel() {
    return appChannel;
  }

  public void setAppChannel(String appChannel) {
    this.appChannel = appChannel;
  }

  /**
   * 广告主id
   */
  public ReqestDcs busiId(String busiId) {
    this.busiId = busiId;
    return this;
  }


  public String getBusiId() {
    return busiId;
  }

  public void setBusiId(String busiId) {
    this.busiId = busiId;
  }

  /**
   * f1 to f6 are independent string fields, each with identical fluent, getter and setter methods.
   */
  public ReqestDcs f1(String f1) {
    this.f1 = f1;
    return this;
  }


  public String getF1() {
    return f1;
  }

  public void setF1(String f1) {
    this.f1 = f1;
  }

  public ReqestDcs f2(String f2) {
    this.f2 = f2;
    return this;
  }


  public String getF2() {
    return f2;
  }

  public void setF2(String f2) {
    this.f2 = f2;
  }

  public ReqestDcs f3(String f3) {
    this.f3 = f3;
    return this;
  }


  public String getF3() {
    return f3;
  }

  public void setF3(String f3) {
    this.f3 = f3;
  }

  public ReqestDcs f4(String f4) {
    this.f4 = f4;
    return this;
  }


  public String getF4() {
    return f4;
  }

  public void setF4(String f4) {
    this.f4 = f4;
  }

  public ReqestDcs f5(String f5) {
    this.f5 = f5;
    return this;
  }


  public String getF5() {
    return f5;
  }

  public void setF5(String f5) {
    this.f5 = f5;
  }

  public ReqestDcs f6(String f6) {
    this.f6 = f6;
    return this;
  }


  public String getF6() {
    return f6;
  }

  public void setF6(String f6) {
    this.f6 = f6;
  }

  /**
   * Stored exactly as passed, with no format check.
   */
  public ReqestDcs sdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
    return this;
  }


  public String getSdkVersion() {
    return sdkVersion;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public ReqestDcs logId(String logId) {
    this.logId = logId;
    return this;
  }


  public String getLogId() {
    return logId;
  }

  public void setLogId(String logId) {
    this.logId = logId;
  }

  /**
   * Stores the reference; OffsetDateTime is immutable, so the caller cannot change the value
   * afterwards.
   */
  public ReqestDcs logDete(OffsetDateTime logDete) {
    this.logDete = logDete;
    return this;
  }


  /**
   * Returns the stored instance, or null when logDete was never set.
   */
  public OffsetDateTime getLogDete() {
    return logDete;
  }

  public void setLogDete(OffsetDateTime logDete) {
    this.logDete = logDete;
  }

  public ReqestDcs networkType(Integer networkType) {
    this.networkType = networkType;
    return this;
  }


  public Integer getNetworkType() {
    return networkType;
  }

  public void setNetworkType(Integer networkType) {
    this.networkType = networkType;
  }

  /**
   * Plain string with no length or format check.
   */
  public ReqestDcs imsi(String imsi) {
    this.imsi = imsi;
    return this;
  }


  public String getImsi() {
    return imsi;
  }

  public void setImsi(String imsi) {
    this.imsi = imsi;
  }

  /**
   * Boxed Integer like appId, so null means the record holds no value for it.
   */
  public ReqestDcs provider(Integer provider) {
    this.provider = provider;
    return this;
  }


  public Integer getProvider() {
    return provider;
  }

  public void setProvider(Integer provider) {
    this.provider = provider;
  }



  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReqestDcs reqestDcs = (ReqestDcs) o;
    // Compares fields in declaration order and stops at the first difference; a field that is null
    // in both records counts as equal.
    return Objects.equals(this.uid, reqestDcs.uid) &&
        Objects.equals(this.appId, reqestDcs.appId) &&
        Objects.equals(this.appChannel, reqestDcs.appChannel) &&
        Objects.equals(this.busiId, reqestDcs.busiId) &&
        Objects.equals(this.f1, reqestDcs.f1) &&
        Objects.equals(this.f2, reqestDcs.f2) &&
        Objects.equals(this.f3, reqestDcs.f3) &&
        Objects.equals(this.f4, reqestDcs.f4) &&
        Objects.equals(this.f5, reqestDcs.f5) &&
        Objects.equals(this.f6, reqestDcs.f6) &&
        Objects.equals(this.sdkVersion, reqestDcs.sdkVersion) &&
        Objects.equals(this.logId, reqestDcs.logId) &&
        Objects.equals(this.logDete, reqestDcs.logDete) &&
        Objects.equals(this.networkType, reqestDcs.networkType) &&
        Objects.equals(this.imsi, reqestDcs.imsi) &&
        Objects.equals(this.provider, reqestDcs.provider);
  }

  @Override
  public int hashCode() {
    // Uses the same sixteen fields as equals, so equal records hash equally; each null field
    // contributes 0 within Objects.hash.
    return Objects.hash(uid, appId, appChannel, busiId, f1, f2, f3, f4, f5, f6, sdkVersion, logId, logDete, networkType, imsi, provider);
  }

  @Override
  public String toString() {
    // logDete prints in OffsetDateTime's ISO-8601 form, and unset fields print as null.
    return "class ReqestDcs {\n" +
        "    uid: " + toIndentedString(uid) + "\n" +
        "    appId: " + toIndentedString(appId) + "\n" +
        "    appChannel: " + toIndentedString(appChannel) + "\n" +
        "    busiId: " + toIndentedString(busiId) + "\n" +
        "    f1: " + toIndentedString(f1) + "\n" +
        "    f2: " + toIndentedString(f2) + "\n" +
        "    f3: " + toIndentedString(f3) + "\n" +
        "    f4: " + toIndentedString(f4) + "\n" +
        "    f5: " + toIndentedString(f5) + "\n" +
        "    f6: " + toIndentedString(f6) + "\n" +
        "    sdkVersion: " + toIndentedString(sdkVersion) + "\n" +
        "    logId: " + toIndentedString(logId) + "\n" +
        "    logDete: " + toIndentedString(logDete) + "\n" +
        "    networkType: " + toIndentedString(networkType) + "\n" +
        "    imsi: " + toIndentedString(imsi) + "\n" +
        "    provider: " + toIndentedString(provider) + "\n" +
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
    // Only line breaks are altered, so a value without any is returned as its plain toString.
    return o.toString().replace("\n", "\n    ");
  }

}
