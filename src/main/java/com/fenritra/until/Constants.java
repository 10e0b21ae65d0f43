/*
 * Holds the string constants the app shares: a broadcast action name, the feedback server address
 * and the keys under which PreferenceHelper stores user, device and averaged reading values, so
 * every reader and writer of one key uses the same text.
 */
package com.fenritra.until;

public class Constants {
	public static final String ACTION_FINISH_ACTIVITY = "com.fenritra.esmoking.ACTION_FINISH_ACTIVITY";

	/** The feedback server; stubs/FeedbackServer.java stands in for it on this machine. */
	public static final String FEEDBACK_URL = "http://localhost:8765/feedback";

	/**
	 * The user id, name and password keys are all cleared when logout is confirmed, as
	 * MenuActivityTest checks.
	 */
	public static final String ESMOKING_USER_ID = "esmoking_user_id";
	public static final String ESMOKING_USER_NAME = "esmoking_user_name";
	public static final String ESMOKING_USER_PASSWORD = "esmoking_user_password";
	public static final String ESMOKLING_BLUETOOTH_MAC = "esmoking_bluetooth_mac";
	/**
	 * Stored as an int with setIntParam, so it must be read with getInt; a menu test stores 20 to
	 * open device settings.
	 */
	public static final String ESMOKING_FIRMWARE_VERSION = "esmoking_firmware_version";
	public static final String ESMOKING_VOLTAGE_VALUE = "esmoking_voltage_value";
	public static final String ESMOKING_RESISTANCE_VALUE = "esmoking_resistance_value";
	public static final String ESMOKING_POWER_VALUE = "esmoking_power_value";
	/**
	 * The feedback content is removed once the server accepts it, while the rating under the next
	 * key stays stored and reads 0 until set.
	 */
	public static final String ESMOKING_FEEDBACK_CONTENT = "esmoking_feedback_content";
	public static final String ESMOKING_FEEDBACK_RATING = "esmoking_feedback_rating";
	/**
	 * The VRP_SERVER and VRP_LOCAL keys, and the three value keys above, are also among those that
	 * a confirmed logout clears.
	 */
	public static final String VRP_SERVER_NUM = "vrp_server_num";
	public static final String VRP_SERVER_VOLTAGE_AVERAGE_VALUE = "vrp_server_voltage_average_value";
	public static final String VRP_SERVER_RESISTANCE_AVERAGE_VALUE = "vrp_server_resistance_average_value";
	public static final String VRP_SERVER_POWER_AVERAGE_VALUE = "vrp_server_power_average_value";
	public static final String VRP_LOCAL_NUM = "vrp_local_num";
	public static final String VRP_LOCAL_VOLTAGE_AVERAGE_VALUE = "vrp_local_voltage_average_value";
	public static final String VRP_LOCAL_RESISTANCE_AVERAGE_VALUE = "vrp_local_resistance_average_value";
	public static final String VRP_LOCAL_POWER_AVERAGE_VALUE = "vrp_local_power_average_value";
}
