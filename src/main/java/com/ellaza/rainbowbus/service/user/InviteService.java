package com.ellaza.rainbowbus.service.user;

/**
 * The name the transfer screen's handler imports for com.ellaza.rainbowbus.model.service.InviteService.
 */
public class InviteService extends com.ellaza.rainbowbus.model.service.InviteService {
}
