package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of binding an account: status and message.
 */
public class NewBundingInfo extends StatusInfo {
}
