package com.newrelic.airline.reservations.forms;

/** Stand-in for the airline reservation system's CancelResponse. */
public class CancelResponse extends BaseResponse {

	private String cancellationResponse;

	public String getCancellationResponse() {
		return cancellationResponse;
	}

	public void setCancellationResponse(String cancellationResponse) {
		this.cancellationResponse = cancellationResponse;
	}
}
