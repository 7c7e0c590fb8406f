/*
 * Runs the phone-number dialog's login on whatever thread executes this task.
 */
package com.velvovio;

final class EnterPhoneNumberRunnable implements Runnable{
	private EnterPhoneNumberDialog dialog;
	EnterPhoneNumberRunnable(EnterPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void run() {
		dialog.login();
	}
}
