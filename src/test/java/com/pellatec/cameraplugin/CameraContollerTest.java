/*
 * Tests the camera controller under Robolectric, which supplies the activity, the surface view and
 * a fake camera. Each test builds the controller on a view, fetches the holder callback the
 * controller registered and calls its surface events by hand, the way the window system would. The
 * tests then check the controller's camera field for zoom, preview, release and flash mode.
 */
package com.pellatec.cameraplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraContollerTest {

	/** A device without a camera: Camera.open finds none. */
	@Implements(Camera.class)
	public static class ShadowNoCamera extends ShadowCamera {
		/**
		 * Only the no-argument open is replaced, and only for tests that name this shadow in their
		 * Config.
		 */
		@Implementation
		protected static Camera open() { return null; }
	}

	/**
	 * JUnit makes a new test instance for each test, so every test gets a fresh activity, view and
	 * holder.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final SurfaceView view = new SurfaceView(activity);
	private final SurfaceHolder holder = view.getHolder();

	/** The callback that the controller registered on the view's holder, as the window system sees it. */
	private SurfaceHolder.Callback callback() {
		// Takes the first callback, so this expects the controller to have registered exactly one
		// on the holder.
		return shadowOf(view).getFakeSurfaceHolder().getCallbacks().iterator().next();
	}

	private static String flashMode(Camera camera) {
		return camera.getParameters().getFlashMode();
	}

	@Test
	public void previewFromLayoutIdStartsAtHalfZoomAndReleasesOnDestroy() {
		// A max zoom of 31 makes the expected start zoom 15, which is 31 / 2 rounded down.
		Camera.Parameters defaults = Camera.open(0).getParameters();
		defaults.set("max-zoom", 31);
		// The id lets the constructor that takes a layout id find this view in the activity's
		// content view.
		view.setId(7);
		activity.setContentView(view);
		CameraContoller controller = new CameraContoller(activity, 7);
		SurfaceHolder.Callback events = callback();

		events.surfaceCreated(holder);
		Camera camera = controller.camera;
		assertEquals(15, camera.getParameters().getZoom());
		events.surfaceChanged(holder, 0, 640, 480);
		assertTrue(shadowOf(camera).isPreviewing());
		assertSame(holder, shadowOf(camera).getPreviewDisplay());
		events.surfaceDestroyed(holder);
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(shadowOf(camera).isPreviewing());
	}

	@Test
	public void toggleLightSwitchesTorchOnReopenedCameraAndKeepsPreview() {
		CameraContoller controller = new CameraContoller(activity, view);
		SurfaceHolder.Callback events = callback();
		events.surfaceCreated(holder);
		events.surfaceChanged(holder, 0, 640, 480);
		Camera first = controller.camera;

		// Each toggle is expected to release the current camera and open a new one, then restart
		// the preview on the same holder.
		controller.ToggleLight();
		Camera lit = controller.camera;
		assertNotSame(first, lit);
		assertTrue(shadowOf(first).isReleased());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(lit));
		assertTrue(shadowOf(lit).isPreviewing());
		assertSame(holder, shadowOf(lit).getPreviewDisplay());

		// A later size change must not reset the torch.
		events.surfaceChanged(holder, 0, 480, 640);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(lit));

		controller.ToggleLight();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(controller.camera));
		assertTrue(shadowOf(controller.camera).isPreviewing());
	}

	@Test
	public void lightBeforeAnySurface() {
		CameraContoller controller = new CameraContoller(activity, view);
		// With no surface yet, turning the light on starts a preview that has no display.
		controller.LightOff();
		assertFalse(shadowOf(controller.camera).isPreviewing());
		controller.LightOn();
		assertTrue(shadowOf(controller.camera).isPreviewing());
		assertNull(shadowOf(controller.camera).getPreviewDisplay());
		Camera lit = controller.camera;
		// The surface arriving later is expected to release the camera opened by LightOn.
		callback().surfaceCreated(holder);
		assertTrue(shadowOf(lit).isReleased());
	}

	@Test
	@Config(shadows = ShadowNoCamera.class)
	public void withoutCameraLightStaysOffAndSurfaceEventsPass() {
		CameraContoller controller = new CameraContoller(activity, view);
		// With no camera, LightOn must leave both camera and light state unset, and surface events
		// must not throw.
		controller.LightOn();
		assertNull(controller.camera);
		assertFalse(controller.isLightOn);
		callback().surfaceCreated(holder);
		callback().surfaceChanged(holder, 0, 640, 480);
		callback().surfaceDestroyed(holder);
		assertNull(controller.camera);
	}
}
