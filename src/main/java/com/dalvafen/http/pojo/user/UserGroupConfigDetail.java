/*
 * Holds one group configuration: a price, a range id and three lists of DetailParameter entries
 * named splashAd, devNative and devInterstitial. The class is Java-serializable, and its accessors
 * pass values and list references straight through. toString prints the three lists first and the
 * price and range id last.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;
import java.util.List;

public class UserGroupConfigDetail implements Serializable {

    /**
     * Boxed, so a missing price stays null and is distinct from 0.0; the field is reached through
     * getHistoryPrice and setHistoryPrice, while toString labels it price.
     */
    private Double price;
    private String rangeId;
    private List<DetailParameter> splashAd;
    private List<DetailParameter> devNative;
    private List<DetailParameter> devInterstitial;

    public List<DetailParameter> getDevInterstitial() {
        return devInterstitial;
    }

    public List<DetailParameter> getDevNative() {
        return devNative;
    }

    public Double getHistoryPrice() {
        return price;
    }

    public String getRangeId() {
        return rangeId;
    }

    public List<DetailParameter> getSplashAd() {
        return splashAd;
    }

    public void setDevInterstitial(List<DetailParameter> devInterstitial) {
        this.devInterstitial = devInterstitial;
    }

    public void setDevNative(List<DetailParameter> devNative) {
        this.devNative = devNative;
    }

    /**
     * Writes the price field; setHistoryPrice(12.5) makes getHistoryPrice() return 12.5 and
     * toString show price=12.5.
     */
    public void setHistoryPrice(Double historyPrice) {
        this.price = historyPrice;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }

    public void setSplashAd(List<DetailParameter> splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public String toString() {
        return "UserGroupConfigDetail{" +
                "splashAd=" + splashAd +
                ", devNative=" + devNative +
                ", devInterstitial=" + devInterstitial +
                ", price=" + price +
                ", rangeId='" + rangeId + '\'' +
                '}';
    }

    /**
     * One entry with a name, an id and a list of Double range values; the fields are
     * package-private, so other classes in this package can read and write them without the
     * accessors.
     */
    public static class DetailParameter {

        String name;
        String id;
        List<Double> range;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Double> getRange() {
            return range;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRange(List<Double> range) {
            this.range = range;
        }

        @Override
        public String toString() {
            return "DetailParameter{" +
                    "name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    ", range=" + range +
                    '}';
        }
    }
}
