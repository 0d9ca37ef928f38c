package com.newrelic.airline.reservations.forms;

/** Stand-in for the airline reservation system's CreateReservationResponse. */
public class CreateReservationResponse extends BaseResponse {

	private String confirmationNumber;

	public String getConfirmationNumber() {
		return confirmationNumber;
	}

	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}
}
