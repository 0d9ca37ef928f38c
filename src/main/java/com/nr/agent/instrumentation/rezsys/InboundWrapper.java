/*
 * Adapts a BaseRequest to the agent's InboundHeaders as message headers, so each header lookup by
 * name returns the request property of that name.
 */
package com.nr.agent.instrumentation.rezsys;

import com.newrelic.airline.reservations.forms.BaseRequest;
import com.newrelic.api.agent.HeaderType;
import com.newrelic.api.agent.InboundHeaders;

public class InboundWrapper implements InboundHeaders {

	private final BaseRequest request;
	
	public InboundWrapper(BaseRequest p_req) {
		request = p_req;
	}
	
	public HeaderType getHeaderType() {
		return HeaderType.MESSAGE;
	}

	public String getHeader(String name) {
		return request.getProperty(name);
	}

}
