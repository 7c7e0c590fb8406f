package mm.purchasesdk.pay;

import java.util.HashMap;

/**
 * How an order ended: the code the listener hears, its message, and the order's details when paid.
 * state is 1 while a charge is under way, else 0.
 */
public class PayResult {

	/**
	 * Static, so one charge under way blocks paying and cancelling in every PayDialog. PayDialog's
	 * handler resets it to 0 when a charge ends.
	 */
	public static int state = 0;

	private int resultCode;
	private String message;
	private HashMap<String, String> info;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public HashMap<String, String> getInfo() {
		return info;
	}

	public void setInfo(HashMap<String, String> info) {
		this.info = info;
	}
}
