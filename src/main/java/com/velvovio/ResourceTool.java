package com.velvovio;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the host application, so the SDK needs no R class of its own.
 */
public class ResourceTool {

	/** The id of the resource called name of the given type ("string", "layout", "id"...), 0 if there is none. */
	public static int GetResourceId(Context context, String name, String type) {
		// The lookup is by name at run time, so the host app must ship each resource under exactly
		// this name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
