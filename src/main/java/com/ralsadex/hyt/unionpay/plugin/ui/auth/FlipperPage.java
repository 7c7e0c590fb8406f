/*
 * Base for pages that share one ViewFlipper as a navigation stack, where the last child is the top
 * page. showPages and moveToFront push views to the end with the left-push animation. popTo and
 * popView go back with the right-push animation, and most of these calls first hide the soft
 * keyboard. The hooks onPageLeaving and onPageShown are called around some of these moves for
 * subclasses to override, and onCreate is an empty hook. Static helpers use state held in
 * IndexActivity: its screen density and its shared header button. flipper has no setter here, so a
 * subclass must assign it, and context must be set through setContext before any navigation call.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.activity.IndexActivity;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;

/**
 * Page in the flipper
 *
 */
public class FlipperPage {

    /**
     * Starts true; toggleHeader flips it on every call.
     */
    protected boolean expanded = true;

    protected LayoutInflater inflater;

    protected ViewFlipper flipper;

    protected Context context;

    protected View currentView;

    public FlipperPage() {

    }

    /**
     * changes device independent pixel values to actual pixel values
     * @param dps
     * @return
     */
    public static int dpToPx(final int dps) {
        // Uses 160 as the baseline density, and integer arithmetic truncates: densityDpi 240 and 3
        // dp give 720 / 160 = 4 px rather than 4.5.
        return IndexActivity.densityDpi * dps / 160;
    }

    /**
     * Sets the listener, text and visibility of the shared header button.
     * @param cl
     * @param text
     * @param show
     */
    public static void configureButton(final View.OnClickListener cl, final String text, final boolean show) {
        Button button = IndexActivity.actionButton;
        // A null listener keeps the button's current one, and null or empty text keeps its current
        // label; when show is false the text is ignored and the button is hidden.
        if (cl != null) {
            button.setOnClickListener(cl);
        }
        if (!show) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            if ((text != null) && (!text.equals(""))) {
                button.setText(text);
            }
        }
    }

    /**
     * Synchronized on the page instance, which guards only this read of the field and not the
     * flipper calls made with the result.
     */
    private synchronized ViewFlipper getFlipper() {
        return flipper;
    }

    private void applyRightPushAnimation() {
        flipper.setInAnimation(context, R.anim.tcl_upay_push_right_in);
        flipper.setOutAnimation(context, R.anim.tcl_upay_push_right_out);
    }

    private void applyLeftPushAnimation() {
        flipper.setInAnimation(context, R.anim.tcl_upay_push_left_in);
        flipper.setOutAnimation(context, R.anim.tcl_upay_push_left_out);
    }

    /**
     * Get current view
     * @return
     */
    public View getContentView() {
        return currentView;
    }

    public final void setContext(final Context c) {
        context = c;
    }

    public void onCreate(final Bundle savedInstanceState) {

    }

    /**
     * expand/collapse the header
     * @param row
     */
    public final void toggleHeader(final View row) {
        View container = (View) row.getParent();
        RelativeLayout header = (RelativeLayout) container.findViewById(R.id.tcl_payhead1_hide_layout);
        TextView amt = (TextView) container.findViewById(R.id.tcl_payAmtText);
        ImageView img = (ImageView) container.findViewById(R.id.tcl_right_show_order_btn);
        // When the flag is true the hidden header layout is shown and the flag becomes false; the
        // next call hides the layout again and sets the flag back to true.
        if (expanded) {
            img.setImageResource(R.drawable.tcl_upay_stretch_up);
            header.setVisibility(View.VISIBLE);
            amt.setBackgroundColor(0xfff3f7fa);
            expanded = false;
        }
        else {
            img.setImageResource(R.drawable.tcl_upay_stretch_down);
            header.setVisibility(View.GONE);
            amt.setBackgroundResource(R.drawable.tcl_upay_bottom_white_corner_style);
            expanded = true;
        }
    }

    /**
     * Displays a dialog.
     * @param msg
     */
    public final void showMessage(final String msg) {
        ConfirmDialog dialog = DialogFactory.createConfirmDialog(this.context, 1, "确定", null, msg, null);
        dialog.show();
    }

    /**
     * Shows a dialog of kind 4 with the given message and code.
     * @param msg
     * @param type
     */
    public final void showCodedDialog(final String msg, final int type) {
        DialogFactory.createCodedDialog(this.context, 4, type, msg, null).show();
    }

    /**
     * Displays a list of pages
     * @param pages
     */
    public final void showPages(final View[] pages) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Service.INPUT_METHOD_SERVICE);
        // Flags 0 ask the input method to close the keyboard for the flipper's window before pages
        // change.
        imm.hideSoftInputFromWindow(this.getFlipper().getWindowToken(), 0);

        // Called once for the whole batch, before any view is added.
        this.onPageLeaving();

        for (View page : pages) {
            // Removing first moves a page that is already in the flipper to the end rather than
            // adding it twice; a view that still has a parent cannot be added again.
            getFlipper().removeView(page);
            getFlipper().addView(page);
        }

        // The left-push pair is active only while the last child is brought up, and the right-push
        // pair is left in place afterwards.
        this.applyLeftPushAnimation();
        this.getFlipper().setDisplayedChild(this.getFlipper().getChildCount() - 1);
        this.applyRightPushAnimation();
    }

    /**
     * Called when this page has been moved to the front
     */
    public void onPageShown() {
    }

    /**
     * Called before other pages are shown on top of this one
     */
    public void onPageLeaving() {

    }

    /**
     * Pops to the specified view
     *
     * @returns true if something really is popped to.
     */
    public final boolean popTo(final View currentView) {
        boolean result = false;
        Object lock = new Object();
        synchronized (lock) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getFlipper().getWindowToken(), 0);

            // An empty flipper also lands here: indexOfChild gives -1 and the child count minus
            // one is -1, so false is returned.
            if (this.getFlipper().indexOfChild(currentView) == this.getFlipper().getChildCount() - 1) {
                // this is the view at the top
                result = false;
            }
            else {
                // Example: with 5 children and the view at index 1, child 1 is shown, then 5 - 1 -
                // 1 = 3 views at indexes 2 to 4 are removed, leaving it on top.
                int index = this.getFlipper().indexOfChild(currentView);
                if (index == -1) {
                    result = false;
                }
                else {
                    this.applyRightPushAnimation();
                    this.getFlipper().setDisplayedChild(index);
                    this.getFlipper().removeViews(index + 1, this.getFlipper().getChildCount() - this.getFlipper().getDisplayedChild() - 1);
                    this.applyLeftPushAnimation();
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Remove view from flipper
     * @param currentView
     */
    public final void popView(final View currentView) {
        Object lock = new Object();
        synchronized (lock) {
            // The keyboard is hidden through the field currentView, and only when it is set; the
            // parameter of the same name is the view removed below.
            if (this.currentView != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(this.currentView.getWindowToken(), 0);
                }
            }

            if (this.getFlipper().indexOfChild(currentView) == -1) {
                // the view is not in the flipper, nothing to do
            }
            else {
                this.applyRightPushAnimation();
                // Moving to the previous child before removing the view lets the right-push
                // animation run out of the view being removed.
                this.getFlipper().showPrevious();
                this.getFlipper().removeView(currentView);
                this.applyLeftPushAnimation();
            }
        }
    }

    public final View getCurrentView() {
        return this.currentView;
    }

    /**
     * Move view to the front
     * @param currentView
     */
    public final void moveToFront(final View currentView) {
        Object lock = new Object();
        synchronized (lock) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getFlipper().getWindowToken(), 0);

            // Already on top: no hooks are called and focus is not requested.
            if (this.getFlipper().indexOfChild(currentView) == this.getFlipper().getChildCount() - 1) {
                // this is the view at the top nothing to do

            }
            else {
                this.onPageLeaving();
                // Removing and re-adding places the view last, and showNext then animates to it
                // with the left-push pair.
                this.getFlipper().removeView(currentView);
                this.applyLeftPushAnimation();
                this.getFlipper().addView(currentView);
                this.getFlipper().showNext();
                this.applyRightPushAnimation();
                // Making the view focusable in touch mode first lets requestFocus take focus even
                // while the screen is being touched.
                currentView.setFocusableInTouchMode(true);
                currentView.requestFocus();
                this.onPageShown();
            }
        }
    }

}
