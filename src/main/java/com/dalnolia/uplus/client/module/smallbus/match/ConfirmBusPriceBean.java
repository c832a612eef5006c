/*
 * Price quote delivered to the confirmation view by the carpool price query, bundling three ride
 * options: carpool, shuttle and station-interval. Each option is its own nested object with a
 * display name and image, the coupon discount, the final and fixed prices, and the count of
 * coupons the user could apply. The outer getters and setters only hold references, and any option
 * never set stays null.
 */
package com.dalnolia.uplus.client.module.smallbus.match;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class ConfirmBusPriceBean extends BaseCondition {
    /**
     * 拼车费用及优惠券
     */
    private PoiStationPriceBean poiStationPrice;
    /**
     * 接驳车费用及优惠券
     */
    private ShuttlePriceBean shuttlePrice;

    /**
     * Quote for the station-interval mode, read through getSysStationPrice; it is null until set,
     * so callers must check it before reading prices.
     */
    private SysStationPriceBean sysStationPrice;


    public PoiStationPriceBean getPoiStationPrice() {
        return poiStationPrice;
    }

    public void setPoiStationPrice(PoiStationPriceBean poiStationPrice) {
        this.poiStationPrice = poiStationPrice;
    }

    public ShuttlePriceBean getShuttlePrice() {
        return shuttlePrice;
    }

    public void setShuttlePrice(ShuttlePriceBean shuttlePrice) {
        this.shuttlePrice = shuttlePrice;
    }

    public SysStationPriceBean getSysStationPrice() {
        return sysStationPrice;
    }

    public void setSysStationPrice(SysStationPriceBean sysStationPrice) {
        this.sysStationPrice = sysStationPrice;
    }

    /**
     * 大站区间价格上车点对象
     */
    public static class SysStationPriceBean {
        /**
         * Name and image are public fields with no accessors in this class, so they are read and
         * written directly.
         */
        public String carpoolImage;
        public String carpoolName;
        /**
         * Monetary amounts are doubles, and nothing here derives finalPrice from fixedPrice and
         * the discount, so all three values are taken as given.
         */
        private double couponReducePrice;
        private double finalPrice;
        private double fixedPrice;
        /**
         * Number of coupons the user may apply to this option; 0 when unset.
         */
        private int usableCouponCount;

        public double getCouponReducePrice() {
            return couponReducePrice;
        }

        public void setCouponReducePrice(double couponReducePrice) {
            this.couponReducePrice = couponReducePrice;
        }

        public double getFinalPrice() {
            return finalPrice;
        }

        public void setFinalPrice(double finalPrice) {
            this.finalPrice = finalPrice;
        }

        public double getFixedPrice() {
            return fixedPrice;
        }

        public void setFixedPrice(double fixedPrice) {
            this.fixedPrice = fixedPrice;
        }

        public int getUsableCouponCount() {
            return usableCouponCount;
        }

        public void setUsableCouponCount(int usableCouponCount) {
            this.usableCouponCount = usableCouponCount;
        }
    }

    /**
     * 接驳价格对象
     */
    public static class ShuttlePriceBean {
        /**
         * Same field set as the station-interval quote, but a distinct type, so a value of one
         * cannot be assigned where the other is expected.
         */
        public String carpoolImage;
        public String carpoolName;
        /**
         * The discount, final and fixed prices and the coupon count mirror the station-interval
         * class one for one.
         */
        private double couponReducePrice;
        private double finalPrice;
        private double fixedPrice;
        private int usableCouponCount;

        public double getCouponReducePrice() {
            return couponReducePrice;
        }

        public void setCouponReducePrice(double couponReducePrice) {
            this.couponReducePrice = couponReducePrice;
        }

        public double getFinalPrice() {
            return finalPrice;
        }

        public void setFinalPrice(double finalPrice) {
            this.finalPrice = finalPrice;
        }

        public double getFixedPrice() {
            return fixedPrice;
        }

        public void setFixedPrice(double fixedPrice) {
            this.fixedPrice = fixedPrice;
        }

        public int getUsableCouponCount() {
            return usableCouponCount;
        }

        public void setUsableCouponCount(int usableCouponCount) {
            this.usableCouponCount = usableCouponCount;
        }

    }

    /**
     * Carpool quote, with the same fields as the other two and the only one of the three that has
     * a getter for carpoolName.
     */
    public static class PoiStationPriceBean {

        public String carpoolImage;
        public String carpoolName;
        private double couponReducePrice;
        private double finalPrice;
        private double fixedPrice;
        private int usableCouponCount;


        /**
         * Read-only accessor; carpoolName is still set directly because this class has no setter
         * for it.
         */
        public String getCarpoolName() {
            return carpoolName;
        }



        public double getCouponReducePrice() {
            return couponReducePrice;
        }

        public void setCouponReducePrice(double couponReducePrice) {
            this.couponReducePrice = couponReducePrice;
        }

        public double getFinalPrice() {
            return finalPrice;
        }

        public void setFinalPrice(double finalPrice) {
            this.finalPrice = finalPrice;
        }

        public double getFixedPrice() {
            return fixedPrice;
        }

        public void setFixedPrice(double fixedPrice) {
            this.fixedPrice = fixedPrice;
        }

        public int getUsableCouponCount() {
            return usableCouponCount;
        }

        public void setUsableCouponCount(int usableCouponCount) {
            this.usableCouponCount = usableCouponCount;
        }
    }
}
