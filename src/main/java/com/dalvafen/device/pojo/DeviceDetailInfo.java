/*
 * Serializable holder for a device's detail report: a version string plus three nested groups for
 * identity, hardware features and time settings, each reached through its own getter and setter
 * pair. The nested groups reuse the LED and daylight-saving types declared in VConInfo, so those
 * objects can be passed between the two models without conversion. Nothing is validated, and any
 * field not set stays null, zero or false.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

public class DeviceDetailInfo implements Serializable {

	private static final long SerialVersionUID = 1L;

	private String version;

	/**
	 * Each nested group is null until its setter runs, so callers must check before reading
	 * through getDeviceInfo, getSpeciality or getTimeInfo.
	 */
	private DeviceInfoClass deviceInfo;

	private SpecialityClass speciality;

	private TimeInfoClass timeInfo;


	public DeviceInfoClass getDeviceInfo() {
		return deviceInfo;
	}

	public SpecialityClass getSpeciality() {
		return speciality;
	}

	public TimeInfoClass getTimeInfo() {
		return timeInfo;
	}

	public String getVersion() {
		return version;
	}

	public void setDeviceInfo(DeviceInfoClass deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setSpeciality(SpecialityClass speciality) {
		this.speciality = speciality;
	}

	public void setTimeInfo(TimeInfoClass timeInfo) {
		this.timeInfo = timeInfo;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Static nested class, so it can be built and serialized without an enclosing
	 * DeviceDetailInfo.
	 */
	public static class DeviceInfoClass implements Serializable {

		private String mode;

		private String model;

		private int scene;

		private String serial;

		public String getMode() {
			return mode;
		}

		public String getModel() {
			return model;
		}

		public int getScene() {
			return scene;
		}

		public String getSerial() {
			return serial;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public void setModel(String model) {
			this.model = model;
		}

		public void setScene(int scene) {
			this.scene = scene;
		}

		public void setSerial(String serial) {
			this.serial = serial;
		}

	}

	public static class SpecialityClass implements Serializable {

		/**
		 * battery and ptz read as 0 and false when unset, which a reader cannot tell apart from a
		 * reported zero or false.
		 */
		private int battery;

		private VConInfo.LedPwm ledPwm;

		private boolean ptz;


		public int getBattery() {
			return battery;
		}

		public VConInfo.LedPwm getLedPwm() {
			return ledPwm;
		}

		public boolean isPtz() {
			return ptz;
		}

		public void setBattery(int battery) {
			this.battery = battery;
		}

		public void setLedPwm(VConInfo.LedPwm ledPwm) {
			this.ledPwm = ledPwm;
		}

		public void setPtz(boolean ptz) {
			this.ptz = ptz;
		}

	}

	public static class TimeInfoClass implements Serializable {

		private VConInfo.DaylightSavingTimeClass daylightSavingTime;

		/**
		 * Plain int with no range check; 0 is also the value when it was never set.
		 */
		private int timeZone;


		public VConInfo.DaylightSavingTimeClass getDaylightSavingTime() {
			return daylightSavingTime;
		}

		public int getTimeZone() {
			return timeZone;
		}

		public void setDaylightSavingTime(VConInfo.DaylightSavingTimeClass daylightSavingTime) {
			this.daylightSavingTime = daylightSavingTime;
		}

		public void setTimeZone(int timeZone) {
			this.timeZone = timeZone;
		}

	}

}
