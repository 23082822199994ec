package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of uploading the user's data: status and message.
 */
public class UploadUserInfo extends StatusInfo {
}
