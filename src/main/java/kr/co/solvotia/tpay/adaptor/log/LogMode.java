/*
 * Process-wide switches for event and application logging; both start off, can only be turned on,
 * and volatile lets other threads see the change at once.
 */
package kr.co.solvotia.tpay.adaptor.log;

public abstract class LogMode {

	private volatile static boolean EVENT_LOG_MODE = false;
	private volatile static boolean APP_LOG_MODE = false;

	private LogMode() {
	}

	public static boolean isEventLogable() {
		return EVENT_LOG_MODE;
	}
	
	public static boolean isAppLogable() {
		return APP_LOG_MODE;
	}

	public static void enableEventLogMode() {
		EVENT_LOG_MODE = true;
	}

	public static void enableAppLogMode() {
		APP_LOG_MODE = true;
	}
}
