/*
 * Creates the device-search and stream-connector objects for Android and holds one Bluetooth
 * adapter shared by every caller. getStreamConnector tries a HID input-event connector for the URI
 * first and falls back to a Bluetooth stream connector. It returns null if neither matches or if
 * creation throws. getBluetoothAdapter caches the default adapter in a static field, fetching it
 * on the main thread when the caller's thread has no Looper.
 */
package com.ixrilia.zc;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AndroidDeviceFactory implements IDeviceFactory {
    private static final String TAG = AndroidDeviceFactory.class.getSimpleName();

    private static BluetoothAdapter adapter_;

    private IDeviceSearch deviceSearch;
    /**
     * Created lazily on the first call and then reused for this factory.
     */
    public IDeviceSearch getDeviceSearch() {
        if ( deviceSearch == null ) {
            deviceSearch = new AndroidDeviceSearch();
        }
        return deviceSearch;
    }

    public IStreamConnector getStreamConnector(String friendlyName, String uri) {
        Log.d(getClass().getSimpleName(), "getStreamConnector() name=" + friendlyName + " uri=" + uri);
        IStreamConnector streamConnector = null;
        try {
            streamConnector = AndroidHidEventAdapter.createInstance(uri, friendlyName);
            if (streamConnector == null) {
                streamConnector = AndroidStreamConnector.createInstance(uri, friendlyName);
                if (streamConnector == null) {
                    Log.i(TAG, uri + " not found");
                }
            }
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
            streamConnector = null;
        }
        return streamConnector;
    }


    static BluetoothAdapter getBluetoothAdapter() {
        if ( adapter_ != null ) {
            return adapter_;
        }

        // The current thread has no Looper, so the lookup is posted to the main thread and this
        // thread polls until it completes.
        if ( Looper.myLooper() == null ) {
            //called from a thread without a Looper: fetch the adapter on the main thread

            class Result {
                /**
                 * volatile so the polling thread sees the main thread's write; since adapter_ is
                 * assigned first, its value is visible once v reads true.
                 */
                public volatile boolean v;
            }

            Looper looper = Looper.getMainLooper();
            Handler handler = new Handler(looper);
            final Result gotresult = new Result();
            //post event and wait.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter_ = BluetoothAdapter.getDefaultAdapter();
                    gotresult.v = true;
                }
            });

            int timeout = 1000; //10ms * 1000 => 10sec
            try {
                while ( ! gotresult.v && (timeout-- > 0) ) {
                    Thread.sleep(10);
                }
                // Timeout and interruption both surface as an unchecked RuntimeException.
                if ( gotresult.v == false ) {
                    throw new RuntimeException("timeout");
                }
            }
            catch (InterruptedException ex) {
                throw new RuntimeException(ex);
            }
        }
        else {
            //get Looper success, assume we own the thread
            adapter_ = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter_;
    }

}
