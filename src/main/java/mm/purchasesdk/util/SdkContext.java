package mm.purchasesdk.util;

import android.content.Context;

import mm.purchasesdk.ui.UiResources;

/**
 * The context the SDK's screens are built in, and the screen's density.
 */
public class SdkContext {

	private static Context context;

	/**
	 * 1 until setContext runs.
	 */
	public static float density = 1;

	public static Context getContext() {
		return context;
	}

	/** Also works out the screen's density, orientation and the sizes UiResources gives. */
	public static void setContext(Context context) {
		// Held statically for the process. Each init replaces it, and the sizes are worked out
		// afresh.
		SdkContext.context = context;
		density = context.getResources().getDisplayMetrics().density;
		UiResources.init(context);
	}
}
