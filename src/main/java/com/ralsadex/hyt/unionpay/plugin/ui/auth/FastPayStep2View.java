/*
 * Runs the payment step for a logged-in user. It shows the bound cards in a spinner, sends an SMS
 * code to the chosen card's mobile, and submits the payment through CardBindTask. When no card is
 * bound, the same page offers to start binding instead. getContentView must run before onCreate,
 * because onCreate and onClick use the views it stores. The text of confirmButton, set in
 * onCreate, decides whether onClick pays or opens the binding pages. defaultCard and smsSender
 * carry state between onCreate, the SMS button and the confirm button.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.model.UserInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.data.service.DataManager;
import com.ralsadex.hyt.unionpay.plugin.data.handler.SmsCountdownButton;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.ValidCodePic;

import java.util.ArrayList;
import java.util.List;

public final class FastPayStep2View extends FlipperPage implements View.OnClickListener
{
    private TextView userNameText;
    
    private TextView welcomeText;
    
    TextView mobileNoText;
    
    TextView mobileMacText;
    
    EditText picCodeEdit;
    
    private EditText shortMsgCodeEdit;
    
    private Spinner cardTypeSpinner;
    
    private TextView cardTypeText;
    
    ValidCodePic validCodePic;
    
    private ImageView orderInfoButton;
    
    private Button cardListButton;
    
    private Button confirmButton;
    
    private View vView;
    
    /**
     * The card used for the SMS request and the payment. onCreate sets it whenever at least one
     * card is stored and sets it to null otherwise, and the null case drives the bind prompts.
     */
    PanBankInfo defaultCard;
    
    /**
     * Null until the SMS button is first pressed with cards stored. Each press replaces it. The
     * confirm button checks the typed code against it and refuses to pay while it is null.
     */
    SmsCountdownButton smsSender;
    
    /**
     * Attached to the card spinner in getContentView and built with this page as its argument.
     */
    private AdapterView.OnItemSelectedListener cardSelectListener = new FastPayCardTypeListener(this);
    
    public FastPayStep2View(Context context, ViewFlipper flipper)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.flipper = flipper;
    }

    /**
     * Opens a two-button confirm dialog. Both listeners get this page, so either choice can act on
     * it.
     */
    private void showBindCardDialog()
    {
        ConfirmDialog dialog = DialogFactory.createConfirmDialog(FastPayStep2View.this.context,
                2, "确定", "取消", "尚未绑定银行卡，是否现在去绑定银行卡？", null);
        dialog.setConfirmListener(new BindCardConfirmListener(this));
        dialog.setCancelListener(new BindCardCancelListener(this));
        dialog.show();
    }
    
    @Override
    public final View getContentView()
    {
        // The whole page sits in a ScrollView so the order header and the form can scroll
        // together. onCreate later resets it to the top.
        this.currentView = new ScrollView(this.context);
        this.currentView.setScrollContainer(false);
        
        // Views are looked up in tmpFrame before it is attached, because the ScrollView only
        // receives the frame at the end.
        LinearLayout tmpFrame = (LinearLayout) inflater.inflate(R.layout.tcl_upay_child_frame,
                null);
        
        View sub = inflater.inflate(R.layout.tcl_upay_order_info_top, null);
        tmpFrame.addView(sub);
        
        sub = inflater.inflate(R.layout.tcl_upay_fast_pay_step2, null);
        tmpFrame.addView(sub);
        
        userNameText = (TextView) tmpFrame.findViewById(R.id.tcl_fastpay_step2_usr_name_text);
        welcomeText = (TextView) tmpFrame.findViewById(R.id.tcl_fastpay_step2_welcome_text);
        mobileNoText = (TextView) tmpFrame.findViewById(R.id.tcl_fastpay_step2_mobile_no_text);
        mobileMacText = (TextView) tmpFrame.findViewById(R.id.tcl_fastpay_step2_mobile_mac);
        validCodePic = (ValidCodePic) tmpFrame.findViewById(R.id.tcl_fastpay_step2_validCode_img);
        vView = tmpFrame.findViewById(R.id.tcl_fastpay_step2_v);
        
        picCodeEdit = (EditText) tmpFrame.findViewById(R.id.tcl_fastpay_step2_picCode);
        picCodeEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(4), new DigitsKeyListener()
        });
        shortMsgCodeEdit = (EditText) tmpFrame
                .findViewById(R.id.tcl_fastpay_step2_shortMsgCode);
        // The SMS code allows 6 digits and the picture code 4, matching what confirm passes to the
        // pay request.
        shortMsgCodeEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(6), new DigitsKeyListener()
        });
        
        cardListButton = (Button) tmpFrame.findViewById(R.id.tcl_fastpay_step2_list);
        cardTypeText = (TextView) tmpFrame.findViewById(R.id.tcl_fastpay_step2_card_type);
        orderInfoButton = (ImageView) tmpFrame.findViewById(R.id.tcl_right_show_order_btn);
        Button shortMsgBtn = (Button) tmpFrame
                .findViewById(R.id.tcl_fastpay_step2_shortMsgRepeatBtn);
        confirmButton = (Button) tmpFrame.findViewById(R.id.tcl_fastpay_step2_confirm);
        Button back = (Button) tmpFrame.findViewById(R.id.tcl_fastpay_step2_back);
        
        cardListButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        back.setOnClickListener(this);
        shortMsgBtn.setOnClickListener(this);
        orderInfoButton.setOnClickListener(this);
        
        cardTypeSpinner = (Spinner) tmpFrame.findViewById(R.id.tcl_fastpay_step2_card_types);
        cardTypeSpinner.setOnItemSelectedListener(this.cardSelectListener);
        
        ((ScrollView) this.currentView).addView(tmpFrame);
        
        return super.getContentView();
    }
    
    @Override
    public final void onCreate(Bundle b)
    {
        BankCardStore.initOrderPage(this.currentView);
        
        UserInfo usrInfo = DataManager.getInstance().getUserInfo();
        userNameText.setText(usrInfo.getUserName());
        welcomeText.setText(usrInfo.getWelcomeText());
        
        List<PanBankInfo> tmpCardList = BankCardStore.getInstance().getCardList();
        if (tmpCardList != null && tmpCardList.size() != 0)
        {
            confirmButton.setText("确认支付");
            
            // A stored default card is used first. Without one, the first listed card is taken,
            // and a request is sent to make it the default.
            defaultCard = BankCardStore.getInstance().getDefultCard();
            
            if (defaultCard == null)
            {
                defaultCard = BankCardStore.getInstance().getCardList().get(0);
                CardBindTask defaultCardTask = new CardBindTask(this.context,
                        new DefaultCardCallback(this, this.context, this.currentView));
                defaultCardTask.setDefaultCard(defaultCard.getBindId(), defaultCard.getPan(), false);
            }
            
            cardTypeText.setText("");
            cardTypeSpinner.setVisibility(View.VISIBLE);
            vView.setVisibility(View.GONE);
            // The old adapter is dropped first, so a repeat visit rebuilds the list from the
            // current cards instead of showing stale entries.
            cardTypeSpinner.setAdapter(null);
            List<String> cardNames = new ArrayList<String>();
            
            String defaultCardName = "";
            for (PanBankInfo info : tmpCardList)
            {
                // Each label is bank, then card type, then the masked number. For example, pan
                // type "00" at bank "X" gives "X-借记卡-" plus the masked pan.
                cardNames.add(info.getPanBank()
                        + "-"
                        + (info.getPanType().equals("00") ? "借记卡" : "信用卡")
                        + "-"
                        + CardUtils.maskCardNo(info.getPan()));
                
                // The card flagged "1" sets the label to preselect. If several cards are flagged,
                // the last one wins. If none is flagged, the name stays "".
                if (info.getIsDefault().equals("1"))
                {
                    defaultCardName = info.getPanBank()
                            + "-"
                            + (info.getPanType().equals("00") ? "借记卡" : "信用卡") + "-"
                            + CardUtils.maskCardNo(info.getPan());
                }
            }
            
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this.currentView.getContext(),
                    R.layout.tcl_upay_simple_spinner, cardNames);
            spinnerAdapter.setDropDownViewResource(R.layout.tcl_upay_spinner_dropdown_item);
            cardTypeSpinner.setAdapter(spinnerAdapter);
            // The position is found by comparing label text, so the first identical label wins. An
            // empty name matches no label, and ArrayAdapter returns -1.
            int nSelPos = spinnerAdapter.getPosition(defaultCardName);
            spinnerAdapter.notifyDataSetChanged();
            cardTypeSpinner.setSelection(nSelPos);
            
            // The mobile line comes from defaultCard, which may not be the card whose isDefault
            // flag chose the spinner selection.
            mobileNoText.setText(Html.fromHtml(CardUtils.formatMobileHtml(this.defaultCard
                    .getMobileNumber())));
            mobileMacText.setText(Html.fromHtml("安全信息：<font color='red'>"
                    + "未发送" + "</font>"));
        }
        else
        {
            // This text is what onClick compares to choose the binding path instead of payment.
            confirmButton.setText("立即绑卡");
            
            defaultCard = null;
            cardTypeText.setVisibility(View.VISIBLE);
            cardTypeSpinner.setVisibility(View.GONE);
            vView.setVisibility(View.VISIBLE);
            // The placeholder only becomes clickable when there are no cards, and then it opens
            // the bind prompt.
            vView.setOnClickListener(this);
            
            cardTypeText.setText("请绑定一张银行卡");
            mobileNoText.setText("无");
            mobileMacText.setText(Html.fromHtml("安全信息：<font color='red'>"
                    + "未发送" + "</font>"));
            // The bind dialog pops up by itself only for a null bundle. A caller passing any
            // bundle suppresses it.
            if (b == null)
            {
                this.showBindCardDialog();
            }
        }
        
        if (this.validCodePic.getVisibility() == View.VISIBLE)
        {
            this.validCodePic.refresh();
        }
        
        // The order-info header is expanded whenever the page opens collapsed.
        if (!this.expanded)
        {
            this.toggleHeader(this.orderInfoButton);
        }
        
        ((ScrollView) this.currentView).scrollTo(((ScrollView) this.currentView)
                .getScrollX(), 0);
    }
    
    @Override
    public final void onPageLeaving()
    {
        // Only the two codes are cleared. The card selection and SMS state stay until the back
        // button resets them.
        this.picCodeEdit.setText("");
        this.shortMsgCodeEdit.setText("");
    }
    
    @Override
    public final void onClick(View v)
    {
        // 显示/隐藏订单信息
        if (v.getId() == R.id.tcl_right_show_order_btn)
        {
            this.toggleHeader(v);
        }
        // 确认支付按钮
        else if (v.getId() == R.id.tcl_fastpay_step2_confirm)
        {
            // The button text, not the card list, picks the mode. onCreate sets this text only
            // when cards exist.
            if (this.confirmButton.getText().equals("确认支付"))
            {
                // The SMS send callback is cleared before any check, so a pending SMS result no
                // longer reaches its earlier target.
                DataManager.getInstance().setSmsSendCallback(null);
                
                if (this.defaultCard == null)
                {
                    showMessage("请先选择银行卡!");
                }
                else if (smsSender == null)
                {
                    showMessage("请先获取短信验证码!");
                }
                else
                {
                    // smsSender.matches compares the typed code. The picture code is checked only
                    // while its field is visible.
                    if (!smsSender.matches(this.shortMsgCodeEdit.getText().toString()))
                    {
                        showMessage("短信验证码错误,请重新输入!");
                    }
                    else if (this.picCodeEdit.getVisibility() == View.VISIBLE
                            && !CardUtils.isValidCode(this.picCodeEdit.getText().toString()))
                    {
                        showMessage("图片验证码错误,请重新输入!");
                    }
                    else
                    {
                        CardBindTask payTask = new CardBindTask(this.context,
                                new FastPayCallback(this.context, this.currentView, this.picCodeEdit, this.validCodePic));
                        // Sends type "2" with the card's mobile, both codes and the pan. The three
                        // empty strings fill the remaining arguments of pay.
                        payTask.pay("2", this.defaultCard.getMobileNumber(), this.shortMsgCodeEdit
                                .getText().toString(), this.picCodeEdit.getText().toString(),
                                this.defaultCard.getPan(), "", "", "", true);
                    }
                }
            }
            else
            {
                // Builds three pages in order, user management, card management and add card, and
                // hands them to showPages as one stack.
                View[] tmpPage = new View[3];
                UsrMngStep1View uMngStep1View = (UsrMngStep1View) PageFactory.getPage(
                        this.context, this.flipper, "UsrMngStep1View");
                uMngStep1View.onCreate(null);
                UsrMngStep1View.configureButton(uMngStep1View, "返回支付", true);
                tmpPage[0] = uMngStep1View.getCurrentView();
                
                ExpandController uMngCardMgrStep1View = (ExpandController) PageFactory.getPage(
                		this.context, this.flipper, "UsrMngCardMngStep1View");
                uMngCardMgrStep1View.onCreate(null);
                ExpandController.configureButton(uMngCardMgrStep1View, "返回支付",
                        true);
                tmpPage[1] = uMngCardMgrStep1View.getCurrentView();
                
                AddBankCardStep1View addBankCardView = (AddBankCardStep1View) PageFactory
                        .getPage(this.context, this.flipper, "AddBankCardStep1View");
                AddBankCardStep1View.configureButton(addBankCardView, "返回支付", true);
                Bundle param = new Bundle();
                // fromFastPay tells the add-card page it was opened from payment. configureButton
                // runs before onCreate here, unlike the two pages above.
                param.putBoolean("fromFastPay", true);
                addBankCardView.onCreate(param);
                tmpPage[2] = addBankCardView.getCurrentView();
                
                this.showPages(tmpPage);
            }
        }
        // 返回按钮
        else if (v.getId() == R.id.tcl_fastpay_step2_back)
        {
            FastPayLoginView fastPayStep1View = (FastPayLoginView) PageFactory.getPage(this.context,
                    this.flipper, "FastPayStep1View");
            
            // The login page is prepared before this page is popped, so it is ready when it
            // becomes visible.
            FastPayLoginView.configureButton(fastPayStep1View, null, false);
            fastPayStep1View.onCreate(null);
            
            this.popView(this.getCurrentView());
            
            this.onPageLeaving();
            
            // Logging out clears the user, the card list and the default card, then stops any
            // running SMS countdown, so the next login starts from empty state.
            DataManager.getInstance().setUserInfo(null);
            BankCardStore.getInstance().setCardList(null);
            BankCardStore.getInstance().setDefultCard(null);
            if (smsSender != null)
                smsSender.stopCountdown();
        }
        // 顶部按钮，进入用户管理
        else if (v.getId() == R.id.tcl_exitpay1)
        {
            UsrMngStep1View usrMngStep1 = (UsrMngStep1View) PageFactory.getPage(
                    this.context, this.flipper, "UsrMngStep1View");
            usrMngStep1.onCreate(null);
            UsrMngStep1View.configureButton(usrMngStep1, "返回支付", true);
            this.moveToFront(usrMngStep1.getCurrentView());
        }
        // 短信重发
        else if (v.getId() == R.id.tcl_fastpay_step2_shortMsgRepeatBtn)
        {
            List<PanBankInfo> tmpCardList = BankCardStore.getInstance().getCardList();
            // Without cards, only a one-button notice is shown and no SMS is sent.
            if (tmpCardList == null || tmpCardList.isEmpty())
            {
                ConfirmDialog dialog = DialogFactory.createConfirmDialog(FastPayStep2View.this.context,
                        1, "确定", null, "您还未绑定银行卡",
                        null);
                dialog.show();
            }
            else
            {
                // A new countdown helper wraps the pressed button each time, and it also serves as
                // the task's callback. Type "4" goes to the card's mobile.
                smsSender = new SmsCountdownButton(this.context, this.currentView, (Button) v,
                        null);
                CardBindTask smsTask = new CardBindTask(this.context, smsSender);
                smsTask.sendSmsCode(this.defaultCard.getMobileNumber(), "4", true);
            }
        }
        // 银行卡下拉列表按钮, 空cardList下，点击直接去绑卡
        else if (v.getId() == R.id.tcl_fastpay_step2_list
                || v.getId() == R.id.tcl_fastpay_step2_v)
        {
            // With a card selected, the spinner's own drop-down opens. Otherwise the user is asked
            // to bind a card.
            if (this.defaultCard != null)
            {
                cardTypeSpinner.performClick();
            }
            else
            {
                showBindCardDialog();
            }
        }
    }
}
