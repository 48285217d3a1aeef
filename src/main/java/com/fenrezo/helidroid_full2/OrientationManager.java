/*
 * Tracks device tilt through one process-wide static sensor registration. startListening picks the
 * orientation sensor, or the accelerometer if there is none, registers a single shared listener
 * and records the display rotation. Each event is then remapped to that rotation, turned into
 * pitch and roll clamped to plus or minus 45 pitch, and forwarded to the given OrientationListener
 * with its sensor type. stopListening unregisters it.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

public class OrientationManager {
	private static Sensor sensor = null;
	private static SensorManager sensorManager;
	private static OrientationListener listener;
	/**
	 * The display rotation is captured once at start. It defaults to 1, the value of
	 * Surface.ROTATION_90, when no display is found.
	 */
	private static int Rotation=1;
	
	private static boolean running = false;	
	
	public static boolean isListening() {
		return running;
	}
	
	public static void stopListening() {
		// The flag is cleared before unregistering, and any unregister failure is swallowed.
		running = false;
		try {
			if (sensorManager != null && sensorEventListener != null) {
				sensorManager.unregisterListener(sensorEventListener);
			}
		} catch (Exception e) {}
	}
	
	public static void startListening(Context context, OrientationListener orientationListener) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
		if (sensors.size() > 0) {
			sensor = sensors.get(0);
		} else {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		
		if (sensor != null) {
			
			
			// running holds whether registration succeeded; with no sensor of either kind it stays
			// unchanged.
			running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
			listener = orientationListener;
			
			final WindowManager mgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

			final Display display = mgr.getDefaultDisplay();
			if (display != null)
	          Rotation=display.getOrientation();
		}
	}
	
	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		private float roll;
		private float pitch;
		// These fields persist between events, so a rotation outside the four cases reuses the
		// previous axes.
		private float x,y,z;
	
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			
			if(event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

				 switch(Rotation){
		            case Surface.ROTATION_0:
		              roll = -event.values[1];
		              pitch = event.values[2];
		              break;
		            case Surface.ROTATION_90:
		              roll = event.values[2];
		              pitch = event.values[1];
		              break;
		            case Surface.ROTATION_180:
		              roll = event.values[1];
		              pitch = -event.values[2];
		              break;
		            case Surface.ROTATION_270:
		              roll = -event.values[2];
		              pitch = -event.values[1];
		              break;
		          }
		
				// Pitch past plus or minus 90 means the device flipped over, so it is folded back
				// and roll is mirrored. Example: pitch -120 with roll 10 becomes pitch -60 and
				// roll 170.
				if (pitch<-90)
			    {	
			    	pitch=-(pitch+180);
			    	roll=90-roll+90;
			    }
			    if (pitch>90)
			    {	
			    	pitch=-(pitch-180);
			    	roll=90-roll+90;
			    }
				 if (pitch<-45) pitch=-45;
				 else if (pitch>45) pitch=45;

				 listener.onOrientationChanged(pitch, roll,Sensor.TYPE_ORIENTATION); 
			}	 
	
			else
			if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) 
			{				
				 switch(Rotation){
		            case Surface.ROTATION_0:
		              x = event.values[0]; 
			    	  y = event.values[1];
		              break;
		            case Surface.ROTATION_90:
		              x = -event.values[1]; 
			    	  y = event.values[0];
		              break;
		            case Surface.ROTATION_180:
		              x = -event.values[0];
		              y = -event.values[1]; 
		              break;
		            case Surface.ROTATION_270:
		              x = event.values[1];
		              y= -event.values[0]; 
		              break;
		          }				
				 z = event.values[2];
			      
			    // Pitch is the sideways gravity component scaled by 5.6, then clamped. For
			    // example, x = 4 gives 22.4, and x = 9 clamps to 45.
			    pitch = x*5.6f;
			    if (pitch>45) pitch=45;
			    else
			    if (pitch<-45) pitch=-45;

				// With the screen facing down (z < 0), roll is measured from the offset instead;
				// for example, y = 9 gives 10.6133.
				if (z<0)
					roll=19.6133f-y;
			    else
			    	roll=y; 
				
				listener.onOrientationChanged(pitch, roll,Sensor.TYPE_ACCELEROMETER); 
			}
		}
	};
	
}
