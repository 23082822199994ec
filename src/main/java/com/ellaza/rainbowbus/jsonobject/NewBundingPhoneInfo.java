package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of binding a phone to the account: status and message.
 */
public class NewBundingPhoneInfo extends StatusInfo {
}
