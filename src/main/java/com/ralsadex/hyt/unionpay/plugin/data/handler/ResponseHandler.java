/*
 * Turns numbered messages from the main-thread queue into on-screen feedback for a network
 * request. When enabled, message 1001 shows a loading dialog that is created once and then reused,
 * and 1002, 1004 and 1005 close it. Then 1002 delivers a result map, 1004 a toast text and 1005 a
 * session-end call. Title, suffix and message are set before the reply arrives and shape the toast
 * texts. Subclasses override showMessage and clearPending; the error, toast and session-end paths
 * call clearPending first.
 */
package com.ralsadex.hyt.unionpay.plugin.data.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.ui.auth.ConfirmDialog;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;

import java.util.HashMap;

// 消息处理器  
public class ResponseHandler extends Handler
{
  protected Context context;
  /**
   * When true, the next 1002 result is dropped without any toast and the flag goes back to false,
   * so it covers exactly one reply.
   */
  public boolean ignoreNext = false;
  /**
   * Gates only the dialog show and dismiss switch; result handling for 1002, 1004 and 1005 still
   * runs while disabled.
   */
  private boolean enabled = true;
  private Dialog dialog;
  private String message;
  private String suffix;
  private String title;

  /**
   * The View argument is accepted but not kept.
   */
  public ResponseHandler(Context context, View v)
  {
    this.context = context;
    this.ignoreNext = false;
  }

  public final Dialog getDialog()
  {
    return this.dialog;
  }

  /**
   * The base version ignores the response and toasts the stored message, or an empty toast when
   * none was set.
   */
  public void showMessage(ApiResponse response)
  {
    String msg = "";
    if (message != null) {
    	msg = message;
    }
    Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
  }

  public void showToast(String msg)
  {
    clearPending();
    Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
  }

  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  /**
   * Hook with no body here; subclasses put their cleanup in it, and it runs before most toasts.
   */
  public void clearPending()
  {
  }

  /**
   * Code "5309" ignores title and suffix: description "X" gives "X,请重新登录！". Other codes with title
   * "T", description "X" and suffix "S" give "T:X,S", or plain "X" when both are null.
   */
  public void showResponseError(ApiResponse response)
  {
    clearPending();
    StringBuilder text;
    String tail;

    if (response.getRespCode().equals("5309"))
    {
      text = new StringBuilder(String.valueOf(response.getRespDesc()));
      tail = ",请重新登录！";
    }
    else
    {
      text = new StringBuilder(String.valueOf(title == null ? "" : title + ":")).append(response.getRespDesc());
      if (suffix == null)
      {
        tail = "";
      }
      else
      {
        tail = "," + suffix;
      }
    }

    Toast.makeText(this.context, text.append(tail).toString(), Toast.LENGTH_SHORT).show();
  }

  /**
   * The message appears only with a title: title "T" and msg "m" give "T:m"; with no title the
   * toast is empty.
   */
  public void showDetailError(String msg)
  {
    clearPending();
    String text = "";
    if (title != null) {
    	text = title + ":" + msg;
    }
      
    Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show();
  }

  public void onSessionEnd()
  {
    clearPending();
  }

  /**
   * Final and empty, so subclasses cannot attach behavior to notices.
   */
  public final void onNotice(String notice)
  {
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }

  public final boolean isEnabled()
  {
    return this.enabled;
  }

  public final void setSuffix(String suffix)
  {
    this.suffix = suffix;
  }

  public final void setMessage(String message)
  {
    this.message = message;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if (this.enabled)
    {
			switch (msg.what) {
			case 1001:
				// The dismiss listener is attached only when the dialog is created, so repeated
				// 1001 messages reuse the same dialog and listener.
				if (this.dialog == null) {
					this.dialog = DialogFactory.createLoadingDialog(this.context);
					this.dialog.setOnDismissListener(new DismissListener(this));
				}
				this.dialog.show();
				break;
			case 1002:
			case 1004:
			case 1005:
				// Dismissing only a dialog that exists and is showing keeps a 1002 that comes
				// before any 1001 harmless.
				if ((this.dialog != null) && (this.dialog.isShowing()))
					this.dialog.dismiss();
				break;
			default:
				break;
			}
    }
    // Runs outside the enabled check, so results are handled even when dialog control is off.
    if (1002 == msg.what) {
      if (this.ignoreNext)
      {
        this.ignoreNext = false;
      }
      else
      {
            // Key "0" carries a detail error string and key "1" an ApiResponse; both may be
            // present, and then both toasts are shown.
            HashMap localHashMap = (HashMap) msg.obj;
            if ((localHashMap != null) && (localHashMap.size() > 0)) {
              if (localHashMap.containsKey("0")) {
                showDetailError((String)localHashMap.get("0"));
              }
              if (localHashMap.containsKey("1"))
              {
                ApiResponse response = (ApiResponse)localHashMap.get("1");
                
                // "0000" goes to showMessage, "3022" to the timeout dialog, and any other code to
                // showResponseError.
                if ("0000".equals(((ApiResponse)response).getRespCode())){
                  showMessage((ApiResponse)response);
                }  else if ("3022".equals(((ApiResponse)response).getRespCode())) {
                  clearPending();
                  ConfirmDialog localConfirmDialog = DialogFactory.createConfirmDialog(this.context, 1, "确定", null, "支付超时，请重新支付", null);
                  
                  // The only listener set on this dialog is the cancel listener.
                  localConfirmDialog.setCancelListener(new PayTimeoutListener(this));
                  // The dialog is shown only when the context is an activity that is not
                  // finishing, so no window is opened for a closing screen.
                  Activity localActivity = (Activity)this.context;
                  if ((localActivity != null) && (!localActivity.isFinishing()))
                    localConfirmDialog.show();
                }
                 else {
                  showResponseError((ApiResponse)response);
                }
              }
            }
      }
      }

    if (1004 == msg.what) {
      // msg.obj must be a String here or the cast fails.
      showToast((String)msg.obj);
    }

    if (1005 == msg.what) {
      onSessionEnd();
    }
  }
}
