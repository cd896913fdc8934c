/*
 * Describes one ad block inside a template: its type, a suggested size given as text, its height
 * and width, its order number and its x and y position. Each of the seven fields has a getter, a
 * setter and a fluent method that sets it and returns the same object for chaining. All seven
 * fields take part in equals, hashCode and toString, so two blocks are equal only when type, size,
 * dimensions, order and position all match, with null matching null.
 */
package shark.lib.net.model;

import java.util.Objects;

/**
 * 广告块
 */
public class ResTemplateBloack {
	/**
 * 模板广告单元结构
 */

	private Integer bloackType = null;
	/**
	 * Held as free text, apart from the numeric height and width below; nothing in this class
	 * parses or checks it.
	 */
	private String descriptionSize = null;
	/**
	 * Boxed like the other numeric fields, so a value that was never set stays null rather than
	 * zero.
	 */
	private Integer height = null;
	private Integer width = null;
	private Integer positionNumber = null;
	/**
	 * Together with yAxial this places the block; the getter and setter spell it with a capital X,
	 * getXAxial and setXAxial, while the fluent method keeps the name xAxial.
	 */
	private Integer xAxial = null;
	private Integer yAxial = null;
  
  /**
   * Returns this, so for example new ResTemplateBloack().width(300).height(250) yields a block
   * with both sizes set and the other five fields still null.
   */
  public ResTemplateBloack bloackType(Integer bloackType) {
    this.bloackType = bloackType;
    return this;
  }

   /**
   * 类型
   * @return bloackType
  **/
  public Integer getBloackType() {
    return bloackType;
  }

  public void setBloackType(Integer bloackType) {
    this.bloackType = bloackType;
  }

  public ResTemplateBloack descriptionSize(String descriptionSize) {
    this.descriptionSize = descriptionSize;
    return this;
  }

   /**
   * 推荐广告大小
   * @return descriptionSize
  **/
  public String getDescriptionSize() {
    return descriptionSize;
  }

  public void setDescriptionSize(String descriptionSize) {
    this.descriptionSize = descriptionSize;
  }

  public ResTemplateBloack height(Integer height) {
    this.height = height;
    return this;
  }

   /**
   * 广告高度
   * @return height
  **/
  public Integer getHeight() {
    return height;
  }

  public void setHeight(Integer height) {
    this.height = height;
  }

  public ResTemplateBloack width(Integer width) {
    this.width = width;
    return this;
  }

   /**
   * 广告宽度
   * @return width
  **/
  public Integer getWidth() {
    return width;
  }

  public void setWidth(Integer width) {
    this.width = width;
  }

  public ResTemplateBloack positionNumber(Integer positionNumber) {
    this.positionNumber = positionNumber;
    return this;
  }

   /**
   * 广告编号顺序
   * @return positionNumber
  **/
  public Integer getPositionNumber() {
    return positionNumber;
  }

  public void setPositionNumber(Integer positionNumber) {
    this.positionNumber = positionNumber;
  }

  public ResTemplateBloack xAxial(Integer xAxial) {
    this.xAxial = xAxial;
    return this;
  }

   /**
   * x轴位置
   * @return xAxial
  **/
  public Integer getXAxial() {
    return xAxial;
  }

  public void setXAxial(Integer xAxial) {
    this.xAxial = xAxial;
  }

  public ResTemplateBloack yAxial(Integer yAxial) {
    this.yAxial = yAxial;
    return this;
  }

   /**
   * y轴位置
   * @return yAxial
  **/
  public Integer getYAxial() {
    return yAxial;
  }

  public void setYAxial(Integer yAxial) {
    this.yAxial = yAxial;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResTemplateBloack resTemplateBloack = (ResTemplateBloack) o;
    // Compares all seven fields in declaration order with Objects.equals and stops at the first
    // mismatch; the getClass check above means a subclass instance never equals a
    // ResTemplateBloack.
    return Objects.equals(this.bloackType, resTemplateBloack.bloackType) &&
        Objects.equals(this.descriptionSize, resTemplateBloack.descriptionSize) &&
        Objects.equals(this.height, resTemplateBloack.height) &&
        Objects.equals(this.width, resTemplateBloack.width) &&
        Objects.equals(this.positionNumber, resTemplateBloack.positionNumber) &&
        Objects.equals(this.xAxial, resTemplateBloack.xAxial) &&
        Objects.equals(this.yAxial, resTemplateBloack.yAxial);
  }

  @Override
  public int hashCode() {
    // Covers the same seven fields as equals, so equal blocks always share a hash code and behave
    // consistently as keys in hash maps or sets.
    return Objects.hash(bloackType, descriptionSize, height, width, positionNumber, xAxial, yAxial);
  }


  @Override
  public String toString() {  
    StringBuilder sb = new StringBuilder();
    sb.append("class ResTemplateBloack {\n");
    
    // One indented line per field under the class header, in declaration order; a null field
    // prints as the word null.
    sb.append("    bloackType: ").append(toIndentedString(bloackType)).append("\n");
    sb.append("    descriptionSize: ").append(toIndentedString(descriptionSize)).append("\n");
    sb.append("    height: ").append(toIndentedString(height)).append("\n");
    sb.append("    width: ").append(toIndentedString(width)).append("\n");
    sb.append("    positionNumber: ").append(toIndentedString(positionNumber)).append("\n");
    sb.append("    xAxial: ").append(toIndentedString(xAxial)).append("\n");
    sb.append("    yAxial: ").append(toIndentedString(yAxial)).append("\n");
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
    // Only line breaks inside the value get extra indentation, so a number such as 250 comes back
    // exactly as its own toString.
    return o.toString().replace("\n", "\n    ");
  }

}
