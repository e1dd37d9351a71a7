/*
 * Maps each named string resource to a fixed int identifier, so callers can pass a constant
 * instead of a bare number to Resources.getString or Context.getString. The type holds only public
 * static final int fields with constant initializers, plus a private constructor. It has no state,
 * no methods and no call order to respect. Values rise strictly with the field names in code-point
 * order, from 0x7f120000 to 0x7f1203c2, and every one shares the upper half 0x7f12, so the low 16
 * bits give a name's place in the sequence. As compile-time constants, the numbers are copied into
 * each referencing class when that class is compiled.
 */
package com.drasario;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated from outside; its use is reading its 957 fields. Each field is a constant variable
 * in the Java sense, so reading one does not trigger initialization of this class. The value is
 * also inlined into the reader at its compile time, so a number edited here reaches already
 * compiled callers only when they are rebuilt. All 957 values are distinct and nonzero, so they
 * can serve together as case labels in one switch and never collide with a 0 used to mean "no
 * text".
 */
public final class R$string {
  /**
   * This is the first and lowest value: 0x7f120000 is 2131886080 in decimal, the form an int takes
   * when printed, and its low 16 bits are 0. Names starting with capital M come before every
   * lowercase name because 'M' is code point 77 and 'a' is 97. That is why this group of 14 fills
   * 0x7f120000 through 0x7f12000d, ahead of the abc_ group.
   */
  public static final int MediaControlView_ad_remaining_time = 0x7f120000;
  public static final int MediaControlView_ad_skip_wait_time = 0x7f120001;
  public static final int MediaControlView_ad_text = 0x7f120002;
  public static final int MediaControlView_audio_track_none_text = 0x7f120003;
  public static final int MediaControlView_audio_track_number_text = 0x7f120004;
  public static final int MediaControlView_audio_track_text = 0x7f120005;
  public static final int MediaControlView_custom_playback_speed_text = 0x7f120006;
  /**
   * Order within a group follows characters, not meaning. custom_playback_speed_text (0x7f120006)
   * precedes playback_speed_normal (0x7f120007) because 'c' is below 'p'. playback_speed_normal
   * precedes playback_speed_text (0x7f120008) because the first difference is 'n' against 't'.
   * Position in the list, not sense, decides which related string gets the lower id.
   */
  public static final int MediaControlView_playback_speed_normal = 0x7f120007;
  public static final int MediaControlView_playback_speed_text = 0x7f120008;
  public static final int MediaControlView_subtitle_off_text = 0x7f120009;
  public static final int MediaControlView_subtitle_track_number_and_lang_text = 0x7f12000a;
  public static final int MediaControlView_subtitle_track_number_text = 0x7f12000b;
  public static final int MediaControlView_time_placeholder = 0x7f12000c;
  public static final int MediaControlView_video_quality_auto_text = 0x7f12000d;
  /**
   * The abc_ group runs from 0x7f12000e to 0x7f120028, 27 constants. 0x0e is 14, which equals the
   * 14 MediaControlView_ fields above it, so here the low 16 bits match the count of fields
   * declared earlier. That match holds only down to chats_all and breaks at the first jump in the
   * sequence. An index worked out by counting fields is therefore valid only within stretches
   * where values step by exactly one.
   */
  public static final int abc_action_bar_home_description = 0x7f12000e;
  public static final int abc_action_bar_up_description = 0x7f12000f;
  public static final int abc_action_menu_overflow_description = 0x7f120010;
  public static final int abc_action_mode_done = 0x7f120011;
  public static final int abc_activity_chooser_view_see_all = 0x7f120012;
  public static final int abc_activitychooserview_choose_application = 0x7f120013;
  /**
   * abc_capital_off (0x7f120014) precedes abc_capital_on (0x7f120015) because "of" and "on" first
   * differ at 'f' against 'n'. Nothing in the class pairs the two, so a caller showing one or the
   * other for a boolean has to name both fields.
   */
  public static final int abc_capital_off = 0x7f120014;
  public static final int abc_capital_on = 0x7f120015;
  /**
   * The nine abc_menu_*_shortcut_label constants fill 0x7f120016 to 0x7f12001e in alphabetical
   * order of their middle word, from alt to sym. abc_prepend_shortcut_label follows at 0x7f12001f
   * because "p" sorts after "m".
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f120016;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f120017;
  public static final int abc_menu_delete_shortcut_label = 0x7f120018;
  public static final int abc_menu_enter_shortcut_label = 0x7f120019;
  public static final int abc_menu_function_shortcut_label = 0x7f12001a;
  public static final int abc_menu_meta_shortcut_label = 0x7f12001b;
  public static final int abc_menu_shift_shortcut_label = 0x7f12001c;
  public static final int abc_menu_space_shortcut_label = 0x7f12001d;
  public static final int abc_menu_sym_shortcut_label = 0x7f12001e;
  public static final int abc_prepend_shortcut_label = 0x7f12001f;
  public static final int abc_search_hint = 0x7f120020;
  public static final int abc_searchview_description_clear = 0x7f120021;
  public static final int abc_searchview_description_query = 0x7f120022;
  public static final int abc_searchview_description_search = 0x7f120023;
  public static final int abc_searchview_description_submit = 0x7f120024;
  public static final int abc_searchview_description_voice = 0x7f120025;
  public static final int abc_shareactionprovider_share_with = 0x7f120026;
  public static final int abc_shareactionprovider_share_with_application = 0x7f120027;
  public static final int abc_toolbar_collapse_description = 0x7f120028;
  /**
   * The account_ names (0x7f120029 to 0x7f120066) all come before the accountphotos_ names
   * (0x7f120067 to 0x7f12007e). The two prefixes first differ at the eighth character, where '_'
   * is code point 95 and 'p' is 112. The same rule explains every later place where a short word
   * followed by an underscore precedes a longer word that starts the same way.
   */
  public static final int account_about_caps = 0x7f120029;
  public static final int account_add_photo = 0x7f12002a;
  public static final int account_age = 0x7f12002b;
  /**
   * The eight account_alert_ constants fill 0x7f12002c to 0x7f120033.
   * account_alert_are_you_sure_you_want_to_delete (0x7f12002d) sits directly before its
   * _all_devices extension (0x7f12002e), because a name that is the prefix of another sorts ahead
   * of it, and no other field falls between these two.
   */
  public static final int account_alert_an_email_has_been = 0x7f12002c;
  public static final int account_alert_are_you_sure_you_want_to_delete = 0x7f12002d;
  public static final int account_alert_are_you_sure_you_want_to_delete_all_devices = 0x7f12002e;
  public static final int account_alert_changes_to_your_profile_are_saved = 0x7f12002f;
  public static final int account_alert_please_enter_an_email = 0x7f120030;
  public static final int account_alert_you_must_agree_to_our_privacy_policy = 0x7f120031;
  public static final int account_alert_you_must_be_over_18_to_use_wapo = 0x7f120032;
  public static final int account_alert_you_must_enter_a_username = 0x7f120033;
  public static final int account_are_you_sure_you_want_to_log_out = 0x7f120034;
  public static final int account_change_email = 0x7f120035;
  public static final int account_change_password_caps = 0x7f120036;
  public static final int account_confirm_email = 0x7f120037;
  public static final int account_contact_support_caps = 0x7f120038;
  /**
   * account_create_profile (0x7f120039) and account_create_profile_caps (0x7f12003a) are one apart
   * for the same prefix reason, a pattern repeated by many *_caps and *_free_trial pairs below.
   * The one-apart spacing is only a fact of this list. The class gives no link between a base name
   * and its variant, so a caller that needs both must reference both fields.
   */
  public static final int account_create_profile = 0x7f120039;
  public static final int account_create_profile_caps = 0x7f12003a;
  public static final int account_delete_profile = 0x7f12003b;
  public static final int account_description = 0x7f12003c;
  public static final int account_description_character_count = 0x7f12003d;
  public static final int account_email = 0x7f12003e;
  public static final int account_email_caps = 0x7f12003f;
  public static final int account_emails_do_not_match = 0x7f120040;
  public static final int account_height = 0x7f120041;
  public static final int account_i_agree_to_the_privacy_policy = 0x7f120042;
  public static final int account_i_am_18_years_or_older = 0x7f120043;
  public static final int account_i_identify_as_female = 0x7f120044;
  public static final int account_i_will_not_post_any_sexual = 0x7f120045;
  public static final int account_i_would_like_to_see_personalised_ads = 0x7f120046;
  public static final int account_imperial = 0x7f120047;
  public static final int account_instagram = 0x7f120048;
  public static final int account_log_out_caps = 0x7f120049;
  public static final int account_optional_caps = 0x7f12004a;
  public static final int account_password = 0x7f12004b;
  public static final int account_password_must_be_at_least = 0x7f12004c;
  public static final int account_phone_number_caps = 0x7f12004d;
  public static final int account_profile = 0x7f12004e;
  public static final int account_register_email = 0x7f12004f;
  public static final int account_register_your_email_so_that = 0x7f120050;
  /**
   * The nine account_relationship_ fields fill 0x7f120051 to 0x7f120059, with the bare name first.
   * Among them, are_either_of_you_male precedes are_you_using_the_app_as_a_couple ('e' below 'y'),
   * and couple precedes couple_male_female by the prefix rule. single lands last because 's' is
   * the highest leading letter in the run.
   */
  public static final int account_relationship = 0x7f120051;
  public static final int account_relationship_are_either_of_you_male = 0x7f120052;
  public static final int account_relationship_are_you_using_the_app_as_a_couple = 0x7f120053;
  public static final int account_relationship_couple = 0x7f120054;
  public static final int account_relationship_couple_male_female = 0x7f120055;
  public static final int account_relationship_female_male_couples_may = 0x7f120056;
  public static final int account_relationship_in_a_relationship = 0x7f120057;
  public static final int account_relationship_rather_not_say = 0x7f120058;
  public static final int account_relationship_single = 0x7f120059;
  public static final int account_required_caps = 0x7f12005a;
  public static final int account_role = 0x7f12005b;
  public static final int account_social_caps = 0x7f12005c;
  public static final int account_sorry_there_is_a_problem_with_your_profile = 0x7f12005d;
  public static final int account_stats_caps = 0x7f12005e;
  public static final int account_twitter = 0x7f12005f;
  public static final int account_username = 0x7f120060;
  public static final int account_verify_profile_caps = 0x7f120061;
  public static final int account_wapa_is_a_dating_app_for_women_who = 0x7f120062;
  public static final int account_weight = 0x7f120063;
  public static final int account_you_are_logged_in_with_email = 0x7f120064;
  public static final int account_you_are_logged_in_with_sms = 0x7f120065;
  public static final int account_your_email_has_been_registered = 0x7f120066;
  /**
   * The accountphotos_ block covers 0x7f120067 to 0x7f12007e. Its upgrade_ entries alternate a
   * base form and a _free_trial form, one apart each time: lock_non_xxx_photos at 0x7f120072 and
   * 0x7f120073, lock_photos_for_extra_privacy at 0x7f120074 and 0x7f120075, and upload_more_than
   * at 0x7f120076 and 0x7f120077.
   */
  public static final int accountphotos_choose_existing_photo = 0x7f120067;
  public static final int accountphotos_delete_photo = 0x7f120068;
  public static final int accountphotos_make_private = 0x7f120069;
  public static final int accountphotos_make_public = 0x7f12006a;
  public static final int accountphotos_photos = 0x7f12006b;
  public static final int accountphotos_sorry_this_photo_has_been_locked_by = 0x7f12006c;
  public static final int accountphotos_take_photo = 0x7f12006d;
  public static final int accountphotos_this_photo_has_been_verified = 0x7f12006e;
  public static final int accountphotos_this_photo_is_public = 0x7f12006f;
  public static final int accountphotos_to_change_the_order_of_your_photos_hold_and_drag_the_photo = 0x7f120070;
  public static final int accountphotos_upgrade_after_your_create_your = 0x7f120071;
  public static final int accountphotos_upgrade_to_lock_non_xxx_photos = 0x7f120072;
  public static final int accountphotos_upgrade_to_lock_non_xxx_photos_free_trial = 0x7f120073;
  public static final int accountphotos_upgrade_to_lock_photos_for_extra_privacy = 0x7f120074;
  public static final int accountphotos_upgrade_to_lock_photos_for_extra_privacy_free_trial = 0x7f120075;
  public static final int accountphotos_upgrade_to_upload_more_than = 0x7f120076;
  public static final int accountphotos_upgrade_to_upload_more_than_free_trial = 0x7f120077;
  /**
   * Here plural forms precede singular ones, 0x7f120078 before 0x7f120079 and 0x7f12007a before
   * 0x7f12007b, because "plural" and "singular" first differ at 'p' against 's'. Both are plain
   * string entries. Nothing in this class picks between them by count, so a caller must choose the
   * field itself.
   */
  public static final int accountphotos_x_of_your_photos_are_under_review_plural = 0x7f120078;
  public static final int accountphotos_x_of_your_photos_are_under_review_singular = 0x7f120079;
  public static final int accountphotos_x_of_your_photos_have_been_locked_plural = 0x7f12007a;
  public static final int accountphotos_x_of_your_photos_have_been_locked_singular = 0x7f12007b;
  public static final int accountphotos_you_have_locked_this_photo = 0x7f12007c;
  public static final int accountphotos_your_photo_is_under_review = 0x7f12007d;
  public static final int accountphotos_your_photo_is_under_special_review = 0x7f12007e;
  public static final int action_cancel = 0x7f12007f;
  /**
   * ad_id (0x7f120080) precedes the admob_ group (0x7f120081 to 0x7f120089) because '_' (95) is
   * below 'm' (109). admob_ in turn precedes adpermissions_ (0x7f12008a to 0x7f12008d) at 'm'
   * against 'p'.
   */
  public static final int ad_id = 0x7f120080;
  public static final int admob_banner_chat_view = 0x7f120081;
  public static final int admob_banner_conversation_view = 0x7f120082;
  public static final int admob_banner_profile_photos_view = 0x7f120083;
  public static final int admob_banner_profile_view = 0x7f120084;
  public static final int admob_banner_track_view = 0x7f120085;
  public static final int admob_banner_user_view = 0x7f120086;
  public static final int admob_interstitial_profileview = 0x7f120087;
  public static final int admob_native_profileview = 0x7f120088;
  public static final int admob_publisher_id = 0x7f120089;
  /**
   * The adpermissions paragraphs are ordered by the spelling of their number word, not its value:
   * paragraph_four is 0x7f12008b, paragraph_one 0x7f12008c and paragraph_two 0x7f12008d. Walking
   * ids upward from the base constant at 0x7f12008a meets them as four, one, two, so showing them
   * in reading order needs each field named explicitly.
   */
  public static final int adpermissions_advertising_allows_us_to_keep_wapx_free = 0x7f12008a;
  public static final int adpermissions_advertising_allows_us_to_keep_wapx_free_paragraph_four = 0x7f12008b;
  public static final int adpermissions_advertising_allows_us_to_keep_wapx_free_paragraph_one = 0x7f12008c;
  public static final int adpermissions_advertising_allows_us_to_keep_wapx_free_paragraph_two = 0x7f12008d;
  /**
   * androidx_camera_default_config_provider (0x7f12008e) precedes app_name (0x7f12008f) at 'n'
   * against 'p'. app_name then precedes appbar_scrolling_view_behavior (0x7f120090) because '_'
   * sorts below 'b'. The two audio_ fields follow at 0x7f120091 and 0x7f120092.
   */
  public static final int androidx_camera_default_config_provider = 0x7f12008e;
  public static final int app_name = 0x7f12008f;
  public static final int appbar_scrolling_view_behavior = 0x7f120090;
  public static final int audio_message_hint = 0x7f120091;
  public static final int audio_reset_timer = 0x7f120092;
  /**
   * The banned_ group fills 0x7f120093 to 0x7f1200aa, 24 constants. Digits sort below letters:
   * for_1_hour (0x7f1200a0) comes before for_x_days (0x7f1200a1) because '1' is code point 49 and
   * 'x' is 120. The x forms then follow in letter order, days before hours.
   */
  public static final int banned_banned = 0x7f120093;
  public static final int banned_check_status_caps = 0x7f120094;
  public static final int banned_email_caps = 0x7f120095;
  public static final int banned_i_understand_caps = 0x7f120096;
  public static final int banned_if_you_disagree = 0x7f120097;
  public static final int banned_notice = 0x7f120098;
  public static final int banned_please_read_the_following = 0x7f120099;
  public static final int banned_please_verify_your_identity = 0x7f12009a;
  public static final int banned_status = 0x7f12009b;
  public static final int banned_verify_now_caps = 0x7f12009c;
  public static final int banned_we_have_received_your_profile_verification = 0x7f12009d;
  public static final int banned_we_have_reviewed_the_reasons = 0x7f12009e;
  public static final int banned_you_have_been_banned = 0x7f12009f;
  public static final int banned_you_have_been_banned_for_1_hour = 0x7f1200a0;
  public static final int banned_you_have_been_banned_for_x_days = 0x7f1200a1;
  public static final int banned_you_have_been_banned_for_x_hours = 0x7f1200a2;
  public static final int banned_you_have_been_unbanned = 0x7f1200a3;
  /**
   * The same rule orders the "able to use the app" series. in_1_hour at 0x7f1200a4 leads, then
   * in_x_days, in_x_hours and in_x_minutes take 0x7f1200a5 to 0x7f1200a7 in letter order d, h, m.
   * That order is not the order of the lengths of time the names mention.
   */
  public static final int banned_you_will_be_able_to_use_the_app_in_1_hour = 0x7f1200a4;
  public static final int banned_you_will_be_able_to_use_the_app_in_x_days = 0x7f1200a5;
  public static final int banned_you_will_be_able_to_use_the_app_in_x_hours = 0x7f1200a6;
  public static final int banned_you_will_be_able_to_use_the_app_in_x_minutes = 0x7f1200a7;
  /**
   * The three verification outcome names take 0x7f1200a8 (has_been_rejected), 0x7f1200a9
   * (has_been_successful) and 0x7f1200aa (has_failed). "has_b" sorts below "has_f", and inside the
   * been_ pair 'r' is below 's'.
   */
  public static final int banned_your_profile_verification_request_has_been_rejected = 0x7f1200a8;
  public static final int banned_your_profile_verification_request_has_been_successful = 0x7f1200a9;
  public static final int banned_your_profile_verification_request_has_failed = 0x7f1200aa;
  /**
   * blocked_users_you_have_blocked_will (0x7f1200ab) precedes
   * blocked_you_have_blocked_this_users_unblock (0x7f1200ac) at 'u' against 'y'. Its _her
   * extension follows at 0x7f1200ad by the prefix rule.
   */
  public static final int blocked_users_you_have_blocked_will = 0x7f1200ab;
  public static final int blocked_you_have_blocked_this_users_unblock = 0x7f1200ac;
  public static final int blocked_you_have_blocked_this_users_unblock_her = 0x7f1200ad;
  /**
   * bottom_sheet_behavior (0x7f1200ae) precedes bottomsheet_action_expand_halfway (0x7f1200af),
   * although the words look alike, because the seventh character compares '_' (95) with 's' (115).
   */
  public static final int bottom_sheet_behavior = 0x7f1200ae;
  public static final int bottomsheet_action_expand_halfway = 0x7f1200af;
  /**
   * The cameraview_ group fills 0x7f1200b0 to 0x7f1200c6, 23 constants. default_autofocus_marker
   * comes first, then 22 filter_ names in alphabetical order from autofix to vignette. filter_none
   * lands at 0x7f1200bf, in the middle of that run rather than at either end.
   */
  public static final int cameraview_default_autofocus_marker = 0x7f1200b0;
  public static final int cameraview_filter_autofix = 0x7f1200b1;
  public static final int cameraview_filter_black_and_white = 0x7f1200b2;
  public static final int cameraview_filter_brightness = 0x7f1200b3;
  public static final int cameraview_filter_contrast = 0x7f1200b4;
  public static final int cameraview_filter_cross_process = 0x7f1200b5;
  public static final int cameraview_filter_documentary = 0x7f1200b6;
  public static final int cameraview_filter_duotone = 0x7f1200b7;
  public static final int cameraview_filter_fill_light = 0x7f1200b8;
  public static final int cameraview_filter_gamma = 0x7f1200b9;
  public static final int cameraview_filter_grain = 0x7f1200ba;
  public static final int cameraview_filter_grayscale = 0x7f1200bb;
  public static final int cameraview_filter_hue = 0x7f1200bc;
  public static final int cameraview_filter_invert_colors = 0x7f1200bd;
  public static final int cameraview_filter_lomoish = 0x7f1200be;
  public static final int cameraview_filter_none = 0x7f1200bf;
  public static final int cameraview_filter_posterize = 0x7f1200c0;
  public static final int cameraview_filter_saturation = 0x7f1200c1;
  public static final int cameraview_filter_sepia = 0x7f1200c2;
  public static final int cameraview_filter_sharpness = 0x7f1200c3;
  public static final int cameraview_filter_temperature = 0x7f1200c4;
  public static final int cameraview_filter_tint = 0x7f1200c5;
  public static final int cameraview_filter_vignette = 0x7f1200c6;
  public static final int card_content_descriptor = 0x7f1200c7;
  /**
   * change_email_ (0x7f1200c8 to 0x7f1200cb) precedes character_counter_ (0x7f1200cc to
   * 0x7f1200ce) because "chan" and "char" differ at 'n' against 'r'. The character_counter_ trio
   * orders content_description, overflowed_content_description and pattern by their first letters
   * c, o, p.
   */
  public static final int change_email_current_email = 0x7f1200c8;
  public static final int change_email_new_email = 0x7f1200c9;
  public static final int change_email_updated = 0x7f1200ca;
  public static final int change_email_you_must_enter_a_new_email = 0x7f1200cb;
  public static final int character_counter_content_description = 0x7f1200cc;
  public static final int character_counter_overflowed_content_description = 0x7f1200cd;
  public static final int character_counter_pattern = 0x7f1200ce;
  public static final int chats_all = 0x7f1200cf;
  /**
   * After chats_all's 0x7f1200cf comes 0x7f1200d1; no field in this class holds 0x7f1200d0. From
   * here on the low 16 bits exceed the count of fields above by one, and later jumps widen that
   * difference. Any lookup that turns a field's position into its id by arithmetic fails from this
   * line onward, though values still rise in list order.
   */
  public static final int chats_delete = 0x7f1200d1;
  public static final int chats_delete_your_messages_from_the_other_users = 0x7f1200d2;
  public static final int chats_inbox = 0x7f1200d3;
  public static final int chats_this_profile_has_been_deleted = 0x7f1200d4;
  public static final int chats_unread = 0x7f1200d5;
  /**
   * The chats_upgrade_ entries come in base and _free_trial pairs one apart:
   * delete_your_messages_from at 0x7f1200d6 and 0x7f1200d7, and view_all_your_messages at
   * 0x7f1200d8 and 0x7f1200d9. "delete" sorts below "view" at 'd' against 'v'.
   */
  public static final int chats_upgrade_to_delete_your_messages_from = 0x7f1200d6;
  public static final int chats_upgrade_to_delete_your_messages_from_free_trial = 0x7f1200d7;
  public static final int chats_upgrade_to_view_all_your_messages = 0x7f1200d8;
  public static final int chats_upgrade_to_view_all_your_messages_free_trial = 0x7f1200d9;
  public static final int chip_text = 0x7f1200da;
  public static final int clear_text_end_icon_content_description = 0x7f1200db;
  /**
   * com_crashlytics_android_build_id (0x7f1200dc) and com_mopub_nativeads_sponsored_by
   * (0x7f1200dd) come before the common_ names from 0x7f1200de, because "com_" and "comm" differ
   * at '_' against 'm'. Inside the pair, 'c' below 'm' decides the order.
   */
  public static final int com_crashlytics_android_build_id = 0x7f1200dc;
  public static final int com_mopub_nativeads_sponsored_by = 0x7f1200dd;
  /**
   * common_google_play_services_ spans 0x7f1200de to 0x7f1200ec, 15 constants, ordered by the word
   * after the prefix: enable, install, notification, unknown, unsupported, update, updating, wear.
   * update_button, update_text and update_title precede updating_text because "update" and
   * "updating" first differ at 'e' against 'i'.
   */
  public static final int common_google_play_services_enable_button = 0x7f1200de;
  public static final int common_google_play_services_enable_text = 0x7f1200df;
  public static final int common_google_play_services_enable_title = 0x7f1200e0;
  public static final int common_google_play_services_install_button = 0x7f1200e1;
  public static final int common_google_play_services_install_text = 0x7f1200e2;
  public static final int common_google_play_services_install_title = 0x7f1200e3;
  public static final int common_google_play_services_notification_channel_name = 0x7f1200e4;
  public static final int common_google_play_services_notification_ticker = 0x7f1200e5;
  public static final int common_google_play_services_unknown_issue = 0x7f1200e6;
  public static final int common_google_play_services_unsupported_text = 0x7f1200e7;
  public static final int common_google_play_services_update_button = 0x7f1200e8;
  public static final int common_google_play_services_update_text = 0x7f1200e9;
  public static final int common_google_play_services_update_title = 0x7f1200ea;
  public static final int common_google_play_services_updating_text = 0x7f1200eb;
  public static final int common_google_play_services_wear_update_text = 0x7f1200ec;
  /**
   * common_open_on_phone (0x7f1200ed) sits between the google_play_services run and the signin
   * pair at 'g' < 'o' < 's'. common_signin_button_text (0x7f1200ee) precedes its _long extension
   * (0x7f1200ef) by the prefix rule.
   */
  public static final int common_open_on_phone = 0x7f1200ed;
  public static final int common_signin_button_text = 0x7f1200ee;
  public static final int common_signin_button_text_long = 0x7f1200ef;
  /**
   * The conversation_ group fills 0x7f1200f0 to 0x7f12011a, 43 constants. It opens with the three
   * are_you_sure_ prompts ordered photo, video, want_to_send by their next letters p, v, w, then
   * blocking_and_deleting_messages, copied, done and edit in plain alphabetical order.
   */
  public static final int conversation_are_you_sure_you_photo = 0x7f1200f0;
  public static final int conversation_are_you_sure_you_video = 0x7f1200f1;
  public static final int conversation_are_you_sure_you_want_to_send_your_exact_location = 0x7f1200f2;
  public static final int conversation_blocking_and_deleting_messages = 0x7f1200f3;
  public static final int conversation_copied = 0x7f1200f4;
  public static final int conversation_done = 0x7f1200f5;
  public static final int conversation_edit = 0x7f1200f6;
  public static final int conversation_error_check_your_connection = 0x7f1200f7;
  public static final int conversation_error_loading_new_messages_retrying_in = 0x7f1200f8;
  public static final int conversation_go_to_google_translate = 0x7f1200f9;
  public static final int conversation_it_looks_like_this_user = 0x7f1200fa;
  public static final int conversation_no_one_wants_to_receive_an = 0x7f1200fb;
  public static final int conversation_not_everyone_wants_to_receive = 0x7f1200fc;
  public static final int conversation_request_sent = 0x7f1200fd;
  public static final int conversation_safety_advice = 0x7f1200fe;
  public static final int conversation_send = 0x7f1200ff;
  /**
   * This group crosses a byte boundary. conversation_send is 0x7f1200ff (2131886335) and
   * conversation_send_audio is 0x7f120100 (2131886336), so a check on the lowest byte alone would
   * wrap from 255 to 0. Only the full int keeps the order.
   */
  public static final int conversation_send_audio = 0x7f120100;
  public static final int conversation_send_location = 0x7f120101;
  public static final int conversation_send_photo = 0x7f120102;
  public static final int conversation_send_video = 0x7f120103;
  public static final int conversation_sending_your_email_or_phone = 0x7f120104;
  public static final int conversation_sorry_we_cant_reply_here = 0x7f120105;
  public static final int conversation_sorry_your_device_has_no_app_that = 0x7f120106;
  public static final int conversation_this_profile_has_been_deleted = 0x7f120107;
  public static final int conversation_this_profile_is_very_new = 0x7f120108;
  public static final int conversation_this_profile_is_very_new_and_travel_mode = 0x7f120109;
  public static final int conversation_this_user_is_using_travel_mode = 0x7f12010a;
  public static final int conversation_translate_outgoing_message = 0x7f12010b;
  /**
   * The three conversation_trust_level_account_type_ names take 0x7f12010c to 0x7f12010e. The same
   * three suffixes appear again under profile_ at 0x7f120302 to 0x7f120304. These are separate
   * entries with unrelated values, so text for one screen cannot be found by offsetting from the
   * other.
   */
  public static final int conversation_trust_level_account_type_official_partner = 0x7f12010c;
  public static final int conversation_trust_level_account_type_wapx_admin = 0x7f12010d;
  public static final int conversation_trust_level_account_type_wapx_gold_support = 0x7f12010e;
  public static final int conversation_type_a_message = 0x7f12010f;
  public static final int conversation_upgrade_to_delete_messages = 0x7f120110;
  /**
   * The block-related upgrade prompts fill 0x7f120111 to 0x7f120114 as her, her_free_trial, him,
   * him_free_trial. The pronoun decides the pair order at 'e' against 'i', and each _free_trial
   * form follows its base.
   */
  public static final int conversation_upgrade_to_delete_your_messages_when_block_her = 0x7f120111;
  public static final int conversation_upgrade_to_delete_your_messages_when_block_her_free_trial = 0x7f120112;
  public static final int conversation_upgrade_to_delete_your_messages_when_block_him = 0x7f120113;
  public static final int conversation_upgrade_to_delete_your_messages_when_block_him_free_trial = 0x7f120114;
  /**
   * keep_translating has a base and _free_trial pair at 0x7f120115 and 0x7f120116.
   * see_if_your_messages_have at 0x7f120117 has no _free_trial partner. send_longer_videos resumes
   * the pairing at 0x7f120118 and 0x7f120119.
   */
  public static final int conversation_upgrade_to_keep_translating = 0x7f120115;
  public static final int conversation_upgrade_to_keep_translating_free_trial = 0x7f120116;
  public static final int conversation_upgrade_to_see_if_your_messages_have = 0x7f120117;
  public static final int conversation_upgrade_to_send_longer_videos = 0x7f120118;
  public static final int conversation_upgrade_to_send_longer_videos_free_trial = 0x7f120119;
  public static final int conversation_video_is_still_processing = 0x7f12011a;
  public static final int copy_toast_msg = 0x7f12011b;
  /**
   * copy_toast_msg (0x7f12011b) precedes the default_ fields at 'c' against 'd'.
   * default_notification_channel_id (0x7f12011c) precedes default_notification_channel_name
   * (0x7f12011d) at 'i' against 'n', and default_web_client_id follows at 0x7f12011e.
   */
  public static final int default_notification_channel_id = 0x7f12011c;
  public static final int default_notification_channel_name = 0x7f12011d;
  public static final int default_web_client_id = 0x7f12011e;
  /**
   * The four define_ names take 0x7f12011f to 0x7f120122. define_AndroidIconics leads because the
   * capital 'A' (65) sorts below every lowercase letter. The library_ block further down uses the
   * same four names in the same order.
   */
  public static final int define_AndroidIconics = 0x7f12011f;
  public static final int define_fastadapter = 0x7f120120;
  public static final int define_materialdrawer = 0x7f120121;
  public static final int define_materialize = 0x7f120122;
  /**
   * The four do_not_disturb_ fields fill 0x7f120123 to 0x7f120126, ending with its upgrade and
   * _free_trial pair. dummyString follows at 0x7f120127 because "do" and "du" differ at 'o'
   * against 'u'.
   */
  public static final int do_not_disturb_do_not_disturb = 0x7f120123;
  public static final int do_not_disturb_do_not_disturb_will = 0x7f120124;
  public static final int do_not_disturb_upgrade_to_activate = 0x7f120125;
  public static final int do_not_disturb_upgrade_to_activate_free_trial = 0x7f120126;
  public static final int dummyString = 0x7f120127;
  public static final int entrance_create_profile_caps = 0x7f120128;
  public static final int entrance_error_no_internet = 0x7f120129;
  public static final int entrance_log_in_caps = 0x7f12012a;
  /**
   * The error_ fields fill 0x7f12012b to 0x7f120130. failed_pick_gallery_image precedes the
   * failed_to_ names at 'p' against 't'. Among those, to_compress precedes to_create at 'o'
   * against 'r', and to_create precedes to_crop at 'e' against 'o'.
   */
  public static final int error_failed_pick_gallery_image = 0x7f12012b;
  public static final int error_failed_to_compress_image = 0x7f12012c;
  public static final int error_failed_to_create_camera_image_file = 0x7f12012d;
  public static final int error_failed_to_crop_image = 0x7f12012e;
  public static final int error_icon_content_description = 0x7f12012f;
  public static final int error_task_cancelled = 0x7f120130;
  /**
   * The exo_ group fills 0x7f120131 to 0x7f120158, 40 constants, in four runs by second word: 16
   * controls_ fields to 0x7f120140, 6 download_ fields to 0x7f120146, item_list at 0x7f120147,
   * then 17 track_ fields to the end.
   */
  public static final int exo_controls_fastforward_description = 0x7f120131;
  public static final int exo_controls_fullscreen_description = 0x7f120132;
  public static final int exo_controls_hide = 0x7f120133;
  public static final int exo_controls_next_description = 0x7f120134;
  public static final int exo_controls_pause_description = 0x7f120135;
  public static final int exo_controls_play_description = 0x7f120136;
  public static final int exo_controls_previous_description = 0x7f120137;
  /**
   * The repeat trio runs repeat_all_description (0x7f120138), repeat_off_description (0x7f120139),
   * repeat_one_description (0x7f12013a). "all" leads at 'a', and off precedes one at the second
   * letter, 'f' against 'n'.
   */
  public static final int exo_controls_repeat_all_description = 0x7f120138;
  public static final int exo_controls_repeat_off_description = 0x7f120139;
  public static final int exo_controls_repeat_one_description = 0x7f12013a;
  public static final int exo_controls_rewind_description = 0x7f12013b;
  public static final int exo_controls_show = 0x7f12013c;
  public static final int exo_controls_shuffle_off_description = 0x7f12013d;
  public static final int exo_controls_shuffle_on_description = 0x7f12013e;
  public static final int exo_controls_stop_description = 0x7f12013f;
  public static final int exo_controls_vr_description = 0x7f120140;
  public static final int exo_download_completed = 0x7f120141;
  public static final int exo_download_description = 0x7f120142;
  public static final int exo_download_downloading = 0x7f120143;
  public static final int exo_download_failed = 0x7f120144;
  public static final int exo_download_notification_channel_name = 0x7f120145;
  public static final int exo_download_removing = 0x7f120146;
  public static final int exo_item_list = 0x7f120147;
  public static final int exo_track_bitrate = 0x7f120148;
  public static final int exo_track_mono = 0x7f120149;
  public static final int exo_track_resolution = 0x7f12014a;
  public static final int exo_track_role_alternate = 0x7f12014b;
  public static final int exo_track_role_closed_captions = 0x7f12014c;
  public static final int exo_track_role_commentary = 0x7f12014d;
  public static final int exo_track_role_supplementary = 0x7f12014e;
  public static final int exo_track_selection_auto = 0x7f12014f;
  public static final int exo_track_selection_none = 0x7f120150;
  public static final int exo_track_selection_title_audio = 0x7f120151;
  public static final int exo_track_selection_title_text = 0x7f120152;
  public static final int exo_track_selection_title_video = 0x7f120153;
  public static final int exo_track_stereo = 0x7f120154;
  public static final int exo_track_surround = 0x7f120155;
  /**
   * exo_track_surround (0x7f120155) comes first by the prefix rule. surround_5_point_1
   * (0x7f120156) and surround_7_point_1 (0x7f120157) follow in numeric order only because both are
   * single digits. exo_track_unknown then closes the exo_ group at 0x7f120158.
   */
  public static final int exo_track_surround_5_point_1 = 0x7f120156;
  public static final int exo_track_surround_7_point_1 = 0x7f120157;
  public static final int exo_track_unknown = 0x7f120158;
  public static final int exposed_dropdown_menu_content_description = 0x7f120159;
  /**
   * The f names from here sort on their third letter: fab_ (0x7f12015a, 0x7f12015b), then
   * facebook_, failed_, fallback_, fastadapter_ and favourite_ at 'b' < 'c' < 'i' < 'l' < 's' <
   * 'v'. That order explains why fastadapter_lib_version lands at 0x7f120162, between the
   * fallback_ menu items and the favourite_ text.
   */
  public static final int fab_transformation_scrim_behavior = 0x7f12015a;
  public static final int fab_transformation_sheet_behavior = 0x7f12015b;
  public static final int facebook_application_id = 0x7f12015c;
  public static final int facebook_login_protocol_scheme = 0x7f12015d;
  public static final int failed_to_load_audio = 0x7f12015e;
  public static final int fallback_menu_item_copy_link = 0x7f12015f;
  public static final int fallback_menu_item_open_in_browser = 0x7f120160;
  public static final int fallback_menu_item_share_link = 0x7f120161;
  public static final int fastadapter_lib_version = 0x7f120162;
  public static final int favourite_your_favourites_will_appear = 0x7f120163;
  public static final int fcm_fallback_notification_channel_label = 0x7f120164;
  public static final int ffa_more_info = 0x7f120165;
  public static final int ffa_tap_and_hold_anywhere_to_pause = 0x7f120166;
  /**
   * The filter_ group fills 0x7f120167 to 0x7f120178, 18 constants. filter_from (0x7f120168) and
   * filter_to (0x7f120178) sit almost at opposite ends of it, so neither can be reached from the
   * other by a small offset.
   */
  public static final int filter_filter = 0x7f120167;
  public static final int filter_from = 0x7f120168;
  public static final int filter_hide_girls_when_caps = 0x7f120169;
  public static final int filter_hide_guys_when_caps = 0x7f12016a;
  public static final int filter_hide_offline_profiles = 0x7f12016b;
  public static final int filter_hide_profiles_with_no_public_photo = 0x7f12016c;
  public static final int filter_maximum_age_limit_for_users = 0x7f12016d;
  public static final int filter_minimum_age_limit_for_users = 0x7f12016e;
  public static final int filter_no_public_photo = 0x7f12016f;
  public static final int filter_offline = 0x7f120170;
  public static final int filter_only_show_this_age_range_caps = 0x7f120171;
  /**
   * The filter_show_ fields list versatile_passive (0x7f120176), while the matching general_role_
   * field further down is passive_versatile (0x7f1201cf). Because the word order differs, any
   * mapping between filter text and role text has to pair the fields by hand.
   */
  public static final int filter_show_active_users = 0x7f120172;
  public static final int filter_show_active_versatile_users = 0x7f120173;
  public static final int filter_show_guys_who_are_caps = 0x7f120174;
  public static final int filter_show_passive_users = 0x7f120175;
  public static final int filter_show_versatile_passive_users = 0x7f120176;
  public static final int filter_show_versatile_users = 0x7f120177;
  public static final int filter_to = 0x7f120178;
  public static final int firebase_database_url = 0x7f120179;
  public static final int firebase_web_host = 0x7f12017a;
  public static final int for_ios_one = 0x7f12017b;
  public static final int for_ios_two = 0x7f12017c;
  /**
   * The fui_ block fills 0x7f12017d to 0x7f1201bf, 67 constants, the longest run sharing one
   * leading word in the class. Its error_ entries (0x7f120188 to 0x7f12018d) cluster together,
   * with error_unknown last because 'u' is their highest first letter.
   */
  public static final int fui_accessibility_logo = 0x7f12017d;
  public static final int fui_auto_verified = 0x7f12017e;
  public static final int fui_button_text_save = 0x7f12017f;
  public static final int fui_button_text_send = 0x7f120180;
  public static final int fui_confirm_recovery_body = 0x7f120181;
  public static final int fui_continue_phone_login = 0x7f120182;
  public static final int fui_default_toolbar_title = 0x7f120183;
  public static final int fui_email_account_creation_error = 0x7f120184;
  public static final int fui_email_field_name = 0x7f120185;
  public static final int fui_email_hint = 0x7f120186;
  public static final int fui_enter_confirmation_code = 0x7f120187;
  public static final int fui_error_email_does_not_exist = 0x7f120188;
  public static final int fui_error_invalid_password = 0x7f120189;
  public static final int fui_error_quota_exceeded = 0x7f12018a;
  public static final int fui_error_session_expired = 0x7f12018b;
  public static final int fui_error_too_many_attempts = 0x7f12018c;
  public static final int fui_error_unknown = 0x7f12018d;
  /**
   * fui_idp_name_ uses four provider words at 0x7f12018e to 0x7f120191. fui_sign_in_with_ uses the
   * same words plus email, phone and phone_number at 0x7f1201a6 to 0x7f1201ac. Matching a provider
   * word to its sign-in text means naming both fields, since the two runs are not a fixed distance
   * apart.
   */
  public static final int fui_idp_name_facebook = 0x7f12018e;
  public static final int fui_idp_name_github = 0x7f12018f;
  public static final int fui_idp_name_google = 0x7f120190;
  public static final int fui_idp_name_twitter = 0x7f120191;
  public static final int fui_incorrect_code_dialog_body = 0x7f120192;
  public static final int fui_invalid_email_address = 0x7f120193;
  public static final int fui_invalid_phone_number = 0x7f120194;
  public static final int fui_missing_email_address = 0x7f120195;
  public static final int fui_name_hint = 0x7f120196;
  public static final int fui_next_default = 0x7f120197;
  public static final int fui_password_hint = 0x7f120198;
  public static final int fui_password_recovery_body = 0x7f120199;
  public static final int fui_phone_hint = 0x7f12019a;
  public static final int fui_privacy_policy = 0x7f12019b;
  public static final int fui_progress_dialog_checking_accounts = 0x7f12019c;
  public static final int fui_progress_dialog_loading = 0x7f12019d;
  public static final int fui_progress_dialog_sending = 0x7f12019e;
  public static final int fui_progress_dialog_signing_in = 0x7f12019f;
  public static final int fui_progress_dialog_signing_up = 0x7f1201a0;
  public static final int fui_required_field = 0x7f1201a1;
  public static final int fui_resend_code = 0x7f1201a2;
  public static final int fui_resend_code_in = 0x7f1201a3;
  public static final int fui_sign_in_anonymously = 0x7f1201a4;
  public static final int fui_sign_in_default = 0x7f1201a5;
  public static final int fui_sign_in_with_email = 0x7f1201a6;
  public static final int fui_sign_in_with_facebook = 0x7f1201a7;
  public static final int fui_sign_in_with_github = 0x7f1201a8;
  public static final int fui_sign_in_with_google = 0x7f1201a9;
  public static final int fui_sign_in_with_phone = 0x7f1201aa;
  /**
   * fui_sign_in_with_phone (0x7f1201aa) directly precedes fui_sign_in_with_phone_number
   * (0x7f1201ab) by the prefix rule. fui_sign_in_with_twitter then follows at 0x7f1201ac, because
   * 't' is above 'p'.
   */
  public static final int fui_sign_in_with_phone_number = 0x7f1201ab;
  public static final int fui_sign_in_with_twitter = 0x7f1201ac;
  public static final int fui_sms_terms_of_service = 0x7f1201ad;
  public static final int fui_sms_terms_of_service_and_privacy_policy_extended = 0x7f1201ae;
  public static final int fui_terms_of_service = 0x7f1201af;
  public static final int fui_title_confirm_recover_password = 0x7f1201b0;
  public static final int fui_title_recover_password_activity = 0x7f1201b1;
  public static final int fui_title_register_email = 0x7f1201b2;
  public static final int fui_title_welcome_back_idp_prompt = 0x7f1201b3;
  public static final int fui_title_welcome_back_password_prompt = 0x7f1201b4;
  public static final int fui_tos_and_pp = 0x7f1201b5;
  public static final int fui_tos_and_pp_footer = 0x7f1201b6;
  public static final int fui_trouble_signing_in = 0x7f1201b7;
  public static final int fui_verify_phone_number = 0x7f1201b8;
  public static final int fui_verify_phone_number_title = 0x7f1201b9;
  public static final int fui_verify_your_phone_title = 0x7f1201ba;
  public static final int fui_verifying = 0x7f1201bb;
  public static final int fui_welcome_back_email_header = 0x7f1201bc;
  public static final int fui_welcome_back_idp_header = 0x7f1201bd;
  public static final int fui_welcome_back_idp_prompt = 0x7f1201be;
  public static final int fui_welcome_back_password_prompt_body = 0x7f1201bf;
  public static final int gcm_defaultSenderId = 0x7f1201c0;
  /**
   * The general_ block fills 0x7f1201c1 to 0x7f1201e7, 39 constants. Its five role names take
   * 0x7f1201cc to 0x7f1201d0: active, active_versatile, passive, passive_versatile, versatile.
   * Each bare word precedes its _versatile form by the prefix rule.
   */
  public static final int general_button_retry = 0x7f1201c1;
  public static final int general_cancel = 0x7f1201c2;
  public static final int general_email = 0x7f1201c3;
  public static final int general_error_try_again_later = 0x7f1201c4;
  public static final int general_help_for_email = 0x7f1201c5;
  public static final int general_it_also_appears_that_you_are_using_battery_saving_mode = 0x7f1201c6;
  public static final int general_menu = 0x7f1201c7;
  public static final int general_no = 0x7f1201c8;
  public static final int general_not_now = 0x7f1201c9;
  public static final int general_ok_caps = 0x7f1201ca;
  public static final int general_please_wait = 0x7f1201cb;
  public static final int general_role_active = 0x7f1201cc;
  public static final int general_role_active_versatile = 0x7f1201cd;
  public static final int general_role_passive = 0x7f1201ce;
  public static final int general_role_passive_versatile = 0x7f1201cf;
  public static final int general_role_versatile = 0x7f1201d0;
  public static final int general_sms = 0x7f1201d1;
  public static final int general_unblock = 0x7f1201d2;
  public static final int general_unlock_now_caps = 0x7f1201d3;
  public static final int general_upgrade_more_info = 0x7f1201d4;
  public static final int general_upgrade_seven_day_free_trial_then_monthly = 0x7f1201d5;
  public static final int general_upgrade_try_it_for_free = 0x7f1201d6;
  /**
   * The users_counter strings pair a format and a template twice. counter_format (0x7f1201d7)
   * precedes counter_format_template (0x7f1201d8) by the prefix rule. reloading_in_format
   * (0x7f1201d9) precedes reloading_in_template (0x7f1201da) at 'f' against 't'.
   */
  public static final int general_users_counter_format = 0x7f1201d7;
  public static final int general_users_counter_format_template = 0x7f1201d8;
  public static final int general_users_counter_reloading_in_format = 0x7f1201d9;
  public static final int general_users_counter_reloading_in_template = 0x7f1201da;
  public static final int general_users_or_caps = 0x7f1201db;
  public static final int general_users_reload_instantly_caps = 0x7f1201dc;
  public static final int general_users_upgrade_unlock_all_messages = 0x7f1201dd;
  public static final int general_users_upgrade_unlock_all_tracks = 0x7f1201de;
  /**
   * unlock_unlimited_girls (0x7f1201df) precedes unlock_unlimited_guys (0x7f1201e0) at 'i' against
   * 'u'. The upgrade_to_view_unlimited pair at 0x7f1201e1 and 0x7f1201e2 keeps the base and
   * _free_trial pattern.
   */
  public static final int general_users_upgrade_unlock_unlimited_girls = 0x7f1201df;
  public static final int general_users_upgrade_unlock_unlimited_guys = 0x7f1201e0;
  public static final int general_users_upgrade_upgrade_to_view_unlimited = 0x7f1201e1;
  public static final int general_users_upgrade_upgrade_to_view_unlimited_free_trial = 0x7f1201e2;
  public static final int general_users_upgrade_when_you_upgrade_from_only = 0x7f1201e3;
  public static final int general_users_you_can_reload_in = 0x7f1201e4;
  public static final int general_when_you_upgrade_seven_day_free_trial_then_monthly = 0x7f1201e5;
  public static final int general_yes = 0x7f1201e6;
  public static final int general_your_phone_will_not_give_us_your_current_location = 0x7f1201e7;
  /**
   * Like every field here, these six github_ and google_ fields hold only resource ids. The text
   * each names lives in the app's resources rather than in this class, and is read through
   * getString like any other string.
   */
  public static final int github_client_id = 0x7f1201e8;
  public static final int github_client_secret = 0x7f1201e9;
  public static final int google_api_key = 0x7f1201ea;
  public static final int google_app_id = 0x7f1201eb;
  public static final int google_crash_reporting_api_key = 0x7f1201ec;
  public static final int google_storage_bucket = 0x7f1201ed;
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1201ee;
  public static final int icon_content_description = 0x7f1201ef;
  public static final int image_picker_provider_authority_suffix = 0x7f1201f0;
  public static final int item_view_role_description = 0x7f1201f1;
  /**
   * The four joda_time_android_ fields take 0x7f1201f2 to 0x7f1201f5 in order date_time,
   * preposition_for_date, preposition_for_time, relative_time. The two preposition names first
   * differ at 'd' against 't'.
   */
  public static final int joda_time_android_date_time = 0x7f1201f2;
  public static final int joda_time_android_preposition_for_date = 0x7f1201f3;
  public static final int joda_time_android_preposition_for_time = 0x7f1201f4;
  public static final int joda_time_android_relative_time = 0x7f1201f5;
  /**
   * The library_ block fills 0x7f1201f6 to 0x7f120221, 44 constants, four libraries with the same
   * eleven keys in the same order. author precedes authorWebsite by the prefix rule.
   * libraryDescription precedes libraryName at 'D' against 'N'. licenseId follows libraryWebsite
   * because "lib" and "lic" differ at 'b' against 'c'.
   */
  public static final int library_AndroidIconics_author = 0x7f1201f6;
  public static final int library_AndroidIconics_authorWebsite = 0x7f1201f7;
  public static final int library_AndroidIconics_isOpenSource = 0x7f1201f8;
  public static final int library_AndroidIconics_libraryDescription = 0x7f1201f9;
  public static final int library_AndroidIconics_libraryName = 0x7f1201fa;
  public static final int library_AndroidIconics_libraryVersion = 0x7f1201fb;
  public static final int library_AndroidIconics_libraryWebsite = 0x7f1201fc;
  public static final int library_AndroidIconics_licenseId = 0x7f1201fd;
  public static final int library_AndroidIconics_owner = 0x7f1201fe;
  public static final int library_AndroidIconics_repositoryLink = 0x7f1201ff;
  public static final int library_AndroidIconics_year = 0x7f120200;
  /**
   * Because each library has exactly eleven keys, a given key sits eleven apart across libraries.
   * The author keys are 0x7f1201f6, 0x7f120201, 0x7f12020c and 0x7f120217, and the year keys are
   * 0x7f120200, 0x7f12020b, 0x7f120216 and 0x7f120221. Adding or dropping one key for one library
   * would break that stride.
   */
  public static final int library_fastadapter_author = 0x7f120201;
  public static final int library_fastadapter_authorWebsite = 0x7f120202;
  public static final int library_fastadapter_isOpenSource = 0x7f120203;
  public static final int library_fastadapter_libraryDescription = 0x7f120204;
  public static final int library_fastadapter_libraryName = 0x7f120205;
  public static final int library_fastadapter_libraryVersion = 0x7f120206;
  public static final int library_fastadapter_libraryWebsite = 0x7f120207;
  public static final int library_fastadapter_licenseId = 0x7f120208;
  public static final int library_fastadapter_owner = 0x7f120209;
  public static final int library_fastadapter_repositoryLink = 0x7f12020a;
  public static final int library_fastadapter_year = 0x7f12020b;
  /**
   * materialdrawer precedes materialize because "materiald" and "materiali" differ at 'd' against
   * 'i'. The separate material_ run at 0x7f12024b falls before materialdrawer_lib_version
   * (0x7f12025c) for the underscore reason.
   */
  public static final int library_materialdrawer_author = 0x7f12020c;
  public static final int library_materialdrawer_authorWebsite = 0x7f12020d;
  public static final int library_materialdrawer_isOpenSource = 0x7f12020e;
  public static final int library_materialdrawer_libraryDescription = 0x7f12020f;
  public static final int library_materialdrawer_libraryName = 0x7f120210;
  public static final int library_materialdrawer_libraryVersion = 0x7f120211;
  public static final int library_materialdrawer_libraryWebsite = 0x7f120212;
  public static final int library_materialdrawer_licenseId = 0x7f120213;
  public static final int library_materialdrawer_owner = 0x7f120214;
  public static final int library_materialdrawer_repositoryLink = 0x7f120215;
  public static final int library_materialdrawer_year = 0x7f120216;
  public static final int library_materialize_author = 0x7f120217;
  public static final int library_materialize_authorWebsite = 0x7f120218;
  public static final int library_materialize_isOpenSource = 0x7f120219;
  public static final int library_materialize_libraryDescription = 0x7f12021a;
  public static final int library_materialize_libraryName = 0x7f12021b;
  public static final int library_materialize_libraryVersion = 0x7f12021c;
  public static final int library_materialize_libraryWebsite = 0x7f12021d;
  public static final int library_materialize_licenseId = 0x7f12021e;
  public static final int library_materialize_owner = 0x7f12021f;
  public static final int library_materialize_repositoryLink = 0x7f120220;
  public static final int library_materialize_year = 0x7f120221;
  /**
   * local_ (0x7f120222 to 0x7f120224) precedes localsettings_ (0x7f120225 to 0x7f12022a) at '_'
   * against 's'. locationpermissions_ follows from 0x7f12022b because "loca" and "loca-t" give 'l'
   * at the fifth position of localsettings against 't'.
   */
  public static final int local_lets_go = 0x7f120222;
  public static final int local_the_local_grid_shows_you_girls = 0x7f120223;
  public static final int local_the_local_grid_shows_you_guys = 0x7f120224;
  public static final int localsettings_distance_range_caps = 0x7f120225;
  public static final int localsettings_settings = 0x7f120226;
  public static final int localsettings_the_new_local_grid_shows_you_random_girls = 0x7f120227;
  public static final int localsettings_the_new_local_grid_shows_you_random_guys = 0x7f120228;
  public static final int localsettings_your_filter_settings_for_girls = 0x7f120229;
  public static final int localsettings_your_filter_settings_for_guys = 0x7f12022a;
  /**
   * The locationpermissions_ fields run accept, decline, privacy_url, then the
   * wapx_is_a_location_based forms. The bare form (0x7f12022e) precedes its _noxmode variant
   * (0x7f12022f) by the prefix rule.
   */
  public static final int locationpermissions_accept = 0x7f12022b;
  public static final int locationpermissions_decline = 0x7f12022c;
  public static final int locationpermissions_privacy_url = 0x7f12022d;
  public static final int locationpermissions_wapx_is_a_location_based = 0x7f12022e;
  public static final int locationpermissions_wapx_is_a_location_based_noxmode = 0x7f12022f;
  /**
   * No field holds 0x7f120230, so paragraph_one takes 0x7f120231. The paragraphs then run one,
   * three, two up to 0x7f120233, because "three" and "two" differ at 'h' against 'w'. Showing them
   * in reading order needs each field named, as with the adpermissions set.
   */
  public static final int locationpermissions_wapx_is_a_location_based_paragraph_one = 0x7f120231;
  public static final int locationpermissions_wapx_is_a_location_based_paragraph_three = 0x7f120232;
  public static final int locationpermissions_wapx_is_a_location_based_paragraph_two = 0x7f120233;
  /**
   * lock_ (0x7f120234 to 0x7f12023b) precedes login_reset_password (0x7f12023c) at 'c' against
   * 'g'. login_ in turn precedes loginemail_ (0x7f12023d to 0x7f120246) at '_' against 'e'.
   */
  public static final int lock_change_passcode_caps = 0x7f120234;
  public static final int lock_disable_passcode_caps = 0x7f120235;
  public static final int lock_set_passcode_caps = 0x7f120236;
  public static final int lock_upgrade_to_protect_the_app = 0x7f120237;
  public static final int lock_upgrade_to_protect_the_app_free_trial = 0x7f120238;
  public static final int lock_you_can_lock_the_app_with_a = 0x7f120239;
  public static final int lock_your_passcode_has_been_changed = 0x7f12023a;
  public static final int lock_your_passcode_has_been_set = 0x7f12023b;
  public static final int login_reset_password = 0x7f12023c;
  public static final int loginemail_email = 0x7f12023d;
  public static final int loginemail_log_in = 0x7f12023e;
  public static final int loginemail_log_in_caps = 0x7f12023f;
  public static final int loginemail_password = 0x7f120240;
  public static final int loginemail_reset_password_sent = 0x7f120241;
  public static final int loginemail_this_email_address_is_not_registered = 0x7f120242;
  public static final int loginemail_this_email_is_not_registered_with_is = 0x7f120243;
  public static final int loginemail_this_password_is_incorrect = 0x7f120244;
  public static final int loginemail_try_again = 0x7f120245;
  public static final int loginemail_you_must_enter_an_email = 0x7f120246;
  public static final int manifest_app_link = 0x7f120247;
  public static final int manifest_app_name = 0x7f120248;
  public static final int manifest_backup_key = 0x7f120249;
  public static final int manifest_google_maps_api_key = 0x7f12024a;
  /**
   * The material_ run fills 0x7f12024b to 0x7f12025b, 17 constants. material_timepicker_am
   * (0x7f120255) and material_timepicker_pm (0x7f120259) are not adjacent: clock_mode_description,
   * hour and minute sort between them.
   */
  public static final int material_clock_display_divider = 0x7f12024b;
  public static final int material_clock_toggle_content_description = 0x7f12024c;
  public static final int material_drawer_close = 0x7f12024d;
  public static final int material_drawer_open = 0x7f12024e;
  public static final int material_hour_selection = 0x7f12024f;
  public static final int material_hour_suffix = 0x7f120250;
  public static final int material_minute_selection = 0x7f120251;
  public static final int material_minute_suffix = 0x7f120252;
  public static final int material_slider_range_end = 0x7f120253;
  public static final int material_slider_range_start = 0x7f120254;
  public static final int material_timepicker_am = 0x7f120255;
  public static final int material_timepicker_clock_mode_description = 0x7f120256;
  public static final int material_timepicker_hour = 0x7f120257;
  public static final int material_timepicker_minute = 0x7f120258;
  public static final int material_timepicker_pm = 0x7f120259;
  public static final int material_timepicker_select_time = 0x7f12025a;
  public static final int material_timepicker_text_input_mode_description = 0x7f12025b;
  public static final int materialdrawer_lib_version = 0x7f12025c;
  /**
   * The mcv2_ group fills 0x7f12025d to 0x7f120272, 22 constants. The digit in the prefix sorts it
   * after material and before menu at 'c' against 'e'. cc_is_off (0x7f12025e) precedes cc_is_on
   * (0x7f12025f) at 'f' against 'n'.
   */
  public static final int mcv2_back_button_desc = 0x7f12025d;
  public static final int mcv2_cc_is_off = 0x7f12025e;
  public static final int mcv2_cc_is_on = 0x7f12025f;
  public static final int mcv2_error_dialog_button = 0x7f120260;
  public static final int mcv2_ffwd_button_desc = 0x7f120261;
  public static final int mcv2_full_screen_button_desc = 0x7f120262;
  public static final int mcv2_launch_button_desc = 0x7f120263;
  public static final int mcv2_music_artist_unknown_text = 0x7f120264;
  public static final int mcv2_music_title_unknown_text = 0x7f120265;
  public static final int mcv2_next_button_desc = 0x7f120266;
  public static final int mcv2_non_music_title_unknown_text = 0x7f120267;
  public static final int mcv2_overflow_left_button_desc = 0x7f120268;
  public static final int mcv2_overflow_right_button_desc = 0x7f120269;
  public static final int mcv2_pause_button_desc = 0x7f12026a;
  public static final int mcv2_play_button_desc = 0x7f12026b;
  public static final int mcv2_playback_error_text = 0x7f12026c;
  public static final int mcv2_previous_button_desc = 0x7f12026d;
  public static final int mcv2_replay_button_desc = 0x7f12026e;
  public static final int mcv2_rewind_button_desc = 0x7f12026f;
  public static final int mcv2_seek_bar_desc = 0x7f120270;
  public static final int mcv2_settings_button_desc = 0x7f120271;
  public static final int mcv2_video_quality_button_desc = 0x7f120272;
  /**
   * The menu_ fields take 0x7f120273 to 0x7f12027e. menu_girls (0x7f120275) and menu_guys
   * (0x7f120276) are adjacent because they first differ at 'i' against 'u' and nothing else starts
   * with menu_g.
   */
  public static final int menu_do_not_disturb = 0x7f120273;
  public static final int menu_edit_profile = 0x7f120274;
  public static final int menu_girls = 0x7f120275;
  public static final int menu_guys = 0x7f120276;
  public static final int menu_inbox = 0x7f120277;
  public static final int menu_it_looks_like_your_profile_was_deleted = 0x7f120278;
  public static final int menu_lock_the_app = 0x7f120279;
  public static final int menu_settings = 0x7f12027a;
  public static final int menu_support = 0x7f12027b;
  public static final int menu_tracks = 0x7f12027c;
  public static final int menu_upgrade = 0x7f12027d;
  public static final int menu_very_profile = 0x7f12027e;
  /**
   * message_ (0x7f12027f, 0x7f120280) precedes messages_ (0x7f120281 to 0x7f120289) at '_' against
   * 's'. messages_photo, messages_photo_request and messages_photo_request_with_icon chain at
   * 0x7f120283 to 0x7f120285 by the prefix rule.
   */
  public static final int message_camera_permission_denied = 0x7f12027f;
  public static final int message_gallery_permission_denied = 0x7f120280;
  public static final int messages_audio = 0x7f120281;
  public static final int messages_map = 0x7f120282;
  public static final int messages_photo = 0x7f120283;
  public static final int messages_photo_request = 0x7f120284;
  public static final int messages_photo_request_with_icon = 0x7f120285;
  public static final int messages_send_photos_caps = 0x7f120286;
  public static final int messages_this_message_was_deleted = 0x7f120287;
  public static final int messages_video = 0x7f120288;
  public static final int messages_you_deleted_this_message = 0x7f120289;
  public static final int migrate_caution = 0x7f12028a;
  public static final int migrate_confirm_email = 0x7f12028b;
  public static final int migrate_continue = 0x7f12028c;
  public static final int migrate_emails_dont_match = 0x7f12028d;
  public static final int migrate_empty_password = 0x7f12028e;
  public static final int migrate_not_now_message = 0x7f12028f;
  public static final int migrate_title = 0x7f120290;
  public static final int modal_content_descriptor = 0x7f120291;
  public static final int modal_inner_content_descriptor = 0x7f120292;
  public static final int mopub_banner = 0x7f120293;
  /**
   * The mtrl_ group fills 0x7f120294 to 0x7f1202b6, 35 constants, 31 of them mtrl_picker_. The
   * text_input day, month and year abbreviations take 0x7f1202b0 to 0x7f1202b2. Their order d, m,
   * y comes from the alphabet alone.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f120294;
  public static final int mtrl_chip_close_icon_content_description = 0x7f120295;
  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f120296;
  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f120297;
  public static final int mtrl_picker_a11y_next_month = 0x7f120298;
  public static final int mtrl_picker_a11y_prev_month = 0x7f120299;
  public static final int mtrl_picker_announce_current_selection = 0x7f12029a;
  public static final int mtrl_picker_cancel = 0x7f12029b;
  public static final int mtrl_picker_confirm = 0x7f12029c;
  public static final int mtrl_picker_date_header_selected = 0x7f12029d;
  public static final int mtrl_picker_date_header_title = 0x7f12029e;
  public static final int mtrl_picker_date_header_unselected = 0x7f12029f;
  public static final int mtrl_picker_day_of_week_column_header = 0x7f1202a0;
  public static final int mtrl_picker_invalid_format = 0x7f1202a1;
  public static final int mtrl_picker_invalid_format_example = 0x7f1202a2;
  public static final int mtrl_picker_invalid_format_use = 0x7f1202a3;
  public static final int mtrl_picker_invalid_range = 0x7f1202a4;
  public static final int mtrl_picker_navigate_to_year_description = 0x7f1202a5;
  public static final int mtrl_picker_out_of_range = 0x7f1202a6;
  /**
   * range_header_only_end_selected (0x7f1202a7) precedes range_header_only_start_selected
   * (0x7f1202a8) at 'e' against 's'. Both precede the plain range_header_selected (0x7f1202a9)
   * because "o" is below "s".
   */
  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1202a7;
  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1202a8;
  public static final int mtrl_picker_range_header_selected = 0x7f1202a9;
  public static final int mtrl_picker_range_header_title = 0x7f1202aa;
  public static final int mtrl_picker_range_header_unselected = 0x7f1202ab;
  public static final int mtrl_picker_save = 0x7f1202ac;
  public static final int mtrl_picker_text_input_date_hint = 0x7f1202ad;
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1202ae;
  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1202af;
  public static final int mtrl_picker_text_input_day_abbr = 0x7f1202b0;
  public static final int mtrl_picker_text_input_month_abbr = 0x7f1202b1;
  public static final int mtrl_picker_text_input_year_abbr = 0x7f1202b2;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1202b3;
  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1202b4;
  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1202b5;
  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1202b6;
  /**
   * notifications_messages (0x7f1202b7) leads at 'm' against 'n'. new_message (0x7f1202b8) then
   * precedes new_messages (0x7f1202b9), singular before plural by the prefix rule. This is the
   * reverse of the accountphotos_ pairs, where whole words decided the order.
   */
  public static final int notifications_messages = 0x7f1202b7;
  public static final int notifications_new_message = 0x7f1202b8;
  public static final int notifications_new_messages = 0x7f1202b9;
  public static final int offline_notification_text = 0x7f1202ba;
  public static final int offline_notification_title = 0x7f1202bb;
  /**
   * opt_in_confirm (0x7f1202bc) precedes opt_in_confirmation (0x7f1202bd) by the prefix rule.
   * decline, message and title follow at 0x7f1202be to 0x7f1202c0 in letter order d, m, t.
   */
  public static final int offline_opt_in_confirm = 0x7f1202bc;
  public static final int offline_opt_in_confirmation = 0x7f1202bd;
  public static final int offline_opt_in_decline = 0x7f1202be;
  public static final int offline_opt_in_message = 0x7f1202bf;
  public static final int offline_opt_in_title = 0x7f1202c0;
  public static final int password_toggle_content_description = 0x7f1202c1;
  /**
   * The four path_password_ fields run eye, eye_mask_strike_through, eye_mask_visible,
   * strike_through at 0x7f1202c2 to 0x7f1202c5. The bare eye comes first by the prefix rule, and
   * the mask pair orders at 's' against 'v'.
   */
  public static final int path_password_eye = 0x7f1202c2;
  public static final int path_password_eye_mask_strike_through = 0x7f1202c3;
  public static final int path_password_eye_mask_visible = 0x7f1202c4;
  public static final int path_password_strike_through = 0x7f1202c5;
  public static final int pause_button_content_description = 0x7f1202c6;
  public static final int permission_camera_denied = 0x7f1202c7;
  public static final int permission_camera_extended_denied = 0x7f1202c8;
  public static final int permission_gallery_denied = 0x7f1202c9;
  /**
   * The pin_ group fills 0x7f1202ca to 0x7f1202d9, 16 constants. wrong_attempt (0x7f1202d5)
   * precedes wrong_attempts (0x7f1202d6), and wrong_pin (0x7f1202d7) follows at 'a' against 'p'.
   * Choosing the singular or plural form stays with the caller.
   */
  public static final int pin_banned_explaining = 0x7f1202ca;
  public static final int pin_banned_time_left = 0x7f1202cb;
  public static final int pin_change_passcode = 0x7f1202cc;
  public static final int pin_enter_a_passcode = 0x7f1202cd;
  public static final int pin_enter_passcode = 0x7f1202ce;
  public static final int pin_enter_your_new_passcode = 0x7f1202cf;
  public static final int pin_enter_your_old_passcode = 0x7f1202d0;
  public static final int pin_enter_your_passcode = 0x7f1202d1;
  public static final int pin_reenter_your_passcode = 0x7f1202d2;
  public static final int pin_set_passcode = 0x7f1202d3;
  public static final int pin_try_again_later = 0x7f1202d4;
  public static final int pin_wrong_attempt = 0x7f1202d5;
  public static final int pin_wrong_attempts = 0x7f1202d6;
  public static final int pin_wrong_pin = 0x7f1202d7;
  public static final int pin_your_subscription_has_expired = 0x7f1202d8;
  public static final int pin_your_subscription_has_expired_free_trial = 0x7f1202d9;
  public static final int place_autocomplete_clear_button = 0x7f1202da;
  public static final int place_autocomplete_search_hint = 0x7f1202db;
  public static final int play_button_content_description = 0x7f1202dc;
  public static final int privatephotorequest_request_private_photos = 0x7f1202dd;
  public static final int privatephotorequest_sent = 0x7f1202de;
  /**
   * The profile_ group fills 0x7f1202df to 0x7f120307, 41 constants. report_user at 0x7f1202e6
   * leads ten report_user_ reasons that follow it by the prefix rule. The group closes with
   * profile_view at 0x7f120307.
   */
  public static final int profile_about = 0x7f1202df;
  public static final int profile_are_you_sure_you_want_to_block = 0x7f1202e0;
  public static final int profile_block_user = 0x7f1202e1;
  public static final int profile_blocked = 0x7f1202e2;
  public static final int profile_edit = 0x7f1202e3;
  public static final int profile_if_you_are_having_a_serious_problem = 0x7f1202e4;
  public static final int profile_remove_track = 0x7f1202e5;
  public static final int profile_report_user = 0x7f1202e6;
  /**
   * The ten reasons run from abusive at 0x7f1202e7 to underage at 0x7f1202f0 in letter order. fake
   * precedes fake_man, and these_are_my_photos precedes this_is_my_old_profile at 'e' against 'i'.
   */
  public static final int profile_report_user_abusive = 0x7f1202e7;
  public static final int profile_report_user_drugs = 0x7f1202e8;
  public static final int profile_report_user_escort = 0x7f1202e9;
  public static final int profile_report_user_fake = 0x7f1202ea;
  public static final int profile_report_user_fake_man = 0x7f1202eb;
  public static final int profile_report_user_offensive_photo = 0x7f1202ec;
  public static final int profile_report_user_other = 0x7f1202ed;
  public static final int profile_report_user_these_are_my_photos = 0x7f1202ee;
  public static final int profile_report_user_this_is_my_old_profile = 0x7f1202ef;
  public static final int profile_report_user_underage = 0x7f1202f0;
  public static final int profile_see_translation_caps = 0x7f1202f1;
  public static final int profile_send_message = 0x7f1202f2;
  public static final int profile_sent_exclamation = 0x7f1202f3;
  public static final int profile_tap_to_favourite_user = 0x7f1202f4;
  public static final int profile_tap_to_open_photo_gallery = 0x7f1202f5;
  /**
   * this_profile_is_day_old (0x7f1202f6) precedes this_profile_is_days_old (0x7f1202f7) at '_'
   * against 's'. Picking one by day count is left to the caller.
   */
  public static final int profile_this_profile_is_day_old = 0x7f1202f6;
  public static final int profile_this_profile_is_days_old = 0x7f1202f7;
  public static final int profile_this_profile_is_linked_to_a_phone_number_email = 0x7f1202f8;
  public static final int profile_this_profile_is_more_than_a_few_month_old = 0x7f1202f9;
  public static final int profile_this_profile_is_not_linked_to_a_phone_number_email = 0x7f1202fa;
  /**
   * The verified-photo counts run has_no (0x7f1202fb), has_one (0x7f1202fc), has_x (0x7f1202fd).
   * Here the letter order n, o, x happens to match none, one, several.
   */
  public static final int profile_this_user_has_no_verified_photos = 0x7f1202fb;
  public static final int profile_this_user_has_one_verified_photo = 0x7f1202fc;
  public static final int profile_this_user_has_x_verified_photos = 0x7f1202fd;
  public static final int profile_track_removed = 0x7f1202fe;
  public static final int profile_travel_mode_is_on = 0x7f1202ff;
  public static final int profile_travel_mode_is_on_but_unknown = 0x7f120300;
  public static final int profile_trust_level = 0x7f120301;
  public static final int profile_trust_level_account_type_official_partner = 0x7f120302;
  public static final int profile_trust_level_account_type_wapx_admin = 0x7f120303;
  public static final int profile_trust_level_account_type_wapx_gold_support = 0x7f120304;
  public static final int profile_upgrade_to_remove_the_track_you = 0x7f120305;
  public static final int profile_upgrade_to_remove_the_track_you_free_trial = 0x7f120306;
  public static final int profile_view = 0x7f120307;
  /**
   * profilephotos_ starts at 0x7f120308, after profile_view, because "profile_" and "profilep"
   * differ at '_' against 'p'. project_id follows at 0x7f12030a at 'f' against 'j'.
   */
  public static final int profilephotos_this_photo_has_been_verified = 0x7f120308;
  public static final int profilephotos_verified_photo = 0x7f120309;
  public static final int project_id = 0x7f12030a;
  /**
   * rate_dialog_ic_launcher_description (0x7f12030b) precedes the rater_ fields (0x7f12030c to
   * 0x7f120311) at '_' against 'r'. Within rater_, not_now and ok sit between never and rate_now
   * in plain letter order.
   */
  public static final int rate_dialog_ic_launcher_description = 0x7f12030b;
  public static final int rater_message = 0x7f12030c;
  public static final int rater_never = 0x7f12030d;
  public static final int rater_not_now = 0x7f12030e;
  public static final int rater_ok = 0x7f12030f;
  public static final int rater_rate_now = 0x7f120310;
  public static final int rater_title = 0x7f120311;
  /**
   * The recentlysentmedia_ fields take 0x7f120312 to 0x7f120318: delete, send, then four upgrade_
   * entries as photos and videos each with a _free_trial form, then videos. The bare videos field
   * lands last because "v" sorts above "u".
   */
  public static final int recentlysentmedia_delete = 0x7f120312;
  public static final int recentlysentmedia_send = 0x7f120313;
  public static final int recentlysentmedia_upgrade_to_be_able_to_send_multiple_photos = 0x7f120314;
  public static final int recentlysentmedia_upgrade_to_be_able_to_send_multiple_photos_free_trial = 0x7f120315;
  public static final int recentlysentmedia_upgrade_to_be_able_to_send_multiple_videos = 0x7f120316;
  public static final int recentlysentmedia_upgrade_to_be_able_to_send_multiple_videos_free_trial = 0x7f120317;
  public static final int recentlysentmedia_videos = 0x7f120318;
  /**
   * The nine report_ fields fill 0x7f120319 to 0x7f120321, from a_copy_of_your_conversation to
   * we_try_to_delete_your_old_profiles. report_report_sent_exclamation precedes report_report_user
   * at 's' against 'u'.
   */
  public static final int report_a_copy_of_your_conversation = 0x7f120319;
  public static final int report_are_you_sure_this_isnt_your_old = 0x7f12031a;
  public static final int report_describe_the_problem = 0x7f12031b;
  public static final int report_if_you_are_having_a_problem_with = 0x7f12031c;
  public static final int report_note_we_take_fake_reports_very_seriously = 0x7f12031d;
  public static final int report_report_sent_exclamation = 0x7f12031e;
  public static final int report_report_user = 0x7f12031f;
  public static final int report_send_report_caps = 0x7f120320;
  public static final int report_we_try_to_delete_your_old_profiles = 0x7f120321;
  public static final int s1 = 0x7f120322;
  public static final int s2 = 0x7f120323;
  public static final int s3 = 0x7f120324;
  public static final int s4 = 0x7f120325;
  public static final int s5 = 0x7f120326;
  public static final int s6 = 0x7f120327;
  public static final int s7 = 0x7f120328;
  /**
   * The ten screenshots_ fields take 0x7f120329 to 0x7f120332 in letter order. dating_for_gay_men
   * precedes dating_for_lesbian_women at 'g' against 'l'.
   */
  public static final int screenshots_dating_for_gay_men = 0x7f120329;
  public static final int screenshots_dating_for_lesbian_women = 0x7f12032a;
  public static final int screenshots_do_not_disturb = 0x7f12032b;
  public static final int screenshots_hides_you_from_other = 0x7f12032c;
  public static final int screenshots_nearest_local_travel = 0x7f12032d;
  public static final int screenshots_see_whos_been = 0x7f12032e;
  public static final int screenshots_text_photos_videos_maps = 0x7f12032f;
  public static final int screenshots_tracks = 0x7f120330;
  public static final int screenshots_unlimited_free_messaging = 0x7f120331;
  public static final int screenshots_user_grids = 0x7f120332;
  /**
   * search_menu_title (0x7f120333) precedes the settings_ run (0x7f120334 to 0x7f120343, 16
   * constants) at 'a' against 't'. Within settings_, show_distance (0x7f12033c) directly precedes
   * show_distance_of_users_in_grid (0x7f12033d) by the prefix rule.
   */
  public static final int search_menu_title = 0x7f120333;
  public static final int settings_ads_caps = 0x7f120334;
  public static final int settings_data_caps = 0x7f120335;
  public static final int settings_measurement_system_caps = 0x7f120336;
  public static final int settings_metric = 0x7f120337;
  public static final int settings_new_messages_caps = 0x7f120338;
  public static final int settings_play_sounds_when_new_messages_arrive = 0x7f120339;
  public static final int settings_settings = 0x7f12033a;
  public static final int settings_share_location_data_ads = 0x7f12033b;
  public static final int settings_show_distance = 0x7f12033c;
  public static final int settings_show_distance_of_users_in_grid = 0x7f12033d;
  public static final int settings_show_personalised_ads = 0x7f12033e;
  public static final int settings_sounds = 0x7f12033f;
  public static final int settings_users_grid_caps = 0x7f120340;
  public static final int settings_vibrate = 0x7f120341;
  public static final int settings_vibrate_when_new_messages_arrive = 0x7f120342;
  public static final int settings_you_can_adjust_the_sound = 0x7f120343;
  /**
   * skip_to_next_item_button_content_description (0x7f120344) precedes its previous twin
   * (0x7f120345) at 'n' against 'p'. slide_to_cancel and status_bar_notification_info_overflow
   * follow in letter order before the support_ run.
   */
  public static final int skip_to_next_item_button_content_description = 0x7f120344;
  public static final int skip_to_previous_item_button_content_description = 0x7f120345;
  public static final int slide_to_cancel = 0x7f120346;
  public static final int status_bar_notification_info_overflow = 0x7f120347;
  /**
   * The eleven support_ fields fill 0x7f120348 to 0x7f120352. The three permission entries,
   * location, notifications and storage, are not adjacent: still_having_problems sorts between
   * notifications and storage.
   */
  public static final int support_email_caps = 0x7f120348;
  public static final int support_faq_caps = 0x7f120349;
  public static final int support_if_you_are_having_problems = 0x7f12034a;
  public static final int support_live_chat_caps = 0x7f12034b;
  public static final int support_location_permission = 0x7f12034c;
  public static final int support_notifications_permission = 0x7f12034d;
  public static final int support_still_having_problems = 0x7f12034e;
  public static final int support_storage_permission = 0x7f12034f;
  public static final int support_upgrade_for_live_chat = 0x7f120350;
  public static final int support_view_our_privacy_policy = 0x7f120351;
  public static final int support_we_require_the_following = 0x7f120352;
  public static final int title_camera = 0x7f120353;
  public static final int title_choose_image_provider = 0x7f120354;
  public static final int title_gallery = 0x7f120355;
  /**
   * After title_gallery at 0x7f120355, tracks_drink takes 0x7f120357; no field here holds
   * 0x7f120356. A table indexed by id minus 0x7f120000 has an empty slot there. The tracks_ names
   * then run drink, hot, meetnow, molas, movie in letter order.
   */
  public static final int tracks_drink = 0x7f120357;
  public static final int tracks_hot = 0x7f120358;
  public static final int tracks_meetnow = 0x7f120359;
  public static final int tracks_molas = 0x7f12035a;
  public static final int tracks_movie = 0x7f12035b;
  public static final int tracks_no_one_has_left_you_a_track_yet = 0x7f12035c;
  public static final int tracks_tracks = 0x7f12035d;
  public static final int tracks_upgrade_to_view_all_your_tracks = 0x7f12035e;
  public static final int tracks_upgrade_to_view_all_your_tracks_free_trial = 0x7f12035f;
  /**
   * After tracks_upgrade_to_view_all_your_tracks_free_trial at 0x7f12035f,
   * travel_search_for_location takes 0x7f120361, so no field here holds 0x7f120360. The travel_
   * pair thus sits at 0x7f120361 and 0x7f120362.
   */
  public static final int travel_search_for_location = 0x7f120361;
  public static final int travel_you_can_chat_with_users = 0x7f120362;
  /**
   * twitter_consumer_key (0x7f120363) precedes twitter_consumer_secret (0x7f120364) at 'k' against
   * 's'. The eight ucrop_ fields follow at 0x7f120365 to 0x7f12036c.
   */
  public static final int twitter_consumer_key = 0x7f120363;
  public static final int twitter_consumer_secret = 0x7f120364;
  public static final int ucrop_crop = 0x7f120365;
  public static final int ucrop_error_input_data_is_absent = 0x7f120366;
  public static final int ucrop_label_edit_photo = 0x7f120367;
  public static final int ucrop_label_original = 0x7f120368;
  public static final int ucrop_menu_crop = 0x7f120369;
  public static final int ucrop_mutate_exception_hint = 0x7f12036a;
  public static final int ucrop_rotate = 0x7f12036b;
  public static final int ucrop_scale = 0x7f12036c;
  /**
   * The upgrade_ group fills 0x7f12036d to 0x7f12038b, 31 constants. Its feature names, such as
   * full_tracks_history, instant_photo_approvals and lock_the_app_with_a_password_for_privacy,
   * take ids by letter order, not by any order of importance.
   */
  public static final int upgrade_filter_out_profiles_with_no_photos = 0x7f12036d;
  public static final int upgrade_free_trials_monthly_after_free_trial_ends = 0x7f12036e;
  public static final int upgrade_full_tracks_history = 0x7f12036f;
  public static final int upgrade_instant_photo_approvals = 0x7f120370;
  public static final int upgrade_lock_the_app_with_a_password_for_privacy = 0x7f120371;
  public static final int upgrade_lock_your_face_picks_for_privacy = 0x7f120372;
  /**
   * upgrade_month (0x7f120373) comes first as the bare word. upgrade_monthly (0x7f120374) precedes
   * upgrade_months (0x7f120375) because 'l' is below 's'.
   */
  public static final int upgrade_month = 0x7f120373;
  public static final int upgrade_monthly = 0x7f120374;
  public static final int upgrade_months = 0x7f120375;
  public static final int upgrade_no_annoying_adverts = 0x7f120376;
  /**
   * The number words give upgrade_one at 0x7f120377, upgrade_three at 0x7f120382 and
   * upgrade_twelve at 0x7f120384. ten_profile_photos and terms fall before three (ten < ter <
   * thr), and translate_messages at 0x7f120383 sits between three and twelve.
   */
  public static final int upgrade_one = 0x7f120377;
  public static final int upgrade_popular_caps = 0x7f120378;
  public static final int upgrade_premium_features = 0x7f120379;
  public static final int upgrade_price_monthly = 0x7f12037a;
  public static final int upgrade_read_receipts = 0x7f12037b;
  public static final int upgrade_remove_track = 0x7f12037c;
  public static final int upgrade_send_longer_videos_and_audio = 0x7f12037d;
  public static final int upgrade_seven_day_free_trial = 0x7f12037e;
  public static final int upgrade_special_offer_caps = 0x7f12037f;
  public static final int upgrade_ten_profile_photos = 0x7f120380;
  public static final int upgrade_terms = 0x7f120381;
  public static final int upgrade_three = 0x7f120382;
  public static final int upgrade_translate_messages = 0x7f120383;
  public static final int upgrade_twelve = 0x7f120384;
  public static final int upgrade_unlimited_nearest_girls = 0x7f120385;
  public static final int upgrade_unlimited_nearest_guys = 0x7f120386;
  public static final int upgrade_upgrade_to_wapa_premium_to_enjoy = 0x7f120387;
  public static final int upgrade_upgrade_to_wapo_premium_to_enjoy = 0x7f120388;
  /**
   * The three upgrade_your_ subscription texts take 0x7f120389 (ad_supported_free), 0x7f12038a
   * (free) and 0x7f12038b (subscription_is_active) by their next letters a, f, s.
   */
  public static final int upgrade_your_ad_supported_free_subscription = 0x7f120389;
  public static final int upgrade_your_free_subscription = 0x7f12038a;
  public static final int upgrade_your_subscription_is_active = 0x7f12038b;
  public static final int users_blocked = 0x7f12038c;
  /**
   * users_blocked is 0x7f12038c and users_favourites is 0x7f12038f; no field here holds 0x7f12038d
   * or 0x7f12038e. This is the one place where consecutive fields differ by three; the other four
   * jumps in the class are by two.
   */
  public static final int users_favourites = 0x7f12038f;
  /**
   * users_global (0x7f120390) precedes users_go_to_settings_caps (0x7f120391) at 'l' against 'o'.
   * The users_ run then goes local, nearest, travel, the upgrade pair and we_are_unable_to_load,
   * ending at 0x7f120397.
   */
  public static final int users_global = 0x7f120390;
  public static final int users_go_to_settings_caps = 0x7f120391;
  public static final int users_local = 0x7f120392;
  public static final int users_nearest = 0x7f120393;
  public static final int users_travel = 0x7f120394;
  public static final int users_upgrade_to_view_travel_or_global = 0x7f120395;
  public static final int users_upgrade_to_view_travel_or_global_free_trial = 0x7f120396;
  public static final int users_we_are_unable_to_load = 0x7f120397;
  /**
   * The nine video_verification_selfie_ prompts take 0x7f120398 to 0x7f1203a0 in alphabetical
   * order, from are_you_happy_with_this_video to wait. Their ids follow spelling only, so id order
   * is not the order of any steps.
   */
  public static final int video_verification_selfie_are_you_happy_with_this_video = 0x7f120398;
  public static final int video_verification_selfie_close_your_eyes = 0x7f120399;
  public static final int video_verification_selfie_great = 0x7f12039a;
  public static final int video_verification_selfie_look_left = 0x7f12039b;
  public static final int video_verification_selfie_look_right = 0x7f12039c;
  public static final int video_verification_selfie_perfect = 0x7f12039d;
  public static final int video_verification_selfie_position_your_face_in_the_oval = 0x7f12039e;
  public static final int video_verification_selfie_smile = 0x7f12039f;
  public static final int video_verification_selfie_wait = 0x7f1203a0;
  /**
   * The walkthrough run fills 0x7f1203a1 to 0x7f1203c1, 33 constants. multiple_face_pic_found
   * (0x7f1203ab) and one_face_pic_found (0x7f1203ac) are adjacent, but zero_face_pics_found sorts
   * last at 0x7f1203c1, so the three face-count texts are not a contiguous range.
   */
  public static final int video_verification_walkthrough_add_photos_caps = 0x7f1203a1;
  public static final int video_verification_walkthrough_cancel_caps = 0x7f1203a2;
  public static final int video_verification_walkthrough_checking_for_face_pics = 0x7f1203a3;
  public static final int video_verification_walkthrough_continue_caps = 0x7f1203a4;
  public static final int video_verification_walkthrough_done_we_will_now_try_to_verify = 0x7f1203a5;
  public static final int video_verification_walkthrough_edit_photos_caps = 0x7f1203a6;
  public static final int video_verification_walkthrough_error_checking_for_face_pics = 0x7f1203a7;
  public static final int video_verification_walkthrough_if_privacy_is_a_concern_dont_worry = 0x7f1203a8;
  public static final int video_verification_walkthrough_if_you_add_new_face_pics_in_future = 0x7f1203a9;
  public static final int video_verification_walkthrough_its_quick_easy_and_anonymous = 0x7f1203aa;
  public static final int video_verification_walkthrough_multiple_face_pic_found = 0x7f1203ab;
  public static final int video_verification_walkthrough_one_face_pic_found = 0x7f1203ac;
  public static final int video_verification_walkthrough_profile_verification = 0x7f1203ad;
  public static final int video_verification_walkthrough_profile_verification_lets_your_profile = 0x7f1203ae;
  public static final int video_verification_walkthrough_reason_for_rejection = 0x7f1203af;
  public static final int video_verification_walkthrough_reverify_now_caps = 0x7f1203b0;
  public static final int video_verification_walkthrough_say_the_three_numbers_shown = 0x7f1203b1;
  /**
   * sorr_but_your_request_has_failed (0x7f1203b2) precedes
   * sorry_but_your_profile_verification_request_was_rejected (0x7f1203b3) because "sorr_" and
   * "sorry" differ at '_' against 'y'. The names are used exactly as written.
   */
  public static final int video_verification_walkthrough_sorr_but_your_request_has_failed = 0x7f1203b2;
  public static final int video_verification_walkthrough_sorry_but_your_profile_verification_request_was_rejected = 0x7f1203b3;
  public static final int video_verification_walkthrough_sorry_video_verification_is_not_available_talkback = 0x7f1203b4;
  public static final int video_verification_walkthrough_start_caps = 0x7f1203b5;
  public static final int video_verification_walkthrough_try_again_caps = 0x7f1203b6;
  public static final int video_verification_walkthrough_try_to_keep_your_face_inside_the_oval = 0x7f1203b7;
  public static final int video_verification_walkthrough_we_are_processing_your_profile_verification_request = 0x7f1203b8;
  public static final int video_verification_walkthrough_you_are_now_ready_to_record_your = 0x7f1203b9;
  public static final int video_verification_walkthrough_your_profile_must_have_at_least_one_very_clear = 0x7f1203ba;
  /**
   * has_been_approved (0x7f1203bb) leads its _multiple_photos and _one_photo forms (0x7f1203bc,
   * 0x7f1203bd) by the prefix rule. has_been_failed, has_been_rejected and has_been_updated follow
   * at 0x7f1203be to 0x7f1203c0 in letter order f, r, u.
   */
  public static final int video_verification_walkthrough_your_profile_verification_request_has_been_approved = 0x7f1203bb;
  public static final int video_verification_walkthrough_your_profile_verification_request_has_been_approved_multiple_photos = 0x7f1203bc;
  public static final int video_verification_walkthrough_your_profile_verification_request_has_been_approved_one_photo = 0x7f1203bd;
  public static final int video_verification_walkthrough_your_profile_verification_request_has_been_failed = 0x7f1203be;
  public static final int video_verification_walkthrough_your_profile_verification_request_has_been_rejected = 0x7f1203bf;
  public static final int video_verification_walkthrough_your_profile_verification_request_has_been_updated = 0x7f1203c0;
  public static final int video_verification_walkthrough_zero_face_pics_found = 0x7f1203c1;
  /**
   * This is the last and highest value: 0x7f1203c2, which is 2131887042 in decimal. It is the
   * 957th field, yet its low 16 bits are 962. The difference of six is the six values between
   * 0x7f120000 and here that no field holds. It sorts last because 'w' is the highest leading
   * letter in the class.
   */
  public static final int wapanotsuitable_sorry_wapa_isnt = 0x7f1203c2;
  
  /**
   * Being private, the constructor is reachable only from inside this class, and nothing here
   * calls it, so ordinary code never creates an instance. Declaring it also stops Java from adding
   * the implicit public no-argument constructor.
   */
  private R$string() {}
}
