package com.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for background work: runs the main looper every 20 ms until done, at most tries times. */
public final class Wait {
	private Wait() {
	}

	public static void until(BooleanSupplier done, int tries) throws InterruptedException {
		// Idles once before the first check, so work already posted counts. On timeout the assert
		// fails the test instead of returning.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
