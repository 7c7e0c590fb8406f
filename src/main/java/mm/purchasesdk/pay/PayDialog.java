/*
 * Builds the pay dialog's views in code and drives one order through it. The user must type the
 * randomly drawn four-digit check code before paying. startPay charges on a worker thread, and
 * each outcome reaches the app's listener through handler on the main looper. The static
 * PayResult.state is shared by all pay dialogs: startPay sets it to 1, and only a CHARGED message
 * sets it back to 0. While it is 1, both checkPayable and canCancel refuse. Each call to dismiss
 * also clears DialogManager's current dialog.
 */
package mm.purchasesdk.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Random;

import mm.purchasesdk.Purchase;
import mm.purchasesdk.PurchaseRequest;
import mm.purchasesdk.model.OrderInfo;
import mm.purchasesdk.ui.BaseDialog;
import mm.purchasesdk.ui.DialogManager;
import mm.purchasesdk.ui.Keyboard;
import mm.purchasesdk.ui.UiResources;
import mm.purchasesdk.util.Logger;
import mmbilling.BillingService;

/**
 * The SDK's pay dialog: the order's title, price and description, a check code (7) that the user types
 * into the code field (6) on the SDK's keyboard, a status line (8), and the pay (3), cancel (4) and
 * close (5) buttons.
 * Paying charges the order at the carrier's billing service; the listener hears how it ended.
 */
public class PayDialog extends BaseDialog {

	/** Messages to handler: a charge has ended, or the dialog was closed (ButtonClickListener). */
	static final int CHARGED = 4;
	/**
	 * Also set as the view id of the header's close image.
	 */
	static final int CLOSED = 5;

	final Handler handler;
	final PayResult payResult = new PayResult();

	private final PurchaseRequest request;
	private final OrderInfo order;
	/**
	 * 1000 + nextInt(9000) gives 1000 to 9999, so the code always has four digits; nextInt
	 * returning 234, for example, shows 1234.
	 */
	private final String checkCode = String.valueOf(1000 + new Random().nextInt(9000));
	private final Keyboard keyboard;
	private final View.OnClickListener buttons = new ButtonClickListener(this);
	private EditText codeField;
	private TextView statusView;
	private Button payButton;

	public PayDialog(Context context, PurchaseRequest request, OrderInfo order) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.request = request;
		this.order = order;
		// Bound to the main looper, so the worker thread's result can touch views and the listener
		// runs on the UI thread. A CHARGED message clears the under-way state, closes the dialog
		// and toasts the reason. CLOSED skips these steps, since cancelPay has already dismissed.
		// Both then pass the code and info to the listener.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				PayResult result = (PayResult) msg.obj;
				if (msg.what == CHARGED) {
					PayResult.state = 0;
					dismiss();
					Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
				}
				PayDialog.this.request.getListener().onBillingFinish(result.getResultCode(),
						result.getInfo());
			}
		};
		LinearLayout content = buildContent(context);
		// Takes the finished content tree; the flag passed is the inverse of
		// UiResources.landscape, which SdkContext.setContext fills in when Purchase.init runs.
		keyboard = new Keyboard(content, !UiResources.landscape);
		setContentView(content);
		// The back key cannot close it, so the order ends only through the buttons or the charge.
		setCancelable(false);
	}

	private LinearLayout buildContent(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		Bitmap background = UiResources.getBitmap(context, "mmiap/image/vertical/bg.png");
		if (background != null) {
			layout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), background));
		}

		RelativeLayout header = new RelativeLayout(context);
		header.setPadding(0, UiResources.paddingTop, 0, UiResources.paddingBottom);
		// headerBackground and closeBitmap come from BaseDialog and are null when their assets are
		// missing.
		header.setBackgroundDrawable(headerBackground);
		ImageView logo = new ImageView(context);
		logo.setImageBitmap(UiResources.getBitmap(context, "mmiap/image/vertical/logo1.png"));
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		header.addView(logo, logoParams);
		ImageView close = new ImageView(context);
		close.setId(CLOSED);
		close.setImageBitmap(closeBitmap);
		close.setOnClickListener(buttons);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		header.addView(close, closeParams);
		layout.addView(header, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(20, 10, 20, 10);
		body.addView(text(context, order.getTitle(), 20));
		body.addView(text(context, "价格：" + order.getPrice() + "元", 16));
		body.addView(text(context, order.getDescription(), 14));

		LinearLayout codeRow = new LinearLayout(context);
		TextView shown = text(context, "验证码 " + checkCode, 16);
		shown.setId(7);
		codeRow.addView(shown);
		codeField = new EditText(context);
		codeField.setId(6);
		codeField.setHint("请输入验证码");
		codeField.setTextColor(Color.rgb(0x21, 0x21, 0x21));
		codeField.setHintTextColor(Color.GRAY);
		codeField.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Keeps the system soft keyboard away, so input comes from the SDK's own Keyboard, which a
		// click on the field opens; a failure to show it is only logged.
		codeField.setShowSoftInputOnFocus(false);
		codeField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					keyboard.show(codeField);
				} catch (Exception e) {
					Logger.error("PayDialog", "keyboard: " + e);
				}
			}
		});
		codeRow.addView(codeField, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		body.addView(codeRow);
		statusView = text(context, "", 14);
		statusView.setId(8);
		statusView.setTextColor(Color.rgb(0xC6, 0x28, 0x28));
		body.addView(statusView);

		LinearLayout buttonRow = new LinearLayout(context);
		payButton = new Button(context);
		payButton.setId(3);
		payButton.setText("确认支付");
		payButton.setOnClickListener(buttons);
		buttonRow.addView(payButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button cancel = new Button(context);
		cancel.setId(4);
		cancel.setText("取消");
		cancel.setOnClickListener(buttons);
		buttonRow.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		body.addView(buttonRow);
		layout.addView(body);
		return layout;
	}

	private static TextView text(Context context, String text, int size) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(Color.rgb(0x21, 0x21, 0x21));
		return view;
	}

	/** Payable when no charge is under way and the code typed is the one shown. */
	boolean checkPayable() {
		// A charge started by any pay dialog also blocks this one, since state is static.
		if (PayResult.state == 1) {
			return false;
		}
		// Compares the exact text, so a space or a fifth digit fails. The status line then asks
		// for the code again and stays until onPayClick clears it.
		if (!checkCode.equals(codeField.getText().toString())) {
			statusView.setText("验证码不正确，请重新输入");
			return false;
		}
		return true;
	}

	void disablePayButton() {
		payButton.setEnabled(false);
	}

	/** The pay button tells that the charge is under way. */
	static void onPayClick(PayDialog dialog, View v) {
		dialog.statusView.setText("");
		((Button) v).setText("正在支付…");
	}

	/** Charges the order at the carrier's billing service, away from the main thread. */
	void startPay() {
		// Set on the main thread before the worker starts, so a second click sees at once that a
		// charge is under way.
		PayResult.state = 1;
		final String payCode = order.getProduct().getPayCode();
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> info = new HashMap<String, String>();
				// BillingService.charge fills info and returns a Purchase code; info reaches the
				// listener only with ORDER_OK, otherwise null.
				int code = BillingService.charge(request.getAppId(), request.getAppKey(), payCode, info);
				PayResult result = new PayResult();
				result.setResultCode(code);
				result.setMessage(Purchase.getReason(code));
				result.setInfo(code == Purchase.ORDER_OK ? info : null);
				handler.obtainMessage(CHARGED, result).sendToTarget();
			}
		}.start();
	}

	/** Cancelling is refused while a charge is under way. */
	boolean canCancel() {
		return PayResult.state != 1;
	}

	/**
	 * Dismisses first, then reports CANCELLED through handler. The info of payResult is not set
	 * here.
	 */
	void cancelPay() {
		dismiss();
		payResult.setResultCode(Purchase.CANCELLED);
		payResult.setMessage(Purchase.getReason(Purchase.CANCELLED));
		handler.obtainMessage(CLOSED, payResult).sendToTarget();
	}

	@Override
	public void dismiss() {
		// Releases before super.dismiss, so DialogManager stops holding this dialog whether
		// dismiss comes from the handler or a button.
		DialogManager.getInstance().release();
		super.dismiss();
	}
}
