/*
 * Models a paged device list response: resultCode and errMsg, a PaginationDTO with current page,
 * total pages, page size and total count, and a list of DeviceListDTO entries. Each entry carries
 * a device code, an online status, a Long last-online value, two Double coordinates and its own
 * list of CargoLocationsDTO, each pairing a cargo number with a sensor status. The page counts and
 * the list are independent fields, and this class never checks the list length against pageSize.
 */
package com.obleren.khjc.bean.device;

import java.util.List;

public class DeviceListBean {

    private PaginationDTO pagination;
    private Integer resultCode;
    /**
     * No initializer sets this or cargoLocations, so either can be null rather than empty; check
     * before iterating.
     */
    private List<DeviceListDTO> deviceList;
    private String errMsg;

    public PaginationDTO getPagination() {
        return pagination;
    }

    public List<DeviceListDTO> getDeviceList() {
        return deviceList;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public static class PaginationDTO {

        private Integer currentPage;
        private Integer totalPage;
        private Integer pageSize;
        private Integer totalCount;

        public Integer getTotalCount() {
            return totalCount;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public Integer getCurrentPage() {
            return currentPage;
        }

        public Integer getTotalPage() {
            return totalPage;
        }
    }

    public static class DeviceListDTO {

        private String deviceCode;
        private String onlineStatus;
        /**
         * Boxed Long, so it may be null; unboxing it unchecked throws.
         */
        private Long lastOnlineAt;
        /**
         * Boxed Doubles, so a device without coordinates yields null, and unboxing one into double
         * throws NullPointerException.
         */
        private Double aGpsLatitude;
        private Double aGpsLongitude;
        private List<CargoLocationsDTO> cargoLocations;

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public Long getLastOnlineAt() {
            return lastOnlineAt;
        }

        public Double getaGpsLatitude() {
            return aGpsLatitude;
        }

        public Double getaGpsLongitude() {
            return aGpsLongitude;
        }

        public List<CargoLocationsDTO> getCargoLocations() {
            return cargoLocations;
        }

        public static class CargoLocationsDTO {

            private Integer cargoNum;
            private String sensorStatus;

            public Integer getCargoNum() {
                return cargoNum;
            }

            public String getSensorStatus() {
                return sensorStatus;
            }
        }
    }
}
