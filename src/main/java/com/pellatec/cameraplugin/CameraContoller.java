package com.pellatec.cameraplugin;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraContoller  implements SurfaceHolder.Callback  {


		private Context context;
		private Activity activity;

		SurfaceView surfaceView;    // Our view, from XML or activity
		SurfaceHolder surfaceHolder;
		int cameraPreviewSurface = -1; //The ID of the surface used for the preview
		Camera camera;
		boolean previewing = false;
		int currentZoomLevel = 0;
		int maxZoomLevel = 0;
		boolean isLightOn = false;
		
		private void setCurrentContext(Context context) {
			this.context = context;
		}
		
		//CameraPreview Constructors

		public CameraContoller(Activity activity, int CameraPreviewSurfaceID) {
			setCurrentContext(activity.getApplicationContext());
			cameraPreviewSurface = CameraPreviewSurfaceID;

			// Get the SurfaceView from the layout XML
			surfaceView = activity.findViewById(CameraPreviewSurfaceID);
			surfaceHolder = surfaceView.getHolder();    // Get the holder for creating the surface
			surfaceHolder.addCallback(this);            // Set call back to receive CREATE messages
			// Camera preview needs push buffers on Android versions before 3.0.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		public CameraContoller(Activity activity, SurfaceView CameraPreviewSurface) {
			setCurrentContext(activity.getApplicationContext());
			// Use the SurfaceView passed in by the caller
			surfaceView = CameraPreviewSurface;
			surfaceHolder = surfaceView.getHolder();    // Get the holder for creating the surface
			surfaceHolder.addCallback(this);            // Set call back to receive CREATE messages
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		
		// Turn off the light by using the flash mode setting
		public void LightOff(){
			Log.i("info", "torch is turn off!");
			if(camera!=null)
			  {
				camera.release();
				camera = null;   
			  }
			camera = Camera.open();
			if (camera==null) {Log.i("info", "No Camera Found. Camera.open returned null."); isLightOn = false; return;}
			Camera.Parameters p;
			p = camera.getParameters();
	        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	        camera.setParameters(p);  
	        try 
			{
				if(previewing){camera.setPreviewDisplay(surfaceHolder);}
		
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}  
	        // The preview restarts only if it was running before the reopen.
	        if(!previewing){camera.stopPreview();}else{camera.startPreview();}
			isLightOn = false;
		}
		
		// Try to turn light on by using the flash mode settings
		public void LightOn(){
			Log.i("info", "torch is turn on!");
			
			if(camera!=null)
			  {
				camera.release();
				camera = null;   
			  }
			
			// Only one client can hold the camera, so any open instance is released before this
			// reopen. The reopen starts from fresh parameters with the first back-facing camera,
			// or null if there is none.
			camera = Camera.open();
			if (camera!=null) {
			Camera.Parameters p;
			p = camera.getParameters();
	        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	        camera.setParameters(p);  
	        try 
			{
				// The preview surface is attached only while a preview was running, because the
				// holder's surface exists then.
				if(previewing){camera.setPreviewDisplay(surfaceHolder);}
		
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}  
	
	        // The preview is started whether or not a surface was attached.
	        camera.startPreview();
			isLightOn = true;
			}
			else 
			{
				Log.i("info", "No Camera Found. Camera.open returned null.");
			}
			
		}
		
		//Call ToggleLight to toggle the flash on and off.
	
		
		public void ToggleLight()
		{
			Log.i("info", "in ToggleLight");
			if(isLightOn)
			   {  
				 	LightOff();  
				}
			else
				{  
					LightOn(); 
					
				}
		}
		

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


			// The preview has to be stopped before its parameters and display change.
			if (previewing) {
				camera.stopPreview();
				previewing = false;
			}

			if (camera != null){
				Camera.Parameters params = camera.getParameters();
				try {
					// The torch mode is set again so a surface change keeps the light on.
					if(isLightOn){params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);}
					camera.setParameters(params);
					camera.setPreviewDisplay(surfaceHolder);
					camera.startPreview();
					previewing = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if(camera!=null){camera.release();}
			camera = Camera.open();
			if (camera==null) {Log.i("info", "No Camera Found. Camera.open returned null."); return;}
			Camera.Parameters params = camera.getParameters();
			// Zoom starts at half the maximum, using integer division: a maximum of 30 gives 15,
			// and 0 gives 0.
			this.currentZoomLevel = params.getMaxZoom() / 2;
			params.setZoom(this.currentZoomLevel);
			camera.setParameters(params);

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releasing frees the camera for other clients. Clearing previewing stops a later
			// surfaceChanged from stopping a camera that is gone.
			if (camera != null){
			camera.stopPreview();
			camera.release();
			}
			camera= null;
			previewing = false;
		}

}
