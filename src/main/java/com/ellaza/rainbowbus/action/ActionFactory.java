package com.ellaza.rainbowbus.action;

/**
 * Hands out the cash-back requests under the name the transfer plans screen uses.
 */
public class ActionFactory {

	private static final ActionFactory instance = new ActionFactory();
	private final CWallAction cWallAction = new CWallAction();

	public static ActionFactory getInstance() {
		return instance;
	}

	public CWallAction getCWallAction() {
		return cWallAction;
	}
}
