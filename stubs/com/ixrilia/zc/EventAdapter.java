// Stand-in for the controller SDK's EventAdapter: a connector whose events the OS delivers, connected directly by its Controller.
package com.ixrilia.zc;

abstract class EventAdapter implements IStreamConnector {
	abstract void setController(Controller controller);
}
