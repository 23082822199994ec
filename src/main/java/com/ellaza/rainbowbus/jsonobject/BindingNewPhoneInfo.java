package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of binding a new phone: status and message.
 */
public class BindingNewPhoneInfo extends StatusInfo {
}
