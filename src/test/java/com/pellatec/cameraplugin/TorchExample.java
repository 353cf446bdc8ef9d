// The example host: Robolectric plays the Android app and the camera, and this class does the
// app's part. Run it with: mvn -q test -Dtest=TorchExample
package com.pellatec.cameraplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorchExample {

	@Test
	public void run() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		SurfaceView view = new SurfaceView(activity);
		view.setId(1);
		activity.setContentView(view);

		CameraContoller controller = new CameraContoller(activity, 1);
		SurfaceHolder holder = view.getHolder();
		// The window system's part: the holder's one callback, the controller, hears each event.
		SurfaceHolder.Callback c = shadowOf(view).getFakeSurfaceHolder().getCallbacks().iterator().next();
		c.surfaceCreated(holder);
		print("surface created", controller);
		c.surfaceChanged(holder, 0, 640, 480);
		print("surface changed", controller);
		controller.ToggleLight();
		print("light toggled", controller);
		controller.ToggleLight();
		print("light toggled", controller);
		c.surfaceDestroyed(holder);
		print("surface destroyed", controller);
	}

	private static void print(String step, CameraContoller controller) {
		Camera camera = controller.camera;
		System.out.println(step + ": preview " + (controller.previewing ? "running" : "stopped")
				+ ", flash mode " + (camera == null ? "(camera released)" : camera.getParameters().getFlashMode()));
	}
}
