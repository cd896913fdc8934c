/*
 * Holds four string identifiers for a download, all null by default, and converts them to and from
 * JSON text. Each field has a fluent setter that returns this for chaining, plus a plain getter
 * and setter. toString writes a JSON object and stringTo reads one back into this instance, so
 * non-null fields round-trip. Equality and hashing cover all four fields.
 */
package shark.lib.downLoad;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DownloadInfo
 */

public class DownloadInfo   {
  
  private String adsInfoId = null;
  private String adsStrategyId = null;
  private String templateId = null;
  private String packageName = null;


  public DownloadInfo adsInfoId(String adsInfoId) {
    this.adsInfoId = adsInfoId;
    return this;
  }
  

  public String getAdsInfoId() {
    return adsInfoId;
  }
  public void setAdsInfoId(String adsInfoId) {
    this.adsInfoId = adsInfoId;
  }


  public DownloadInfo adsStrategyId(String adsStrategyId) {
    this.adsStrategyId = adsStrategyId;
    return this;
  }
  

  public String getAdsStrategyId() {
    return adsStrategyId;
  }
  public void setAdsStrategyId(String adsStrategyId) {
    this.adsStrategyId = adsStrategyId;
  }


  public DownloadInfo templateId(String templateId) {
    this.templateId = templateId;
    return this;
  }
  

  public String getTemplateId() {
    return templateId;
  }
  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }


  public DownloadInfo packageName(String packageName) {
    this.packageName = packageName;
    return this;
  }


  public String getPackageName() {
    return packageName;
  }
  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  /**
   * Requires exactly the same runtime class, so a subclass instance is never equal, and compares
   * each field null-safely through Objects.equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DownloadInfo downloadInfo = (DownloadInfo) o;
    return  Objects.equals(this.adsInfoId, downloadInfo.adsInfoId) &&
        Objects.equals(this.adsStrategyId, downloadInfo.adsStrategyId) &&
        Objects.equals(this.templateId, downloadInfo.templateId) &&
        Objects.equals(this.packageName, downloadInfo.packageName);
  }

  /**
   * Hashes the same four fields as equals, so equal objects get equal hash codes.
   */
  public int hashCode() {
    return Objects.hash(adsInfoId, adsStrategyId, templateId, packageName);
  }

  @Override
  public String toString()  {
    // With Android's org.json, putting a null value removes the key, so null fields are left out
    // of the output instead of written as null.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("adsInfoId",adsInfoId );
      jsonObject.put("adsStrategyId",adsStrategyId );
      jsonObject.put("templateId",templateId );
      jsonObject.put("packageName",packageName );
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  /**
   * Only keys present in data are applied, and absent keys keep their current values. Invalid JSON
   * makes the constructor throw before any field is set, so the error is printed and every field
   * stays unchanged. The remove calls affect only the local parsed object.
   */
  public void stringTo(String data) {
    try {
      JSONObject jsonObject = new JSONObject(data);

      if(jsonObject.has("adsInfoId")){
        this.setAdsInfoId(jsonObject.getString("adsInfoId"));
        jsonObject.remove("adsInfoId");
      }
      if(jsonObject.has("adsStrategyId")){
        this.setAdsStrategyId (jsonObject.getString("adsStrategyId"));
        jsonObject.remove("adsStrategyId");
      }
      if(jsonObject.has("templateId")){
        this.setTemplateId(jsonObject.getString("templateId"));
        jsonObject.remove("templateId");
      }
      if(jsonObject.has("packageName")){
        this.setPackageName(jsonObject.getString("packageName"));
        jsonObject.remove("packageName");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  /**
   * Returns "null" for null, otherwise the text with four spaces after each newline; for example,
   * "a\nb" becomes "a\n    b".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
