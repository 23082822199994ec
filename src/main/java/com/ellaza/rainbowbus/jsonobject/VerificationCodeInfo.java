package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of asking a verification code: status and message.
 */
public class VerificationCodeInfo extends StatusInfo {
}
