/*
 * Maps one package description to and from JSON through Gson's @SerializedName annotations, which
 * bind each m-prefixed private field to a JSON key without the prefix. Every field is exposed
 * through a getter and setter pair named after its key. Numbers and flags use boxed Integer and
 * Float, and the pay channels use a List, so any key missing from the input leaves its field null
 * rather than 0. toString prints all fields for logging.
 */
package com.dalvafen.http.pojo.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageDetailInfo {

    /**
     * The annotation string, not the field name, decides which JSON key is read and written.
     * Renaming the field is harmless, but changing the string breaks the mapping.
     */
    @SerializedName("channelType")
    private String mChannelType;
    /**
     * The key spelling isDefalut must match the JSON exactly, and the getter and setter keep that
     * same spelling.
     */
    @SerializedName("isDefalut")
    private Integer mIsDefalut;

    @SerializedName("isExperience")
    private Integer mIsExperience;
    @SerializedName("isPromoSale")
    private Integer mIsPromoSale;
    /**
     * Held as an Integer, so code such as getIsRecommend() == 1 unboxes it and throws
     * NullPointerException when the key was absent and the field is null.
     */
    @SerializedName("isRecommend")
    private Integer mIsRecommend; // 1推荐 0不推荐
    @SerializedName("isUnlimited")
    private Integer mIsUnlimited;
    @SerializedName("packageCountry")
    private String mPackageCountry;
    /**
     * The currency is an Integer code here, not a string, and it stays null when absent.
     */
    @SerializedName("packageCurrency")
    private Integer mPackageCurrency;
    @SerializedName("packageId")
    private String mPackageId;
    @SerializedName("packageLength")
    private Integer mPackageLength;
    @SerializedName("packageName")
    private String mPackageName;
    @SerializedName("packageNameEn")
    private String mPackageNameEn;
    /**
     * Original price and current price are separate Floats, and each is null if its key is
     * missing. Any arithmetic between them needs a null check on both first.
     */
    @SerializedName("packageOriginalPrice")
    private Float mPackageOriginalPrice;
    @SerializedName("packagePrice")
    private Float mPackagePrice;
    /**
     * The length and the show length are read from separate keys; nothing here links one to the
     * other or checks one against the other.
     */
    @SerializedName("packageShowLength")
    private Integer mPackageShowLength;
    @SerializedName("packageTotalFlow")
    private Float mPackageTotalFlow;
    @SerializedName("packageType")
    private Integer mPackageType;
    /**
     * A list of Integer codes. It is null when the key is absent and empty when the JSON gives [],
     * so the two cases read differently.
     */
    @SerializedName("renewalPayChannel")
    private List<Integer> mRenewalPayChannel;
    @SerializedName("wechatRenewalTemplate")
    private String mWechatRenewalTemplate;

    public String getChannelType() {
        return mChannelType;
    }

    public Integer getIsDefalut() {
        return mIsDefalut;
    }

    public Integer getIsExperience() {
        return mIsExperience;
    }

    public Integer getIsPromoSale() {
        return mIsPromoSale;
    }

    public Integer getIsRecommend() {
        return mIsRecommend;
    }

    public Integer getIsUnlimited() {
        return mIsUnlimited;
    }

    public String getPackageCountry() {
        return mPackageCountry;
    }

    public Integer getPackageCurrency() {
        return mPackageCurrency;
    }

    public String getPackageId() {
        return mPackageId;
    }

    public Integer getPackageLength() {
        return mPackageLength;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPackageNameEn() {
        return mPackageNameEn;
    }

    public Float getPackageOriginalPrice() {
        return mPackageOriginalPrice;
    }

    public Float getPackagePrice() {
        return mPackagePrice;
    }

    public Integer getPackageShowLength() {
        return mPackageShowLength;
    }

    public Float getPackageTotalFlow() {
        return mPackageTotalFlow;
    }

    public Integer getPackageType() {
        return mPackageType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object and
     * in its toString output.
     */
    public List<Integer> getRenewalPayChannel() {
        return mRenewalPayChannel;
    }

    public String getWechatRenewalTemplate() {
        return mWechatRenewalTemplate;
    }

    public void setChannelType(String mChannelType) {
        this.mChannelType = mChannelType;
    }

    public void setIsDefalut(Integer mIsDefalut) {
        this.mIsDefalut = mIsDefalut;
    }

    public void setIsExperience(Integer mIsExperience) {
        this.mIsExperience = mIsExperience;
    }

    public void setIsPromoSale(Integer mIsPromoSale) {
        this.mIsPromoSale = mIsPromoSale;
    }

    public void setIsRecommend(Integer mIsRecommend) {
        this.mIsRecommend = mIsRecommend;
    }

    public void setIsUnlimited(Integer mIsUnlimited) {
        this.mIsUnlimited = mIsUnlimited;
    }

    public void setPackageCountry(String mPackageCountry) {
        this.mPackageCountry = mPackageCountry;
    }

    public void setPackageCurrency(Integer mPackageCurrency) {
        this.mPackageCurrency = mPackageCurrency;
    }

    public void setPackageId(String mPackageId) {
        this.mPackageId = mPackageId;
    }

    public void setPackageLength(Integer mPackageLength) {
        this.mPackageLength = mPackageLength;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setPackageNameEn(String mPackageNameEn) {
        this.mPackageNameEn = mPackageNameEn;
    }

    public void setPackageOriginalPrice(Float mPackageOriginalPrice) {
        this.mPackageOriginalPrice = mPackageOriginalPrice;
    }

    public void setPackagePrice(Float mPackagePrice) {
        this.mPackagePrice = mPackagePrice;
    }

    public void setPackageShowLength(Integer mPackageShowLength) {
        this.mPackageShowLength = mPackageShowLength;
    }

    public void setPackageTotalFlow(Float mPackageTotalFlow) {
        this.mPackageTotalFlow = mPackageTotalFlow;
    }

    public void setPackageType(Integer mPackageType) {
        this.mPackageType = mPackageType;
    }

    public void setRenewalPayChannel(List<Integer> mRenewalPayChannel) {
        this.mRenewalPayChannel = mRenewalPayChannel;
    }

    public void setWechatRenewalTemplate(String mWechatRenewalTemplate) {
        this.mWechatRenewalTemplate = mWechatRenewalTemplate;
    }

    @Override
    public String toString() {
        // Field order here differs from declaration order: mPackageShowLength follows
        // mPackageLength. String values are wrapped in single quotes, so a null name prints as
        // mPackageName='null' while a null number prints as mPackageCurrency=null. The list prints
        // through List.toString, for example [1, 2].
        return "PackageDetailInfo{" +
                "mChannelType='" + mChannelType + '\'' +
                ", mIsDefalut=" + mIsDefalut +
                ", mIsExperience=" + mIsExperience +
                ", mIsPromoSale=" + mIsPromoSale +
                ", mIsRecommend=" + mIsRecommend +
                ", mIsUnlimited=" + mIsUnlimited +
                ", mPackageCountry='" + mPackageCountry + '\'' +
                ", mPackageCurrency=" + mPackageCurrency +
                ", mPackageId='" + mPackageId + '\'' +
                ", mPackageLength=" + mPackageLength +
                ", mPackageShowLength=" + mPackageShowLength +
                ", mPackageName='" + mPackageName + '\'' +
                ", mPackageNameEn='" + mPackageNameEn + '\'' +
                ", mPackageOriginalPrice=" + mPackageOriginalPrice +
                ", mPackagePrice=" + mPackagePrice +
                ", mPackageTotalFlow=" + mPackageTotalFlow +
                ", mPackageType=" + mPackageType +
                ", mRenewalPayChannel=" + mRenewalPayChannel +
                ", mWechatRenewalTemplate='" + mWechatRenewalTemplate + '\'' +
                '}';
    }
}
