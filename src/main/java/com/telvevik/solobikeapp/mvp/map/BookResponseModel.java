/*
 * A typed BaseModel whose payload describes one booking: device number, booking time, a minute
 * count, position and user id.
 */
package com.telvevik.solobikeapp.mvp.map;

import com.telvevik.solobikeapp.mvp.BaseModel;

import java.io.Serializable;

public class BookResponseModel extends BaseModel<BookResponseModel.BookResponseModelInner> {

    /**
     * 预约信息。appointmentTime为毫秒，经纬度为乘以1E7后的整数。
     */
    public static class BookResponseModelInner implements Serializable {
        private String deviceNumber;
        /**
         * This is a millisecond value, so divide by 1000 before comparing it with the seconds that
         * DateUtils.getStringToDate returns.
         */
        private long appointmentTime;
        private int appointMinutes;
        /**
         * The value is scaled by 1E7, so a latitude of 31.2345678 is stored as 312345678; divide
         * by 1E7 to get degrees back.
         */
        private long latitude;
        private long longitude;
        private String userId;

        public String getDeviceNumber() {
            return deviceNumber;
        }

        public void setDeviceNumber(String deviceNumber) {
            this.deviceNumber = deviceNumber;
        }

        public long getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(long appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public int getAppointMinutes() {
            return appointMinutes;
        }

        public void setAppointMinutes(int appointMinutes) {
            this.appointMinutes = appointMinutes;
        }

        public long getLatitude() {
            return latitude;
        }

        public void setLatitude(long latitude) {
            this.latitude = latitude;
        }

        public long getLongitude() {
            return longitude;
        }

        public void setLongitude(long longitude) {
            this.longitude = longitude;
        }

        /**
         * userId has a setter but no getter in this class.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
