package com.ellaza.navi;

/**
 * What the licence grants for one kind of data, as the engine hands it back.
 */
public class LicenseRight {
}
