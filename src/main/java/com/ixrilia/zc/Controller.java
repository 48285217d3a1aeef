package com.ixrilia.zc;

import com.ixrilia.zc.event.BatteryEvent;
import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.ControllerEvent;
import com.ixrilia.zc.event.DisconnectEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.event.IJoystickListener;
import com.ixrilia.zc.event.IStatusListener;
import com.ixrilia.zc.event.JoystickEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Represents the module of controllable affordances on the peripheral
 * device contained in various implementations of IStreamConnector.
 */
public final class Controller {
	  
	static final boolean DEBUG = false;
	
    public static final int CONTROLLER_1 = 1;
    public static final int CONTROLLER_2 = 2;

    public static final int GAME_UP = 1;
    public static final int GAME_DOWN = 2;
    public static final int GAME_LEFT = 3;
    public static final int GAME_RIGHT = 4;
    public static final int GAME_FIRE = 5;
    public static final int GAME_A = 6;
    public static final int GAME_B = 7;
    public static final int GAME_C = 8;
    public static final int GAME_D = 9;
    
    private static final long JOIN_TIMEOUT_MS = 5000;

    private int id;
    /**
     * The flag is volatile because setEnabled can be called from any thread while fire_* methods
     * read it on the reader thread.
     */
    private volatile boolean isEnabled = true;
    private final Object eventListenerLock = new Object();
    private final Object connectionLock = new Object();
    private Vector<IStatusListener>       statusListenerList   = null;
    private Vector<IButtonListener>       buttonListenerList   = null;
    private Vector<IJoystickListener>     joystickListenerList = null;
    private Configuration                 configuration;

    private static String libraryVersion;
    private EventAdapter eventAdapter_;
    private ZcpProtocolHandler reader = null;
    private boolean isUnexpectedDisconnect = true;
    
    public Controller(int id) {
        // IDs must be positive; zero or negative values are rejected.
        if(id > 0) {
            this.id = id;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Enables or disables processing of the events.
     * @param isEnabled if true, the events that occur on this controller will be
     * propagated to the registered listeners; otherwise, the events are ignored.
     */
    public void setEnabled(boolean isEnabled){
        this.isEnabled = isEnabled;
    }

    /**
     * Determines whether the controller is currently enabled or not.
     * @return <code>true</code> if the controller is enabled, <code>false</code>
     * otherwise.  Note that by default a controller is always enabled.
     */
    public boolean isEnabled(){
        return isEnabled;
    }

    /**
     * Returns the ID of this controller object.
     * @return the positive ID given at construction.
     */
    public int getId(){
        return id;
    }

    public void addStatusListener(IStatusListener l){
        if(l == null)
            throw new NullPointerException();
        // Listener lists are created on first add, so each fire_* method must check them for null.
        synchronized (eventListenerLock){
            if(statusListenerList == null)
                statusListenerList = new Vector<IStatusListener>(1);
            statusListenerList.addElement(l);
        }
    }

    public void removeStatusListener(IStatusListener l){
        synchronized (eventListenerLock){
            if(statusListenerList != null)
                statusListenerList.removeElement(l);
        }
    }

    public void addButtonListener(IButtonListener l){
        if(l == null)
            throw new NullPointerException();
        synchronized (eventListenerLock){
            if(buttonListenerList == null)
                buttonListenerList = new Vector<IButtonListener>(1);
            buttonListenerList.addElement(l);
        }
    }

    public void removeButtonListener(IButtonListener l){
        synchronized (eventListenerLock){
            if(buttonListenerList != null)
                buttonListenerList.removeElement(l);
        }
    }

    public void addJoystickListener(IJoystickListener l){
        if(l == null)
            throw new NullPointerException();
        synchronized (eventListenerLock){
            if(joystickListenerList == null)
                joystickListenerList = new Vector<IJoystickListener>(1);
            joystickListenerList.addElement(l);
        }
    }

    public void removeJoystickListener(IJoystickListener l){
        synchronized (eventListenerLock){
            if(joystickListenerList != null)
                joystickListenerList.removeElement(l);
        }
    }

    void fire_buttonPressed(int buttonID){
        synchronized (eventListenerLock){
            // Listeners are called while holding eventListenerLock, so a listener that adds or
            // removes listeners from another thread blocks until dispatch ends; events are simply
            // dropped while disabled.
            if(isEnabled && buttonListenerList != null){
                ButtonEvent e = new ButtonEvent(this, buttonID);
                
                for(int index = 0; index < buttonListenerList.size(); index++){
                    buttonListenerList.elementAt(index).buttonPressed(e);
                }
            }
        }
    }

    void fire_buttonReleased(int buttonID){
        synchronized (eventListenerLock){
            if(isEnabled && buttonListenerList != null){
                ButtonEvent e = new ButtonEvent(this, buttonID);
                
                for(int index = 0; index < buttonListenerList.size(); index++){
                    buttonListenerList.elementAt(index).buttonReleased(e);
                }
            }
        }
    }

    void fire_joystickMoved(int joystickIndex, 
            int rawX, int rawY,
            int xMin, int xMax,
            int yMin, int yMax){
        synchronized (eventListenerLock){
            if(isEnabled && joystickListenerList != null){
                JoystickEvent e = new JoystickEvent(this, joystickIndex, rawX, rawY, xMin, xMax, yMin, yMax);
                for(int index = 0; index < joystickListenerList.size(); index++){
                    joystickListenerList.elementAt(index).joystickMoved(e);
                }
            }
        }
    }

    /**
     * Fires a battery update event to the status listeners.
     * @param externalChargeIndication  the external charge indication.
     * @param power                     the power value.
     * @param amps                      the amps value.
     * @param zc_temperature       the temperature of a Ixrilia.
     */
    void fire_batteryUpdate(int externalChargeIndication, int power, int amps, int zc_temperature)
    {
        synchronized (eventListenerLock)
        {
            if(isEnabled && statusListenerList != null)
            {
                BatteryEvent batteryEvent = new BatteryEvent(this, externalChargeIndication, power, amps, zc_temperature);
                for (int index = 0; index < statusListenerList.size(); index++)
                {
                	statusListenerList.elementAt(index).batteryUpdate(batteryEvent);
                }
            }
        }
    }

    /*
     * Fires a connection event
     * @param config
     * 		The configuration of the connected device
     */
    void fire_connectionEvent(Configuration config){        
        synchronized (eventListenerLock){
            if(isEnabled && statusListenerList != null){
                ControllerEvent e
                = new ControllerEvent(this);
                for(int index = 0; index < statusListenerList.size(); index++){
                    statusListenerList.elementAt(index).connected(e);
                }
            }
        }
    }
    /*
     * Fires a disconnection event
     */
    void fire_disconnectionEvent(){        
        synchronized (eventListenerLock){
            if(isEnabled && statusListenerList != null){
                DisconnectEvent e 
                = new DisconnectEvent(this, isUnexpectedDisconnect);
                for(int index = 0; index < statusListenerList.size(); index++){
                    statusListenerList.elementAt(index).disconnected(e);
                }
            }
        }
        
        // The connection state is cleared after the listeners run, so isConnected() may still
        // report true inside a disconnected callback.
        synchronized(connectionLock) {
            reader = null;
            eventAdapter_ = null;
        }
        isUnexpectedDisconnect = true;
    }
    
    /**
     * Determines whether the controller is currently connected to its
     * peripheral device or not.
     * @return <code>true</code> if connection is established, <code>false</code>
     * otherwise.
     */
    public boolean isConnected(){
        synchronized (connectionLock){
            // A connection counts as live either through an event adapter or through a reader that
            // reports itself connected.
            return eventAdapter_ != null || (reader != null && reader.isConnected());
        }
    }
    
    /**
     * Initiates the connection between the controller and its peripheral device.
     * If the connection falls out of sync later, the user is responsible for
     * re-establishing the connection. For example, polling for isConnected() and
     * reconnecting as necessary.
     * @param streamconnector represents the communication handler between the
     * controller and the peripheral device.
     * @throws java.io.IOException
     */
    public void connect(IStreamConnector streamconnector) throws SecurityException,IOException{
        synchronized (connectionLock){         
            // Connecting while already connected is a caller error, not an IOException.
            if(isConnected())
                throw new IllegalStateException();
            // Event adapters connect directly; other connectors are driven by a ZcpProtocolHandler
            // thread.
            if(streamconnector instanceof EventAdapter ) {
                EventAdapter adapter = (EventAdapter) streamconnector;
                adapter.setController(this);
                adapter.connect();
                eventAdapter_ = adapter;
            } else {
                if(streamconnector == null)
                    throw new NullPointerException();
                reader = new ZcpProtocolHandler(this, streamconnector);
                reader.start();
                try {
    				// This blocks while holding connectionLock until the reader validates the
    				// connection or fails; an interrupt is kept on the thread and the result checks
    				// below still run.
    				reader.waitForValidation();
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    				Thread.currentThread().interrupt();
    			}
    			// A connection failure raised on the reader thread is rethrown here as a
    			// SecurityException or IOException; other types fall through to the validity
    			// check.
    			Throwable connectionException = reader.getConnectionException();
    			if(connectionException != null){
    				if(connectionException instanceof SecurityException){
    					throw (SecurityException)connectionException;
    				}else if(connectionException instanceof java.io.IOException){
                        throw (java.io.IOException)connectionException;    				
    				}
    			}
    			if(!reader.isValidConnection()) {
                    throw new java.io.IOException();
                }
            }
        }
    }

   /*
    * Disconnects the reader thread and closes the connection to 
    * device when this thread finishes.
    */
    public void disconnect() throws IOException{
        synchronized (connectionLock){
            if(isConnected()) {
                // This marks the coming disconnect event as expected.
                isUnexpectedDisconnect = false;
                if(eventAdapter_ != null) {
                    eventAdapter_.disconnect();
                    eventAdapter_ = null;
                } else {
                    try {
                        ZcpProtocolHandler localReader = reader; 
                        localReader.stop();
                        try {
                            // The join is given connectionLock, presumably so it can wait on that
                            // monitor and let the reader thread take it while stopping; it gives
                            // up after JOIN_TIMEOUT_MS.
                            localReader.join(JOIN_TIMEOUT_MS, connectionLock);
                        } catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
                        }
                    } 
                    finally {
                        // reader is cleared even if stop or join throws, so isConnected() turns
                        // false.
                        reader = null;
                    }
                }
            }
        }
    }

    /**
     * Determines whether the peripheral device has support for a
     * UPDATE_DEVICE_LOCAL_NAME_REQUEST or not.
     * @return <code>true</code> if it supports the request,
     * <code>false</code> otherwise.
     */
    boolean supportsSetDeviceLocalNameRequest() {
        boolean result = false;
        synchronized (connectionLock) {
            // Name requests go only through a protocol reader, never through an event adapter.
            if (eventAdapter_ == null && isConnected()) {
                result = reader.supportsSetDeviceLocalNameMessageRequest();
            }
        }
        return result;
    }
    
    /**
     * If this controller supports a UPDATE_DEVICE_LOCAL_NAME_REQUEST
     * (or equivalent), then the controller will assign the value of <b>
     * deviceLocalName</b> to be the name of the peripheral device.
     * @param deviceLocalName
     * The new name of the peripheral device.
     * @return <code>true</code> if successful, <code>false</code> otherwise.
     */
    boolean setDeviceName(String deviceLocalName){
        boolean result = false;
        synchronized (connectionLock) {
            if (eventAdapter_ == null && isConnected()) {
                result = reader.setDeviceLocalName(deviceLocalName);
            }    
        }
        return result;
    }
    
    /** 
     * Returns the library version as a String in the format major.minor.patch
     * If this implementation does not give you a version or if the version
     * can not be determined, it will return "0.0.0"
     * @return the library version, 
     * or if the library version can not be found "0.0.0"
     */
    public static String getLibraryVersion(){
        // The version is cached after the first call, including the "0.0.0" fallback. The check is
        // not synchronized, so concurrent first calls may each read the resource.
        if(libraryVersion == null) {
            String ver = "0.0.0";

            // read the version string from jar
            try (InputStream input = Controller.class.getResourceAsStream("/zcv")) {
                if(input != null) {
                    // At most 16 bytes are read; unfilled slots stay zero and trim() removes them,
                    // and the text is cut at the first newline.
                    byte[] arr = new byte[16];
                    int idx = 0;
                    while(idx < arr.length) {
                        int c = input.read(arr, idx, arr.length - idx);
                        if(c < 0) {
                            break;
                        } else {
                            idx += c;
                        }
                    }
                    ver = new String(arr);
                    idx = ver.indexOf('\n');
                    if(idx >= 0) {
                        ver = ver.substring(0, idx);
                    }
                    ver = ver.trim();
                }
            } catch(IOException ex) {
                
            }
            libraryVersion = ver;
        }
        return libraryVersion;
    }
    
    /**
     * Returns the device name of the controller if it is already connected.
     * Note, the user needs to explicitly establish a connection first before
     * it can be used.
     * @return the device name of the controller, or null if the device is 
     * not connected yet.
     */
    public String getDeviceName() {
        String result = null;
        synchronized (connectionLock) {
            if(isConnected()) {
                if( reader != null ) {
                    // reader is checked first; connect() sets only one of reader and
                    // eventAdapter_.
                    result = reader.getConnector().getName();
                } else if( eventAdapter_ != null ) {
                    result = eventAdapter_.getName();
                }
            }
        }
        return result;
    }

    /**
     * Returns the device URI of the controller if it is already connected.
     * Note, the user needs to explicitly establish a connection first before
     * it can be used.
     * @return the device URI of the controller, or null if the device is not
     * connected yet.
     */
    public String getDeviceUri() throws IOException {
        String result = null;
        synchronized (connectionLock) {
            if(isConnected()) {
                if(reader != null) {
                    result = reader.getConnector().getUri();
                } else if(eventAdapter_ != null) {
                    result = eventAdapter_.getUri();
                }
            }
        }
        return result;
    }
    
    /**
     * Returns the stream connector of the controller if it is already connected.
     * Note, the user needs to explicitly establish a connection first before
     * it can be used.
     * @return the IStreamConnector of the controller,
     * or null if the controller is not connected yet.
     */
    public IStreamConnector getStreamConnector(){
        IStreamConnector connector = null;
        synchronized (connectionLock) {
            if (isConnected()) {
                if(reader != null) {
                    connector = reader.getConnector();
                } else if( eventAdapter_ != null ) {
                    connector = eventAdapter_;
                }
            }
        }
        return connector;
    }
}
