/*
 * Holds one ad template's settings: an id, a name, the number of ad blocks it carries, a URL and
 * an ads tag. Each field has a getter and a setter, and most also have a fluent method that sets
 * the field and returns the same object, so values can be chained in one expression. equals,
 * hashCode and toString are all built from templateId, name, blockNumber and templateUrl.
 */
package shark.lib.net.model;

import java.util.Objects;

/**
 * 模板
 */
public class ResTemplate {
	private String templateId = null;
	private String name = null;
	/**
	 * Boxed, so a count that was never set stays null instead of defaulting to zero.
	 */
	private Integer blockNumber = null;
	private String templateUrl = null;
	private String adsTag;
  
  /**
   * Returns this, so calls chain; for example new ResTemplate().templateId("t1").blockNumber(3)
   * leaves name and templateUrl null.
   */
  public ResTemplate templateId(String templateId) {
    this.templateId = templateId;
    return this;
  }

   /**
   * 模板ID
   * @return templateId
  **/
  public String getTemplateId() {
    return templateId;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  public ResTemplate name(String name) {
    this.name = name;
    return this;
  }

   /**
   * 名称
   * @return name
  **/
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ResTemplate blockNumber(Integer blockNumber) {
    this.blockNumber = blockNumber;
    return this;
  }

   /**
   * 广告单元数量
   * @return blockNumber
  **/
  public Integer getBlockNumber() {
    return blockNumber;
  }

  public void setBlockNumber(Integer blockNumber) {
    this.blockNumber = blockNumber;
  }

  public ResTemplate templateUrl(String templateUrl) {
    this.templateUrl = templateUrl;
    return this;
  }

   /**
   * 模板地址
   * @return templateUrl
  **/
  public String getTemplateUrl() {
    return templateUrl;
  }

  public void setTemplateUrl(String templateUrl) {
    this.templateUrl = templateUrl;
  }


  public String getAdsTag() {
    return adsTag;
  }

  public void setAdsTag(String adsTag) {
    this.adsTag = adsTag;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResTemplate resTemplate = (ResTemplate) o;
    // Objects.equals counts null against null as a match, so two templates with all four compared
    // fields unset are equal; the getClass check above means a subclass instance never equals a
    // ResTemplate.
    return Objects.equals(this.templateId, resTemplate.templateId) &&
        Objects.equals(this.name, resTemplate.name) &&
        Objects.equals(this.blockNumber, resTemplate.blockNumber) &&
        Objects.equals(this.templateUrl, resTemplate.templateUrl);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal templates always share a hash code.
    return Objects.hash(templateId, name, blockNumber, templateUrl);
  }


  @Override
  public String toString() {  
    StringBuilder sb = new StringBuilder();
    sb.append("class ResTemplate {\n");
    
    // Every value goes through toIndentedString, so a templateId of "t1" prints as the line "
    // templateId: t1" and an unset one as "    templateId: null".
    sb.append("    templateId: ").append(toIndentedString(templateId)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    blockNumber: ").append(toIndentedString(blockNumber)).append("\n");
    sb.append("    templateUrl: ").append(toIndentedString(templateUrl)).append("\n");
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
    // Indents every line after the first by four spaces so a nested multi-line toString lines up
    // under its field; "a\nb" becomes "a\n    b", and a one-line value is returned unchanged.
    return o.toString().replace("\n", "\n    ");
  }

  
}
