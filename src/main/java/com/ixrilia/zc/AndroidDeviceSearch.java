/*
 * Builds a list of stream connectors from two sources: paired Bluetooth devices whose display name
 * starts with DEVICE_PREFIX, and input devices that report gamepad or joystick sources but not a
 * touchscreen. Each findDevices call replaces the list, which getStreamConnectorList then returns;
 * before the first call it is null. Bluetooth devices get a btspp URI built from their address by
 * TransferUri, and their display name gains the last six hex digits of that address.
 */
package com.ixrilia.zc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

class AndroidDeviceSearch implements IDeviceSearch {
    public static final String URI_PREFIX = "btspp://";
    public static final String DEVICE_PREFIX = "Ixrilia";
    private static final String TAG = "AndroidDeviceSearch";
    public static final String URI_SUFFIX = ":1;authenticate=false;encrypt=false;master=false";

    private BluetoothAdapter adapter;
    private Set<BluetoothDevice> deviceList = null;
    private boolean isSearching;
    private Vector<IStreamConnector> streamConnectorList = null;

    public AndroidDeviceSearch() {
        this.adapter = AndroidDeviceFactory.getBluetoothAdapter();
        this.isSearching = false;
    }

    public void findDevices(IProgressMonitor a_progressMonitor) throws IOException {
        Log.d(TAG, "Attempting to discover devices");
        streamConnectorList = new Vector<IStreamConnector>();

        //return available paired devices
        deviceList = this.adapter.getBondedDevices();
        Iterator<BluetoothDevice> i = deviceList.iterator();
        while ( i.hasNext() ) {
            // The flag is raised only once a bonded device exists and is cleared after both scans.
            isSearching = true;

            BluetoothDevice device = i.next();
            //get names.
            String friendlyName = device.getAddress();
            String deviceName = device.getName();
            Log.d(TAG, "friendlyName=" + deviceName );

            //name might be null or whitespace only
            if ( deviceName != null ) {
                deviceName = deviceName.trim();
                if ( deviceName.length() <= 0 ) {
                    deviceName = null;
                }
            }
            // A blank or missing name leaves the address as the display name.
            if ( deviceName != null ) {
                friendlyName = deviceName;
            }
            if ( friendlyName.startsWith(AndroidDeviceSearch.DEVICE_PREFIX ) ) {
                String pureAddress = device.getAddress().toLowerCase();
                // Characters 6 to 12 after the prefix are the last six hex digits of the address:
                // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff" in the URI, so the name gains
                // "(DDEEFF)".
                friendlyName += "(" + TransferUri(pureAddress).substring((AndroidDeviceSearch.URI_PREFIX.length()+6),(AndroidDeviceSearch.URI_PREFIX.length()+12)).toUpperCase()+")";
                AndroidStreamConnector sc = new AndroidStreamConnector(friendlyName,TransferUri(pureAddress));
                streamConnectorList.addElement(sc);
            }
        }

        int[] deviceIds = InputDeviceZC.getDeviceIds();
        for (int did : deviceIds) {
            InputDeviceZC device = InputDeviceZC.getDevice(did);
            if ( device == null ) {
                Log.i(TAG, "InputDevice for id=" + did + " not found");
                continue;
            }

            int sources = device.getSources();
            // Class bits are cleared so that only the remaining source bits decide the gamepad and
            // touchscreen tests.
            sources &= ~InputDeviceZC.SOURCE_CLASS_MASK;
            if ((sources & (InputDeviceZC.SOURCE_GAMEPAD|InputDeviceZC.SOURCE_JOYSTICK)) != 0 &&       //is gamepad
                    (sources & InputDeviceZC.SOURCE_TOUCHSCREEN) == 0       //is NOT touchscreen
                    ) {
                //this is a gamepad. invite it.
                streamConnectorList.add(new AndroidHidEventAdapter( device.getId(), device.getName() + "(" + device.getId() + ")"));
            }

        }



        this.isSearching = false;
    }

    private String TransferUri(String address){
        StringBuffer sbuffer = new StringBuffer();
        for(int i=0;i<6;i++){
            sbuffer.append(address.subSequence(0+3*i, 3*i+2));
        }
        StringBuilder sbName = new StringBuilder();
        sbName.append(URI_PREFIX).append(sbuffer.toString()).append(URI_SUFFIX);
        return sbName.toString();

    }

    public Vector<IStreamConnector> getStreamConnectorList() {
        return streamConnectorList;
    }

    public void cancel() throws IOException {
        Log.d(TAG, "cancel()");
    }

    public boolean isSearching() {
        return this.isSearching;
    }

}
