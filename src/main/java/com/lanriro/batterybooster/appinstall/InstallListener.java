/*
 * Declares callbacks for install completion, progress percentage, failure and status messages,
 * plus status codes 0 to 4 and an error code of 100.
 */
package com.lanriro.batterybooster.appinstall;

public interface InstallListener {

	public static final int ERROR = 100;
	public static final int STATUS_START_INSTALLATION = 0;
	public static final int STATUS_DURING_INSTALLATION = 1;
	public static final int STATUS_FINIDHED_INSTALLATION = 2;
	public static final int STATUS_FAIL_INSTALL = 3;
	public static final int STATUS_CANCEL_INSTALL = 4;

	public void installFinished();

	public void setInstallPercentage(int progress);

	public void setInstallFailMassage(int errCode, String msg);

	public void setInstallStatusMessage(int statusCode, String msg);
}
