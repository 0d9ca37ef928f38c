/*
 * Turns a reservation-system request and its response into a map of custom event attributes and
 * records that map as a custom event. getEventType picks a display name from the request's class,
 * and eventMap turns that name into a numeric case. mapEvent copies the request properties, then
 * adds fields chosen by that case, casting the request and response to the matching concrete
 * types. Search ID, city and schedule list requests, and null requests, produce an empty map and
 * no event.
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
import com.newrelic.api.agent.NewRelic;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

public class RezSystemUtilities {

    /**
     * Maps each event-type name returned by getEventType to its switch case; Unknown Event Type
     * has no entry, so a lookup for it returns null.
     */
    private static final Map<String, Integer> eventMap = new HashMap<>();

    /**
     * Case numbers start at 1 because 0 is the fallback that mapEvent's switch uses for names
     * without an entry.
     */
    private static final int RESERVATIONREQUEST = 1;
    private static final int CANCELRESERVATIONREQUEST = 2;
    private static final int CANCELSEARCHREQUEST = 3;
    private static final int DBREFRESHREQUEST = 4;
    private static final int FLIGHTSEARCHREQUEST = 5;
    private static final int RESERVATIONSEARCHREQUEST = 6;

    private static final String CREATERESERVATION = "Creating Reservation";
    private static final String CANCELRESERVATION = "Cancelled Reservation";
    private static final String CANCELSEARCH = "Cancelled Search";
    private static final String DBREFRESH = "Database Pool Resfresh";
    private static final String FLIGHTSEARCH = "Flight Search";
    private static final String RESERVATIONSEARCH = "Reservation Search";
	private static final String UNKNOWNEVENT = "Unknown Event Type";
    
    static {
    	// Keys must match the strings getEventType returns exactly, or the lookup misses and no
    	// type-specific fields are added.
    	eventMap.put(CREATERESERVATION, RESERVATIONREQUEST);
    	eventMap.put(CANCELRESERVATION, CANCELRESERVATIONREQUEST);
    	eventMap.put(CANCELSEARCH, CANCELSEARCHREQUEST);
    	eventMap.put(DBREFRESH, DBREFRESHREQUEST);
    	eventMap.put(FLIGHTSEARCH, FLIGHTSEARCHREQUEST);
    	eventMap.put(RESERVATIONSEARCH, RESERVATIONSEARCHREQUEST);
    }

	/**
	 * SimpleDateFormat is not thread-safe, so each thread that calls mapEvent gets its own
	 * instances.
	 */
	private static ThreadLocal<SimpleDateFormat> dateTimeFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("MM/dd/yyyy hh:mm aa"));
	private static ThreadLocal<SimpleDateFormat> dateFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("MM/dd/yyyy"));

	public static Map<String, Object> mapEvent(BaseRequest request, BaseResponse response) {
		Map<String, Object> map = new HashMap<>();

		// These exclusion checks come before the null check; isInstance returns false for null, so
		// a null request falls through to that check.
		if (SearchIDRequest.class.isInstance(request)) {
			// Don't publish data requests/response
			return map;
		}

		if (GetCitiesRequest.class.isInstance(request)) {
			// Don't publish data requests/response
			return map;
		}

		if (ScheduleListRequest.class.isInstance(request)) {
			// Don't publish data requests/response
			return map;
		}

		if (request == null) {
			// If we do not have a request object we can not map an event
			return map;
		}

		String eventType = getEventType(request);
		NewRelic.getAgent().getLogger().log(Level.INFO, "Getting events for event type {0}", eventType);

		// Request properties go in first, so a type-specific field added below with the same key
		// overwrites the property value.
		Properties props = request.getProperties();
		if (props != null) {
			Set<?> keys = props.keySet();
			for (Object key : keys) {
				String k = key.toString();
				// Properties whose names start with X-NewRelic are skipped, which keeps header
				// values read through InboundWrapper out of the event.
				if (k.startsWith("X-NewRelic")) continue;
				map.put(k, props.get(key));
			}

			NewRelic.getAgent().getLogger().log(Level.INFO, "Request properties size: {0}", props.size());
		}
		else {
			NewRelic.getAgent().getLogger().log(Level.INFO, "Request properties were null");
		}

		NewRelic.getAgent().getLogger().log(Level.INFO, "getting request type");

		Integer reqType = eventMap.get(eventType);
		if (reqType != null) {
			NewRelic.getAgent().getLogger().log(Level.INFO, "request type {0}", reqType);
		}
		else {
			NewRelic.getAgent().getLogger().log(Level.INFO, "did not find request type for {0}", eventType);
		}

		// unknown event types map to no case
		switch(reqType != null ? reqType : 0) {
			// Each case casts the request and, where it is used, the response to the concrete
			// types for that event; a name with no eventMap entry switches on 0 and adds nothing.
			case RESERVATIONREQUEST : {
				NewRelic.getAgent().getLogger().log(Level.INFO, "Processing reservation request: {0}", request);

				ReservationRequest req = (ReservationRequest)request;

				map.put("Customer Name", req.getFirstName() + " " + req.getLastName());

				String outbound = req.getOutboundFltNum();
				map.put("Outbound Flight", outbound);
				map.put("Outbound Departure", dateTimeFormat.get().format(req.getDepartDate()));
				map.put("Outbound Seat", req.getOutSeat());

				map.put("Return Flight", req.getReturnFltNum());
				map.put("Return Departure", dateTimeFormat.get().format(req.getReturnDate()));
				map.put("Return Seat", req.getRetSeat());

				NewRelic.getAgent().getLogger().log(Level.INFO, "Processing reservation response: {0}", response);

				CreateReservationResponse resp = (CreateReservationResponse)response;
				map.put("Confirmation Number", resp.getConfirmationNumber());

				break;
			}

			case CANCELRESERVATIONREQUEST : {
		    	ReservationCancelRequest creq = (ReservationCancelRequest)request;
		    	map.put("Confirmation Number", creq.getConfirmation());

		    	CancelResponse cresp = (CancelResponse)response;
		    	map.put("Cancellation Result", cresp.getCancellationResponse());
		    	break;
			}

			case CANCELSEARCHREQUEST : {
		    	CancelSearchRequest csreq = (CancelSearchRequest)request;
		    	map.put("SearchID", csreq.getSearchID());
		    	break;
			}

			case DBREFRESHREQUEST : {
		    	// Only the response is read for a database refresh, and its success flag is stored
		    	// as a Boolean.
		    	DBRefreshResponse dbresp = (DBRefreshResponse)response;
		    	map.put("Successful", dbresp.isSuccessful());
		    	break;
			}

			case FLIGHTSEARCHREQUEST : {
		    	FlightSearchRequest fsreq = (FlightSearchRequest)request;
		    	map.put("From Airport", fsreq.getFromAirport());
				map.put("To Airport", fsreq.getToAirport());
				// Search dates use the date-only formatter, with no time of day.
				map.put("Departure Date", dateFormat.get().format(fsreq.getDepartDate()));
				map.put("Return Date", dateFormat.get().format(fsreq.getReturnDate()));

				FlightSearchResults results = (FlightSearchResults)response;
				// The outbound and return counts are the sizes of the two flight lists in the
				// results.
				map.put("Outbound Flights Found", results.getOutFlights().size());
				map.put("Return Flights Found", results.getReturnFlights().size());

		    	break;
			}

			case RESERVATIONSEARCHREQUEST : {
		    	FindReservationRequest frreq = (FindReservationRequest)request;
		    	// A confirmation number takes precedence; the name search is used only when both
		    	// first and last names are present.
		    	if (frreq.getConfirmation() != null) {
		    		map.put("Search Type", "Search by Confirmation Number");
		    		map.put("Confirmation Number", frreq.getConfirmation());
		    	}
		    	else if (frreq.getFirstName() != null && frreq.getLastName() != null) {
		    		map.put("Search Type", "Search by Name");
		    		map.put("Customer Name", frreq.getFirstName() + " " + frreq.getLastName());
		    	}
		    	else {
		    		map.put("Search Type", "Search by Unknown");

		    		// Lists all three fields, with missing ones rendered as null; a first name of
		    		// A alone gives Confirmation Number: null, First Name: A, Last Name: null.
		    		String result = "Confirmation Number: " + frreq.getConfirmation();
		    		result += ", First Name: " + frreq.getFirstName();
		    		result += ", Last Name: " + frreq.getLastName();
		    		map.put("Search Fields", result);
		    	}

		    	break;
			}
		}

		NewRelic.getAgent().getLogger().log(Level.INFO, "sending {0} event attributes for {1}", map.size(), eventType);
		// The event type is the display name, so a flight search is recorded under the type Flight
		// Search with the map as its attributes.
		NewRelic.getAgent().getInsights().recordCustomEvent(RezSystemUtilities.getEventType(request), map);

		return map;
	}

	public static String getEventType(BaseRequest request) {
		// The checks run in this order and the first matching class wins, so a request that is an
		// instance of several listed classes gets the earliest name.
		if (ReservationRequest.class.isInstance(request)) {
			return CREATERESERVATION;
		}

		if (ReservationCancelRequest.class.isInstance(request)) {
			return CANCELRESERVATION;
		}

		if (CancelSearchRequest.class.isInstance(request)) {
			return CANCELSEARCH;
		}

		if (DBRefreshRequest.class.isInstance(request)) {
			return DBREFRESH;
		}

		if (FlightSearchRequest.class.isInstance(request)) {
			return FLIGHTSEARCH;
		}

		if (FindReservationRequest.class.isInstance(request)) {
			return RESERVATIONSEARCH;
		}

		return UNKNOWNEVENT;
	}

}
