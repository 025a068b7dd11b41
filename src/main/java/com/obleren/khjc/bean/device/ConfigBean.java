/*
 * Models a device configuration response: an Integer resultCode, an error message and a nested
 * DeviceConfigDTO with age limits, a day limit and on/off minute values for power and light.
 */
package com.obleren.khjc.bean.device;

public class ConfigBean {

    private String errMsg;
    /**
     * Boxed, so comparing it with an int unboxes it, and a null field then throws
     * NullPointerException.
     */
    private Integer resultCode;
    private DeviceConfigDTO deviceConfig;

    public Integer getResultCode() {
        return resultCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public DeviceConfigDTO getDeviceConfig() {
        return deviceConfig;
    }

    public static class DeviceConfigDTO {

        /**
         * All seven settings are boxed Integers, so a missing value reads as null rather than 0.
         * Assigning one to an int without a null check throws NullPointerException.
         */
        private Integer minAge;
        private Integer powerOnMinute;
        private Integer powerOffMinute;
        private Integer maxAge;
        private Integer limitDays;
        private Integer lightOnMinute;
        private Integer lightOffMinute;

        public Integer getLightOnMinute() {
            return lightOnMinute;
        }

        public Integer getLightOffMinute() {
            return lightOffMinute;
        }

        public Integer getPowerOnMinute() {
            return powerOnMinute;
        }

        public Integer getPowerOffMinute() {
            return powerOffMinute;
        }

        public Integer getLimitDays() {
            return limitDays;
        }

        public Integer getMinAge() {
            return minAge;
        }

        public Integer getMaxAge() {
            return maxAge;
        }
    }
}
