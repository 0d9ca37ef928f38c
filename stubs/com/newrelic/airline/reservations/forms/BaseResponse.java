package com.newrelic.airline.reservations.forms;

import java.util.Properties;

/**
 * Stand-in for the airline reservation system's BaseResponse: its properties carry metadata, such as
 * cross-process headers, beside the form's own fields.
 */
public class BaseResponse {

	private final Properties properties = new Properties();

	public Properties getProperties() {
		return properties;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}
}
