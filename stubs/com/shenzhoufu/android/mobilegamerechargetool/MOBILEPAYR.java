/*
 * Stand-in for ShenZhouFu's recharge tool (outside code): the ids of the host app's resources,
 * looked up by name in the R class of the app's package.
 */
package com.shenzhoufu.android.mobilegamerechargetool;

public class MOBILEPAYR {

	public static class layout {
		public static int getId(String packageName, String name) {
			return MOBILEPAYR.getId(packageName, "layout", name);
		}
	}

	public static class id {
		public static int getId(String packageName, String name) {
			return MOBILEPAYR.getId(packageName, "id", name);
		}
	}

	/** The id R holds for a resource of a type, or 0 when it holds none. */
	static int getId(String packageName, String type, String name) {
		try {
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
