package com.ellaza.rainbowbus.member.service;

/**
 * The name some screens import for com.ellaza.rainbowbus.model.service.InviteService.
 */
public class InviteService extends com.ellaza.rainbowbus.model.service.InviteService {
}
