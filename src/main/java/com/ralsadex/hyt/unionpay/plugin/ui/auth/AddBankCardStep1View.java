/*
 * Provides the first page for binding a new bank card: the user enters a card number, the phone
 * number held by the bank and, when shown, a picture code. getContentView builds the views and
 * stores them in fields, so it must run before onCreate or onClick uses them. onCreate fills in
 * the user's details. The Next button checks the input and then starts a CardBindTask. The
 * askingFlag field is shared between onClick and onPageLeaving, so that opening the supported-bank
 * page keeps what the user has typed.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.SupportedBank;
import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardInputFilter;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.data.service.DataManager;
import com.ralsadex.hyt.unionpay.plugin.data.service.DigitLimitFilter;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.ValidCodePic;

import java.util.List;

public final class AddBankCardStep1View extends FlipperPage implements View.OnClickListener
{
    private TextView userNameText;
    
    private TextView welcomeText;
    
    private EditText cardNoEdit;
    
    EditText bankMobileEdit;
    
    Button askButton;
    
    EditText validCodeEdit;
    
    ValidCodePic validCodePic;
    
    BankInfo selectedCard;
    
    boolean fromFastPay = false;
    
    private boolean askingFlag = false;
    
    public AddBankCardStep1View(Context context, ViewFlipper flipper)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.flipper = flipper;
    }

    /* Checks whether the bank and type of the entered card are supported. */
    public static boolean isCardSupported(BankInfo tmpCard)
    {
        String bankName = CardUtils.getBankName(tmpCard.getPanBank());

        List<SupportedBank> bankList = DataManager.getInstance().getSupportedBanks();
        if(bankList == null || bankName.equals(""))
            return true;

        // Every branch that finds a matching entry breaks or returns, so later entries are never
        // checked after the first match.
        for (int i=0; i<bankList.size(); i++)
        {
            // This bank name is matched by containment of the whole literal. Other names are
            // matched only on their first two characters.
            if (bankName.equals("中国银行"))
            {
                if (bankList.get(i).getPanBank().contains("中国银行"))
                {
                    if (tmpCard.getPanType().equals("00"))
                    {
                        if (!bankList.get(i).getCreditCard().equals("1"))
                        {
                            return false;
                        }
                        break;
                    }
                    else if (tmpCard.getPanType().equals("01"))
                    {
                        if (!bankList.get(i).getDebitCard().equals("1"))
                        {
                            return false;
                        }
                    }
                    break;
                }
            }
            else
            {
                // Each of the two characters only has to appear somewhere in the list entry's
                // name, not next to each other. For example, a bank name "AB…" matches an entry
                // "xAyB".
                if (bankList.get(i).getPanBank().contains(bankName.substring(0, 1))
                        && bankList.get(i).getPanBank().contains(bankName.substring(1, 2)))
                {
                    if (tmpCard.getPanType().equals("00"))
                    {
                        if (!bankList.get(i).getCreditCard()
                                .equals("1"))
                        {
                            return false;
                        }
                        break;
                    }
                    else if (tmpCard.getPanType().equals("01"))
                    {
                        if (!bankList.get(i).getDebitCard()
                                .equals("1"))
                        {
                            return false;
                        }
                    }
                    break;
                }
            }
        }
        return true;
    }
    
    @Override
    public final View getContentView()
    {
        // The step layout is inflated into the shared child frame. The frame becomes currentView,
        // which the base class then returns.
        this.currentView = this.inflater.inflate(R.layout.tcl_upay_child_frame,
                null);
        View temp = this.inflater.inflate(
                R.layout.tcl_upay_add_bankcard_step1, null);
        ((LinearLayout) this.currentView).addView(temp);
        
        cardNoEdit = (EditText) this.currentView.findViewById(R.id.tcl_add_bnkcard_card_no);
        // Card numbers accept only digits, go through CardInputFilter mode 0, and are capped at 19
        // digits. The mobile field uses mode 1 with a cap of 11.
        cardNoEdit.setFilters(new InputFilter[] {
                new DigitsKeyListener(), new CardInputFilter(0),
                new DigitLimitFilter(19)
        });
        bankMobileEdit = (EditText) this.currentView.findViewById(R.id.tcl_add_bnkcard_bank_mblno);
        bankMobileEdit.setFilters(new InputFilter[] {
                new DigitsKeyListener(), new CardInputFilter(1),
                new DigitLimitFilter(11)
        });
        
        Button nextButton = (Button) this.currentView.findViewById(R.id.tcl_add_bnkcard_next_btn);
        Button backButton = (Button) this.currentView.findViewById(R.id.tcl_add_bnkcard_back);
        askButton = (Button) this.currentView.findViewById(R.id.tcl_add_bnkcard_ask);
        ImageView askicon = (ImageView) this.currentView.findViewById(R.id.tcl_add_bnkcard_mblno_ask);
        
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        askButton.setOnClickListener(this);
        askicon.setOnClickListener(this);
        
        userNameText = (TextView) this.currentView.findViewById(R.id.tcl_add_bnkcard_uname_tv2);
        welcomeText = (TextView) this.currentView.findViewById(R.id.tcl_add_bnkcard_wel_tv2);
        validCodeEdit = (EditText) this.currentView
                .findViewById(R.id.tcl_add_bnkcard_valid_code);
        // The picture code takes at most 4 digits. The same limit applies in CardUtils.isValidCode
        // before the Next button submits.
        validCodeEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(4), new DigitsKeyListener()
        });
        validCodePic = (ValidCodePic) this.currentView
                .findViewById(R.id.tcl_add_bnkcard_validCode_img);
        
        return super.getContentView();
    }
    
    @Override
    public final void onCreate(Bundle b)
    {
        // The field is reset before the bundle is read, so a call with a null bundle never keeps
        // the value from an earlier visit.
        fromFastPay = false;
        if (b != null)
        {
            fromFastPay = b.getBoolean("fromFastPay", false);
        }
        
        this.userNameText.setText(DataManager.getInstance().getUserInfo().getUserName());
        this.welcomeText.setText(DataManager.getInstance().getUserInfo().getWelcomeText());
        
        // A new picture code is fetched only while the image is shown, so the user never sees a
        // stale code on return.
        if (this.validCodePic.getVisibility() == View.VISIBLE)
        {
            this.validCodePic.refresh();
        }
    }
    
    @Override
    public final void onPageLeaving()
    {
        // When the user left to view supported banks, the input is kept and only the flag is
        // cleared, so the next departure empties the fields again.
        if (this.askingFlag)
        {
            this.askingFlag = false;
        }
        else
        {
            this.cardNoEdit.setText("");
            this.bankMobileEdit.setText("");
            
            if (this.validCodeEdit.getVisibility() == View.VISIBLE)
            {
                this.validCodeEdit.setText("");
            }
        }
    }
    
    @Override
    public final void onClick(View v)
    {
        if (v.getId() == R.id.tcl_add_bnkcard_next_btn)
        {
            // Spaces are stripped first, because the card and mobile filters may insert them while
            // the user types and the validators and stored pans expect plain digits.
            String card_no = CardUtils.removeSpaces(cardNoEdit.getText().toString());
            String bank_mnum = CardUtils.removeSpaces(bankMobileEdit.getText().toString());
            
            if (CardUtils.isValidCardNumber(card_no))
            {
                // A card already in the stored list stops the flow before any request is sent. A
                // null list skips this duplicate check.
                List<PanBankInfo> tmpCardList = BankCardStore.getInstance().getCardList();
                if (tmpCardList != null)
                {
                    for (PanBankInfo pbi : tmpCardList)
                    {
                        if (pbi.getPan().equals(card_no))
                        {
                            showMessage("您已经添加过该银行卡!");
                            return;
                        }
                    }
                }
                
                if (!CardUtils.isValidMobile(bank_mnum))
                {
                    showMessage("请填写正确的银行预留手机号!");
                }
                else if (this.validCodeEdit.isShown()
                        && !CardUtils.isValidCode(this.validCodeEdit.getText().toString()))
                {
                    showMessage("请输入正确的图片验证码!");
                }
                else
                {
                    CardBindTask task = new CardBindTask(this.context, new AddBankCardClickCallback(this, this.context, this.currentView));
                    // The handler suffix is set only when the picture code image is hidden.
                    if (this.validCodePic.getVisibility() != View.VISIBLE)
                    {
                    	task.getHandler().setSuffix("再次输入需提供图形验证码");
                    }
                    // The picture code text is sent even when its field is hidden. In that case it
                    // is usually empty.
                    task.checkCardNo(card_no, validCodeEdit.getText().toString(), true);
                }
            }
            else
            {
            	showMessage("请填写正确的银行卡信息!");
            }
        }
        else if (v.getId() == R.id.tcl_add_bnkcard_back)
        {
            ExpandController uMngCardMgrStep1View = (ExpandController) PageFactory.getPage(
                    this.context, this.flipper, "UsrMngCardMngStep1View");
            uMngCardMgrStep1View.onCreate(null);
            ExpandController.configureButton(uMngCardMgrStep1View, "返回支付",
                    true);
            
            // The fast-pay page is rebuilt only when the card-management page is not among the
            // flipper's children. That way the popped-back stack still has a page to show.
            if (this.flipper.indexOfChild(uMngCardMgrStep1View.getCurrentView()) == -1)
            {
                FastPayStep2View fastPayStep2View = (FastPayStep2View) PageFactory.getPage(
                        this.context, this.flipper, "FastPayStep2View");
                fastPayStep2View.onCreate(null);
                FastPayStep2View.configureButton(fastPayStep2View, "用户管理", true);
            }
            
            this.popView(this.getCurrentView());
            // askingFlag is false on this path unless it is still set from the ask button, so the
            // entered card and mobile are normally cleared here.
            this.onPageLeaving();
        }
        else if (v.getId() == R.id.tcl_add_bnkcard_ask)
        {
            // This must be set before the page is covered, so that onPageLeaving keeps the user's
            // input.
            this.askingFlag = true;
            
            Bundle param = new Bundle();
            param.putInt("type", 1);
            
            SupportBankView bankView = (SupportBankView) PageFactory.getPage(this.context,
                    this.flipper, "SupportBankView");
            bankView.onCreate(param);
            SupportBankView.configureButton(bankView, "返回", true);
            this.moveToFront(bankView.getCurrentView());
        }
        else if (v.getId() == R.id.tcl_add_bnkcard_mblno_ask)
        {
            StringBuilder hintStr = new StringBuilder();
            hintStr.append("1、请输入您在银行预留的有效手机号。<br><br>");
            hintStr.append("2、如果您要更改银行预留的手机号，请与您的开户银行联系。");
            // Html.fromHtml turns each <br> into a line break, and toString drops the markup, so
            // the dialog gets plain text on separate lines.
            showCodedDialog(Html.fromHtml(hintStr.toString()).toString(),
                    0);
        }
        else if (v.getId() == R.id.tcl_exitpay1)
        {
            FastPayStep2View fastPayStep2View = (FastPayStep2View) PageFactory.getPage(
                    this.context, this.flipper, "FastPayStep2View");
            fastPayStep2View.onCreate(null);
            FastPayStep2View.configureButton(fastPayStep2View, "用户管理", true);
            // Refreshes the fast-pay page before popping back to it, so it reflects any card bound
            // since it was last built.
            this.popTo(fastPayStep2View.getCurrentView());
            this.onPageLeaving();
        }
    }
}
