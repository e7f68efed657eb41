/*
 * Resolves device properties: decodeStream turns an image stream into a downsampled RGB_565
 * bitmap, and detectDeviceType labels the device "M" or "T". A model and device name found in
 * AppState.knownDevices gives "T" at once. Otherwise the result is "M" only when the sensor-name,
 * telephony and screen-density checks all pass.
 */
package com.elvifen.fba.flipshot.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elvifen.fba.flipshot.state.AppState;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Helper methods used to resolve device specific properties.
 */
public final class DeviceUtil {

	/**
	 * RGB_565 uses two bytes per pixel, and an inSampleSize of 4 gives a quarter of the width and
	 * height. Returns null when the stream cannot be decoded.
	 */
	public static Bitmap decodeStream(InputStream inputStream, int inSampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = inSampleSize;

        return BitmapFactory.decodeStream(inputStream, null, opts);
    }
	
	public static String detectDeviceType(Context context) {
		
		//check model and device name against the known list
		String [][] knownDevices = AppState.knownDevices;
		// Both MODEL and DEVICE must match the same row, and a match skips the sensor, telephony
		// and display checks.
		for (int i=0; i<knownDevices.length; i++){
		    if(Build.MODEL.equals(knownDevices[i][0]) && Build.DEVICE.equals(knownDevices[i][1]))
	            return "T";
		}
		
		//check its sensor status.
		SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> allSensors= sensorManager.getSensorList(Sensor.TYPE_ALL);
        
		// Names are joined with trailing commas so the substring checks below run on one string.
		StringBuffer sensorTypes = new StringBuffer();
		final Iterator<Sensor> itSensors = allSensors.iterator(); 
		while (itSensors.hasNext()) {
			Sensor sn = itSensors.next();
			sensorTypes.append(sn.getName()+",");
		}
    	String exportSensorTypes = sensorTypes.toString();
    	
		int isDevice =0;
		// && binds tighter than ||, so the more-than-three-sensors rule applies only to the
		// "Acceler" match. A name containing "ACCELER", "Light" or "LIGHT" qualifies on its own.
		if ((allSensors.size() > 3 && exportSensorTypes.contains("Acceler")) || exportSensorTypes.contains("ACCELER")
				|| exportSensorTypes.contains("Light") || exportSensorTypes.contains("LIGHT"))
			isDevice=1;
		
		//check if it is phone
		if(isDevice == 1){	
			TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tManager == null)
				isDevice = 0;
			else{
				WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				mgr.getDefaultDisplay().getMetrics(metrics);	
				// Example: 320 dpi keeps "M", while 160 dpi falls back to "T".
				if(metrics.densityDpi<240){
					isDevice = 0;
				}
			}
		}
		
		String devicetype = (isDevice == 1? "M" : "T");
		
		return devicetype;
	}

}
