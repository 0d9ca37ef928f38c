package com.newrelic.airline.reservations.forms;

/** Stand-in for the airline reservation system's DBRefreshRequest, which has no fields of its own. */
public class DBRefreshRequest extends BaseRequest {
}
