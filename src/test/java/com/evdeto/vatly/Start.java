package com.evdeto.vatly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, with Robolectric as its host: the manifest's launcher activity
 * first, then every activity that the app asks for, each screen saved as a PNG under
 * target/screens. It ends when the app has waited 5 s for the user. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File screens = new File("target/screens");
		screens.mkdirs();
		int shown = 0;
		while (intent != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			idleFor(300);
			System.out.println("Showing: " + screen.getSimpleName());
			save(activity.getWindow().getDecorView(), new File(screens, (++shown) + "-" + screen.getSimpleName() + ".png"));
			intent = null;
			for (int waited = 0; intent == null && waited < 5000; waited += 50) {
				idleFor(50);
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next != null && next.getComponent() == null) {
					System.out.println("Opens outside the app: " + next);
				} else {
					intent = next;
				}
			}
		}
		System.out.println("The app waits for the user; " + shown + " screens are in " + screens.getAbsolutePath());
	}

	private static void idleFor(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void save(View root, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
