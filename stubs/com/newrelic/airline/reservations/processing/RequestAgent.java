package com.newrelic.airline.reservations.processing;

import com.newrelic.airline.reservations.forms.BaseRequest;
import com.newrelic.airline.reservations.forms.BaseResponse;

/** Stand-in for the airline reservation system's agents: runs one request with the response it is handed. */
public class RequestAgent extends BaseAgent {

	private final BaseRequest request;
	private final BaseResponse response;

	public RequestAgent(BaseRequest request, BaseResponse response) {
		this.request = request;
		this.response = response;
	}

	protected BaseRequest getRequest() {
		return request;
	}

	protected BaseResponse getResponse() {
		return response;
	}

	protected void dumpProperties() {
		System.out.println(request.getClass().getSimpleName() + " request properties: " + request.getProperties());
	}
}
