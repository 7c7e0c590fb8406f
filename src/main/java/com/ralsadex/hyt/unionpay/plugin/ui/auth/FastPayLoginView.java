/*
 * Builds the fast-pay login page inside a view flipper: user name, password, an optional numeric
 * verification code and buttons to other pages. The login click checks each field with CardUtils,
 * shows a loading dialog and sends the login through CardBindTask with a
 * FastPayLoginResponseHandler. Package-private fields are shared state that response handlers and
 * listeners in this package read and write. getContentView must run before onCreate and the click
 * and touch handlers, since it sets prefs, currentView and every widget field they use. Other
 * buttons toggle the order header, refresh the code image or switch to the direct-pay or
 * password-reset pages.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfoResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.UserInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.ValidCodePic;

// 快捷支付登录页面  
public final class FastPayLoginView extends FlipperPage
  implements View.OnClickListener, View.OnTouchListener
{
  protected EditText userNameEdit;
  EditText passwordEdit;
  EditText validCodeEdit;
  ValidCodePic validCodeView;
  /**
   * Filled by LoginResponseHandler from a successful login reply.
   */
  BankInfoResponse bankInfo;
  UserInfo userInfo;
  /**
   * A new dialog is created for each login attempt; LoginResponseHandler dismisses it on success
   * or in clearPending.
   */
  Dialog loadingDialog;
  /**
   * Private "SP" preferences; the key "USER_NAME" holds the saved user name that prefills the
   * field and decides whether the save prompt appears.
   */
  SharedPreferences prefs;
  private ImageView orderButton;
  /**
   * Set to false before each login; when true, LoginResponseHandler drops the next success and
   * clears it again.
   */
  boolean ignoreResponse = false;

  /**
   * Sets only the inherited context, inflater and flipper; no views exist until getContentView
   * runs.
   */
  public FastPayLoginView(Context context, ViewFlipper flipper)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.flipper = flipper;
  }

  @Override
  public final View getContentView()
  {
    ScrollView scrollView = new ScrollView(this.context);
    scrollView.setScrollContainer(false);
    LinearLayout layout = (LinearLayout)this.inflater.inflate(R.layout.tcl_upay_child_frame, null);

    // The order-info header is added before the step-one form, so it sits above it in the frame.
    layout.addView(this.inflater.inflate(R.layout.tcl_upay_order_info_top, null));
    layout.addView(this.inflater.inflate(R.layout.tcl_upay_fast_pay_step1, null));
    this.prefs = this.context.getSharedPreferences("SP", Context.MODE_PRIVATE);
    this.userNameEdit = ((EditText)layout.findViewById(R.id.tcl_fastpay_step1_login_name));
    // A 20-character limit plus UserNameFilter. The watcher is added after the saved name is set,
    // so the prefill does not trigger it.
    this.userNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new UserNameFilter(this) });
    this.userNameEdit.setText(this.prefs.getString("USER_NAME", ""));
    this.userNameEdit.addTextChangedListener(new UserNameWatcher(this));
    this.passwordEdit = ((EditText)layout.findViewById(R.id.tcl_fastpay_step1_login_password));
    // Input type TYPE_NULL keeps the system keyboard from opening on its own; onTouch opens the keyboard
    // through DialogFactory instead.
    this.passwordEdit.setInputType(InputType.TYPE_NULL);
    // The transformation masks the shown text even though the input type is TYPE_NULL.
    this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

    this.validCodeEdit = ((EditText)layout.findViewById(R.id.tcl_fastpay_step1_valid_code));
    // DigitsKeyListener, used as an InputFilter, keeps only digits, and the limit is 4 characters.
    this.validCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4), new DigitsKeyListener() });
    this.validCodeView = ((ValidCodePic)layout.findViewById(R.id.tcl_fastpay_step1_validCode_img));
    this.orderButton = ((ImageView)layout.findViewById(R.id.tcl_right_show_order_btn));
    Button loginButton = (Button)layout.findViewById(R.id.tcl_fastpay_step1_login_btn);
    Button forgetPasswordButton = (Button)layout.findViewById(R.id.tcl_fastpay_step1_forget_password);
    Button directPayButton = (Button)layout.findViewById(R.id.tcl_fastpay_step1_to_directpay);

    this.passwordEdit.setOnTouchListener(this);
    loginButton.setOnClickListener(this);
    this.validCodeView.setOnClickListener(this);
    forgetPasswordButton.setOnClickListener(this);
    directPayButton.setOnClickListener(this);
    this.orderButton.setOnClickListener(this);
    // Sets up the page button with the "退出支付" label.
    configureButton(this, "退出支付", true);
    scrollView.addView(layout);
    scrollView.setId(20);
    // currentView is the root used later by onCreate, popView, moveToFront and the response
    // handlers.
    this.currentView = scrollView;
    return scrollView;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The code image is refreshed only while it is visible, and toggleHeader runs only when the
    // header is not already expanded.
    BankCardStore.initOrderPage(this.currentView);
    if (this.validCodeView.getVisibility() == View.VISIBLE)
      this.validCodeView.refresh();
    if (!this.expanded)
      toggleHeader(this.orderButton);
  }

  @Override
  public final void onPageLeaving()
  {
    // Clears the password and code so they are not kept when the page is shown again; the user
    // name stays.
    this.passwordEdit.setText("");
    if (this.validCodeEdit != null)
      this.validCodeEdit.setText("");
  }

  final void reloadBankInfo()
  {
    // Each reload uses a new task whose replies go to a LoginResponseHandler bound to this page.
    CardBindTask task = new CardBindTask(this.context, new LoginResponseHandler(this, this.context, this.currentView));
    
    if (this.validCodeView.getVisibility() != View.VISIBLE) {
      // With the code hidden, error toasts from showResponseError end with ",再次登录需提供图形验证码".
      task.getHandler().setSuffix("再次登录需提供图形验证码");
    }
    task.fetchBankInfo(false);
  }

  @Override
  public final void onClick(View v)
  {
    if (v.getId() == R.id.tcl_right_show_order_btn) {
      toggleHeader(v);
    } else if (v.getId() == R.id.tcl_fastpay_step1_login_btn) {
   //验证用户名、密码和验证码格式后发起登录  
      String validCode = "";
      // Checks run in order (user name, then password, then code), and the first failure shows its
      // message and stops the login.
      if (!CardUtils.isValidUserName(this.userNameEdit.getText().toString().trim()))
        showMessage("用户名输入错误,请重新输入！");
      else if (!CardUtils.isValidPassword(this.passwordEdit.getText().toString().trim()))
        showMessage("密码格式错误，请重新输入！");
      else
        {
        if (this.validCodeEdit.getVisibility() == View.VISIBLE) {
        	validCode = this.validCodeEdit.getText().toString();
        	if (!CardUtils.isValidCode(validCode.trim())) {
        	  showMessage("验证码输入错误,请重新输入！");
        	  return;
        	}
        }
        	 this.loadingDialog = DialogFactory.createLoadingDialog(this.context);
             
             this.loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
             this.loadingDialog.show();
             // Reset before sending so the reply to this request is not dropped by a flag left
             // over from an earlier attempt.
             this.ignoreResponse = false;
             
        	new CardBindTask(this.context, new FastPayLoginResponseHandler(this, this.context, this.currentView))
        	        .login(this.userNameEdit.getText().toString(), this.passwordEdit.getText().toString(), validCode, false);
        }
   
    }
    else if (v.getId() == R.id.tcl_fastpay_step1_to_directpay) {
      // Acts only when neither flipper animation has started, which keeps a page switch from
      // starting during a running transition.
      if (((this.flipper.getInAnimation() == null) || (!this.flipper.getInAnimation().hasStarted()))
                  && ((this.flipper.getOutAnimation() == null) || (!this.flipper.getOutAnimation().hasStarted())))
      {
        AuthPayStep1View authPage = (AuthPayStep1View)PageFactory.getPage(this.context, this.flipper, "AuthpayStep1View");
        authPage.onCreate(null);
        AuthPayStep1View.configureButton(authPage, null, false);
        // The login page is popped and its password and code are cleared, unlike the exit-pay
        // branch below.
        popView(this.currentView);
        onPageLeaving();
      } 
    } else {
      if (v.getId() == R.id.tcl_fastpay_step1_forget_password)
      {
          // The reset page is pushed to the front, leaving this login page beneath it.
          PassResetView resetView = (PassResetView)PageFactory.getPage(this.context, this.flipper, "UsrMngPassResetStep1View");
          resetView.onCreate(null);
          PassResetView.configureButton(null, null, false);
          moveToFront(resetView.getCurrentView());
      } else if (v.getId() == R.id.tcl_fastpay_step1_validCode_img) {
        this.validCodeView.refresh();
      } else if (v.getId() == R.id.tcl_exitpay1) {
          // Same switch to the direct-pay page, but the button is set up with a null page and the
          // fields are not cleared.
          AuthPayStep1View authPage = (AuthPayStep1View)PageFactory.getPage(this.context, this.flipper, "AuthpayStep1View");
          authPage.onCreate(null);
          AuthPayStep1View.configureButton(null, null, false);
          popView(this.currentView);
      }
     
    }
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    // Opens the keyboard from DialogFactory on finger-up over the password field. Returning false
    // lets the field still handle the touch itself.
    if ((event.getAction() == MotionEvent.ACTION_UP) && (v.getId() == R.id.tcl_fastpay_step1_login_password))
    {
       DialogFactory.showKeyboard(this.context, (EditText)v, 0);
    }
    return false;
  }
}
