package com.ellaza.navi;

/**
 * One result of a FourServices query, as the engine hands it back.
 */
public class FourServicesInfo {
}
