package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of asking a code for a new phone: status and message.
 */
public class NewPhoneVerificationCodeInfo extends StatusInfo {
}
