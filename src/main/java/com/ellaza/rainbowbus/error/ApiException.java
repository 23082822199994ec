/*
 * Checked exception for API failures, built from an error code and message.
 */
package com.ellaza.rainbowbus.error;

/**
 *API异常
 */
public class ApiException extends Exception{

	public ApiException(int errorCode, String errorMessage) {
        super(errorMessage);
    }
}
