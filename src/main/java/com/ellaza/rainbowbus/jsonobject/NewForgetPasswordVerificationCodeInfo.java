package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of asking a code to reset the password: status and message.
 */
public class NewForgetPasswordVerificationCodeInfo extends StatusInfo {
}
