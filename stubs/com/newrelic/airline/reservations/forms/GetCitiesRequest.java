package com.newrelic.airline.reservations.forms;

/** Stand-in for the airline reservation system's GetCitiesRequest, which has no fields of its own. */
public class GetCitiesRequest extends BaseRequest {
}
