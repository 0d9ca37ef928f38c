package com.newrelic.airline.reservations.processing;

import com.newrelic.airline.reservations.forms.BaseRequest;
import com.newrelic.airline.reservations.forms.BaseResponse;
import com.newrelic.airline.reservations.forms.CancelResponse;
import com.newrelic.airline.reservations.forms.CancelSearchRequest;
import com.newrelic.airline.reservations.forms.CreateReservationResponse;
import com.newrelic.airline.reservations.forms.DBRefreshRequest;
import com.newrelic.airline.reservations.forms.DBRefreshResponse;
import com.newrelic.airline.reservations.forms.FindReservationRequest;
import com.newrelic.airline.reservations.forms.FlightSearchRequest;
import com.newrelic.airline.reservations.forms.FlightSearchResults;
import com.newrelic.airline.reservations.forms.GetCitiesRequest;
import com.newrelic.airline.reservations.forms.ReservationCancelRequest;
import com.newrelic.airline.reservations.forms.ReservationRequest;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Stand-in for the airline reservation system's start: runs one request of each kind that records
 * an event, and one lookup, each through an agent, and prints each response's properties.
 */
public class ReservationSystem {

	static final Date DEPART = new GregorianCalendar(2027, 2, 14, 14, 30).getTime();
	static final Date RETURN = new GregorianCalendar(2027, 2, 21, 9, 5).getTime();

	public static void main(String[] args) {
		CreateReservationResponse created = new CreateReservationResponse();
		created.setConfirmationNumber("ABC123");
		run(reservation(), created);

		ReservationCancelRequest cancel = new ReservationCancelRequest();
		cancel.setConfirmation("ABC123");
		CancelResponse cancelled = new CancelResponse();
		cancelled.setCancellationResponse("Cancelled");
		run(cancel, cancelled);

		CancelSearchRequest cancelSearch = new CancelSearchRequest();
		cancelSearch.setSearchID("S-42");
		run(cancelSearch, new BaseResponse());

		DBRefreshResponse refreshed = new DBRefreshResponse();
		refreshed.setSuccessful(true);
		run(new DBRefreshRequest(), refreshed);

		FlightSearchRequest search = new FlightSearchRequest();
		search.setFromAirport("PDX");
		search.setToAirport("SFO");
		search.setDepartDate(DEPART);
		search.setReturnDate(RETURN);
		FlightSearchResults found = new FlightSearchResults();
		found.setOutFlights(Arrays.asList("NR100", "NR102"));
		found.setReturnFlights(Arrays.asList("NR101"));
		run(search, found);

		FindReservationRequest find = new FindReservationRequest();
		find.setConfirmation("ABC123");
		run(find, new BaseResponse());

		run(new GetCitiesRequest(), new BaseResponse());
	}

	public static ReservationRequest reservation() {
		ReservationRequest request = new ReservationRequest();
		request.setFirstName("Ada");
		request.setLastName("Lovelace");
		request.setOutboundFltNum("NR100");
		request.setDepartDate(DEPART);
		request.setOutSeat("12A");
		request.setReturnFltNum("NR101");
		request.setReturnDate(RETURN);
		request.setRetSeat("14C");
		return request;
	}

	static void run(BaseRequest request, BaseResponse response) {
		new RequestAgent(request, response).run();
		System.out.println(request.getClass().getSimpleName() + " response properties: " + response.getProperties());
	}
}
