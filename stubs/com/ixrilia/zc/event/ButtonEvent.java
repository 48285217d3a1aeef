// Stand-in for the controller SDK's ButtonEvent: a button press or release, carrying the button's game action from the Controller's Configuration.
package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

public class ButtonEvent extends ControllerEvent {
	// Game actions, also the names a HID configuration file may give as buttonCode.
	public static final int GAME_UP = Controller.GAME_UP;
	public static final int GAME_DOWN = Controller.GAME_DOWN;
	public static final int GAME_LEFT = Controller.GAME_LEFT;
	public static final int GAME_RIGHT = Controller.GAME_RIGHT;
	public static final int GAME_FIRE = Controller.GAME_FIRE;
	public static final int GAME_A = Controller.GAME_A;
	public static final int GAME_B = Controller.GAME_B;
	public static final int GAME_C = Controller.GAME_C;
	public static final int GAME_D = Controller.GAME_D;

	private final int buttonGameAction;

	public ButtonEvent(Controller controller, int buttonId) {
		super(controller);
		buttonGameAction = controller.getConfiguration().getButtonGameAction(buttonId);
	}

	public int getButtonGameAction() {
		return buttonGameAction;
	}
}
