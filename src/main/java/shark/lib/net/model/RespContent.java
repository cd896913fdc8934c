/*
 * Wraps an ad response: a response code plus a list of ResAds entries. The list can be set whole
 * through ads or setAds, or built up one entry at a time with addAdsItem, which creates it on
 * first use. equals, hashCode and toString use both fields.
 */
package shark.lib.net.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 广告整体数据
 */
public class RespContent {

	private Integer code = null;
	/**
	 * Stays null until it is set or addAdsItem is first called, so getAds returns null for a
	 * response that never received any ads.
	 */
	private List<ResAds> ads = null;
  
  public RespContent code(Integer code) {
    this.code = code;
    return this;
  }

   /**
   * 响应code
   * @return code
  **/
  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public RespContent ads(List<ResAds> ads) {
    this.ads = ads;
    return this;
  }

  public RespContent addAdsItem(ResAds adsItem) {
    // Creates the list only on first use; if a list was handed in through ads or setAds, new items
    // are appended to that same list object.
    if (this.ads == null) {
      this.ads = new ArrayList<ResAds>();
    }
    this.ads.add(adsItem);
    return this;
  }

   /**
   * 广告数据
   * @return ads
  **/
  public List<ResAds> getAds() {
    return ads;
  }

  public void setAds(List<ResAds> ads) {
    this.ads = ads;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RespContent respContent = (RespContent) o;
    // List equality is element by element in order via List.equals, so the same ads in a different
    // order make two responses unequal.
    return Objects.equals(this.code, respContent.code) &&
        Objects.equals(this.ads, respContent.ads);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, ads);
  }


  @Override
  public String toString() {  
    StringBuilder sb = new StringBuilder();
    sb.append("class RespContent {\n");
    
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    ads: ").append(toIndentedString(ads)).append("\n");
    sb.append("}");
    return sb.toString();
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
