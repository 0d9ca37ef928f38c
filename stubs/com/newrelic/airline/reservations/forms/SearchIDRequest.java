package com.newrelic.airline.reservations.forms;

/** Stand-in for the airline reservation system's SearchIDRequest, which has no fields of its own. */
public class SearchIDRequest extends BaseRequest {
}
