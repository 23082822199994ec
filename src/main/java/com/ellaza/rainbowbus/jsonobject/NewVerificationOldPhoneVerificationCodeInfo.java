package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of checking the code sent to the old phone: status and message.
 */
public class NewVerificationOldPhoneVerificationCodeInfo extends StatusInfo {
}
