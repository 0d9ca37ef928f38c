package com.newrelic.airline.reservations.forms;

/** Stand-in for the airline reservation system's CancelSearchRequest. */
public class CancelSearchRequest extends BaseRequest {

	private String searchID;

	public String getSearchID() {
		return searchID;
	}

	public void setSearchID(String searchID) {
		this.searchID = searchID;
	}
}
