/*
 * Runs a request and response through ReservationSystem.run with standard output captured, then
 * asserts on the JSON that the run printed. harvest does the capturing, and find extracts the
 * first regex match. Each test then checks plain substrings of the match groups.
 */
package com.newrelic.airline.reservations.processing;

import com.newrelic.airline.reservations.forms.BaseRequest;
import com.newrelic.airline.reservations.forms.BaseResponse;
import com.newrelic.airline.reservations.forms.CreateReservationResponse;
import com.newrelic.airline.reservations.forms.GetCitiesRequest;
import com.newrelic.airline.reservations.forms.ReservationRequest;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs agents under the New Relic agent with the extension in its extensions/ directory, and reads
 * the harvests that its serverless mode prints on standard output.
 */
public class RezSystemAgentIT {

	/** newrelic.yml's cross_application_tracer.encoding_key */
	private static final String ENCODING_KEY = "204f6a13970495608dd7169d793cf2144c680742";

	/** The cross-process protocol's encoding: UTF-8 bytes XORed with the cycled key, then Base64. */
	private static String obfuscate(String text) {
		// The key byte used is index i modulo the key's length, so for "1#7" only the first three
		// key bytes take part, and longer texts start the key over.
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		byte[] key = ENCODING_KEY.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= key[i % key.length];
		}
		return Base64.getEncoder().encodeToString(bytes);
	}

	private static String harvest(BaseRequest request, BaseResponse response) {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// System.out is global, so anything another thread prints during the run lands in this
		// buffer too.
		System.setOut(new PrintStream(captured, true));
		try {
			ReservationSystem.run(request, response);
		}
		finally {
			// Restoring in finally means a failing run cannot leave later tests printing into the
			// buffer.
			System.setOut(out);
		}
		// The bytes are decoded with the platform's default charset.
		return captured.toString();
	}

	/** The first match of regex in text, whose groups are JSON objects' contents. */
	private static Matcher find(String regex, String text) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		// The whole captured output is the failure message, so a missing match shows what was
		// actually printed.
		assertTrue(text, matcher.find());
		return matcher;
	}

	@Test
	public void reservationBecomesNamedTransactionWithEventAndCrossProcessHeaders() {
		ReservationRequest request = ReservationSystem.reservation();
		request.setProperty("NewRelicID", obfuscate("1#7"));
		request.setProperty("NewRelicTransaction", obfuscate("[\"5fa1e6c0d2b3a497\",false,\"8c7d6e5f4a3b2c1d\",\"1a2b3c4d\"]"));
		request.setProperty("Channel", "web");
		CreateReservationResponse response = new CreateReservationResponse();
		response.setConfirmationNumber("ABC123");

		String out = harvest(request, response);
		// [^{}]* keeps each group inside one flat JSON object; the event's attributes are the
		// object right after its type object.
		String event = find("\\[\\{\"type\":\"Creating Reservation\"\\},\\{([^{}]*)\\}", out).group(1);
		// Group 1 is the object holding the transaction name, read as its intrinsics; group 2 is
		// the object that follows, read as its attributes.
		Matcher transaction = find("\\{([^{}]*\"name\":\"OtherTransaction/Airline Agent/ReservationRequest\"[^{}]*)\\},\\{([^{}]*)\\}", out);
		String intrinsics = transaction.group(1);
		String attributes = transaction.group(2);
		// Each pair must appear in both the event and the transaction. The dates come from
		// reservation(), where month index 2 is March, and are shown in 12-hour form.
		for (String attribute : new String[] {"\"Channel\":\"web\"", "\"Customer Name\":\"Ada Lovelace\"",
				"\"Outbound Flight\":\"NR100\"", "\"Outbound Departure\":\"03/14/2027 02:30 PM\"", "\"Outbound Seat\":\"12A\"",
				"\"Return Flight\":\"NR101\"", "\"Return Departure\":\"03/21/2027 09:05 AM\"", "\"Return Seat\":\"14C\"",
				"\"Confirmation Number\":\"ABC123\""}) {
			assertTrue(attribute, event.contains(attribute));
			assertTrue(attribute, attributes.contains(attribute));
		}
		// The expected values are the third and first elements of the encoded transaction header.
		assertTrue(intrinsics, intrinsics.contains("\"nr.tripId\":\"8c7d6e5f4a3b2c1d\""));
		assertTrue(intrinsics, intrinsics.contains("\"nr.referringTransactionGuid\":\"5fa1e6c0d2b3a497\""));
		assertNotNull(response.getProperty("NewRelicAppData"));
	}

	@Test
	public void lookupIsNamedAndRecordsNoEvent() {
		String out = harvest(new GetCitiesRequest(), new BaseResponse());
		assertTrue(out, out.contains("\"name\":\"OtherTransaction/Airline Agent/GetCitiesRequest\""));
		// The output holds no type-tagged object, which means the lookup produced no custom event.
		assertFalse(out, out.contains("[{\"type\":\""));
	}
}
