package com.newrelic.airline.reservations.forms;

/** Stand-in for the airline reservation system's ReservationCancelRequest. */
public class ReservationCancelRequest extends BaseRequest {

	private String confirmation;

	public String getConfirmation() {
		return confirmation;
	}

	public void setConfirmation(String confirmation) {
		this.confirmation = confirmation;
	}
}
