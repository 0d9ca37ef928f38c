/*
 * Adapts a BaseResponse to the agent's OutboundHeaders as message headers, so each header the
 * agent sets is stored as a response property with the same name.
 */
package com.nr.agent.instrumentation.rezsys;

import com.newrelic.airline.reservations.forms.BaseResponse;
import com.newrelic.api.agent.HeaderType;
import com.newrelic.api.agent.OutboundHeaders;

public class OutboundWrapper implements OutboundHeaders {

	private BaseResponse response;
	
	public OutboundWrapper(BaseResponse resp) {
		response = resp;
	}
	
	public HeaderType getHeaderType() {
		return HeaderType.MESSAGE;
	}

	public void setHeader(String key, String value) {
		response.setProperty(key, value);
	}

}
