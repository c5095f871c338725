/*
 * Maps layout names to int identifiers held as public static final fields, with no methods. Every
 * value starts with 0x7f0c, and the lower half climbs with declaration order without a hole from
 * 0x0000 through 0x001b, then jumps to 0x0025, 0x0091 onward, 0x009b onward and 0x00a0. Inline
 * values are compile-time constants copied into the classes that read them. Blank ones get their
 * values from the static block when the class initializes.
 */
package app.resources;

public final class LayoutIds {
	
	/**
	 * The first id, 0x7f0c0000 (2131492864), is assigned in the static block, so callers read it
	 * from this class at run time rather than having it inlined.
	 */
	public static final int abc_action_bar_title_item;
	public static final int abc_action_bar_up_container = 0x7f0c0001;
	public static final int abc_action_menu_item_layout;
	public static final int abc_action_menu_layout;
	public static final int abc_action_mode_bar = 0x7f0c0004;
	public static final int abc_action_mode_close_item_material;
	public static final int abc_activity_chooser_view;
	public static final int abc_activity_chooser_view_list_item;
	public static final int abc_alert_dialog_button_bar_material = 0x7f0c0008;
	public static final int abc_alert_dialog_material = 0x7f0c0009;
	public static final int abc_alert_dialog_title_material = 0x7f0c000a;
	public static final int abc_cascading_menu_item_layout;
	public static final int abc_dialog_title_material;
	public static final int abc_expanded_menu_layout;
	public static final int abc_list_menu_item_checkbox;
	public static final int abc_list_menu_item_icon;
	public static final int abc_list_menu_item_layout;
	public static final int abc_list_menu_item_radio;
	public static final int abc_popup_menu_header_item_layout;
	public static final int abc_popup_menu_item_layout;
	public static final int abc_screen_content_include = 0x7f0c0014;
	public static final int abc_screen_simple;
	public static final int abc_screen_simple_overlay_action_mode;
	public static final int abc_screen_toolbar;
	public static final int abc_search_dropdown_item_icons_2line;
	public static final int abc_search_view;
	public static final int abc_select_dialog_material = 0x7f0c001a;
	public static final int abc_tooltip;
	/**
	 * This breaks the abc_ run: after abc_tooltip at 0x1b the next value is 0x25, so 0x1c through
	 * 0x24 belong to no field here.
	 */
	public static final int custom_dialog = 0x7f0c0025;
	public static final int notification_action = 0x7f0c0091;
	public static final int notification_action_tombstone = 0x7f0c0092;
	public static final int notification_template_custom_big = 0x7f0c0093;
	public static final int notification_template_icon_group = 0x7f0c0094;
	public static final int notification_template_part_chronometer = 0x7f0c0095;
	public static final int notification_template_part_time = 0x7f0c0096;
	public static final int select_dialog_item_material = 0x7f0c009b;
	public static final int select_dialog_multichoice_material = 0x7f0c009c;
	public static final int select_dialog_singlechoice_material = 0x7f0c009d;
	/**
	 * The last field is blank, so its value 0x7f0c00a0 comes only from the final statement of the
	 * static block.
	 */
	public static final int support_simple_spinner_dropdown_item;
	
	static {
		abc_action_bar_title_item = 0x7f0c0000;
		abc_action_menu_item_layout = 0x7f0c0002;
		abc_action_menu_layout = 0x7f0c0003;
		abc_action_mode_close_item_material = 0x7f0c0005;
		abc_activity_chooser_view = 0x7f0c0006;
		abc_activity_chooser_view_list_item = 0x7f0c0007;
		abc_cascading_menu_item_layout = 0x7f0c000b;
		abc_dialog_title_material = 0x7f0c000c;
		abc_expanded_menu_layout = 0x7f0c000d;
		abc_list_menu_item_checkbox = 0x7f0c000e;
		abc_list_menu_item_icon = 0x7f0c000f;
		abc_list_menu_item_layout = 0x7f0c0010;
		abc_list_menu_item_radio = 0x7f0c0011;
		abc_popup_menu_header_item_layout = 0x7f0c0012;
		abc_popup_menu_item_layout = 0x7f0c0013;
		abc_screen_simple = 0x7f0c0015;
		abc_screen_simple_overlay_action_mode = 0x7f0c0016;
		abc_screen_toolbar = 0x7f0c0017;
		abc_search_dropdown_item_icons_2line = 0x7f0c0018;
		abc_search_view = 0x7f0c0019;
		abc_tooltip = 0x7f0c001b;
		// This must stay the only assignment to this field, because javac rejects a blank final
		// left unassigned or assigned twice.
		support_simple_spinner_dropdown_item = 0x7f0c00a0;
	}
}
