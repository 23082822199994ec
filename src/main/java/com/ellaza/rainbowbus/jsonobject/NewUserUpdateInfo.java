package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of updating the user's data: status and message.
 */
public class NewUserUpdateInfo extends StatusInfo {
}
