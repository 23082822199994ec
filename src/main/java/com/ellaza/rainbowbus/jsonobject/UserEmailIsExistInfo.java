package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of checking that an e-mail is registered: status and message.
 */
public class UserEmailIsExistInfo extends StatusInfo {
}
