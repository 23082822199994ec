package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of checking that the user's data is backed up: status and message.
 */
public class UserIsBackups extends StatusInfo {
}
