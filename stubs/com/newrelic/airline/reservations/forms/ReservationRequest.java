package com.newrelic.airline.reservations.forms;

import java.util.Date;

/** Stand-in for the airline reservation system's ReservationRequest. */
public class ReservationRequest extends BaseRequest {

	private String firstName;
	private String lastName;
	private String outboundFltNum;
	private Date departDate;
	private String outSeat;
	private String returnFltNum;
	private Date returnDate;
	private String retSeat;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getOutboundFltNum() {
		return outboundFltNum;
	}

	public void setOutboundFltNum(String outboundFltNum) {
		this.outboundFltNum = outboundFltNum;
	}

	public Date getDepartDate() {
		return departDate;
	}

	public void setDepartDate(Date departDate) {
		this.departDate = departDate;
	}

	public String getOutSeat() {
		return outSeat;
	}

	public void setOutSeat(String outSeat) {
		this.outSeat = outSeat;
	}

	public String getReturnFltNum() {
		return returnFltNum;
	}

	public void setReturnFltNum(String returnFltNum) {
		this.returnFltNum = returnFltNum;
	}

	public Date getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(Date returnDate) {
		this.returnDate = returnDate;
	}

	public String getRetSeat() {
		return retSeat;
	}

	public void setRetSeat(String retSeat) {
		this.retSeat = retSeat;
	}
}
