package com.velvovio;

import java.util.UUID;

/**
 * Ids the SDK makes for its orders and SMS payments.
 */
public class DataTool {

	/** A fresh id of 32 hex digits. */
	public static String getUUID() {
		// randomUUID gives 36 characters with four hyphens; removing the hyphens leaves 32.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
