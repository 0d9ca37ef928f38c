/*
 * Instruments every subclass of the airline BaseAgent so that each run becomes a dispatcher
 * transaction. Before the original run body executes, the woven code names the transaction after
 * the request class and passes request properties to the agent as inbound message headers. After
 * the original body, response properties receive outbound headers. The request and response are
 * then turned into attributes that are recorded as a custom event and attached to the transaction.
 */
package com.nr.agent.instrumentation.rezsys;

import com.newrelic.agent.bridge.AgentBridge;
import com.newrelic.agent.bridge.Transaction;
import com.newrelic.agent.bridge.TransactionNamePriority;
import com.newrelic.airline.reservations.forms.BaseRequest;
import com.newrelic.airline.reservations.forms.BaseResponse;
import com.newrelic.api.agent.Trace;
import com.newrelic.api.agent.weaver.MatchType;
import com.newrelic.api.agent.weaver.Weave;
import com.newrelic.api.agent.weaver.Weaver;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

@Weave(type = MatchType.BaseClass, originalName="com.newrelic.airline.reservations.processing.BaseAgent")
public abstract class BaseAgent_Instrumentation {

	/**
	 * Declared abstract so the woven run can call the matched class's own request accessor.
	 */
	protected abstract BaseRequest getRequest();

	protected abstract BaseResponse getResponse();

	protected abstract void dumpProperties();

	/**
	 * dispatcher=true lets this call start a transaction when none is active, so the naming and
	 * header calls below have one to act on.
	 */
	@Trace(dispatcher=true)
	public void run() {
		AgentBridge.getAgent().getLogger().log(Level.INFO, "Recording transaction for {0}", getClass().getSimpleName());
		// Any exception while preparing the request side is logged and swallowed, so the original
		// run still executes.
		try {
			BaseRequest request = getRequest();

            if (request != null) {
            	String classname = request.getClass().getSimpleName();
                AgentBridge.getAgent().getLogger().log(Level.INFO,"Processing request {0}", classname);

				Transaction transaction = AgentBridge.getAgent().getTransaction();
				// Override is true at FRAMEWORK_HIGH priority; a FlightSearchRequest gives the
				// name FlightSearchRequest under the Airline Agent category.
				transaction.setTransactionName(TransactionNamePriority.FRAMEWORK_HIGH, true, "Airline Agent", classname);
                AgentBridge.getAgent().getLogger().log(Level.INFO, "Named transaction {0}", classname);

				InboundWrapper wrapper = new InboundWrapper(request);
                // The agent reads inbound tracing headers through the wrapper, which looks each
                // one up among the request properties.
                transaction.provideHeaders(wrapper);
                AgentBridge.getAgent().getLogger().log(Level.INFO, "processed headers for {0}", classname);

                Properties props = request.getProperties();
                Set<Object> keys = props.keySet();
                if (keys.size() == 0) {
	                AgentBridge.getAgent().getLogger().log(Level.FINE, "\tNo request properties found");
                }
                else {
                	for (Object key : keys) {
                		Object value = props.get(key);
		                AgentBridge.getAgent().getLogger().log(Level.FINE, "\tRequest Property {0}: {1}", key.toString(), value);
                	}
                }

                AgentBridge.getAgent().getLogger().log(Level.FINE, "request metadata {0}", transaction.getCrossProcessState().getRequestMetadata());
            }
            else {
                AgentBridge.getAgent().getLogger().log(Level.INFO, "No request to process");
            }
		}
		catch (Exception e) {
            AgentBridge.getAgent().getLogger().log(Level.WARNING,"Exception getting request: {0}", e);
		}

		// Everything below runs after the original body, so it sees the response as that body left
		// it.
		Weaver.callOriginal();

		BaseResponse resp = getResponse();

		OutboundWrapper outWrapper = new OutboundWrapper(resp);
		Transaction transaction = AgentBridge.getAgent().getTransaction();
		// Headers the agent writes through the wrapper become response properties; 0L is passed as
		// the content length.
		transaction.getCrossProcessState().processOutboundResponseHeaders(outWrapper, 0L);

		Properties props = resp.getProperties();
		Set<Object> keys = props.keySet();
		if (keys.size() == 0) {
			AgentBridge.getAgent().getLogger().log(Level.FINE, "\tNo response properties found");
		}
		else {
			for (Object key : keys) {
				Object value = props.get(key);
				AgentBridge.getAgent().getLogger().log(Level.FINE, "\tResponse Property {0}: {1}", key.toString(), value);
			}
		}

		AgentBridge.getAgent().getLogger().log(Level.FINE, "response metadata {0}", transaction.getCrossProcessState().getResponseMetadata());

		// mapEvent records the custom event itself and returns the same attributes, which are then
		// copied onto the transaction.
		Map<String, Object> map = RezSystemUtilities.mapEvent(this.getRequest(), resp);

		Set<String> attributeNames = map.keySet();
		for (String key : attributeNames) {
			Object val = map.get(key);
			// Values are added as strings, so a Boolean flag or a count becomes its toString text.
			String value = val.toString();

			AgentBridge.publicApi.addCustomParameter(key, value);
		}
	}
}
