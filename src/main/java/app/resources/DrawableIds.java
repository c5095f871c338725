/*
 * Holds one int identifier per drawable name as public static final fields, with no methods and no
 * instance state. Every value begins with 0x7f08, and the lower half rises with declaration order,
 * so the fields form one ascending sequence with a few skipped stretches. Some fields get their
 * value where they are declared and the rest are blank finals that the static block assigns. Both
 * kinds read the same in source, but only the first kind is a compile-time constant.
 */
package app.resources;

/**
 * The class is final and declares no constructor, so it keeps the implicit public one; an instance
 * would carry nothing, and all use goes through the static fields.
 */
public final class DrawableIds {
	
	/**
	 * Blank final, so it is not a constant variable: a read from another class loads the field at
	 * run time, first triggering class initialization, which runs the static block that stores
	 * 0x7f080007 (2131230727). Such a field cannot serve as a switch case label.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha;
	/**
	 * A constant expression, so javac copies 0x7f080008 into each class that reads it, and that
	 * read never initializes this class; readers keep the old number until they are recompiled. It
	 * sits between 0x7f080007 from the static block and 0x7f080009 for
	 * abc_btn_borderless_material.
	 */
	public static final int abc_action_bar_item_background_material = 0x7f080008;
	public static final int abc_btn_borderless_material;
	public static final int abc_btn_check_material;
	public static final int abc_btn_check_material_anim;
	/**
	 * The _000 and _015 pair take the consecutive values 0x0c and 0x0d, right after the 0x0b that
	 * the static block gives abc_btn_check_material_anim.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
	public static final int abc_btn_colored_material;
	public static final int abc_btn_default_mtrl_shape;
	public static final int abc_btn_radio_material;
	public static final int abc_btn_radio_material_anim;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
	public static final int abc_cab_background_internal_bg;
	public static final int abc_cab_background_top_material;
	public static final int abc_cab_background_top_mtrl_alpha;
	public static final int abc_control_background_material = 0x7f080019;
	public static final int abc_dialog_material_background;
	public static final int abc_edit_text_material;
	public static final int abc_ic_ab_back_material = 0x7f08001c;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
	public static final int abc_ic_clear_material = 0x7f08001e;
	public static final int abc_ic_commit_search_api_mtrl_alpha;
	public static final int abc_ic_go_search_api_material = 0x7f080020;
	public static final int abc_ic_menu_copy_mtrl_am_alpha;
	public static final int abc_ic_menu_cut_mtrl_alpha;
	public static final int abc_ic_menu_overflow_material = 0x7f080023;
	public static final int abc_ic_menu_paste_mtrl_am_alpha;
	public static final int abc_ic_menu_selectall_mtrl_alpha;
	public static final int abc_ic_menu_share_mtrl_alpha;
	public static final int abc_ic_search_api_material = 0x7f080027;
	public static final int abc_ic_voice_search_api_material = 0x7f080028;
	public static final int abc_item_background_holo_dark = 0x7f080029;
	public static final int abc_item_background_holo_light = 0x7f08002a;
	public static final int abc_list_divider_material = 0x7f08002b;
	public static final int abc_list_divider_mtrl_alpha;
	public static final int abc_list_focused_holo = 0x7f08002d;
	public static final int abc_list_longpressed_holo = 0x7f08002e;
	public static final int abc_list_pressed_holo_dark = 0x7f08002f;
	public static final int abc_list_pressed_holo_light = 0x7f080030;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
	public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
	public static final int abc_list_selector_holo_dark = 0x7f080035;
	public static final int abc_list_selector_holo_light = 0x7f080036;
	public static final int abc_menu_hardkey_panel_mtrl_mult;
	public static final int abc_popup_background_mtrl_mult;
	public static final int abc_ratingbar_indicator_material;
	public static final int abc_ratingbar_material;
	public static final int abc_ratingbar_small_material;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
	public static final int abc_seekbar_thumb_material;
	public static final int abc_seekbar_tick_mark_material;
	public static final int abc_seekbar_track_material;
	public static final int abc_spinner_mtrl_am_alpha;
	public static final int abc_spinner_textfield_background_material;
	public static final int abc_star_black_48dp;
	public static final int abc_star_half_black_48dp;
	public static final int abc_switch_thumb_material;
	public static final int abc_switch_track_mtrl_alpha;
	public static final int abc_tab_indicator_material;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
	public static final int abc_text_cursor_material;
	public static final int abc_text_select_handle_left_mtrl;
	public static final int abc_text_select_handle_middle_mtrl;
	public static final int abc_text_select_handle_right_mtrl;
	public static final int abc_textfield_activated_mtrl_alpha;
	public static final int abc_textfield_default_mtrl_alpha;
	public static final int abc_textfield_search_activated_mtrl_alpha;
	public static final int abc_textfield_search_default_mtrl_alpha;
	public static final int abc_textfield_search_material;
	/**
	 * This is the last of the abc_ run at 0x55; the next field jumps to 0x61, so no field in this
	 * class holds 0x56 through 0x60.
	 */
	public static final int abc_vector_test = 0x7f080055;
	public static final int btn_checkbox_checked_mtrl = 0x7f080061;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080062;
	public static final int btn_checkbox_unchecked_mtrl = 0x7f080063;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080064;
	public static final int btn_radio_off_mtrl = 0x7f080065;
	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080066;
	public static final int btn_radio_on_mtrl = 0x7f080067;
	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080068;
	/**
	 * The numbers jump from 0x68 to 0x9e here, then run without a hole through 0xa9 for the
	 * notification fields.
	 */
	public static final int notification_action_background = 0x7f08009e;
	public static final int notification_bg = 0x7f08009f;
	public static final int notification_bg_low = 0x7f0800a0;
	public static final int notification_bg_low_normal = 0x7f0800a1;
	public static final int notification_bg_low_pressed = 0x7f0800a2;
	public static final int notification_bg_normal = 0x7f0800a3;
	public static final int notification_bg_normal_pressed = 0x7f0800a4;
	public static final int notification_icon_background = 0x7f0800a5;
	public static final int notification_template_icon_bg = 0x7f0800a6;
	public static final int notification_template_icon_low_bg = 0x7f0800a7;
	public static final int notification_tile_bg = 0x7f0800a8;
	public static final int notify_panel_notification_icon_bg = 0x7f0800a9;
	/**
	 * 0xae and 0xaf close the table, and 0xaa through 0xad belong to no field here. Nothing in the
	 * class rejects a repeated value, so a new field needs a number no other field here uses.
	 */
	public static final int tooltip_frame_dark = 0x7f0800ae;
	public static final int tooltip_frame_light = 0x7f0800af;
	
	static {
		// The static block runs once, at class initialization, and must assign each blank final
		// exactly once. javac rejects both a missing and a repeated assignment, so adding or
		// removing a blank field means editing its line here too.
		abc_ab_share_pack_mtrl_alpha = 0x7f080007;
		abc_btn_borderless_material = 0x7f080009;
		abc_btn_check_material = 0x7f08000a;
		abc_btn_check_material_anim = 0x7f08000b;
		abc_btn_colored_material = 0x7f08000e;
		abc_btn_default_mtrl_shape = 0x7f08000f;
		abc_btn_radio_material = 0x7f080010;
		abc_btn_radio_material_anim = 0x7f080011;
		abc_cab_background_internal_bg = 0x7f080016;
		abc_cab_background_top_material = 0x7f080017;
		abc_cab_background_top_mtrl_alpha = 0x7f080018;
		abc_dialog_material_background = 0x7f08001a;
		abc_edit_text_material = 0x7f08001b;
		abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
		abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
		abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
		abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
		abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
		abc_ic_menu_share_mtrl_alpha = 0x7f080026;
		// 0x7f08002c fills the hole between the inline abc_list_divider_material (0x2b) and
		// abc_list_focused_holo (0x2d), as each statement in this block fills a hole in the
		// declared sequence.
		abc_list_divider_mtrl_alpha = 0x7f08002c;
		abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
		abc_popup_background_mtrl_mult = 0x7f080038;
		abc_ratingbar_indicator_material = 0x7f080039;
		abc_ratingbar_material = 0x7f08003a;
		abc_ratingbar_small_material = 0x7f08003b;
		abc_seekbar_thumb_material = 0x7f080041;
		abc_seekbar_tick_mark_material = 0x7f080042;
		abc_seekbar_track_material = 0x7f080043;
		abc_spinner_mtrl_am_alpha = 0x7f080044;
		abc_spinner_textfield_background_material = 0x7f080045;
		abc_star_black_48dp = 0x7f080046;
		abc_star_half_black_48dp = 0x7f080047;
		abc_switch_thumb_material = 0x7f080048;
		abc_switch_track_mtrl_alpha = 0x7f080049;
		abc_tab_indicator_material = 0x7f08004a;
		abc_text_cursor_material = 0x7f08004c;
		abc_text_select_handle_left_mtrl = 0x7f08004d;
		abc_text_select_handle_middle_mtrl = 0x7f08004e;
		abc_text_select_handle_right_mtrl = 0x7f08004f;
		abc_textfield_activated_mtrl_alpha = 0x7f080050;
		abc_textfield_default_mtrl_alpha = 0x7f080051;
		abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
		abc_textfield_search_default_mtrl_alpha = 0x7f080053;
		// The last assignment, 0x54, sits just below the inline abc_vector_test value 0x55, which
		// completes the contiguous abc_ run.
		abc_textfield_search_material = 0x7f080054;
	}
}
