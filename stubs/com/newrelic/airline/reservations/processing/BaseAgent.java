package com.newrelic.airline.reservations.processing;

import com.newrelic.airline.reservations.forms.BaseRequest;
import com.newrelic.airline.reservations.forms.BaseResponse;

/**
 * Stand-in for the airline reservation system's BaseAgent: each agent runs one request to its
 * response. The New Relic extension is woven around run() in every subclass.
 */
public abstract class BaseAgent {

	protected abstract BaseRequest getRequest();

	protected abstract BaseResponse getResponse();

	protected abstract void dumpProperties();

	/** The agent's own work: the stand-in's agents are handed their response, so they only show what they got. */
	public void run() {
		dumpProperties();
	}
}
