package com.newrelic.airline.reservations.forms;

/** Stand-in for the airline reservation system's FindReservationRequest. */
public class FindReservationRequest extends BaseRequest {

	private String confirmation;
	private String firstName;
	private String lastName;

	public String getConfirmation() {
		return confirmation;
	}

	public void setConfirmation(String confirmation) {
		this.confirmation = confirmation;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
