package com.ellaza.rainbowbus.exception;

import com.ellaza.rainbowbus.error.ApiResponseException;

/**
 * The error of the HTTP tasks: a status (2 no connection, 6 timeout or encoding, 8 bad answer)
 * and the message shown to the user.
 */
public class ServiceStatusException extends ApiResponseException {

	public ServiceStatusException(int status, String message) {
		super(status, message);
	}
}
