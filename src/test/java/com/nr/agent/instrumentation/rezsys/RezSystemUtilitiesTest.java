/*
 * Passes stub forms straight to RezSystemUtilities.mapEvent and getEventType, and compares the
 * returned maps by equality with maps built by map, so any extra or missing key fails. The tests
 * cover copying of request properties, date and count formatting, the choice of search type,
 * lookups that give no attributes, and date formatting under concurrent calls.
 */
package com.nr.agent.instrumentation.rezsys;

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
import com.newrelic.airline.reservations.forms.ScheduleListRequest;
import com.newrelic.airline.reservations.forms.SearchIDRequest;
import com.newrelic.airline.reservations.processing.ReservationSystem;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** mapEvent's rules, run without the agent: NewRelic.getAgent() is then a no-op. */
public class RezSystemUtilitiesTest {

	/**
	 * Takes alternating keys and values. An odd count throws ArrayIndexOutOfBoundsException, a
	 * non-String key throws ClassCastException, and a repeated key keeps its last value.
	 */
	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void reservationCopiesRequestPropertiesExceptCrossProcessHeaders() {
		BaseRequest request = ReservationSystem.reservation();
		request.setProperty("Channel", "web");
		request.setProperty("X-NewRelic-ID", "abc");
		CreateReservationResponse response = new CreateReservationResponse();
		response.setConfirmationNumber("ABC123");

		// The expected map has Channel but not X-NewRelic-ID, so mapEvent must drop that header
		// while copying the other properties.
		assertEquals(map("Channel", "web", "Customer Name", "Ada Lovelace",
				"Outbound Flight", "NR100", "Outbound Departure", "03/14/2027 02:30 PM", "Outbound Seat", "12A",
				"Return Flight", "NR101", "Return Departure", "03/21/2027 09:05 AM", "Return Seat", "14C",
				"Confirmation Number", "ABC123"), RezSystemUtilities.mapEvent(request, response));
	}

	@Test
	public void concurrentReservationsKeepTheirOwnDates() throws Exception {
		ExecutorService agents = Executors.newFixedThreadPool(4);
		List<Future<Object>> departures = new ArrayList<>();
		// 2000 tasks on 4 threads make formatting calls overlap. The day cycles through 1 to 28;
		// for example, i = 29 gives day 2 and "02/02/2027 02:30 PM".
		for (int i = 0; i < 2000; i++) {
			int day = 1 + i % 28;
			departures.add(agents.submit(() -> {
				ReservationRequest request = ReservationSystem.reservation();
				// Month index 1 is February, and days 1 to 28 all fit in it, so no date rolls into
				// March.
				request.setDepartDate(new GregorianCalendar(2027, 1, day, 14, 30).getTime());
				return RezSystemUtilities.mapEvent(request, new CreateReservationResponse()).get("Outbound Departure");
			}));
		}
		for (int i = 0; i < departures.size(); i++) {
			// Futures are read in submission order, so index i matches the day its task set. get
			// rethrows a task's failure wrapped in ExecutionException.
			assertEquals(String.format("02/%02d/2027 02:30 PM", 1 + i % 28), departures.get(i).get());
		}
		agents.shutdown();
	}

	@Test
	public void cancelAndRefreshEvents() {
		ReservationCancelRequest cancel = new ReservationCancelRequest();
		cancel.setConfirmation("ABC123");
		CancelResponse cancelled = new CancelResponse();
		cancelled.setCancellationResponse("Cancelled");
		assertEquals(map("Confirmation Number", "ABC123", "Cancellation Result", "Cancelled"),
				RezSystemUtilities.mapEvent(cancel, cancelled));

		CancelSearchRequest cancelSearch = new CancelSearchRequest();
		cancelSearch.setSearchID("S-42");
		assertEquals(map("SearchID", "S-42"), RezSystemUtilities.mapEvent(cancelSearch, new BaseResponse()));

		DBRefreshResponse refreshed = new DBRefreshResponse();
		refreshed.setSuccessful(true);
		// The value must be the Boolean true, not the string "true", because map equality compares
		// value types.
		assertEquals(map("Successful", true), RezSystemUtilities.mapEvent(new DBRefreshRequest(), refreshed));
	}

	@Test
	public void flightSearchGivesDatesAndFlightCounts() {
		FlightSearchRequest search = new FlightSearchRequest();
		search.setFromAirport("PDX");
		search.setToAirport("SFO");
		search.setDepartDate(new GregorianCalendar(2027, 2, 14, 14, 30).getTime());
		search.setReturnDate(new GregorianCalendar(2027, 2, 21).getTime());
		FlightSearchResults found = new FlightSearchResults();
		found.setOutFlights(Arrays.asList("NR100", "NR102"));
		found.setReturnFlights(Collections.<String>emptyList());

		// Dates lose their time of day. Flight counts are Integer list sizes, and the empty return
		// list gives 0.
		assertEquals(map("From Airport", "PDX", "To Airport", "SFO", "Departure Date", "03/14/2027",
				"Return Date", "03/21/2027", "Outbound Flights Found", 2, "Return Flights Found", 0),
				RezSystemUtilities.mapEvent(search, found));
	}

	@Test
	public void reservationSearchPrefersConfirmationThenBothNames() {
		FindReservationRequest find = new FindReservationRequest();
		find.setConfirmation("ABC123");
		find.setFirstName("Ada");
		// The confirmation number decides the search type even though a first name is also set.
		assertEquals(map("Search Type", "Search by Confirmation Number", "Confirmation Number", "ABC123"),
				RezSystemUtilities.mapEvent(find, new BaseResponse()));

		// The same request is changed step by step, so these assertions depend on their order.
		find.setConfirmation(null);
		// A first name alone is not enough for a name search; the fields are listed with null
		// written out.
		assertEquals(map("Search Type", "Search by Unknown",
				"Search Fields", "Confirmation Number: null, First Name: Ada, Last Name: null"),
				RezSystemUtilities.mapEvent(find, new BaseResponse()));

		find.setLastName("Lovelace");
		// With both names set, the search is by name, and the two names are joined by one space.
		assertEquals(map("Search Type", "Search by Name", "Customer Name", "Ada Lovelace"),
				RezSystemUtilities.mapEvent(find, new BaseResponse()));
	}

	@Test
	public void lookupAndMissingRequestsGiveEmptyMap() {
		// The null entry checks that a missing request gives an empty map; the guard keeps
		// setProperty from being called on it.
		for (BaseRequest request : Arrays.asList(new SearchIDRequest(), new GetCitiesRequest(), new ScheduleListRequest(), null)) {
			if (request != null) {
				request.setProperty("Channel", "web");
			}
			// These lookups give no attributes even with a property set, unlike the unknown type
			// below.
			assertTrue(RezSystemUtilities.mapEvent(request, new BaseResponse()).isEmpty());
		}
	}

	@Test
	public void unknownRequestGivesItsPropertiesOnly() {
		BaseRequest request = new BaseRequest();
		request.setProperty("Channel", "web");
		// A plain BaseRequest matches no known form, so only its properties are mapped.
		assertEquals("Unknown Event Type", RezSystemUtilities.getEventType(request));
		assertEquals(map("Channel", "web"), RezSystemUtilities.mapEvent(request, new BaseResponse()));
	}
}
