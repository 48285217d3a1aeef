// Stand-in for the billing helper's result: success or failure of a billing call, with a message.
package com.fenrezo.helidroid_full2.utils;

public class IabResult {
	private final boolean success;
	private final String message;

	IabResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() { return success; }
	public boolean isFailure() { return !success; }
	public String toString() { return (success ? "IabResult OK: " : "IabResult failure: ") + message; }
}
