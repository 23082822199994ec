package com.ellaza.rainbowbus.invite.request;

/**
 * The name some screens import for com.ellaza.rainbowbus.model.service.InviteService.
 */
public class InviteService extends com.ellaza.rainbowbus.model.service.InviteService {
}
