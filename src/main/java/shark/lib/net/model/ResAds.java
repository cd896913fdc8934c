/*
 * Ad entry model with id, name, type, strategy, download URL, package and tag fields, plus a list
 * of ResAdsMaterial items, all settable fluently or through bean setters. A separate clickCount is
 * excluded from equals, hashCode and toString and changes only through setClickCount. Materials
 * can be replaced as a whole or appended one at a time, which creates the list on first use.
 */
package shark.lib.net.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 广告位广告对象
 */
public class ResAds {

    /**
     * All data fields start as null, and the Integer ones throw NullPointerException if unboxed
     * while still unset.
     */
    private String adsInfoId = null;

    private String name = null;

    private Integer targetType = null;

    private String adsStrategyId = null;

    private String downloadUrl = null;

    private Integer packageSize = null;

    private String packageName = null;

    private String adsTag = null;

    private List<ResAdsMaterial> adsInfoMaterial = null;

    /** 点击次数 */
    private int clickCount = 0;
    
    /**
     * Returns true only when the count is exactly 1: a count of 0 before any click, or 2 or more,
     * gives false. Nothing here increments the count, so callers must update it through
     * setClickCount.
     */
    public boolean isFirstClick() {
        return clickCount == 1;
    }

    /**
     * Accepts any int, including negatives, for which isFirstClick returns false.
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
    public int getClickCount() {
        return clickCount;
    }

    public ResAds adsInfoId(String adsInfoId) {
        this.adsInfoId = adsInfoId;
        return this;
    }


    public String getAdsInfoId() {
        return adsInfoId;
    }

    public void setAdsInfoId(String adsInfoId) {
        this.adsInfoId = adsInfoId;
    }

    public ResAds name(String name) {
        this.name = name;
        return this;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boxed, so an unset type stays null rather than becoming 0.
     */
    public ResAds targetType(Integer targetType) {
        this.targetType = targetType;
        return this;
    }


    public Integer getTargetType() {
        return targetType;
    }

    public void setTargetType(Integer targetType) {
        this.targetType = targetType;
    }

    public ResAds adsStrategyId(String adsStrategyId) {
        this.adsStrategyId = adsStrategyId;
        return this;
    }


    public String getAdsStrategyId() {
        return adsStrategyId;
    }

    public void setAdsStrategyId(String adsStrategyId) {
        this.adsStrategyId = adsStrategyId;
    }

    public ResAds downloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Boxed like targetType, so an unset size reads back as null.
     */
    public ResAds packageSize(Integer packageSize) {
        this.packageSize = packageSize;
        return this;
    }


    public Integer getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(Integer packageSize) {
        this.packageSize = packageSize;
    }

    public ResAds packageName(String packageName) {
        this.packageName = packageName;
        return this;
    }


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public ResAds adsTag(String adsTag) {
        this.adsTag = adsTag;
        return this;
    }


    public String getAdsTag() {
        return adsTag;
    }

    public void setAdsTag(String adsTag) {
        this.adsTag = adsTag;
    }

    /**
     * Keeps the caller's list object itself, so later addAdsInfoMaterialItem calls append to that
     * same list; a list from Arrays.asList would make those appends throw.
     */
    public ResAds adsInfoMaterial(List<ResAdsMaterial> adsInfoMaterial) {
        this.adsInfoMaterial = adsInfoMaterial;
        return this;
    }

    public ResAds addAdsInfoMaterialItem(ResAdsMaterial adsInfoMaterialItem) {
        // Creates an ArrayList lazily, so the first append works after construction or after null
        // was set.
        if (this.adsInfoMaterial == null) {
            this.adsInfoMaterial = new ArrayList<ResAdsMaterial>();
        }
        this.adsInfoMaterial.add(adsInfoMaterialItem);
        return this;
    }

    public List<ResAdsMaterial> getAdsInfoMaterial() {
        return adsInfoMaterial;
    }

    /**
     * Passing null clears the list, and the next append starts a new one.
     */
    public void setAdsInfoMaterial(List<ResAdsMaterial> adsInfoMaterial) {
        this.adsInfoMaterial = adsInfoMaterial;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResAds resAds = (ResAds) o;
        // clickCount is not compared, so two entries that differ only in clicks are equal; the
        // material lists are compared element by element in order through List.equals.
        return Objects.equals(this.adsInfoId, resAds.adsInfoId) &&
                Objects.equals(this.name, resAds.name) &&
                Objects.equals(this.targetType, resAds.targetType) &&
                Objects.equals(this.adsStrategyId, resAds.adsStrategyId) &&
                Objects.equals(this.downloadUrl, resAds.downloadUrl) &&
                Objects.equals(this.packageSize, resAds.packageSize) &&
                Objects.equals(this.packageName, resAds.packageName) &&
                Objects.equals(this.adsTag, resAds.adsTag) &&
                Objects.equals(this.adsInfoMaterial, resAds.adsInfoMaterial);
    }

    @Override
    public int hashCode() {
        // Excludes clickCount like equals, so changing clickCount on an entry held in a HashSet
        // leaves its hash unchanged, while changing a data field or a material changes it.
        return Objects.hash(adsInfoId, name, targetType, adsStrategyId, downloadUrl, packageSize, packageName, adsTag, adsInfoMaterial);
    }

    @Override
    public String toString() {
        // The material list prints through the list's own toString, with its line breaks indented
        // by four spaces.
        return "class ResAds {\n" +
                "    adsInfoId: " + toIndentedString(adsInfoId) + "\n" +
                "    name: " + toIndentedString(name) + "\n" +
                "    targetType: " + toIndentedString(targetType) + "\n" +
                "    adsStrategyId: " + toIndentedString(adsStrategyId) + "\n" +
                "    downloadUrl: " + toIndentedString(downloadUrl) + "\n" +
                "    packageSize: " + toIndentedString(packageSize) + "\n" +
                "    packageName: " + toIndentedString(packageName) + "\n" +
                "    adsTag: " + toIndentedString(adsTag) + "\n" +
                "    adsInfoMaterial: " + toIndentedString(adsInfoMaterial) + "\n" +
                "}";
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null prints as the word null, so an entry with no materials shows adsInfoMaterial: null
        // rather than an empty list.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
