// Stand-in for the controller SDK's IDeviceSearch: finds the devices a Controller can connect to.
package com.ixrilia.zc;

import java.io.IOException;
import java.util.Vector;

public interface IDeviceSearch {
	void findDevices(IProgressMonitor progressMonitor) throws IOException;
	Vector<IStreamConnector> getStreamConnectorList();
	void cancel() throws IOException;
	boolean isSearching();
}
