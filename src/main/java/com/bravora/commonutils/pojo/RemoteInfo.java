package com.bravora.commonutils.pojo;

import java.util.List;
import java.util.Objects;

/**
 * The device's remote settings in the JSON the device sends (field names are its keys), and the
 * parts of it the settings screens read on their own: record schedules, privacy masks, alarm
 * schedules, cordon lines and the summer-time rule.
 */
public class RemoteInfo {

    private CapabilitySetClass CapabilitySet;

    public CapabilitySetClass getCapabilitySet() {
        return CapabilitySet;
    }

    /**
     * What the device can do.
     */
    public static class CapabilitySetClass {
        private boolean WifiStationCanSet;

        public boolean isWifiStationCanSet() {
            return WifiStationCanSet;
        }
    }

    /**
     * A timed recording plan: from begin to end time ("HH:mm:ss") on the weekdays given.
     */
    public static class RecordScheduleClass {
        private int ID;
        private String BeginTime;
        private String EndTime;
        private String Weekday;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(String beginTime) {
            BeginTime = beginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getWeekday() {
            return Weekday;
        }

        public void setWeekday(String weekday) {
            Weekday = weekday;
        }
    }

    /**
     * The days of a channel that hold recordings.
     */
    public static class RecordScheduleDateInfoClass {
        private int chnNum;
        private String[] recordDay;

        public int getChnNum() {
            return chnNum;
        }

        public String[] getRecordDay() {
            return recordDay;
        }
    }

    /**
     * The alarm schedule's times ("HH:mm:ss").
     */
    public static class V2AlarmSchClass {
        private String BeginTime;
        private String EndTime;

        public String getBeginTime() {
            return BeginTime;
        }

        public String getEndTime() {
            return EndTime;
        }
    }

    /**
     * A cordon (line crossing) line of the detection: its ends in the camera's line space, whose
     * size (rows, columns) the camera tells as CordonLineSize.
     */
    public static class LineClass {
        private int StartX;
        private int StartY;
        private int EndX;
        private int EndY;

        public int getStartX() {
            return StartX;
        }

        public void setStartX(int startX) {
            StartX = startX;
        }

        public int getStartY() {
            return StartY;
        }

        public void setStartY(int startY) {
            StartY = startY;
        }

        public int getEndX() {
            return EndX;
        }

        public void setEndX(int endX) {
            EndX = endX;
        }

        public int getEndY() {
            return EndY;
        }

        public void setEndY(int endY) {
            EndY = endY;
        }
    }

    /**
     * The privacy masks of a channel.
     */
    public static class DevCoverSetting {
        private int ChannelNum;
        private boolean Enabled;
        private int MaxRegion;
        private List<Regions> Regions;

        public void setChannelNum(int channelNum) {
            ChannelNum = channelNum;
        }

        public void setEnabled(boolean enabled) {
            Enabled = enabled;
        }

        public void setMaxRegion(int maxRegion) {
            MaxRegion = maxRegion;
        }

        public List<Regions> getRegions() {
            return Regions;
        }

        public void setRegions(List<Regions> regions) {
            Regions = regions;
        }
    }

    /**
     * One mask: its centre and size as percentages of the picture, and its colour.
     */
    public static class Regions {
        private float RegionX;
        private float RegionY;
        private float RegionW;
        private float RegionH;
        private String RegionColor;

        public float getRegionX() {
            return RegionX;
        }

        public void setRegionX(float regionX) {
            RegionX = regionX;
        }

        public float getRegionY() {
            return RegionY;
        }

        public void setRegionY(float regionY) {
            RegionY = regionY;
        }

        public float getRegionW() {
            return RegionW;
        }

        public void setRegionW(float regionW) {
            RegionW = regionW;
        }

        public float getRegionH() {
            return RegionH;
        }

        public void setRegionH(float regionH) {
            RegionH = regionH;
        }

        public void setRegionColor(String regionColor) {
            RegionColor = regionColor;
        }

        /**
         * The same place and size (the colour aside).
         */
        public boolean equals(Regions other) {
            return other != null && RegionX == other.RegionX && RegionY == other.RegionY
                    && RegionW == other.RegionW && RegionH == other.RegionH;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Regions && equals((Regions) other);
        }

        @Override
        public int hashCode() {
            return Objects.hash(RegionX, RegionY, RegionW, RegionH);
        }
    }

    /**
     * The summer-time rule of a country: its offset and the start and end rules.
     */
    public static class DaylightSavingTimeClass {
        private String Country;
        private int Offset;
        private List<WeekClass> Week;

        public String getCountry() {
            return Country;
        }

        public int getOffset() {
            return Offset;
        }

        public List<WeekClass> getWeek() {
            return Week;
        }
    }

    /**
     * A start ("start") or end rule: the week (1 to 4, 5 the last) and weekday (0 Sunday) of the
     * month, and the time.
     */
    public static class WeekClass {
        private String Type;
        private int Month;
        private int Week;
        private int Weekday;
        private int Hour;
        private int Minute;

        public String getType() {
            return Type;
        }

        public int getMonth() {
            return Month;
        }

        public int getWeek() {
            return Week;
        }

        public int getWeekday() {
            return Weekday;
        }

        public int getHour() {
            return Hour;
        }

        public int getMinute() {
            return Minute;
        }
    }
}
