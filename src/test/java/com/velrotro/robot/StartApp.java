/*
 * Runs as a JUnit test, or from main, and follows the chain of activities that the app opens from
 * launch. Each pass of the loop in start passes the next started intent on to the following pass.
 * print and draw only read the activity built in that pass. Native graphics mode is what lets draw
 * render real pixels.
 */
package com.velrotro.robot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android does: the manifest's launcher activity, then each
 * activity that it opens in turn (up to three). Every screen is printed as its tree of views and
 * drawn to start/NAME.png under the working directory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		// Failures print their stack traces, and the process exits with 0 only when the test
		// passed, otherwise with 1.
		Result result = new JUnitCore().run(StartApp.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The loop stops after three screens, or as soon as no intent is left: either the package
		// has no launcher activity or the last screen started nothing.
		for (int screen = 0; screen < 3 && intent != null; screen++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, resume and visible, so views are laid out and have sizes
			// to print and draw.
			final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("== " + type.getSimpleName());
			print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
			draw(activity, type.getSimpleName());
			// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can
			// still take it on the next line.
			RobotTestSupport.waitFor(3000, () -> shadowOf(activity).peekNextStartedActivity() != null);
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void print(View view, String indent) {
		// A grandchild TextView with id title that is hidden would print as "    TextView title
		// 200x50 invisible", with two spaces of indent per level.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + " " + view.getWidth() + "x"
				+ view.getHeight() + shown);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static void draw(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's full size, so everything drawn around the content is
		// captured too.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("start");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so a quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("drawn: " + new File(dir, name + ".png").getAbsolutePath());
	}
}
