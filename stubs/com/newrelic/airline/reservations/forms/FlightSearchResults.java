package com.newrelic.airline.reservations.forms;

import java.util.List;

/** Stand-in for the airline reservation system's FlightSearchResults. */
public class FlightSearchResults extends BaseResponse {

	private List<String> outFlights;
	private List<String> returnFlights;

	public List<String> getOutFlights() {
		return outFlights;
	}

	public void setOutFlights(List<String> outFlights) {
		this.outFlights = outFlights;
	}

	public List<String> getReturnFlights() {
		return returnFlights;
	}

	public void setReturnFlights(List<String> returnFlights) {
		this.returnFlights = returnFlights;
	}
}
