package net.metaps.sdk;

/**
 * Stand-in for the net.metaps.sdk offer wall's record of a tapped offer, an ad service that can't
 * be had here.
 */
public class TapHistory {

	private final String appId;
	private final String appName;
	private final String packageName;
	private final String scenario;
	private final int errorCode;

	public TapHistory(String appId, String appName, String packageName, String scenario, int errorCode) {
		this.appId = appId;
		this.appName = appName;
		this.packageName = packageName;
		this.scenario = scenario;
		this.errorCode = errorCode;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getScenario() {
		return scenario;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
