// Stand-in for the controller SDK's IDeviceFactory: hands out the device search and connectors by URI.
package com.ixrilia.zc;

public interface IDeviceFactory {
	IDeviceSearch getDeviceSearch();
	IStreamConnector getStreamConnector(String friendlyName, String uri);
}
