package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of setting a new password: status and message.
 */
public class NewFindPasswordInfo extends StatusInfo {
}
