package com.ellaza.mapdal;

/**
 * Error codes returned by Auth as plain ints; none (0) means success. Before init, Auth returns
 * otherError or noPermission without calling native code.
 */
public class Auth$Error {
    public static final int none            = 0x00;
    public static final int deviceIdReaderError = 0x01;
    public static final int licenseIoError      = 0x02;
    public static final int licenseFormatError  = 0x03;
    public static final int licenseMissing      = 0x04;
    public static final int licenseIncompatible = 0x05;
    public static final int licenseDeviceIdMismatch = 0x06;
    public static final int expired        = 0x07;
    public static final int noPermission   = 0x08;
    public static final int otherError     = 0x09;

    final Auth auth;

    public Auth$Error(Auth auth) {
        this.auth = auth;
    }
}
