package com.ellaza.rainbowbus.action;

/**
 * The name the transfer plans screen uses for Submit2BusAction.
 */
public class CWallAction extends Submit2BusAction {
}
