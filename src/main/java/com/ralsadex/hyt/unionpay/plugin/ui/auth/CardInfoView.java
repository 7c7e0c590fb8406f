/*
 * Builds one expandable row for a bank card and handles its three tap targets. createView inflates
 * the layout, caches its child views, registers this object as their click listener and fills the
 * header text. onClick then either toggles the detail area, sets the card as default, or asks to
 * unbind it. The bind and set-default actions both look up the stored card by its pan. With no
 * bind id they show a progress dialog and hand a callback to PageFactory; otherwise they start a
 * CardBindTask directly. The dialog field is shared by those paths and is cleared through
 * dismissDialog.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/**
 * Shows a child view with an expandable/collapsible header showing the pan bank and bank account
 * 
 */
public final class CardInfoView implements View.OnClickListener {

    /**
     * Root of the inflated row, assigned by createView; it is package-visible, unlike the child
     * views cached beside it.
     */
    RelativeLayout cardLayout;

    private RelativeLayout childLayout;

    private TextView infoText;

    private ImageView arrowImage;

    private View toggleView;

    private View defaultView;

    private View unbindView;

    /**
     * The pan bank info
     */
    PanBankInfo bankInfo;

    Context context;

    /**
     * Progress dialog of a pending PageFactory request, or null once dismissDialog has run;
     * package-visible like context and bankInfo, so same-package helpers given this view can reach
     * it.
     */
    Dialog dialog;

    private LayoutInflater inflater;

    public CardInfoView(final Context context, PanBankInfo bankInfo) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.bankInfo = bankInfo;
    }

    /**
     * Dismisses the progress dialog if it is showing.
     */
    static void dismissDialog(final CardInfoView view) {
        // Only a showing dialog is dismissed, but the reference is cleared in every case, so later
        // checks see no dialog.
        if (view.dialog != null && view.dialog.isShowing()) {
            view.dialog.dismiss();
        }
        view.dialog = null;
    }

    /**
     * Makes a request first when the card has no bind id yet, otherwise sends the bind request for the bound card.
     */
    final void bindCard() {
        PanBankInfo card = BankCardStore.getInstance().getBankCard(this.bankInfo.getPan());
        // A stored card without a bind id takes the request path first, while a card with one goes
        // straight to the bind task.
        if (card.getBindId() == null) {
            // bind card
            this.dialog = DialogFactory.createProgressDialog(this.context);
            this.dialog.show();

            BindCallback bc = new BindCallback(this);
            PageFactory.getInstance().request(bc);
        }
        else {
            CardBindTask cbtDefault2 = new CardBindTask(this.context, new BindResultCallback(this, this.context, null));
            cbtDefault2.changeBind(card.getBindId(), "0", this.bankInfo.getPan(), true);
        }

    }

    /**
     *
     * @param row
     */
    @Override
    public final void onClick(final View row) {
        // Clicks are routed by the tapped view's id; the three ids are the views registered in
        // createView, so createView must run before any click can arrive.
        if (row.getId() == R.id.tcl_usr_mng_card_show_view2) // 展开
        {
            // Collapse and expand change the page height by the same amount in opposite
            // directions, so two taps restore it; the cast requires PageFactory.currentPage to be
            // an ExpandController, otherwise a ClassCastException is thrown.
            if (this.childLayout.getVisibility() == View.VISIBLE) { // 收起
                this.childLayout.setVisibility(View.GONE);
                this.arrowImage.setImageResource(R.drawable.tcl_upay_arrow_down);
                this.infoText.setBackgroundResource(R.drawable.tcl_upay_right_white_corner_style);
                ((ExpandController) PageFactory.currentPage).adjustHeight(-92);
            }
            else {
                this.childLayout.setVisibility(View.VISIBLE);
                this.arrowImage.setImageResource(R.drawable.tcl_upay_arrow_up);
                this.infoText.setBackgroundResource(R.drawable.tcl_upay_righttop_white_corner_style);
                ((ExpandController) PageFactory.currentPage).adjustHeight(92);
            }
        } 
        else if (row.getId() == R.id.tcl_usr_mng_card_default_view) {
            // 设置默认银行卡
            PanBankInfo card = BankCardStore.getInstance().getBankCard(this.bankInfo.getPan());
            // Same split as bindCard: no bind id means a progress dialog plus a PageFactory
            // request, otherwise a direct set-default task.
            if (card.getBindId() == null) {
                // bind card
                this.dialog = DialogFactory.createProgressDialog(this.context);
                this.dialog.show();

                DefaultCardCallback bc = new DefaultCardCallback(this);
                PageFactory.getInstance().request(bc);
            }
            else {
                CardBindTask cbtDefault = 
                        new CardBindTask(this.context, new SetDefaultCallback(this, this.context, null));
                cbtDefault.setDefaultCard(card.getBindId(), this.bankInfo.getPan(), true);
            }
        } 
        else if (row.getId() == R.id.tcl_usr_mng_card_unbind_view2) {
            // 解绑
            ConfirmDialog confirm =
                    DialogFactory.createConfirmDialog(this.context, 2, "确定",
                            "取消", "确定要解除当前银行卡吗？", null);
            // Unbinding is left to the confirm dialog's listeners, each built with this view and
            // the dialog itself.
            confirm.setConfirmListener(new UnbindOkListener(this, confirm));

            confirm.setCancelListener(new UnbindCancelListener(this, confirm));
            confirm.show();
        }
    }

    public final RelativeLayout createView() {
        RelativeLayout cardInfo =
                (RelativeLayout) this.inflater.inflate(R.layout.tcl_upay_card_info, null);
        this.cardLayout = cardInfo;

        this.childLayout =
                (RelativeLayout) cardInfo.findViewById(R.id.tcl_usr_mng_card_child2_layout);
        this.infoText =
                (TextView) cardInfo.findViewById(R.id.tcl_usr_mng_card_info2);
        this.arrowImage =
                (ImageView) cardInfo.findViewById(R.id.tcl_usr_mng_card_showinfo_img2);
        this.defaultView = cardInfo.findViewById(R.id.tcl_usr_mng_card_default_view);
        this.unbindView = cardInfo.findViewById(R.id.tcl_usr_mng_card_unbind_view2);
        this.toggleView = cardInfo.findViewById(R.id.tcl_usr_mng_card_show_view2);

        // This object listens on all three targets, and onClick tells them apart by id.
        this.toggleView.setOnClickListener(this);
        this.defaultView.setOnClickListener(this);
        this.unbindView.setOnClickListener(this);

        StringBuilder cardDesc = new StringBuilder();
        cardDesc.append(this.bankInfo.getPanBank());
        cardDesc.append("-");
        // Example: pan bank "ABC" with pan type "01" gives "ABC-信用卡-" followed by the masked pan,
        // and any other type gets the debit label; getPanType must not return null because equals
        // is called on it.
        if (this.bankInfo.getPanType().equals("01")) {
            cardDesc.append("信用卡"); // 信用卡
        } else {
            cardDesc.append("借记卡");//借记卡
        }
        cardDesc.append("-");
        cardDesc.append(CardUtils.maskCardNo(this.bankInfo.getPan()));

        this.infoText.setText(cardDesc.toString());
        return cardInfo;
    }
}
