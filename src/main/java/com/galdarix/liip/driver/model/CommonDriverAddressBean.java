/*
 * Holds a list of address entries along with a warnMessage string and an int zsyCount, each set on
 * its own. zsyCount defaults to 0, and nothing ties it to the list's size.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

public class CommonDriverAddressBean {
    private List<DriverAddressListBean> driverAddressList;
    private String warnMessage;
    private int zsyCount;

    public String getWarnMessage() {
        return warnMessage;
    }

    public void setWarnMessage(String warnMessage) {
        this.warnMessage = warnMessage;
    }

    public int getZsyCount() {
        return zsyCount;
    }

    public void setZsyCount(int zsyCount) {
        this.zsyCount = zsyCount;
    }

    public List<DriverAddressListBean> getDriverAddressList() {
        return driverAddressList;
    }

    public void setDriverAddressList(List<DriverAddressListBean> driverAddressList) {
        this.driverAddressList = driverAddressList;
    }

    /**
     * Each entry keeps lon and lat as strings, so code that computes with coordinates must parse
     * them. The setters accept a null or malformed value unchanged.
     */
    public static class DriverAddressListBean {
        /**
         * A primitive int, so an entry whose id was never set reports 0.
         */
        private int driverAddressId;
        private String address;
        private String lon;
        private String lat;
        /**
         * Stored as text, with no date pattern fixed here.
         */
        private String createDates;

        public int getDriverAddressId() {
            return driverAddressId;
        }

        public void setDriverAddressId(int driverAddressId) {
            this.driverAddressId = driverAddressId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getCreateDates() {
            return createDates;
        }

        public void setCreateDates(String createDates) {
            this.createDates = createDates;
        }
    }
}
