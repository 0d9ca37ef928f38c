package com.newrelic.airline.reservations.forms;

/** Stand-in for the airline reservation system's DBRefreshResponse. */
public class DBRefreshResponse extends BaseResponse {

	private boolean successful;

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
}
