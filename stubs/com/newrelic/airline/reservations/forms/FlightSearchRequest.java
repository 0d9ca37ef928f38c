package com.newrelic.airline.reservations.forms;

import java.util.Date;

/** Stand-in for the airline reservation system's FlightSearchRequest. */
public class FlightSearchRequest extends BaseRequest {

	private String fromAirport;
	private String toAirport;
	private Date departDate;
	private Date returnDate;

	public String getFromAirport() {
		return fromAirport;
	}

	public void setFromAirport(String fromAirport) {
		this.fromAirport = fromAirport;
	}

	public String getToAirport() {
		return toAirport;
	}

	public void setToAirport(String toAirport) {
		this.toAirport = toAirport;
	}

	public Date getDepartDate() {
		return departDate;
	}

	public void setDepartDate(Date departDate) {
		this.departDate = departDate;
	}

	public Date getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(Date returnDate) {
		this.returnDate = returnDate;
	}
}
