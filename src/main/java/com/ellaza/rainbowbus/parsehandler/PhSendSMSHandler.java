package com.ellaza.rainbowbus.parsehandler;

/**
 * The answer of sendSMS.do has the form of getPhoneCode.do's: {"status":..,"message":..,"data":..}.
 */
public class PhSendSMSHandler extends PhSendRegisterSMSHandler {
}
