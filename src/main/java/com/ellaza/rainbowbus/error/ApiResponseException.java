/*
 * API exception subtype for response errors, passing code and message to its parent.
 */
package com.ellaza.rainbowbus.error;

public class ApiResponseException extends ApiException {

   
	
	public ApiResponseException(int errorCode, String errorMessage) {
        super(errorCode,errorMessage);
    }
}
