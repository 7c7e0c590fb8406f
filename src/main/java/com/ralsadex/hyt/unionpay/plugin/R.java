package com.ralsadex.hyt.unionpay.plugin;

public final class R {
	public static final class layout {
		public static final int main = 2130903078;

		public static final int tcl_upay_main = 2130903108;

		public static final int tcl_upay_frame = 2130903102;

		public static final int tcl_upay_child_frame = 2130903098;

		public static final int tcl_upay_index = 2130903103;

		public static final int tcl_upay_pay_success = 2130903115;

		public static final int tcl_upay_pay_failed = 2130903114;

		public static final int tcl_upay_usr_mng_step1 = 2130903132;

		public static final int tcl_upay_usr_mng_fast_reg1 = 2130903126;

		public static final int tcl_upay_usr_mng_fast_reg2 = 2130903127;

		public static final int tcl_upay_usr_mng_fast_reg3 = 2130903128;

		public static final int tcl_upay_card_info = 2130903097;

		public static final int tcl_upay_fast_pay_step1 = 2130903100;

		public static final int tcl_upay_fast_pay_step2 = 2130903101;

		public static final int tcl_upay_auth_pay_step1 = 2130903095;

		public static final int tcl_upay_auth_pay_step2 = 2130903096;

		public static final int tcl_upay_add_bankcard_step1 = 2130903092;

		public static final int tcl_upay_add_bankcard_step2 = 2130903093;

		public static final int tcl_upay_add_bankcard_step3 = 2130903094;

		public static final int tcl_upay_usr_mng_bind_card = 2130903125;

		public static final int tcl_upay_usr_mng_reg_pact = 2130903131;

		public static final int tcl_upay_usr_mng_pass_reset1 = 2130903129;

		public static final int tcl_upay_usr_mng_pass_reset2 = 2130903130;

		public static final int tcl_upay_overlay_pop = 2130903113;

		public static final int tcl_upay_simple_spinner = 2130903118;

		public static final int tcl_upay_spinner_dropdown_item = 2130903119;

		public static final int tcl_upay_support_bank = 2130903122;

		public static final int tcl_upay_support_creditcard_bank = 2130903124;

		public static final int tcl_upay_support_bank_info = 2130903123;

		public static final int tcl_upay_usr_mng_update_pswd = 2130903134;

		public static final int tcl_upay_usr_mng_update_mblno = 2130903133;

		public static final int tcl_upay_order_info_top = 2130903112;

		public static final int tcl_upay_mydialog1 = 2130903109;

		public static final int tcl_upay_mydialog3 = 2130903111;

		public static final int tcl_upay_mydialog2 = 2130903110;

		public static final int tcl_upay_date_dialog = 2130903099;

		public static final int tcl_upay_safe_ques_dialog = 2130903116;

		public static final int tcl_upay_subank_country_list_layout = 2130903120;

		public static final int tcl_upay_subank_other_list_layout = 2130903121;

		public static final int tcl_upay_keyboard_header_layout = 2130903105;

		public static final int tcl_upay_keyboard_char_layout = 2130903104;

		public static final int tcl_upay_keyboard_letter_layout = 2130903106;

		public static final int tcl_upay_keyboard_num_layout = 2130903107;

		public static final int tcl_upay_safe_ques_list_layout = 2130903117;
	}

	public static final class drawable {
		public static final int ic_launcher = 2130837584;

		public static final int a = 2130837509;

		public static final int tcl_loading_logo = 2130837751;

		public static final int tcl_upay_arrow_down = 2130837752;

		public static final int tcl_upay_arrow_right = 2130837753;

		public static final int tcl_upay_arrow_up = 2130837754;

		public static final int tcl_upay_bar_c = 2130837755;

		public static final int tcl_upay_bar_d = 2130837756;

		public static final int tcl_upay_bg = 2130837757;

		public static final int tcl_upay_blue_btn_style = 2130837758;

		public static final int tcl_upay_blue_button = 2130837759;

		public static final int tcl_upay_bluebtn = 2130837760;

		public static final int tcl_upay_bottom_color_bar = 2130837761;

		public static final int tcl_upay_bottom_gray_corner_style = 2130837762;

		public static final int tcl_upay_bottom_white_corner_style = 2130837763;

		public static final int tcl_upay_button_press = 2130837764;

		public static final int tcl_upay_checked = 2130837765;

		public static final int tcl_upay_corner_style = 2130837766;

		public static final int tcl_upay_date_down_style = 2130837767;

		public static final int tcl_upay_date_up_style = 2130837768;

		public static final int tcl_upay_default_card = 2130837769;

		public static final int tcl_upay_dialog_btn_normal = 2130837770;

		public static final int tcl_upay_dialog_btn_selected = 2130837771;

		public static final int tcl_upay_dialog_btn_style = 2130837772;

		public static final int tcl_upay_edittext_bg = 2130837773;

		public static final int tcl_upay_edittext_bg_press = 2130837774;

		public static final int tcl_upay_edittext_style = 2130837775;

		public static final int tcl_upay_error = 2130837776;

		public static final int tcl_upay_exitbtn_style = 2130837777;

		public static final int tcl_upay_gray_btn_style = 2130837778;

		public static final int tcl_upay_graybtn = 2130837779;

		public static final int tcl_upay_green_btn_style = 2130837780;

		public static final int tcl_upay_greenbtn = 2130837781;

		public static final int tcl_upay_icon_ask = 2130837782;

		public static final int tcl_upay_icon_card = 2130837783;

		public static final int tcl_upay_icon_card_hook = 2130837784;

		public static final int tcl_upay_icon_card_search = 2130837785;

		public static final int tcl_upay_icon_file = 2130837786;

		public static final int tcl_upay_icon_hook = 2130837787;

		public static final int tcl_upay_icon_lock = 2130837788;

		public static final int tcl_upay_icon_passsetting = 2130837789;

		public static final int tcl_upay_icon_phone = 2130837790;

		public static final int tcl_upay_icon_user = 2130837791;

		public static final int tcl_upay_img_cvn2 = 2130837792;

		public static final int tcl_upay_img_date = 2130837793;

		public static final int tcl_upay_info_a = 2130837794;

		public static final int tcl_upay_info_b = 2130837795;

		public static final int tcl_upay_info_bubble = 2130837796;

		public static final int tcl_upay_info_c = 2130837797;

		public static final int tcl_upay_keyboard_bg = 2130837798;

		public static final int tcl_upay_keyboard_bg_style = 2130837799;

		public static final int tcl_upay_keyboard_btn_normal = 2130837800;

		public static final int tcl_upay_keyboard_btn_selected = 2130837801;

		public static final int tcl_upay_keyboard_delbtn_background = 2130837802;

		public static final int tcl_upay_keyboard_delbtn_keydown = 2130837803;

		public static final int tcl_upay_keyboard_delbtn_normal = 2130837804;

		public static final int tcl_upay_keyboard_edit_style = 2130837805;

		public static final int tcl_upay_keyboard_title_normal_l = 2130837806;

		public static final int tcl_upay_keyboard_title_normal_m = 2130837807;

		public static final int tcl_upay_keyboard_title_normal_r = 2130837808;

		public static final int tcl_upay_keyboard_title_selected_l = 2130837809;

		public static final int tcl_upay_keyboard_title_selected_m = 2130837810;

		public static final int tcl_upay_keyboard_title_selected_r = 2130837811;

		public static final int tcl_upay_keybtn_background = 2130837812;

		public static final int tcl_upay_left_gray_corner_style = 2130837813;

		public static final int tcl_upay_left_white_corner_style = 2130837814;

		public static final int tcl_upay_lefttop_gray_corner_style = 2130837815;

		public static final int tcl_upay_lefttop_white_corner_style = 2130837816;

		public static final int tcl_upay_line = 2130837817;

		public static final int tcl_upay_list_dialog_style = 2130837818;

		public static final int tcl_upay_little_gray_btn_style = 2130837819;

		public static final int tcl_upay_loading_bar = 2130837820;

		public static final int tcl_upay_logo = 2130837821;

		public static final int tcl_upay_lower_icon = 2130837822;

		public static final int tcl_upay_nochecked = 2130837823;

		public static final int tcl_upay_pactl_ine = 2130837824;

		public static final int tcl_upay_pay_right_img = 2130837825;

		public static final int tcl_upay_pop_bg_c = 2130837826;

		public static final int tcl_upay_progress_bar_a = 2130837827;

		public static final int tcl_upay_progress_bar_b = 2130837828;

		public static final int tcl_upay_right_gray_corner_style = 2130837829;

		public static final int tcl_upay_right_white_corner_style = 2130837830;

		public static final int tcl_upay_righttop_gray_corner_style = 2130837831;

		public static final int tcl_upay_righttop_white_corner_style = 2130837832;

		public static final int tcl_upay_speech_bubble = 2130837833;

		public static final int tcl_upay_stretch_down = 2130837834;

		public static final int tcl_upay_stretch_down_b = 2130837835;

		public static final int tcl_upay_stretch_up = 2130837836;

		public static final int tcl_upay_stretch_up_b = 2130837837;

		public static final int tcl_upay_subank_btn_off = 2130837838;

		public static final int tcl_upay_subank_btn_on = 2130837839;

		public static final int tcl_upay_support_info_bg = 2130837840;

		public static final int tcl_upay_support_info_icon = 2130837841;

		public static final int tcl_upay_textbtn = 2130837842;

		public static final int tcl_upay_textbtn_press = 2130837843;

		public static final int tcl_upay_textbtn_style = 2130837844;

		public static final int tcl_upay_timepicker_down_disabled = 2130837845;

		public static final int tcl_upay_timepicker_down_normal = 2130837846;

		public static final int tcl_upay_timepicker_down_pressed = 2130837847;

		public static final int tcl_upay_timepicker_down_selected = 2130837848;

		public static final int tcl_upay_timepicker_input_normal = 2130837849;

		public static final int tcl_upay_timepicker_input_pressed = 2130837850;

		public static final int tcl_upay_timepicker_input_selected = 2130837851;

		public static final int tcl_upay_timepicker_up_disabled = 2130837852;

		public static final int tcl_upay_timepicker_up_normal = 2130837853;

		public static final int tcl_upay_timepicker_up_pressed = 2130837854;

		public static final int tcl_upay_timepicker_up_selected = 2130837855;

		public static final int tcl_upay_tip = 2130837856;

		public static final int tcl_upay_title_bg = 2130837857;

		public static final int tcl_upay_title_button = 2130837858;

		public static final int tcl_upay_title_button_press = 2130837859;

		public static final int tcl_upay_title_logo = 2130837860;

		public static final int tcl_upay_top_white_corner_style = 2130837861;

		public static final int tcl_upay_upper_icon = 2130837862;

		public static final int tcl_upay_white_arrow_d = 2130837863;

		public static final int tcl_upay_white_arrow_r = 2130837864;

		public static final int tcl_upay_white_arrow_u = 2130837865;
	}

	public static final class raw {
		public static final int tcl_upay_user = 2131034112;
	}

	public static final class anim {
		public static final int push_left_in = 2130968583;

		public static final int push_left_out = 2130968584;

		public static final int push_right_in = 2130968585;

		public static final int push_right_out = 2130968586;

		public static final int tcl_upay_push_left_in = 2130968587;

		public static final int tcl_upay_push_left_out = 2130968588;

		public static final int tcl_upay_push_right_in = 2130968589;

		public static final int tcl_upay_push_right_out = 2130968590;
	}

	public static final class string {
		public static final int hello = 2131099648;

		public static final int app_name = 2131099649;
	}

	public static final class id {
		public static final int button1 = 2131427588;

		public static final int button2 = 2131427589;

		public static final int button3 = 2131427590;

		public static final int button4 = 2131427591;

		public static final int button5 = 2131427592;

		public static final int tcl_add_bnkcard2_back = 2131427728;

		public static final int tcl_add_bnkcard2_card_img = 2131427712;

		public static final int tcl_add_bnkcard2_card_type = 2131427713;

		public static final int tcl_add_bnkcard2_confirm = 2131427727;

		public static final int tcl_add_bnkcard2_cvn2 = 2131427723;

		public static final int tcl_add_bnkcard2_cvn2_v = 2131427722;

		public static final int tcl_add_bnkcard2_cvn2ques = 2131427724;

		public static final int tcl_add_bnkcard2_img1 = 2131427706;

		public static final int tcl_add_bnkcard2_mobile = 2131427715;

		public static final int tcl_add_bnkcard2_mobile_no = 2131427716;

		public static final int tcl_add_bnkcard2_pass_safe = 2131427717;

		public static final int tcl_add_bnkcard2_password = 2131427721;

		public static final int tcl_add_bnkcard2_password_v = 2131427720;

		public static final int tcl_add_bnkcard2_shortMsgCode = 2131427718;

		public static final int tcl_add_bnkcard2_shortMsgRepeatBtn = 2131427719;

		public static final int tcl_add_bnkcard2_uname_tv1 = 2131427707;

		public static final int tcl_add_bnkcard2_uname_tv2 = 2131427708;

		public static final int tcl_add_bnkcard2_v2 = 2131427709;

		public static final int tcl_add_bnkcard2_validdate = 2131427725;

		public static final int tcl_add_bnkcard2_validdatequestion = 2131427726;

		public static final int tcl_add_bnkcard2_wel_tv1 = 2131427710;

		public static final int tcl_add_bnkcard2_wel_tv2 = 2131427711;

		public static final int tcl_add_bnkcard3_back_usrmng = 2131427741;

		public static final int tcl_add_bnkcard3_con = 2131427740;

		public static final int tcl_add_bnkcard3_gxtv = 2131427730;

		public static final int tcl_add_bnkcard3_img1 = 2131427729;

		public static final int tcl_add_bnkcard3_img2 = 2131427739;

		public static final int tcl_add_bnkcard3_inf = 2131427732;

		public static final int tcl_add_bnkcard3_relative = 2131427733;

		public static final int tcl_add_bnkcard3_uname = 2131427735;

		public static final int tcl_add_bnkcard3_unametv = 2131427734;

		public static final int tcl_add_bnkcard3_v1 = 2131427731;

		public static final int tcl_add_bnkcard3_v2 = 2131427736;

		public static final int tcl_add_bnkcard3_wel = 2131427737;

		public static final int tcl_add_bnkcard3_weltv = 2131427738;

		public static final int tcl_add_bnkcard_ask = 2131427705;

		public static final int tcl_add_bnkcard_back = 2131427704;

		public static final int tcl_add_bnkcard_bank_mblno = 2131427699;

		public static final int tcl_add_bnkcard_card_no = 2131427697;

		public static final int tcl_add_bnkcard_card_textView1 = 2131427698;

		public static final int tcl_add_bnkcard_img1 = 2131427691;

		public static final int tcl_add_bnkcard_mblno_ask = 2131427700;

		public static final int tcl_add_bnkcard_next_btn = 2131427703;

		public static final int tcl_add_bnkcard_uname_tv1 = 2131427692;

		public static final int tcl_add_bnkcard_uname_tv2 = 2131427693;

		public static final int tcl_add_bnkcard_v1 = 2131427694;

		public static final int tcl_add_bnkcard_validCode_img = 2131427702;

		public static final int tcl_add_bnkcard_valid_code = 2131427701;

		public static final int tcl_add_bnkcard_wel_tv1 = 2131427695;

		public static final int tcl_add_bnkcard_wel_tv2 = 2131427696;

		public static final int tcl_alert_back = 2131427911;

		public static final int tcl_alert_btn2 = 2131427912;

		public static final int tcl_alert_text = 2131427910;

		public static final int tcl_auth_pay_next_btn = 2131427749;

		public static final int tcl_auth_step2_bankcard_infor = 2131427759;

		public static final int tcl_auth_step2_card_img = 2131427751;

		public static final int tcl_auth_step2_card_type = 2131427752;

		public static final int tcl_auth_step2_credit_card_infor = 2131427762;

		public static final int tcl_auth_step2_cvn2 = 2131427763;

		public static final int tcl_auth_step2_cvn2question = 2131427764;

		public static final int tcl_auth_step2_debit_card_infor = 2131427760;

		public static final int tcl_auth_step2_debit_card_password = 2131427761;

		public static final int tcl_auth_step2_mobile = 2131427754;

		public static final int tcl_auth_step2_mobile_mac_info = 2131427756;

		public static final int tcl_auth_step2_mobile_no = 2131427755;

		public static final int tcl_auth_step2_mobile_panel = 2131427753;

		public static final int tcl_auth_step2_piccode = 2131427768;

		public static final int tcl_auth_step2_piccode_img = 2131427769;

		public static final int tcl_auth_step2_piccode_layout = 2131427767;

		public static final int tcl_auth_step2_shortMsgCode = 2131427757;

		public static final int tcl_auth_step2_shortMsgRepeatBtn = 2131427758;

		public static final int tcl_auth_step2_validdate = 2131427765;

		public static final int tcl_auth_step2_validdateques = 2131427766;

		public static final int tcl_authpay_step1_bank_mblno = 2131427745;

		public static final int tcl_authpay_step1_cardType = 2131427742;

		public static final int tcl_authpay_step1_card_question = 2131427743;

		public static final int tcl_authpay_step1_mblno_question = 2131427746;

		public static final int tcl_authpay_step1_textView1 = 2131427744;

		public static final int tcl_authpay_step1_validCode_img = 2131427748;

		public static final int tcl_authpay_step1_valid_code = 2131427747;

		public static final int tcl_authpay_step2_back = 2131427771;

		public static final int tcl_authpay_step2_confirm = 2131427770;

		public static final int tcl_banks_country_lv = 2131427983;

		public static final int tcl_banks_country_progressBar = 2131427985;

		public static final int tcl_banks_country_tv = 2131427984;

		public static final int tcl_banks_country_tvend = 2131427986;

		public static final int tcl_banquan = 2131427830;

		public static final int tcl_banquan_year = 2131427829;

		public static final int tcl_bar = 2131427827;

		public static final int tcl_card_list_layout = 2131427992;

		public static final int tcl_currency_type_tv = 2131427928;

		public static final int tcl_currency_type_val = 2131427929;

		public static final int tcl_date_add_b1 = 2131427785;

		public static final int tcl_date_add_b2 = 2131427789;

		public static final int tcl_date_btn = 2131427793;

		public static final int tcl_date_l1_e1 = 2131427786;

		public static final int tcl_date_l1_e2 = 2131427790;

		public static final int tcl_date_min_b1 = 2131427787;

		public static final int tcl_date_min_b2 = 2131427791;

		public static final int tcl_date_month_tv = 2131427792;

		public static final int tcl_date_year_tv = 2131427788;

		public static final int tcl_dialog3_confirm = 2131427917;

		public static final int tcl_dialog3_info_img = 2131427916;

		public static final int tcl_dialog3_text = 2131427915;

		public static final int tcl_dialog_info_img = 2131427909;

		public static final int tcl_exitpay1 = 2131427824;

		public static final int tcl_fastpay_step1_forget_password = 2131427796;

		public static final int tcl_fastpay_step1_login_btn = 2131427799;

		public static final int tcl_fastpay_step1_login_name = 2131427794;

		public static final int tcl_fastpay_step1_login_password = 2131427795;

		public static final int tcl_fastpay_step1_to_directpay = 2131427800;

		public static final int tcl_fastpay_step1_validCode_img = 2131427798;

		public static final int tcl_fastpay_step1_valid_code = 2131427797;

		public static final int tcl_fastpay_step2_back = 2131427822;

		public static final int tcl_fastpay_step2_card_img = 2131427808;

		public static final int tcl_fastpay_step2_card_type = 2131427809;

		public static final int tcl_fastpay_step2_card_types = 2131427812;

		public static final int tcl_fastpay_step2_confirm = 2131427821;

		public static final int tcl_fastpay_step2_list = 2131427810;

		public static final int tcl_fastpay_step2_mobile = 2131427814;

		public static final int tcl_fastpay_step2_mobile_mac = 2131427816;

		public static final int tcl_fastpay_step2_mobile_no_text = 2131427815;

		public static final int tcl_fastpay_step2_picCode = 2131427819;

		public static final int tcl_fastpay_step2_shortMsgCode = 2131427817;

		public static final int tcl_fastpay_step2_shortMsgRepeatBtn = 2131427818;

		public static final int tcl_fastpay_step2_usr_img = 2131427801;

		public static final int tcl_fastpay_step2_usr_name = 2131427802;

		public static final int tcl_fastpay_step2_usr_name_text = 2131427803;

		public static final int tcl_fastpay_step2_v = 2131427811;

		public static final int tcl_fastpay_step2_validCode_img = 2131427820;

		public static final int tcl_fastpay_step2_welcome = 2131427805;

		public static final int tcl_fastpay_step2_welcome_text = 2131427806;

		public static final int tcl_flipper = 2131427825;

		public static final int tcl_has_account_btn = 2131427750;

		public static final int tcl_indexview = 2131427828;

		public static final int tcl_jjk_ischecked = 2131427978;

		public static final int tcl_key_char_btn_0 = 2131427831;

		public static final int tcl_key_char_btn_1 = 2131427832;

		public static final int tcl_key_char_btn_10 = 2131427841;

		public static final int tcl_key_char_btn_11 = 2131427842;

		public static final int tcl_key_char_btn_12 = 2131427843;

		public static final int tcl_key_char_btn_13 = 2131427844;

		public static final int tcl_key_char_btn_14 = 2131427845;

		public static final int tcl_key_char_btn_15 = 2131427846;

		public static final int tcl_key_char_btn_16 = 2131427847;

		public static final int tcl_key_char_btn_17 = 2131427848;

		public static final int tcl_key_char_btn_18 = 2131427849;

		public static final int tcl_key_char_btn_19 = 2131427850;

		public static final int tcl_key_char_btn_2 = 2131427833;

		public static final int tcl_key_char_btn_20 = 2131427851;

		public static final int tcl_key_char_btn_21 = 2131427852;

		public static final int tcl_key_char_btn_22 = 2131427853;

		public static final int tcl_key_char_btn_23 = 2131427854;

		public static final int tcl_key_char_btn_24 = 2131427855;

		public static final int tcl_key_char_btn_25 = 2131427856;

		public static final int tcl_key_char_btn_26 = 2131427857;

		public static final int tcl_key_char_btn_27 = 2131427858;

		public static final int tcl_key_char_btn_28 = 2131427859;

		public static final int tcl_key_char_btn_29 = 2131427860;

		public static final int tcl_key_char_btn_3 = 2131427834;

		public static final int tcl_key_char_btn_4 = 2131427835;

		public static final int tcl_key_char_btn_5 = 2131427836;

		public static final int tcl_key_char_btn_6 = 2131427837;

		public static final int tcl_key_char_btn_7 = 2131427838;

		public static final int tcl_key_char_btn_8 = 2131427839;

		public static final int tcl_key_char_btn_9 = 2131427840;

		public static final int tcl_key_char_btn_confirm = 2131427861;

		public static final int tcl_key_letter_btn_0 = 2131427868;

		public static final int tcl_key_letter_btn_1 = 2131427869;

		public static final int tcl_key_letter_btn_10 = 2131427878;

		public static final int tcl_key_letter_btn_11 = 2131427879;

		public static final int tcl_key_letter_btn_12 = 2131427880;

		public static final int tcl_key_letter_btn_13 = 2131427881;

		public static final int tcl_key_letter_btn_14 = 2131427882;

		public static final int tcl_key_letter_btn_15 = 2131427883;

		public static final int tcl_key_letter_btn_16 = 2131427884;

		public static final int tcl_key_letter_btn_17 = 2131427885;

		public static final int tcl_key_letter_btn_18 = 2131427886;

		public static final int tcl_key_letter_btn_19 = 2131427889;

		public static final int tcl_key_letter_btn_2 = 2131427870;

		public static final int tcl_key_letter_btn_20 = 2131427890;

		public static final int tcl_key_letter_btn_21 = 2131427891;

		public static final int tcl_key_letter_btn_22 = 2131427892;

		public static final int tcl_key_letter_btn_23 = 2131427893;

		public static final int tcl_key_letter_btn_24 = 2131427894;

		public static final int tcl_key_letter_btn_25 = 2131427895;

		public static final int tcl_key_letter_btn_3 = 2131427871;

		public static final int tcl_key_letter_btn_4 = 2131427872;

		public static final int tcl_key_letter_btn_5 = 2131427873;

		public static final int tcl_key_letter_btn_6 = 2131427874;

		public static final int tcl_key_letter_btn_7 = 2131427875;

		public static final int tcl_key_letter_btn_8 = 2131427876;

		public static final int tcl_key_letter_btn_9 = 2131427877;

		public static final int tcl_key_letter_btn_UP = 2131427887;

		public static final int tcl_key_letter_btn_confirm = 2131427896;

		public static final int tcl_key_letter_lower_icon = 2131427888;

		public static final int tcl_key_num_btn_0 = 2131427897;

		public static final int tcl_key_num_btn_1 = 2131427898;

		public static final int tcl_key_num_btn_2 = 2131427899;

		public static final int tcl_key_num_btn_3 = 2131427900;

		public static final int tcl_key_num_btn_4 = 2131427901;

		public static final int tcl_key_num_btn_5 = 2131427902;

		public static final int tcl_key_num_btn_6 = 2131427903;

		public static final int tcl_key_num_btn_7 = 2131427904;

		public static final int tcl_key_num_btn_8 = 2131427905;

		public static final int tcl_key_num_btn_9 = 2131427906;

		public static final int tcl_key_num_btn_confirm = 2131427907;

		public static final int tcl_keyboard_header = 2131427862;

		public static final int tcl_keyboard_password = 2131427866;

		public static final int tcl_keyboard_password_del = 2131427867;

		public static final int tcl_keyboard_title_l = 2131427863;

		public static final int tcl_keyboard_title_m = 2131427864;

		public static final int tcl_keyboard_title_r = 2131427865;

		public static final int tcl_loading_bar = 2131427914;

		public static final int tcl_loading_logo = 2131427826;

		public static final int tcl_merchantNameText = 2131427919;

		public static final int tcl_merchantNameValue = 2131427920;

		public static final int tcl_order_no_tv = 2131427924;

		public static final int tcl_order_no_val = 2131427925;

		public static final int tcl_order_time_tv = 2131427926;

		public static final int tcl_order_time_val = 2131427927;

		public static final int tcl_order_type_tv = 2131427930;

		public static final int tcl_order_type_val = 2131427931;

		public static final int tcl_payAmtText = 2131427921;

		public static final int tcl_payAmtValue = 2131427922;

		public static final int tcl_pay_fail_v1 = 2131427938;

		public static final int tcl_pay_failed_back_mer = 2131427943;

		public static final int tcl_pay_failed_img1 = 2131427941;

		public static final int tcl_pay_failed_inf = 2131427937;

		public static final int tcl_pay_failed_next_btn = 2131427942;

		public static final int tcl_pay_failed_reason = 2131427939;

		public static final int tcl_pay_failed_reasontv = 2131427940;

		public static final int tcl_pay_failed_relalayout = 2131427935;

		public static final int tcl_pay_failed_result = 2131427936;

		public static final int tcl_pay_left_relayout = 2131427918;

		public static final int tcl_pay_succ_back_mer = 2131427966;

		public static final int tcl_pay_succ_linear = 2131427964;

		public static final int tcl_pay_succ_merchant_name = 2131427949;

		public static final int tcl_pay_succ_merchant_name_text = 2131427950;

		public static final int tcl_pay_succ_next_btn = 2131427965;

		public static final int tcl_pay_succ_order_date = 2131427958;

		public static final int tcl_pay_succ_order_date_text = 2131427959;

		public static final int tcl_pay_succ_order_detail = 2131427962;

		public static final int tcl_pay_succ_order_detail_text = 2131427961;

		public static final int tcl_pay_succ_order_info = 2131427963;

		public static final int tcl_pay_succ_order_no = 2131427955;

		public static final int tcl_pay_succ_order_no_text = 2131427956;

		public static final int tcl_pay_succ_pay_amt = 2131427952;

		public static final int tcl_pay_succ_pay_amt_text = 2131427953;

		public static final int tcl_pay_succ_relalayout = 2131427948;

		public static final int tcl_pay_succ_result = 2131427945;

		public static final int tcl_pay_succ_result_text = 2131427946;

		public static final int tcl_pay_succ_right_img = 2131427944;

		public static final int tcl_pay_succ_tip_layout = 2131427967;

		public static final int tcl_pay_succ_tips = 2131427968;

		public static final int tcl_pay_succ_v1 = 2131427947;

		public static final int tcl_pay_succ_v2 = 2131427951;

		public static final int tcl_pay_succ_v3 = 2131427954;

		public static final int tcl_pay_succ_v4 = 2131427957;

		public static final int tcl_pay_succ_v5 = 2131427960;

		public static final int tcl_payhead1_hide_layout = 2131427923;

		public static final int tcl_pop_info_tv = 2131427934;

		public static final int tcl_right_order_info_btn = 2131427932;

		public static final int tcl_right_show_order_btn = 2131427933;

		public static final int tcl_safe_ques = 2131427975;

		public static final int tcl_safe_ques_cancel = 2131427974;

		public static final int tcl_safe_ques_confirm = 2131427973;

		public static final int tcl_safe_ques_listv = 2131427969;

		public static final int tcl_self_define_ques = 2131427972;

		public static final int tcl_self_define_ques_tv = 2131427971;

		public static final int tcl_subank_bankname = 2131427979;

		public static final int tcl_subank_country = 2131427976;

		public static final int tcl_support_bank_country = 2131427981;

		public static final int tcl_support_bank_scrollview = 2131427982;

		public static final int tcl_title_img2 = 2131427784;

		public static final int tcl_title_img3 = 2131427913;

		public static final int tcl_titleimg1 = 2131427823;

		public static final int tcl_upay_add_bnkcard2_v2 = 2131427714;

		public static final int tcl_upay_f1_l1 = 2131427804;

		public static final int tcl_upay_f2_l2 = 2131427807;

		public static final int tcl_upay_f2_l3 = 2131427813;

		public static final int tcl_upay_reg_pact_btn = 2131428060;

		public static final int tcl_upay_reg_pact_line = 2131428059;

		public static final int tcl_upay_reg_pact_scroll = 2131428061;

		public static final int tcl_upay_reg_pact_title = 2131428058;

		public static final int tcl_upay_reg_pact_wv = 2131428062;

		public static final int tcl_upay_safe_ques_v = 2131427970;

		public static final int tcl_upay_support_bank_info_credit_info_textView = 2131427989;

		public static final int tcl_upay_support_bank_info_credit_textView = 2131427988;

		public static final int tcl_upay_support_bank_info_debit_info_textView = 2131427991;

		public static final int tcl_upay_support_bank_info_debit_textView = 2131427990;

		public static final int tcl_upay_support_bank_name_textView = 2131427987;

		public static final int tcl_upay_support_info_tip = 2131427980;

		public static final int tcl_usr_mng_bind_card = 2131428070;

		public static final int tcl_usr_mng_bind_card_img = 2131428069;

		public static final int tcl_usr_mng_bind_card_val = 2131428071;

		public static final int tcl_usr_mng_card_addbtn = 2131428004;

		public static final int tcl_usr_mng_card_back = 2131428005;

		public static final int tcl_usr_mng_card_child1_layout = 2131427999;

		public static final int tcl_usr_mng_card_child2_layout = 2131427776;

		public static final int tcl_usr_mng_card_default_card = 2131427993;

		public static final int tcl_usr_mng_card_default_cardiv = 2131427997;

		public static final int tcl_usr_mng_card_default_iv = 2131427778;

		public static final int tcl_usr_mng_card_default_view = 2131427779;

		public static final int tcl_usr_mng_card_img = 2131428003;

		public static final int tcl_usr_mng_card_img2 = 2131427783;

		public static final int tcl_usr_mng_card_info = 2131427995;

		public static final int tcl_usr_mng_card_info2 = 2131427773;

		public static final int tcl_usr_mng_card_mng = 2131428078;

		public static final int tcl_usr_mng_card_relative1 = 2131427994;

		public static final int tcl_usr_mng_card_relative2 = 2131427772;

		public static final int tcl_usr_mng_card_setdefault = 2131427777;

		public static final int tcl_usr_mng_card_show_view = 2131427998;

		public static final int tcl_usr_mng_card_show_view2 = 2131427775;

		public static final int tcl_usr_mng_card_showinfo_img1 = 2131427996;

		public static final int tcl_usr_mng_card_showinfo_img2 = 2131427774;

		public static final int tcl_usr_mng_card_unbind = 2131428000;

		public static final int tcl_usr_mng_card_unbind2 = 2131427780;

		public static final int tcl_usr_mng_card_unbind2_iv = 2131427781;

		public static final int tcl_usr_mng_card_unbind_iv = 2131428001;

		public static final int tcl_usr_mng_card_unbind_view = 2131428002;

		public static final int tcl_usr_mng_card_unbind_view2 = 2131427782;

		public static final int tcl_usr_mng_icon_img = 2131428068;

		public static final int tcl_usr_mng_mblno = 2131428084;

		public static final int tcl_usr_mng_mblno_back = 2131428090;

		public static final int tcl_usr_mng_mblno_confirm = 2131428089;

		public static final int tcl_usr_mng_mblno_mbl = 2131428083;

		public static final int tcl_usr_mng_mblno_mblno = 2131428085;

		public static final int tcl_usr_mng_mblno_mng = 2131428077;

		public static final int tcl_usr_mng_mblno_newmblno = 2131428086;

		public static final int tcl_usr_mng_mblno_shortMsgBtn = 2131428088;

		public static final int tcl_usr_mng_mblno_shortMsgCode = 2131428087;

		public static final int tcl_usr_mng_mblno_u = 2131428080;

		public static final int tcl_usr_mng_mblno_usr = 2131428081;

		public static final int tcl_usr_mng_mblno_usriv = 2131428079;

		public static final int tcl_usr_mng_mblno_v = 2131428082;

		public static final int tcl_usr_mng_mobile = 2131428073;

		public static final int tcl_usr_mng_mobileno = 2131428074;

		public static final int tcl_usr_mng_mobileno_val = 2131428075;

		public static final int tcl_usr_mng_pass_back = 2131428099;

		public static final int tcl_usr_mng_pass_confirm = 2131428098;

		public static final int tcl_usr_mng_pass_confirmpass = 2131428093;

		public static final int tcl_usr_mng_pass_mbl = 2131428095;

		public static final int tcl_usr_mng_pass_mblno = 2131428094;

		public static final int tcl_usr_mng_pass_newpass = 2131428092;

		public static final int tcl_usr_mng_pass_oldpass = 2131428091;

		public static final int tcl_usr_mng_pass_shortMsgCode = 2131428096;

		public static final int tcl_usr_mng_pass_shortmsgBtn = 2131428097;

		public static final int tcl_usr_mng_password_mng = 2131428076;

		public static final int tcl_usr_mng_reg = 2131428007;

		public static final int tcl_usr_mng_reg2_ans = 2131428027;

		public static final int tcl_usr_mng_reg2_anstxt = 2131428026;

		public static final int tcl_usr_mng_reg2_back = 2131428029;

		public static final int tcl_usr_mng_reg2_finish = 2131428028;

		public static final int tcl_usr_mng_reg2_safe_ques = 2131428023;

		public static final int tcl_usr_mng_reg2_safe_questxt = 2131428022;

		public static final int tcl_usr_mng_reg2_show_ques = 2131428024;

		public static final int tcl_usr_mng_reg2_show_view = 2131428025;

		public static final int tcl_usr_mng_reg2_wel = 2131428021;

		public static final int tcl_usr_mng_reg2_weltxt = 2131428020;

		public static final int tcl_usr_mng_reg3_backmerbtn = 2131428040;

		public static final int tcl_usr_mng_reg3_gxtv = 2131428030;

		public static final int tcl_usr_mng_reg3_img1 = 2131428033;

		public static final int tcl_usr_mng_reg3_img2 = 2131428039;

		public static final int tcl_usr_mng_reg3_inf = 2131428032;

		public static final int tcl_usr_mng_reg3_uname = 2131428035;

		public static final int tcl_usr_mng_reg3_unametv = 2131428034;

		public static final int tcl_usr_mng_reg3_v1 = 2131428031;

		public static final int tcl_usr_mng_reg3_v2 = 2131428036;

		public static final int tcl_usr_mng_reg3_wel = 2131428038;

		public static final int tcl_usr_mng_reg3_weltv = 2131428037;

		public static final int tcl_usr_mng_reg_backmer = 2131428019;

		public static final int tcl_usr_mng_reg_conf_tv = 2131428013;

		public static final int tcl_usr_mng_reg_confpswd = 2131428012;

		public static final int tcl_usr_mng_reg_left_img = 2131428006;

		public static final int tcl_usr_mng_reg_nextbtn = 2131428018;

		public static final int tcl_usr_mng_reg_pswd = 2131428010;

		public static final int tcl_usr_mng_reg_pswd_tv = 2131428011;

		public static final int tcl_usr_mng_reg_tv1 = 2131428014;

		public static final int tcl_usr_mng_reg_tv2 = 2131428017;

		public static final int tcl_usr_mng_reg_tv3 = 2131428016;

		public static final int tcl_usr_mng_reg_uname_tv = 2131428008;

		public static final int tcl_usr_mng_reg_usrname = 2131428009;

		public static final int tcl_usr_mng_reg_v1 = 2131428015;

		public static final int tcl_usr_mng_reset1_back = 2131428048;

		public static final int tcl_usr_mng_reset1_mblno = 2131428042;

		public static final int tcl_usr_mng_reset1_mobilemac = 2131428043;

		public static final int tcl_usr_mng_reset1_next = 2131428047;

		public static final int tcl_usr_mng_reset1_shortmsg_btn = 2131428044;

		public static final int tcl_usr_mng_reset1_usrname = 2131428041;

		public static final int tcl_usr_mng_reset1_validcode = 2131428045;

		public static final int tcl_usr_mng_reset1_validcode_img = 2131428046;

		public static final int tcl_usr_mng_reset2_anstxt = 2131428053;

		public static final int tcl_usr_mng_reset2_back = 2131428057;

		public static final int tcl_usr_mng_reset2_finish = 2131428056;

		public static final int tcl_usr_mng_reset2_pass = 2131428054;

		public static final int tcl_usr_mng_reset2_pass_con = 2131428055;

		public static final int tcl_usr_mng_reset2_safe_ques = 2131428052;

		public static final int tcl_usr_mng_reset2_safe_ques_tv = 2131428051;

		public static final int tcl_usr_mng_reset2_uname = 2131428050;

		public static final int tcl_usr_mng_reset2_uname_tv = 2131428049;

		public static final int tcl_usr_mng_usr_name = 2131428063;

		public static final int tcl_usr_mng_usr_name_val = 2131428064;

		public static final int tcl_usr_mng_v1 = 2131428065;

		public static final int tcl_usr_mng_v3 = 2131428072;

		public static final int tcl_usr_mng_welcome = 2131428066;

		public static final int tcl_usr_mng_welcome_val = 2131428067;

		public static final int tcl_xyk_ischecked = 2131427977;

		public static final int testbtn = 2131427908;
	}
}
