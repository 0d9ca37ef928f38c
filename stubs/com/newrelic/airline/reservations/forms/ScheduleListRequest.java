package com.newrelic.airline.reservations.forms;

/** Stand-in for the airline reservation system's ScheduleListRequest, which has no fields of its own. */
public class ScheduleListRequest extends BaseRequest {
}
