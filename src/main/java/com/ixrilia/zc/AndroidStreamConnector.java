/*
 * Opens an RFCOMM Bluetooth socket to a device named by a "btspp:" URL and exchanges
 * length-prefixed messages over the socket's streams. connect resolves the device from the URL's
 * address, waits if that address was disconnected moments ago, and reads the connect mode through
 * updateConfiguration. It then picks a UUID and a socket-creation path, connects, and caches both
 * streams. read and write use those cached streams, so they work only after a successful connect.
 * disconnect closes everything and records the time in a table shared by every instance, which the
 * next connect consults.
 */
package com.ixrilia.zc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.Log;

import com.ixrilia.internal.AndroidLibUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stream connector implementation for Bluetooth communications.
 */
class AndroidStreamConnector implements IStreamConnector{

	// stops trying to connect after MAX_CONNECTION_ATTEMPTS
	private static final int MAX_CONNECTION_ATTEMPTS = 1;
	//	delay multiplier between connection retries
	private static final int RETRY_CONNECTION_LOOP_SLEEP_MULTIPLE_MS = 1000;
	private static final String TAG = AndroidStreamConnector.class.getSimpleName();
	
	/**
	 * A device reporting exactly this name gets its own UUID choice in connect.
	 */
	static final String DEVICE_NAME_JS1_D = "Ixrilia JS1 D";
	static final String DEVICE_PREFIX = "Ixrilia";

	/**
	 * Maintain disconnected time of all Zee-devices.
	 * 
	 * Key: mac address of Zee Device
	 * Value: run_time of disonnectd
	 */
	private static final ConcurrentHashMap<String, Long> disconnectedTimeTable_ = new ConcurrentHashMap<String, Long>(MAX_CONNECTION_ATTEMPTS);

	//	specifies the time duration (from disconnected to re-connected) to re-connect devices
	private static final int MAX_DERAY_TIME_DISCON_TO_CON = 5000;
	
	/**
	 * Resolved on the first connect and reused afterwards; disconnect uses its address as the
	 * table key.
	 */
	private BluetoothDevice mDevice = null;
	/**
	 * Non-null only while a connection is open: connect refuses to start when it is set, and
	 * isConnected reports it directly.
	 */
	private volatile BluetoothSocket socket = null;
	private String uri;
	private InputStream is;
	private OutputStream os;
	private BluetoothAdapter adapter;
	private String name;
	/**
	 * Static, so updateConfiguration rewrites these for all instances at the start of each
	 * connect.
	 */
	private static boolean mIsAPILevelMoreThan10 = false;
	private static boolean mUuidIsNULL = false;
	private static int mConnectMode = 0;

	public static IStreamConnector createInstance(String deviceURL, String deviceName){
		
		// The prefix check here is case-sensitive, unlike isBtSppUrl; other URLs yield null
		// instead of an exception.
		if( !deviceURL.startsWith("btspp:") ) return null;
		
		return new AndroidStreamConnector(deviceName, deviceURL);
	}

	AndroidStreamConnector(String deviceName, String deviceURL){
	
		name = deviceName;
		uri = deviceURL;
		adapter = AndroidDeviceFactory.getBluetoothAdapter();
	}
	
	private BluetoothDevice initBluetoothDevice() throws IOException{
		
		BluetoothDevice result = null;
		String macAdd = null;
		
		if( uri != null ){
			// Skips "btspp:" plus two more characters and takes the next 12, expected to be the
			// hex digits of the device address.
			if( isBtSppUrl(uri) )
				macAdd = uri.substring(("btspp:").length() + 2, ("btspp:").length() + 2 + 12);
			
			StringBuffer sbMacAdd = new StringBuffer();
			// Pairs the 12 characters into six groups joined by colons; the result is uppercased
			// because getRemoteDevice accepts only uppercase hex.
			for( int i = 0;i<6;i++ ){
				
				sbMacAdd.append(macAdd.substring(i*2, i*2+2));
				
				if( i < 5 ) sbMacAdd.append(":");
			}
			
			// A disabled adapter fails the connect with a message-less IOException.
			if( adapter.isEnabled() )
				result = adapter.getRemoteDevice(sbMacAdd.toString().toUpperCase());
			else
				throw new IOException();
		}
		
		if( result != null ) 
			return result;
		else
			throw new IOException();
	}
	
	public String getUri() {
		
		return uri;
	}
	
	private boolean isBtSppUrl(String url) {
		
		if (url == null) {
			return false;
		}
		
		// Guards the substring below, which would throw on a string shorter than the prefix.
		if (url.length() < ("btspp:").length()) {
			return false;
		}
		
		return url.substring(0, ("btspp:").length()).equalsIgnoreCase("btspp:");
	}
	
	/**
	 * Opens the Bluetooth socket to the device and its streams.
	 */
	public void connect() throws SecurityException, IOException {
		
		if (socket != null) {
			throw new IOException("illegal state");
		}
		
		if (getUri() == null) {
			throw new IOException("illegal argument");
		}
		
		if (mDevice == null) {
			mDevice = initBluetoothDevice();
			if (mDevice == null) throw new IOException();
		}
		
		// try to enforce stable connections        
        Iterator<Map.Entry<String, Long>> itor = disconnectedTimeTable_.entrySet().iterator();
        // Drops every table entry at least 5000 ms old, for all devices, so the table holds only
        // recent disconnects; removal through the iterator is allowed on ConcurrentHashMap views.
        long run_time = SystemClock.elapsedRealtime();

        while(itor.hasNext()) {
            long past = itor.next().getValue();
            if(run_time - past >= MAX_DERAY_TIME_DISCON_TO_CON) {
                itor.remove();
            }
        }
        
        Long disconnectedTime = disconnectedTimeTable_.get(mDevice.getAddress());
        if(disconnectedTime != null) {
            //just has been disconnected, wait some time, to ensure the stable environment 
            long cur = SystemClock.elapsedRealtime();
            long delta = cur - disconnectedTime;
            
            // For example, a disconnect 1200 ms ago gives delta 1200, so the thread sleeps 3800 ms
            // before opening a new socket.
            if (delta < MAX_DERAY_TIME_DISCON_TO_CON) {
                try {
                	Log.i(TAG, "connect() wait for " + 
        	    			(MAX_DERAY_TIME_DISCON_TO_CON - delta) 
        	    			+ " sec to make sure bluetooth is stabled");
                	
    				Thread.sleep(MAX_DERAY_TIME_DISCON_TO_CON - delta);
    			} catch (InterruptedException e) {
    				// This sleep lies outside the try at 173, so the RuntimeException leaves
    				// connect unwrapped and no cleanup runs.
    				throw new RuntimeException("interrupt:" + e.getMessage());
    			}
            }
            
            // Removing the entry stops the next connect from waiting again.
            disconnectedTimeTable_.remove(mDevice.getAddress());
        }
		
		try{
			
			updateConfiguration();  // apply the configured connect method
			
			ParcelUuid parcelUuid = null;			
			// For other devices the UUID is null only when the insecure path is off and
			// mUuidIsNULL is set (preference 3); for the named device it is null whenever the
			// insecure path is off.
			if( !DEVICE_NAME_JS1_D.equals(mDevice.getName()) ){
				if( !mIsAPILevelMoreThan10 && mUuidIsNULL )
					parcelUuid = null;
				else
					parcelUuid = new ParcelUuid(
							UUID.fromString("8E1F0CF7-508F-4875-B62C-FBB67FD34812"));
			}else{
				if( !mIsAPILevelMoreThan10 )
					parcelUuid = null;
				else
					parcelUuid = new ParcelUuid(
							UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			}
			
			IOException err = null;
			Log.i(TAG, "**** Connecting... ******");
    		// The loop ends once socket is non-null; with one allowed attempt it runs once.
    		for (int i = 0; socket == null && i < MAX_CONNECTION_ATTEMPTS; i++) {
        		//	Sleep before trying again
        		if (i > 0 ) {
        			try {
						// Attempt i would wait i seconds, a linear back-off.
						Thread.sleep(RETRY_CONNECTION_LOOP_SLEEP_MULTIPLE_MS * i);
					} catch (InterruptedException e) {}
        		}
        		
    			try{
	    			try{
			    		// Connect mode 5 uses the public API to create the
	        			// bluetooth socket; other modes use hidden APIs
	        			// through reflection.
	    	    		if (mConnectMode == 5){
	    	    			socket = mDevice.createRfcommSocketToServiceRecord(parcelUuid.getUuid());
	    	    		} else if(mIsAPILevelMoreThan10) {
	    	    			
	    	    			// The insecure factory is looked up and invoked by reflection, so a
	    	    			// failure arrives wrapped in InvocationTargetException.
	    	    			Method m = mDevice.getClass().getMethod(
	                                "createInsecureRfcommSocketToServiceRecord",
	                                new Class[] { UUID.class });
	    	    			
	    	    			socket = (BluetoothSocket) m.invoke(mDevice, new Object[] { parcelUuid.getUuid() });
	    	    			
	    	    		} else{
	    	    			// Preference 4 passes channel -1 to the hidden constructor; other
	    	    			// modes pass 1.
	    	    			int channal = (mConnectMode == 4) ? -1 :1;
	    	    			
	    	    			// A missing constructor throws NoSuchMethodException, which the catch
	    	    			// at 240 turns into a RuntimeException and the outer catch into an
	    	    			// IOException.
	    	    			Constructor<BluetoothSocket> constructor = BluetoothSocket.class.getDeclaredConstructor(
	    	    					int.class, int.class, boolean.class, boolean.class, BluetoothDevice.class, int.class, ParcelUuid.class);
	    	    			
	    	    			if( constructor != null ){
	    	    				constructor.setAccessible(true);
	    	    				
	    	    				socket = constructor.newInstance(
	    	    					BluetoothSocket.TYPE_RFCOMM, -1, false, true, mDevice, channal, parcelUuid);	    				
	    	    			}
	    	    			
	    	    		}
	    	    		    	    		
	    			}catch (InvocationTargetException e) {
		    			// An IOException cause is rethrown as IOException so the catch at 259
		    			// records it and cleans up; any other cause aborts as RuntimeException.
		    			Throwable cause = e.getCause();
						if (cause != null && cause instanceof IOException) {
			    			throw new IOException("sock: "+cause.getMessage());	
			    		} else {
			    			throw new RuntimeException("sock: "+e.getMessage());
			    		}
						
					}catch (Exception e) {
						throw new RuntimeException("sock: "+e.getMessage());
					}
    				
    	    		if (adapter.isDiscovering()) {
    				    // Always cancel discovery before connecting
    					
    					adapter.cancelDiscovery();    				    				
    	    		}

    				// Blocks until the link is up or throws IOException.
    				socket.connect();
    				
    				os = socket.getOutputStream();
	    			is = socket.getInputStream();
	    			
	    			Log.i(TAG, "**** Connected. ******");
					
					err = null;
					
    			}catch (IOException e) {
    				// cleanupFinally resets socket to null, so the loop condition allows another
    				// attempt and the check at 266 sees failure.
    				err = e;
					cleanupFinally();
				} 
    			
        	}
		
    		// Prefers the last error's non-empty message; otherwise the generic "connect failed".
    		if (socket == null) {
    			Log.i(TAG, "**** Connect failed. ******");
    			if (err != null){
    				String msg = err.getMessage();
    				if (msg != null && msg.length() > 0)
    					throw new IOException(msg);
    			} 
    			
    			throw new IOException("connect failed");
    		}
    		
    	} catch(IllegalArgumentException e){
    		cleanupFinally();
    		throw new IOException("failed:"+e.getMessage());
    	} catch (SecurityException e){
    		cleanupFinally();
    		throw e;
    	} catch(RuntimeException e){
    		cleanupFinally();
    		throw new IOException("failed:"+e.getMessage());
    	}
	}

	/**
	 * Closes the connection and records the time of disconnection.
	 */
	public void disconnect() throws IOException {
		
		// If cleanup throws, the disconnect time is not recorded, so the next connect does not
		// wait.
		if (socket != null) {
			
			cleanup();
			
            //save the disconnect time
            disconnectedTimeTable_.put(mDevice.getAddress(),
                    SystemClock.elapsedRealtime());
        }
	}

	/**
	 * Determines whether the a valid connection has been established or not.
	 * @return true if the connection is valid and established, false otherwise.
	 */
	public boolean isConnected() {

		return socket != null;
	}
	
	public String getName() {

		return name;
	}
	
	public boolean supportsAsyncReading() {

		return false;
	}

	public void setAsyncReadListener(IAsyncReadListener listener) throws IOException {

		// Async reading is unsupported, matching supportsAsyncReading.
		throw new IOException();
	}
	
	public byte[] read(byte[] inbuf) throws IOException {

		return streamRead(inbuf);
	}

	public void write(byte[] data) throws IOException {

		streamWrite(data);
	}
	
	/**
	 * Reads a length-prefixed message from the stream.
	 */
	public byte[] streamRead( byte[] inbuf )
		    throws IOException      
	{
		byte b[] = new byte[1];
		
		is.read(b);
		
		// calculate and check the message length
		int len = (b[0] & 0xff);
		if (len < 0)
		{
		    inbuf = null;
		}
		else
		{
		    // get the target buffer
		    if (inbuf == null || inbuf.length < (len + 1))
		    {
		    	// The caller's buffer is reused when large enough; the result holds the length at
		    	// index 0 and the payload in 1..len.
		    	inbuf = new byte[len + 1];
		    }
		    
		    // read the data
		    if (socket != null) {
		    	// A payload may come in several packets: reads until all len bytes are in.
		    	new DataInputStream(is).readFully(inbuf, 1, len);
		    }
		    	
		    // make sure the top back word containst the length
		    inbuf[0] = (byte)len;
		}
		
		return inbuf;
	}

	/**
	 * Clean up all resources to facilitate new connection later.
	 * @throws IOException if there's an error closing the streams.
	 */
	private void cleanup()
	    throws IOException
	{
        // Closes input, output, then socket, continuing past failures; each field is nulled
        // regardless, and the last error is thrown at the end.
        IOException err = null;
	    if (is != null) {
            try {
                is.close();
            } catch (IOException e){
                err = e;
                e.printStackTrace();
            }
            is = null;
	    }
        
	    if (os != null) { 
	        try {
                os.close();
            } catch (IOException e) {
                err = e;
                e.printStackTrace();
            }
	        os = null;
        }
	    
	    if (socket != null) {
	        try {
                socket.close();
            } catch (IOException e) {
                err = e;
                e.printStackTrace();
            }
			socket = null;
	    }
	    
	    if (err != null) throw err;
	}
	
	/**
	 * cleanup not to throw an exception
	 */
	private void cleanupFinally(){
		try{
			cleanup();
		}catch (IOException e) {
			Log.i(TAG, "cleanup failed", e);
		}		
	}
	
	/**
	 * A simple write function that writes to the stream.
	 * @param data the byte array data to write to the stream.
	 */
	private void streamWrite( byte[] data )
	    throws IOException      
	{
		// Sends the bytes as given; unlike streamRead, no length prefix is handled here.
		os.write(data);
	}
	
	/**
	 * Maps the preference to an internal mode and the null-UUID flag; unlisted values, including
	 * 0, keep mode 0 and the flag false.
	 */
	static final void updateConfiguration(){
		
		int mode = 0;
		mUuidIsNULL = false;

		mConnectMode = AndroidLibUtil.getIntSharedPreference("connect-mode");
		
		Log.i(TAG, "CONNECT-METHOD: "+mConnectMode);
		
		switch (mConnectMode) {
		case 1:
			mode = 0;
			mUuidIsNULL = false;
			break;
		case 2:
			mode = 1;
			mUuidIsNULL = false;
			break;
		case 3:
			mode = 1;
			mUuidIsNULL = true;
			break;
		case 4:
			mode = 1;
			mUuidIsNULL = false;
			break;
		case 5:
			mode = 0;
			mUuidIsNULL = false;
			break;
		default:
			break;
		}
		
		// No case sets the flag with mode 0, so this rejects only a combination the switch cannot
		// produce.
		if( mUuidIsNULL && mode == 0 ) {
			Log.e(TAG, "Failed configuration.");
			throw new RuntimeException("illegal mode");
		}
		
		// Mode 0 on API level 10 or later selects the insecure factory; preference 3, for example,
		// gives mode 1, so the hidden constructor is used with a null UUID for devices other than
		// the named one.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && mode == 0 )
			mIsAPILevelMoreThan10 = true;
		else 
			mIsAPILevelMoreThan10 = false;
	}
}
