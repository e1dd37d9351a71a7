/*
 * Maps a fixed table of 1210 names to distinct int constants, so other code can refer to each
 * value by a Java name instead of a raw number. Every value shares the high half 0x7f0a, and the
 * low half counts up by exactly one per field, from 0x0000 at ALT to 0x04b9 at zoom. The fields
 * run in the character-code order of their names, which is why upper-case names come first and why
 * numeric suffixes do not line up with values. The class has no state, no methods and no call
 * order to respect, and it cannot be instantiated.
 */
package com.drasario;

/**
 * The class is final, and its only constructor is private, so it can be neither subclassed nor
 * instantiated from outside; it serves only as a namespace. Each field is a static final int with
 * a constant initializer, which makes it a constant variable under Java's rules. The compiler
 * therefore copies the number into every class that reads the field, and editing a value here has
 * no effect on classes compiled earlier until they are rebuilt. Because the fields are constant
 * expressions, they may also be used as case labels in a switch statement.
 */
public final class R$id {
  /**
   * ALT holds the lowest value, 0x7f0a0000, which is 2131361792 in decimal. To find which field a
   * number belongs to, subtract 0x7f0a0000 and count that many fields forward from ALT. For
   * example, 0x7f0a0019 minus the base leaves 0x19, which is 25, so it is the 26th field,
   * accessibility_custom_action_0. No two fields share a value, so comparing ints picks out
   * exactly one name.
   */
  public static final int ALT = 0x7f0a0000;

  /**
   * All (0x7f0a0001) and the lower-case all further down (0x7f0a005d) are separate fields with
   * different values, because Java names are case-sensitive. The same holds for CENTER and center,
   * LEFT and left, RIGHT and right, and None and none. Typing one spelling where the other was
   * meant still compiles, but it yields a different number, so the compiler cannot catch the
   * mistake.
   */
  public static final int All = 0x7f0a0001;

  /**
   * BOTTOM_END comes before BOTTOM_START because, after the shared text "BOTTOM_", the letter 'E'
   * (0x45) has a lower code than 'S' (0x53). The same comparison places TOP_END (0x13) directly
   * ahead of TOP_START (0x14).
   */
  public static final int BOTTOM_END = 0x7f0a0002;

  public static final int BOTTOM_START = 0x7f0a0003;

  /**
   * CENTER, CTRL and Circle take the consecutive values 0x04, 0x05 and 0x06. CENTER precedes CTRL
   * because 'E' is lower than 'T' in the second character. CTRL precedes Circle because an
   * upper-case 'T' (0x54) is lower than a lower-case 'i' (0x69), so the ordering is by character
   * code and not by dictionary order.
   */
  public static final int CENTER = 0x7f0a0004;

  public static final int CTRL = 0x7f0a0005;

  public static final int Circle = 0x7f0a0006;

  public static final int FUNCTION = 0x7f0a0007;

  public static final int LEFT = 0x7f0a0008;

  /**
   * Line follows LEFT for the same reason Circle follows CTRL: their second characters are 'E' and
   * 'i', and every upper-case letter has a lower code than every lower-case letter.
   */
  public static final int Line = 0x7f0a0009;

  public static final int META = 0x7f0a000a;

  public static final int NO_DEBUG = 0x7f0a000b;

  /**
   * None (0x0c) comes after NO_DEBUG (0x0b) because upper-case 'O' (0x4f) has a lower code than
   * lower-case 'o' (0x6f). The all-lower-case none appears much later, at 0x02ed.
   */
  public static final int None = 0x7f0a000c;

  public static final int RIGHT = 0x7f0a000d;

  public static final int SHIFT = 0x7f0a000e;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are consecutive (0x0f, 0x10, 0x11). PATH precedes
   * PROGRESS because 'A' is lower than 'R' at the second letter after the shared "SHOW_P".
   */
  public static final int SHOW_ALL = 0x7f0a000f;

  public static final int SHOW_PATH = 0x7f0a0010;

  public static final int SHOW_PROGRESS = 0x7f0a0011;

  public static final int SYM = 0x7f0a0012;

  public static final int TOP_END = 0x7f0a0013;

  public static final int TOP_START = 0x7f0a0014;

  /**
   * aac is the first lower-case name, at 0x7f0a0015, which is offset 21. Offsets 0 through 20
   * therefore hold exactly 21 names that begin with an upper-case letter, ending with TOP_START at
   * 0x14. Because 'a' (0x61) has a higher code than any upper-case letter, each later name that
   * starts in lower case falls after this point.
   */
  public static final int aac = 0x7f0a0015;

  /**
   * aacEld follows aac because a name that is a strict prefix of another sorts first. accelerate
   * comes next because its second character 'c' is higher than the 'a' shared by aac and aacEld.
   */
  public static final int aacEld = 0x7f0a0016;

  public static final int accelerate = 0x7f0a0017;

  public static final int accessibility_action_clickable_span = 0x7f0a0018;

  /**
   * The 32 accessibility_custom_action_ fields fill 0x19 through 0x38, which is 0x38 - 0x19 + 1 =
   * 32 values. Their suffixes are compared as text, one character at a time, so the order is 0, 1,
   * 10 through 19, 2, 20 through 29, 3, 30, 31, and then 4 through 9. The suffix therefore cannot
   * be added to the value of _0 to reach another field.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0019;

  public static final int accessibility_custom_action_1 = 0x7f0a001a;

  /**
   * Because suffixes are compared as text, _10 is the third field in this run. Its value is 0x1b,
   * two above _0 at 0x19, and not ten above it. Computing "_0 plus 10" would give 0x23, which is
   * accessibility_custom_action_18.
   */
  public static final int accessibility_custom_action_10 = 0x7f0a001b;

  public static final int accessibility_custom_action_11 = 0x7f0a001c;

  public static final int accessibility_custom_action_12 = 0x7f0a001d;

  public static final int accessibility_custom_action_13 = 0x7f0a001e;

  public static final int accessibility_custom_action_14 = 0x7f0a001f;

  public static final int accessibility_custom_action_15 = 0x7f0a0020;

  public static final int accessibility_custom_action_16 = 0x7f0a0021;

  public static final int accessibility_custom_action_17 = 0x7f0a0022;

  public static final int accessibility_custom_action_18 = 0x7f0a0023;

  public static final int accessibility_custom_action_19 = 0x7f0a0024;

  /**
   * accessibility_custom_action_2 sits at 0x25, twelve above _0 at 0x19. The gap is 1 for _1 plus
   * 10 for _10 through _19, and 1 more, because the count starts from _0 itself. Code that builds
   * one of these values arithmetically from a digit would land on the wrong field for any digit
   * above 1.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a0025;

  public static final int accessibility_custom_action_20 = 0x7f0a0026;

  public static final int accessibility_custom_action_21 = 0x7f0a0027;

  public static final int accessibility_custom_action_22 = 0x7f0a0028;

  public static final int accessibility_custom_action_23 = 0x7f0a0029;

  public static final int accessibility_custom_action_24 = 0x7f0a002a;

  public static final int accessibility_custom_action_25 = 0x7f0a002b;

  public static final int accessibility_custom_action_26 = 0x7f0a002c;

  public static final int accessibility_custom_action_27 = 0x7f0a002d;

  public static final int accessibility_custom_action_28 = 0x7f0a002e;

  public static final int accessibility_custom_action_29 = 0x7f0a002f;

  /**
   * accessibility_custom_action_3 is at 0x30, immediately after _29 at 0x2f, with _30 and _31
   * taking 0x31 and 0x32. From _4 at 0x33 onward the single-digit suffixes run in plain order up
   * to _9 at 0x38, because no two-digit names start with 4 through 9.
   */
  public static final int accessibility_custom_action_3 = 0x7f0a0030;

  public static final int accessibility_custom_action_30 = 0x7f0a0031;

  public static final int accessibility_custom_action_31 = 0x7f0a0032;

  public static final int accessibility_custom_action_4 = 0x7f0a0033;

  public static final int accessibility_custom_action_5 = 0x7f0a0034;

  public static final int accessibility_custom_action_6 = 0x7f0a0035;

  public static final int accessibility_custom_action_7 = 0x7f0a0036;

  public static final int accessibility_custom_action_8 = 0x7f0a0037;

  public static final int accessibility_custom_action_9 = 0x7f0a0038;

  /**
   * accessory_view_container comes after every accessibility_ field. The two names first differ at
   * their sixth character, where 'i' (0x69) is lower than 'o' (0x6f).
   */
  public static final int accessory_view_container = 0x7f0a0039;

  /**
   * action0 precedes action_bar because the digit '0' (0x30) is lower than the underscore (0x5f).
   * The action_ names then run from 0x3b to 0x4b before actions, at 0x4c, because the underscore
   * is also lower than 's' (0x73).
   */
  public static final int action0 = 0x7f0a003a;

  public static final int action_bar = 0x7f0a003b;

  public static final int action_bar_activity_content = 0x7f0a003c;

  public static final int action_bar_container = 0x7f0a003d;

  public static final int action_bar_root = 0x7f0a003e;

  public static final int action_bar_spinner = 0x7f0a003f;

  public static final int action_bar_subtitle = 0x7f0a0040;

  public static final int action_bar_title = 0x7f0a0041;

  public static final int action_container = 0x7f0a0042;

  public static final int action_context_bar = 0x7f0a0043;

  public static final int action_divider = 0x7f0a0044;

  public static final int action_image = 0x7f0a0045;

  public static final int action_menu_divider = 0x7f0a0046;

  public static final int action_menu_presenter = 0x7f0a0047;

  public static final int action_mode_bar = 0x7f0a0048;

  public static final int action_mode_bar_stub = 0x7f0a0049;

  public static final int action_mode_close_button = 0x7f0a004a;

  public static final int action_text = 0x7f0a004b;

  public static final int actions = 0x7f0a004c;

  public static final int activity_chooser_view_content = 0x7f0a004d;

  /**
   * adViewHolder (0x4e) precedes the ad_ names because 'V' (0x56) is lower than '_' (0x5f). add
   * (0x54) follows the whole ad_ run because '_' is lower than 'd' (0x64).
   */
  public static final int adViewHolder = 0x7f0a004e;

  public static final int ad_external_link = 0x7f0a004f;

  public static final int ad_launch = 0x7f0a0050;

  public static final int ad_remaining = 0x7f0a0051;

  public static final int ad_skip_time = 0x7f0a0052;

  public static final int ad_text = 0x7f0a0053;

  public static final int add = 0x7f0a0054;

  public static final int adjust_height = 0x7f0a0055;

  public static final int adjust_width = 0x7f0a0056;

  public static final int admob_banner_id_users = 0x7f0a0057;

  public static final int album = 0x7f0a0058;

  public static final int alertTitle = 0x7f0a0059;

  public static final int alignBounds = 0x7f0a005a;

  public static final int alignMargins = 0x7f0a005b;

  public static final int aligned = 0x7f0a005c;

  /**
   * all, at 0x7f0a005d, is offset 93, which puts it 92 values above the upper-case All at offset
   * 1, even though the two names differ only in the case of one letter.
   */
  public static final int all = 0x7f0a005d;

  public static final int always = 0x7f0a005e;

  public static final int animateToEnd = 0x7f0a005f;

  public static final int animateToStart = 0x7f0a0060;

  public static final int anonymous_button = 0x7f0a0061;

  public static final int artist = 0x7f0a0062;

  public static final int asConfigured = 0x7f0a0063;

  public static final int async = 0x7f0a0064;

  public static final int audioView = 0x7f0a0065;

  public static final int auto = 0x7f0a0066;

  public static final int autoComplete = 0x7f0a0067;

  public static final int autoCompleteToEnd = 0x7f0a0068;

  public static final int autoCompleteToStart = 0x7f0a0069;

  public static final int autoFocus = 0x7f0a006a;

  public static final int back = 0x7f0a006b;

  public static final int banner_body = 0x7f0a006c;

  public static final int banner_content_root = 0x7f0a006d;

  public static final int banner_image = 0x7f0a006e;

  public static final int banner_root = 0x7f0a006f;

  public static final int banner_title = 0x7f0a0070;

  public static final int barrier = 0x7f0a0071;

  public static final int baseline = 0x7f0a0072;

  public static final int basic_controls = 0x7f0a0073;

  public static final int beginOnFirstDraw = 0x7f0a0074;

  public static final int beginning = 0x7f0a0075;

  public static final int big_mama = 0x7f0a0076;

  public static final int blocking = 0x7f0a0077;

  public static final int body = 0x7f0a0078;

  public static final int body_scroll = 0x7f0a0079;

  public static final int bottom = 0x7f0a007a;

  public static final int bottom_bar_background = 0x7f0a007b;

  public static final int bottom_bar_left = 0x7f0a007c;

  public static final int bounce = 0x7f0a007d;

  public static final int browser_actions_header_text = 0x7f0a007e;

  public static final int browser_actions_menu_item_icon = 0x7f0a007f;

  public static final int browser_actions_menu_item_text = 0x7f0a0080;

  public static final int browser_actions_menu_items = 0x7f0a0081;

  public static final int browser_actions_menu_view = 0x7f0a0082;

  /**
   * btn0 through btn9 occupy 0x83 through 0x8c. Here each single digit does match its offset, so
   * btn0 plus 7 gives 0x8a, which is btn7. btnAccept follows at 0x8d because digits (0x30 to 0x39)
   * are lower than upper-case letters. The upper-case btn names then run 35 values, up to
   * btnVideoSelfieRecordSelfie at 0xaf.
   */
  public static final int btn0 = 0x7f0a0083;

  public static final int btn1 = 0x7f0a0084;

  public static final int btn2 = 0x7f0a0085;

  public static final int btn3 = 0x7f0a0086;

  public static final int btn4 = 0x7f0a0087;

  public static final int btn5 = 0x7f0a0088;

  public static final int btn6 = 0x7f0a0089;

  public static final int btn7 = 0x7f0a008a;

  public static final int btn8 = 0x7f0a008b;

  public static final int btn9 = 0x7f0a008c;

  public static final int btnAccept = 0x7f0a008d;

  public static final int btnAction = 0x7f0a008e;

  public static final int btnApprovedReverify = 0x7f0a008f;

  public static final int btnChangeEmail = 0x7f0a0090;

  public static final int btnChangeEmailConfirm = 0x7f0a0091;

  public static final int btnChangePasscode = 0x7f0a0092;

  public static final int btnChangePassword = 0x7f0a0093;

  public static final int btnChatSupport = 0x7f0a0094;

  public static final int btnCreateProfile = 0x7f0a0095;

  public static final int btnDecline = 0x7f0a0096;

  public static final int btnDisablePasscode = 0x7f0a0097;

  public static final int btnEmail = 0x7f0a0098;

  public static final int btnError = 0x7f0a0099;

  public static final int btnFAQ = 0x7f0a009a;

  public static final int btnFacePicsAddEditPhotos = 0x7f0a009b;

  public static final int btnFacePicsNext = 0x7f0a009c;

  public static final int btnFailedCancel = 0x7f0a009d;

  public static final int btnFailedEmail = 0x7f0a009e;

  public static final int btnFailedTryAgain = 0x7f0a009f;

  public static final int btnInProgressOk = 0x7f0a00a0;

  public static final int btnIntro = 0x7f0a00a1;

  public static final int btnLogIn = 0x7f0a00a2;

  public static final int btnLogOut = 0x7f0a00a3;

  public static final int btnMigrationContinue = 0x7f0a00a4;

  public static final int btnMoreInfo = 0x7f0a00a5;

  public static final int btnRegisterEmail = 0x7f0a00a6;

  public static final int btnRejectedCancel = 0x7f0a00a7;

  public static final int btnRejectedEmail = 0x7f0a00a8;

  public static final int btnRejectedTryAgain = 0x7f0a00a9;

  public static final int btnSendReport = 0x7f0a00aa;

  public static final int btnSetPasscode = 0x7f0a00ab;

  public static final int btnUsersGridInfoAction = 0x7f0a00ac;

  public static final int btnVerifyProfile = 0x7f0a00ad;

  public static final int btnVideoSelfieComplete = 0x7f0a00ae;

  public static final int btnVideoSelfieRecordSelfie = 0x7f0a00af;

  /**
   * btn_holder (0xb0) follows the upper-case btn names because 'V' (0x56) is the last upper-case
   * letter used there and is lower than '_' (0x5f). It still precedes button (0xb1) because the
   * names differ earlier, at their third character, where 'n' is lower than 'u'.
   */
  public static final int btn_holder = 0x7f0a00b0;

  public static final int button = 0x7f0a00b1;

  public static final int buttonPanel = 0x7f0a00b2;

  public static final int button_create = 0x7f0a00b3;

  public static final int button_done = 0x7f0a00b4;

  public static final int button_next = 0x7f0a00b5;

  public static final int cache_measures = 0x7f0a00b6;

  public static final int camera1 = 0x7f0a00b7;

  public static final int camera2 = 0x7f0a00b8;

  public static final int cancel_action = 0x7f0a00b9;

  public static final int cancel_button = 0x7f0a00ba;

  public static final int card_content_root = 0x7f0a00bb;

  public static final int card_root = 0x7f0a00bc;

  public static final int cbAgeAgreement = 0x7f0a00bd;

  public static final int cbPrivacyAgreement = 0x7f0a00be;

  public static final int cbUpgradeUnlimitedNearestUsers = 0x7f0a00bf;

  /**
   * center is offset 192 (0xc0), while the upper-case CENTER is offset 4. center_horizontal and
   * center_vertical follow it because a strict prefix sorts first, and center_view follows those
   * because "view" comes after "vertical" ('i' is higher than 'e').
   */
  public static final int center = 0x7f0a00c0;

  public static final int center_horizontal = 0x7f0a00c1;

  public static final int center_vertical = 0x7f0a00c2;

  public static final int center_view = 0x7f0a00c3;

  public static final int center_view_background = 0x7f0a00c4;

  public static final int chain = 0x7f0a00c5;

  public static final int chains = 0x7f0a00c6;

  public static final int chats_actionbar_notification_textview = 0x7f0a00c7;

  public static final int check = 0x7f0a00c8;

  public static final int checkbox = 0x7f0a00c9;

  public static final int checked = 0x7f0a00ca;

  public static final int chip = 0x7f0a00cb;

  /**
   * chip is followed by chip1, chip2 and chip3 (0xcc to 0xce), and then chip_group at 0xcf,
   * because the digits '1' to '3' are lower than the underscore.
   */
  public static final int chip1 = 0x7f0a00cc;

  public static final int chip2 = 0x7f0a00cd;

  public static final int chip3 = 0x7f0a00ce;

  public static final int chip_group = 0x7f0a00cf;

  public static final int chronometer = 0x7f0a00d0;

  public static final int circle_center = 0x7f0a00d1;

  public static final int circular = 0x7f0a00d2;

  public static final int civProfilePhoto = 0x7f0a00d3;

  /**
   * The 46 fields from clAccount (0xd4) to clWeightFieldHolder (0x101) all have an upper-case
   * third character, so they come before clear_text at 0x102, whose third character is lower-case
   * 'e'. The count follows from 0x101 - 0xd4 + 1 = 257 - 212 + 1 = 46.
   */
  public static final int clAccount = 0x7f0a00d4;

  public static final int clAccountPhoto = 0x7f0a00d5;

  public static final int clActiveFieldHolder = 0x7f0a00d6;

  public static final int clActiveVersatileFieldHolder = 0x7f0a00d7;

  public static final int clAgeFieldHolder = 0x7f0a00d8;

  public static final int clAgreed = 0x7f0a00d9;

  public static final int clAudioViewRoot = 0x7f0a00da;

  public static final int clConfirmEmailFieldHolder = 0x7f0a00db;

  public static final int clConversationRoot = 0x7f0a00dc;

  public static final int clCountdownTimer = 0x7f0a00dd;

  public static final int clCurrentEmailFieldHolder = 0x7f0a00de;

  public static final int clDescriptionFieldHolder = 0x7f0a00df;

  public static final int clDialogFfaRoot = 0x7f0a00e0;

  public static final int clDistanceRange = 0x7f0a00e1;

  public static final int clEmailFieldHolder = 0x7f0a00e2;

  public static final int clError = 0x7f0a00e3;

  public static final int clFromFieldHolder = 0x7f0a00e4;

  public static final int clHeightFieldHolder = 0x7f0a00e5;

  public static final int clInstagramFieldHolder = 0x7f0a00e6;

  public static final int clIntro = 0x7f0a00e7;

  public static final int clLocationDataSharingFieldHolder = 0x7f0a00e8;

  public static final int clLocationSearchHolder = 0x7f0a00e9;

  public static final int clMetricFieldHolder = 0x7f0a00ea;

  public static final int clNewEmailFieldHolder = 0x7f0a00eb;

  public static final int clNoPublicPhotoFieldHolder = 0x7f0a00ec;

  public static final int clNotAgreed = 0x7f0a00ed;

  public static final int clOfflineFieldHolder = 0x7f0a00ee;

  public static final int clOnline = 0x7f0a00ef;

  public static final int clPassiveFieldHolder = 0x7f0a00f0;

  public static final int clPassiveVersatileFieldHolder = 0x7f0a00f1;

  public static final int clPasswordFieldHolder = 0x7f0a00f2;

  public static final int clPersonalisedAdsFieldHolder = 0x7f0a00f3;

  public static final int clProfile = 0x7f0a00f4;

  public static final int clRegistrationHolder = 0x7f0a00f5;

  public static final int clRelationshipFieldHolder = 0x7f0a00f6;

  public static final int clRoleFieldHolder = 0x7f0a00f7;

  public static final int clRoles = 0x7f0a00f8;

  public static final int clShowDistanceFieldHolder = 0x7f0a00f9;

  public static final int clSoundsFieldHolder = 0x7f0a00fa;

  public static final int clSubscribed = 0x7f0a00fb;

  public static final int clToFieldHolder = 0x7f0a00fc;

  public static final int clTwitterFieldHolder = 0x7f0a00fd;

  public static final int clUsernameFieldHolder = 0x7f0a00fe;

  public static final int clVersatileFieldHolder = 0x7f0a00ff;

  public static final int clVibrateFieldHolder = 0x7f0a0100;

  public static final int clWeightFieldHolder = 0x7f0a0101;

  /**
   * clear_text opens the lower-case cl names. clip_horizontal and clip_vertical come next because
   * 'e' is lower than 'i', followed by clockwise and cloudy because 'i' is lower than 'o'.
   */
  public static final int clear_text = 0x7f0a0102;

  public static final int clip_horizontal = 0x7f0a0103;

  public static final int clip_vertical = 0x7f0a0104;

  public static final int clockwise = 0x7f0a0105;

  public static final int cloudy = 0x7f0a0106;

  public static final int collapseActionView = 0x7f0a0107;

  public static final int collapse_button = 0x7f0a0108;

  public static final int color = 0x7f0a0109;

  public static final int compatible = 0x7f0a010a;

  public static final int confirm_button = 0x7f0a010b;

  public static final int confirmation_code = 0x7f0a010c;

  public static final int confirmation_code_layout = 0x7f0a010d;

  public static final int container = 0x7f0a010e;

  public static final int content = 0x7f0a010f;

  public static final int contentPanel = 0x7f0a0110;

  public static final int content_layout = 0x7f0a0111;

  public static final int contiguous = 0x7f0a0112;

  public static final int controls_shadow = 0x7f0a0113;

  public static final int controls_wrapper = 0x7f0a0114;

  public static final int coordinator = 0x7f0a0115;

  /**
   * cos (0x116) precedes counterclockwise (0x117) because the names first differ at their third
   * character, where 's' is lower than 'u'.
   */
  public static final int cos = 0x7f0a0116;

  public static final int counterclockwise = 0x7f0a0117;

  public static final int country_list = 0x7f0a0118;

  public static final int crash_reporting_present = 0x7f0a0119;

  public static final int custom = 0x7f0a011a;

  public static final int customPanel = 0x7f0a011b;

  public static final int cut = 0x7f0a011c;

  public static final int dark = 0x7f0a011d;

  public static final int date_picker_actions = 0x7f0a011e;

  public static final int daylight = 0x7f0a011f;

  public static final int decelerate = 0x7f0a0120;

  public static final int decelerateAndComplete = 0x7f0a0121;

  public static final int decor_content_parent = 0x7f0a0122;

  public static final int default_activity_button = 0x7f0a0123;

  public static final int deltaRelative = 0x7f0a0124;

  public static final int dependency_ordering = 0x7f0a0125;

  public static final int design_bottom_sheet = 0x7f0a0126;

  public static final int design_menu_item_action_area = 0x7f0a0127;

  public static final int design_menu_item_action_area_stub = 0x7f0a0128;

  public static final int design_menu_item_text = 0x7f0a0129;

  public static final int design_navigation_view = 0x7f0a012a;

  public static final int deviceDefault = 0x7f0a012b;

  public static final int dialog_button = 0x7f0a012c;

  public static final int dimensions = 0x7f0a012d;

  public static final int direct = 0x7f0a012e;

  public static final int disableHome = 0x7f0a012f;

  public static final int disablePostScroll = 0x7f0a0130;

  public static final int disableScroll = 0x7f0a0131;

  public static final int disjoint = 0x7f0a0132;

  public static final int dng = 0x7f0a0133;

  public static final int dragDown = 0x7f0a0134;

  public static final int dragEnd = 0x7f0a0135;

  public static final int dragLeft = 0x7f0a0136;

  public static final int dragRight = 0x7f0a0137;

  public static final int dragStart = 0x7f0a0138;

  public static final int dragUp = 0x7f0a0139;

  /**
   * draw3x3 and draw4x4 precede drawPhi because digits have lower codes than upper-case letters.
   * The values 0x13a, 0x13b and 0x13c are consecutive, so the "3" and "4" in the names say nothing
   * about the numbers.
   */
  public static final int draw3x3 = 0x7f0a013a;

  public static final int draw4x4 = 0x7f0a013b;

  public static final int drawPhi = 0x7f0a013c;

  public static final int drop = 0x7f0a013d;

  public static final int dropdown_menu = 0x7f0a013e;

  public static final int dynamic = 0x7f0a013f;

  public static final int easeIn = 0x7f0a0140;

  public static final int easeInOut = 0x7f0a0141;

  public static final int easeOut = 0x7f0a0142;

  public static final int edit_indicator = 0x7f0a0143;

  public static final int edit_phone_number = 0x7f0a0144;

  public static final int edit_query = 0x7f0a0145;

  public static final int elastic = 0x7f0a0146;

  public static final int email = 0x7f0a0147;

  public static final int email_button = 0x7f0a0148;

  public static final int email_footer_tos_and_pp_text = 0x7f0a0149;

  public static final int email_layout = 0x7f0a014a;

  public static final int email_tos_and_pp_text = 0x7f0a014b;

  public static final int embedded_transport_controls = 0x7f0a014c;

  public static final int end = 0x7f0a014d;

  public static final int endToStart = 0x7f0a014e;

  public static final int end_padder = 0x7f0a014f;

  public static final int enterAlways = 0x7f0a0150;

  public static final int enterAlwaysCollapsed = 0x7f0a0151;

  /**
   * The 14 et names run from 0x152 to 0x15f. They sit between enterAlwaysCollapsed and
   * exitUntilCollapsed because their second character 't' falls between 'n' and 'x'.
   */
  public static final int etConfirmEmailField = 0x7f0a0152;

  public static final int etCurrentEmail = 0x7f0a0153;

  public static final int etDescription = 0x7f0a0154;

  public static final int etDescriptionField = 0x7f0a0155;

  public static final int etEmailField = 0x7f0a0156;

  public static final int etInstagramField = 0x7f0a0157;

  public static final int etMessage = 0x7f0a0158;

  public static final int etMigrateConfirmEmail = 0x7f0a0159;

  public static final int etMigrateEmail = 0x7f0a015a;

  public static final int etMigratePassword = 0x7f0a015b;

  public static final int etNewEmailField = 0x7f0a015c;

  public static final int etPasswordField = 0x7f0a015d;

  public static final int etTwitterField = 0x7f0a015e;

  public static final int etUsernameField = 0x7f0a015f;

  public static final int exitUntilCollapsed = 0x7f0a0160;

  /**
   * The 24 exo_ names fill 0x161 through 0x178. Inside the run, exo_controller comes before
   * exo_controller_placeholder, and exo_progress before exo_progress_placeholder, because a strict
   * prefix sorts first.
   */
  public static final int exo_ad_overlay = 0x7f0a0161;

  public static final int exo_artwork = 0x7f0a0162;

  public static final int exo_buffering = 0x7f0a0163;

  public static final int exo_content_frame = 0x7f0a0164;

  public static final int exo_controller = 0x7f0a0165;

  public static final int exo_controller_placeholder = 0x7f0a0166;

  public static final int exo_duration = 0x7f0a0167;

  public static final int exo_error_message = 0x7f0a0168;

  public static final int exo_ffwd = 0x7f0a0169;

  public static final int exo_next = 0x7f0a016a;

  public static final int exo_overlay = 0x7f0a016b;

  public static final int exo_pause = 0x7f0a016c;

  public static final int exo_play = 0x7f0a016d;

  public static final int exo_position = 0x7f0a016e;

  public static final int exo_prev = 0x7f0a016f;

  public static final int exo_progress = 0x7f0a0170;

  public static final int exo_progress_placeholder = 0x7f0a0171;

  public static final int exo_repeat_toggle = 0x7f0a0172;

  public static final int exo_rew = 0x7f0a0173;

  public static final int exo_shuffle = 0x7f0a0174;

  public static final int exo_shutter = 0x7f0a0175;

  public static final int exo_subtitles = 0x7f0a0176;

  public static final int exo_track_selection_view = 0x7f0a0177;

  public static final int exo_vr = 0x7f0a0178;

  public static final int expand_activities_button = 0x7f0a0179;

  public static final int expanded_menu = 0x7f0a017a;

  public static final int exposureCorrection = 0x7f0a017b;

  public static final int extra_controls = 0x7f0a017c;

  /**
   * faIsOnline (0x17d) precedes fab (0x17e) because upper-case 'I' (0x49) is lower than 'b'. fade
   * and then faiEdit follow, since 'b' is lower than 'd' and 'd' is lower than 'i'.
   */
  public static final int faIsOnline = 0x7f0a017d;

  public static final int fab = 0x7f0a017e;

  public static final int fade = 0x7f0a017f;

  public static final int faiEdit = 0x7f0a0180;

  public static final int faiOnline = 0x7f0a0181;

  public static final int faiTravel = 0x7f0a0182;

  public static final int fastadapter_item = 0x7f0a0183;

  public static final int fastadapter_item_adapter = 0x7f0a0184;

  public static final int ffwd = 0x7f0a0185;

  /**
   * fill is followed by fillCenter, fillEnd and fillStart (0x187 to 0x189), then fill_horizontal
   * and fill_vertical, and finally filled at 0x18c. This follows from upper-case letters being
   * lower than '_' (0x5f), which is in turn lower than 'e' (0x65).
   */
  public static final int fill = 0x7f0a0186;

  public static final int fillCenter = 0x7f0a0187;

  public static final int fillEnd = 0x7f0a0188;

  public static final int fillStart = 0x7f0a0189;

  public static final int fill_horizontal = 0x7f0a018a;

  public static final int fill_vertical = 0x7f0a018b;

  public static final int filled = 0x7f0a018c;

  public static final int filterControl1 = 0x7f0a018d;

  public static final int filterControl2 = 0x7f0a018e;

  public static final int fit = 0x7f0a018f;

  public static final int fitCenter = 0x7f0a0190;

  public static final int fitEnd = 0x7f0a0191;

  public static final int fitStart = 0x7f0a0192;

  public static final int fitToContents = 0x7f0a0193;

  public static final int fixed = 0x7f0a0194;

  public static final int fixed_height = 0x7f0a0195;

  public static final int fixed_width = 0x7f0a0196;

  public static final int flBtnIUnderstand = 0x7f0a0197;

  public static final int flContent = 0x7f0a0198;

  public static final int flip = 0x7f0a0199;

  public static final int floating = 0x7f0a019a;

  public static final int fluorescent = 0x7f0a019b;

  public static final int focusMarkerContainer = 0x7f0a019c;

  public static final int focusMarkerFill = 0x7f0a019d;

  public static final int foreground = 0x7f0a019e;

  public static final int forever = 0x7f0a019f;

  public static final int fragment = 0x7f0a01a0;

  public static final int fragment_container_view_tag = 0x7f0a01a1;

  public static final int fragment_holder = 0x7f0a01a2;

  public static final int fragment_phone = 0x7f0a01a3;

  public static final int fragment_register_email = 0x7f0a01a4;

  public static final int front = 0x7f0a01a5;

  public static final int full_transport_controls = 0x7f0a01a6;

  public static final int fullscreen = 0x7f0a01a7;

  public static final int ghost_view = 0x7f0a01a8;

  public static final int ghost_view_holder = 0x7f0a01a9;

  public static final int glSurface = 0x7f0a01aa;

  public static final int gl_surface_view = 0x7f0a01ab;

  public static final int glide_custom_view_target_tag = 0x7f0a01ac;

  public static final int glide_tag = 0x7f0a01ad;

  public static final int gone = 0x7f0a01ae;

  public static final int graph = 0x7f0a01af;

  public static final int graph_wrap = 0x7f0a01b0;

  public static final int gridProfile = 0x7f0a01b1;

  public static final int gridProfileImage = 0x7f0a01b2;

  public static final int gridProfileName = 0x7f0a01b3;

  public static final int group_divider = 0x7f0a01b4;

  public static final int grouping = 0x7f0a01b5;

  public static final int groups = 0x7f0a01b6;

  public static final int guideline = 0x7f0a01b7;

  /**
   * h263 and h264 (0x1b8, 0x1b9) precede heAac (0x1ba) because digits have lower codes than
   * letters. The numerals in these names are not offsets.
   */
  public static final int h263 = 0x7f0a01b8;

  public static final int h264 = 0x7f0a01b9;

  public static final int heAac = 0x7f0a01ba;

  public static final int header = 0x7f0a01bb;

  public static final int header_title = 0x7f0a01bc;

  public static final int heading = 0x7f0a01bd;

  /**
   * height_250, height_280, height_50 and height_90 are compared as text, so 250 comes before 50
   * and 90 comes last. height_50 is 0x1c0, two above height_250 at 0x1be, and the number in a name
   * cannot be used to order or compute these values.
   */
  public static final int height_250 = 0x7f0a01be;

  public static final int height_280 = 0x7f0a01bf;

  public static final int height_50 = 0x7f0a01c0;

  public static final int height_90 = 0x7f0a01c1;

  public static final int hideable = 0x7f0a01c2;

  public static final int home = 0x7f0a01c3;

  public static final int homeAsUp = 0x7f0a01c4;

  public static final int honorRequest = 0x7f0a01c5;

  public static final int horizontal = 0x7f0a01c6;

  public static final int hybrid = 0x7f0a01c7;

  public static final int ibAudio = 0x7f0a01c8;

  public static final int ibAudioPlay = 0x7f0a01c9;

  public static final int ibDelete = 0x7f0a01ca;

  public static final int ibLocation = 0x7f0a01cb;

  public static final int ibPhoto = 0x7f0a01cc;

  public static final int ibSend = 0x7f0a01cd;

  public static final int ibTranslateOutgoing = 0x7f0a01ce;

  public static final int ibVideo = 0x7f0a01cf;

  public static final int icon = 0x7f0a01d0;

  public static final int iconTravel = 0x7f0a01d1;

  public static final int icon_group = 0x7f0a01d2;

  public static final int icon_only = 0x7f0a01d3;

  public static final int iconics_tag_id = 0x7f0a01d4;

  public static final int ifRoom = 0x7f0a01d5;

  public static final int ignore = 0x7f0a01d6;

  public static final int ignoreRequest = 0x7f0a01d7;

  public static final int image = 0x7f0a01d8;

  public static final int imageContainer = 0x7f0a01d9;

  public static final int image_content_root = 0x7f0a01da;

  public static final int image_root = 0x7f0a01db;

  public static final int image_view = 0x7f0a01dc;

  public static final int image_view_crop = 0x7f0a01dd;

  public static final int image_view_logo = 0x7f0a01de;

  public static final int image_view_state_aspect_ratio = 0x7f0a01df;

  public static final int image_view_state_rotate = 0x7f0a01e0;

  public static final int image_view_state_scale = 0x7f0a01e1;

  public static final int incandescent = 0x7f0a01e2;

  public static final int incomingAudioPlayer = 0x7f0a01e3;

  public static final int info = 0x7f0a01e4;

  public static final int invisible = 0x7f0a01e5;

  public static final int invisible_frame = 0x7f0a01e6;

  public static final int inward = 0x7f0a01e7;

  public static final int italic = 0x7f0a01e8;

  public static final int item_touch_helper_previous_elevation = 0x7f0a01e9;

  /**
   * The 36 iv names run from ivAccountPhoto (0x1ea = 490) to ivWeightArrow (0x20d = 525), and jpeg
   * follows at 0x20e because 'j' comes after 'i'.
   */
  public static final int ivAccountPhoto = 0x7f0a01ea;

  public static final int ivActiveSubscription = 0x7f0a01eb;

  public static final int ivAddPhotos = 0x7f0a01ec;

  public static final int ivAdvertising = 0x7f0a01ed;

  public static final int ivAgeArrow = 0x7f0a01ee;

  public static final int ivAudioBlinkMic = 0x7f0a01ef;

  public static final int ivBackground = 0x7f0a01f0;

  public static final int ivButtonSendMessage = 0x7f0a01f1;

  public static final int ivError = 0x7f0a01f2;

  public static final int ivFfa = 0x7f0a01f3;

  public static final int ivFromArrow = 0x7f0a01f4;

  public static final int ivHeightArrow = 0x7f0a01f5;

  public static final int ivIconFavourite = 0x7f0a01f6;

  public static final int ivIntro = 0x7f0a01f7;

  public static final int ivIsVerified = 0x7f0a01f8;

  public static final int ivLocation = 0x7f0a01f9;

  public static final int ivLockTheApp = 0x7f0a01fa;

  public static final int ivMessageBubbleIncoming = 0x7f0a01fb;

  public static final int ivMessageBubbleIncomingTail = 0x7f0a01fc;

  public static final int ivMessageBubbleIncomingTranslate = 0x7f0a01fd;

  public static final int ivMessageBubbleOutgoing = 0x7f0a01fe;

  public static final int ivMessageBubbleOutgoingResend = 0x7f0a01ff;

  public static final int ivMessageBubbleOutgoingStatus = 0x7f0a0200;

  public static final int ivMessageBubbleOutgoingTail = 0x7f0a0201;

  public static final int ivNoProfilePhoto = 0x7f0a0202;

  public static final int ivNumberFacePicsFound = 0x7f0a0203;

  public static final int ivPlaceholder = 0x7f0a0204;

  public static final int ivRecordMic = 0x7f0a0205;

  public static final int ivRelationshipArrow = 0x7f0a0206;

  public static final int ivRoleArrow = 0x7f0a0207;

  public static final int ivSomethingWentWrong = 0x7f0a0208;

  public static final int ivStatusIndicator = 0x7f0a0209;

  public static final int ivToArrow = 0x7f0a020a;

  public static final int ivUsersGridInfoImage = 0x7f0a020b;

  public static final int ivVerifiedPhoto = 0x7f0a020c;

  public static final int ivWeightArrow = 0x7f0a020d;

  public static final int jpeg = 0x7f0a020e;

  public static final int jumpToEnd = 0x7f0a020f;

  public static final int jumpToStart = 0x7f0a0210;

  public static final int labelGroup = 0x7f0a0211;

  public static final int labelProgress = 0x7f0a0212;

  public static final int labeled = 0x7f0a0213;

  public static final int largeLabel = 0x7f0a0214;

  public static final int layout = 0x7f0a0215;

  public static final int layout_aspect_ratio = 0x7f0a0216;

  public static final int layout_rotate_wheel = 0x7f0a0217;

  public static final int layout_scale_wheel = 0x7f0a0218;

  public static final int left = 0x7f0a0219;

  public static final int leftToRight = 0x7f0a021a;

  public static final int light = 0x7f0a021b;

  /**
   * line1 and line3 are consecutive, at 0x21c and 0x21d, since no line2 field exists. Dense
   * numbering means a missing name leaves no gap in the values.
   */
  public static final int line1 = 0x7f0a021c;

  public static final int line3 = 0x7f0a021d;

  public static final int linear = 0x7f0a021e;

  public static final int listMode = 0x7f0a021f;

  public static final int list_item = 0x7f0a0220;

  public static final int literal = 0x7f0a0221;

  /**
   * The 32 ll names run from llAbout (0x222) to llYouHaveBeenBannedFor (0x241), and 0x241 - 0x222
   * + 1 = 32. They are followed by lock_indicator, because "ll" sorts before "lo".
   */
  public static final int llAbout = 0x7f0a0222;

  public static final int llActionDescription = 0x7f0a0223;

  public static final int llApproved = 0x7f0a0224;

  public static final int llComposerBarAttachmentButtons = 0x7f0a0225;

  public static final int llComposerBarSendButtons = 0x7f0a0226;

  public static final int llConfirmEmailFieldHolder = 0x7f0a0227;

  public static final int llEmailFieldHolder = 0x7f0a0228;

  public static final int llExplanation = 0x7f0a0229;

  public static final int llFacePics = 0x7f0a022a;

  public static final int llFacePicsCheckingForFacePics = 0x7f0a022b;

  public static final int llFacePicsFacePicsFound = 0x7f0a022c;

  public static final int llFailed = 0x7f0a022d;

  public static final int llFreeTrialOneMonthPurchaseButton = 0x7f0a022e;

  public static final int llFreeTrialOneMonthPurchaseHolder = 0x7f0a022f;

  public static final int llInProgress = 0x7f0a0230;

  public static final int llIntro = 0x7f0a0231;

  public static final int llMessageOutgoing = 0x7f0a0232;

  public static final int llOneMonthPurchaseButton = 0x7f0a0233;

  public static final int llOneYearPrice = 0x7f0a0234;

  public static final int llOneYearPurchaseButton = 0x7f0a0235;

  public static final int llOneYearTotalPrice = 0x7f0a0236;

  public static final int llPasswordFieldHolder = 0x7f0a0237;

  public static final int llPermissionWarnings = 0x7f0a0238;

  public static final int llReason = 0x7f0a0239;

  public static final int llRejected = 0x7f0a023a;

  public static final int llThreeMonthsPurchaseButton = 0x7f0a023b;

  public static final int llTrackButtons = 0x7f0a023c;

  public static final int llTrustLevel = 0x7f0a023d;

  public static final int llVerificationCodeInstructions = 0x7f0a023e;

  public static final int llVideoSelfieComplete = 0x7f0a023f;

  public static final int llVideoSelfieInstructions = 0x7f0a0240;

  public static final int llYouHaveBeenBannedFor = 0x7f0a0241;

  public static final int lock_indicator = 0x7f0a0242;

  public static final int logo = 0x7f0a0243;

  public static final int lytCameraPick = 0x7f0a0244;

  public static final int lytGalleryPick = 0x7f0a0245;

  public static final int main_text = 0x7f0a0246;

  public static final int main_tos_and_pp = 0x7f0a0247;

  public static final int masked = 0x7f0a0248;

  public static final int match_view = 0x7f0a0249;

  /**
   * The six material_clock_ names fill 0x24a to 0x24f. material_clock_period_toggle comes last
   * because, after "material_clock_period_", 't' follows both 'a' (in am_button) and 'p' (in
   * pm_button).
   */
  public static final int material_clock_display = 0x7f0a024a;

  public static final int material_clock_face = 0x7f0a024b;

  public static final int material_clock_hand = 0x7f0a024c;

  public static final int material_clock_period_am_button = 0x7f0a024d;

  public static final int material_clock_period_pm_button = 0x7f0a024e;

  public static final int material_clock_period_toggle = 0x7f0a024f;

  /**
   * The 47 material_drawer_ names fill 0x250 through 0x27e. Within them,
   * material_drawer_account_header comes before each of its longer forms, such as _background at
   * 0x251, because a strict prefix sorts first.
   */
  public static final int material_drawer_account_header = 0x7f0a0250;

  public static final int material_drawer_account_header_background = 0x7f0a0251;

  public static final int material_drawer_account_header_current = 0x7f0a0252;

  public static final int material_drawer_account_header_email = 0x7f0a0253;

  public static final int material_drawer_account_header_name = 0x7f0a0254;

  public static final int material_drawer_account_header_small_first = 0x7f0a0255;

  public static final int material_drawer_account_header_small_second = 0x7f0a0256;

  public static final int material_drawer_account_header_small_third = 0x7f0a0257;

  public static final int material_drawer_account_header_text_section = 0x7f0a0258;

  public static final int material_drawer_account_header_text_switcher = 0x7f0a0259;

  public static final int material_drawer_animation = 0x7f0a025a;

  public static final int material_drawer_arrow = 0x7f0a025b;

  public static final int material_drawer_arrow_container = 0x7f0a025c;

  public static final int material_drawer_badge = 0x7f0a025d;

  public static final int material_drawer_badge_container = 0x7f0a025e;

  public static final int material_drawer_description = 0x7f0a025f;

  public static final int material_drawer_divider = 0x7f0a0260;

  public static final int material_drawer_email = 0x7f0a0261;

  public static final int material_drawer_icon = 0x7f0a0262;

  public static final int material_drawer_inner_shadow = 0x7f0a0263;

  public static final int material_drawer_item_centered_primary = 0x7f0a0264;

  public static final int material_drawer_item_container = 0x7f0a0265;

  public static final int material_drawer_item_divider = 0x7f0a0266;

  public static final int material_drawer_item_expandable = 0x7f0a0267;

  public static final int material_drawer_item_expandable_badge = 0x7f0a0268;

  public static final int material_drawer_item_mini = 0x7f0a0269;

  public static final int material_drawer_item_mini_profile = 0x7f0a026a;

  public static final int material_drawer_item_primary = 0x7f0a026b;

  public static final int material_drawer_item_primary_switch = 0x7f0a026c;

  public static final int material_drawer_item_primary_toggle = 0x7f0a026d;

  public static final int material_drawer_item_profile = 0x7f0a026e;

  public static final int material_drawer_item_profile_setting = 0x7f0a026f;

  public static final int material_drawer_item_secondary = 0x7f0a0270;

  public static final int material_drawer_item_secondary_switch = 0x7f0a0271;

  public static final int material_drawer_item_secondary_toggle = 0x7f0a0272;

  public static final int material_drawer_item_section = 0x7f0a0273;

  public static final int material_drawer_layout = 0x7f0a0274;

  public static final int material_drawer_menu_default_group = 0x7f0a0275;

  public static final int material_drawer_name = 0x7f0a0276;

  /**
   * material_drawer_profileIcon (0x277) precedes material_drawer_profile_header (0x278) because
   * upper-case 'I' (0x49) is lower than '_' (0x5f), even though the two names read alike.
   */
  public static final int material_drawer_profileIcon = 0x7f0a0277;

  public static final int material_drawer_profile_header = 0x7f0a0278;

  public static final int material_drawer_recycler_view = 0x7f0a0279;

  public static final int material_drawer_slider_layout = 0x7f0a027a;

  public static final int material_drawer_sticky_footer = 0x7f0a027b;

  public static final int material_drawer_sticky_header = 0x7f0a027c;

  public static final int material_drawer_switch = 0x7f0a027d;

  public static final int material_drawer_toggle = 0x7f0a027e;

  public static final int material_hour_text_input = 0x7f0a027f;

  public static final int material_hour_tv = 0x7f0a0280;

  public static final int material_label = 0x7f0a0281;

  public static final int material_minute_text_input = 0x7f0a0282;

  public static final int material_minute_tv = 0x7f0a0283;

  public static final int material_textinput_timepicker = 0x7f0a0284;

  public static final int material_timepicker_cancel_button = 0x7f0a0285;

  public static final int material_timepicker_container = 0x7f0a0286;

  public static final int material_timepicker_edit_text = 0x7f0a0287;

  public static final int material_timepicker_mode_button = 0x7f0a0288;

  public static final int material_timepicker_ok_button = 0x7f0a0289;

  public static final int material_timepicker_view = 0x7f0a028a;

  public static final int material_value_index = 0x7f0a028b;

  public static final int materialize_root = 0x7f0a028c;

  /**
   * The 16 md_ names fill 0x28d to 0x29c. md_title (0x29b) comes after md_text_title (0x29a)
   * because 'e' is lower than 'i' at the fifth character.
   */
  public static final int md_button_layout = 0x7f0a028d;

  public static final int md_button_negative = 0x7f0a028e;

  public static final int md_button_neutral = 0x7f0a028f;

  public static final int md_button_positive = 0x7f0a0290;

  public static final int md_checkbox_prompt = 0x7f0a0291;

  public static final int md_content_layout = 0x7f0a0292;

  public static final int md_control = 0x7f0a0293;

  public static final int md_icon_title = 0x7f0a0294;

  public static final int md_recyclerview_content = 0x7f0a0295;

  public static final int md_root = 0x7f0a0296;

  public static final int md_scrollview_content = 0x7f0a0297;

  public static final int md_scrollview_frame_content = 0x7f0a0298;

  public static final int md_text_message = 0x7f0a0299;

  public static final int md_text_title = 0x7f0a029a;

  public static final int md_title = 0x7f0a029b;

  public static final int md_title_layout = 0x7f0a029c;

  public static final int media_actions = 0x7f0a029d;

  /**
   * The 24 menu_ names fill 0x29e to 0x2b5. menu_report_user (0x2a7) comes first in its group, and
   * its nine suffixed forms follow at 0x2a8 through 0x2b0 in alphabetical order of the suffix.
   */
  public static final int menu_block_user = 0x7f0a029e;

  public static final int menu_crop = 0x7f0a029f;

  public static final int menu_delete = 0x7f0a02a0;

  public static final int menu_edit = 0x7f0a02a1;

  public static final int menu_inbox_badge = 0x7f0a02a2;

  public static final int menu_loader = 0x7f0a02a3;

  public static final int menu_more = 0x7f0a02a4;

  public static final int menu_profile = 0x7f0a02a5;

  public static final int menu_remove_track = 0x7f0a02a6;

  public static final int menu_report_user = 0x7f0a02a7;

  public static final int menu_report_user_abusive = 0x7f0a02a8;

  public static final int menu_report_user_drugs = 0x7f0a02a9;

  public static final int menu_report_user_escort = 0x7f0a02aa;

  public static final int menu_report_user_fake = 0x7f0a02ab;

  public static final int menu_report_user_my_old_profile = 0x7f0a02ac;

  public static final int menu_report_user_my_photos = 0x7f0a02ad;

  public static final int menu_report_user_offensive_photo = 0x7f0a02ae;

  public static final int menu_report_user_other = 0x7f0a02af;

  public static final int menu_report_user_underage = 0x7f0a02b0;

  public static final int menu_send = 0x7f0a02b1;

  public static final int menu_settings = 0x7f0a02b2;

  public static final int menu_tracks_badge = 0x7f0a02b3;

  public static final int menu_verification = 0x7f0a02b4;

  public static final int menu_verified_photo = 0x7f0a02b5;

  public static final int message = 0x7f0a02b6;

  public static final int message_body = 0x7f0a02b7;

  public static final int message_title = 0x7f0a02b8;

  public static final int middle = 0x7f0a02b9;

  public static final int mini = 0x7f0a02ba;

  public static final int minimal_fullscreen = 0x7f0a02bb;

  public static final int minimal_fullscreen_view = 0x7f0a02bc;

  public static final int minimal_transport_controls = 0x7f0a02bd;

  public static final int mixed = 0x7f0a02be;

  public static final int modal_content_root = 0x7f0a02bf;

  public static final int modal_root = 0x7f0a02c0;

  public static final int mono = 0x7f0a02c1;

  public static final int month_grid = 0x7f0a02c2;

  public static final int month_navigation_bar = 0x7f0a02c3;

  public static final int month_navigation_fragment_toggle = 0x7f0a02c4;

  public static final int month_navigation_next = 0x7f0a02c5;

  public static final int month_navigation_previous = 0x7f0a02c6;

  public static final int month_title = 0x7f0a02c7;

  public static final int mopubAdView = 0x7f0a02c8;

  public static final int mopub_banner_id = 0x7f0a02c9;

  public static final int motion_base = 0x7f0a02ca;

  public static final int mpm_popup_menu_item_icon = 0x7f0a02cb;

  public static final int mpm_popup_menu_item_label = 0x7f0a02cc;

  public static final int mpm_popup_menu_section_header_label = 0x7f0a02cd;

  public static final int mpm_popup_menu_section_separator = 0x7f0a02ce;

  /**
   * The 23 mtrl_ names fill 0x2cf through 0x2e5. mtrl_picker_header (0x2dd) precedes its longer
   * forms _selection_text, _title_and_selection and _toggle, which themselves run in the order
   * 's', 't' then 'o'... no, 's' then 'ti' then 'to', because 'i' is lower than 'o'.
   */
  public static final int mtrl_anchor_parent = 0x7f0a02cf;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0a02d0;

  public static final int mtrl_calendar_days_of_week = 0x7f0a02d1;

  public static final int mtrl_calendar_frame = 0x7f0a02d2;

  public static final int mtrl_calendar_main_pane = 0x7f0a02d3;

  public static final int mtrl_calendar_months = 0x7f0a02d4;

  public static final int mtrl_calendar_selection_frame = 0x7f0a02d5;

  public static final int mtrl_calendar_text_input_frame = 0x7f0a02d6;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0a02d7;

  public static final int mtrl_card_checked_layer_id = 0x7f0a02d8;

  public static final int mtrl_child_content_container = 0x7f0a02d9;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a02da;

  public static final int mtrl_motion_snapshot_view = 0x7f0a02db;

  public static final int mtrl_picker_fullscreen = 0x7f0a02dc;

  public static final int mtrl_picker_header = 0x7f0a02dd;

  public static final int mtrl_picker_header_selection_text = 0x7f0a02de;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0a02df;

  public static final int mtrl_picker_header_toggle = 0x7f0a02e0;

  public static final int mtrl_picker_text_input_date = 0x7f0a02e1;

  public static final int mtrl_picker_text_input_range_end = 0x7f0a02e2;

  public static final int mtrl_picker_text_input_range_start = 0x7f0a02e3;

  public static final int mtrl_picker_title_text = 0x7f0a02e4;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0a02e5;

  public static final int multiply = 0x7f0a02e6;

  public static final int name = 0x7f0a02e7;

  public static final int name_layout = 0x7f0a02e8;

  public static final int navigation_header_container = 0x7f0a02e9;

  public static final int never = 0x7f0a02ea;

  public static final int next = 0x7f0a02eb;

  public static final int noScroll = 0x7f0a02ec;

  public static final int none = 0x7f0a02ed;

  public static final int normal = 0x7f0a02ee;

  public static final int notification_background = 0x7f0a02ef;

  public static final int notification_button = 0x7f0a02f0;

  public static final int notification_main_column = 0x7f0a02f1;

  public static final int notification_main_column_container = 0x7f0a02f2;

  public static final int notification_textview = 0x7f0a02f3;

  public static final int numberPicker = 0x7f0a02f4;

  public static final int off = 0x7f0a02f5;

  public static final int on = 0x7f0a02f6;

  public static final int one = 0x7f0a02f7;

  public static final int outgoingAudioPlayer = 0x7f0a02f8;

  public static final int outline = 0x7f0a02f9;

  public static final int outward = 0x7f0a02fa;

  public static final int ovalView = 0x7f0a02fb;

  public static final int overflow_hide = 0x7f0a02fc;

  public static final int overflow_show = 0x7f0a02fd;

  public static final int overlayTop = 0x7f0a02fe;

  public static final int overlayView = 0x7f0a02ff;

  /**
   * pBar is offset 768 (0x300) and precedes packed (0x301) because upper-case 'B' (0x42) is lower
   * than lower-case 'a' (0x61).
   */
  public static final int pBar = 0x7f0a0300;

  public static final int packed = 0x7f0a0301;

  public static final int pageIndicatorView = 0x7f0a0302;

  public static final int pager = 0x7f0a0303;

  public static final int parallax = 0x7f0a0304;

  public static final int parent = 0x7f0a0305;

  public static final int parentPanel = 0x7f0a0306;

  public static final int parentRelative = 0x7f0a0307;

  public static final int parent_matrix = 0x7f0a0308;

  public static final int password = 0x7f0a0309;

  public static final int password_layout = 0x7f0a030a;

  public static final int password_toggle = 0x7f0a030b;

  public static final int path = 0x7f0a030c;

  public static final int pathRelative = 0x7f0a030d;

  public static final int pause = 0x7f0a030e;

  /**
   * The eight pb names fill 0x30f to 0x316, ending with pbProgress. peekHeight follows at 0x317
   * because 'b' is lower than 'e'.
   */
  public static final int pbAccept = 0x7f0a030f;

  public static final int pbAudioLoader = 0x7f0a0310;

  public static final int pbAudioPlay = 0x7f0a0311;

  public static final int pbChangeEmail = 0x7f0a0312;

  public static final int pbDecline = 0x7f0a0313;

  public static final int pbFfa = 0x7f0a0314;

  public static final int pbIUnderstand = 0x7f0a0315;

  public static final int pbProgress = 0x7f0a0316;

  public static final int peekHeight = 0x7f0a0317;

  public static final int percent = 0x7f0a0318;

  public static final int performance = 0x7f0a0319;

  public static final int phone_button = 0x7f0a031a;

  public static final int phone_layout = 0x7f0a031b;

  public static final int phone_number = 0x7f0a031c;

  public static final int photoButtonsGridView = 0x7f0a031d;

  public static final int photoView = 0x7f0a031e;

  public static final int photosPager = 0x7f0a031f;

  public static final int picture = 0x7f0a0320;

  public static final int pin = 0x7f0a0321;

  public static final int placeContainer = 0x7f0a0322;

  public static final int place_autocomplete_clear_button = 0x7f0a0323;

  public static final int place_autocomplete_powered_by_google = 0x7f0a0324;

  public static final int place_autocomplete_prediction_primary_text = 0x7f0a0325;

  public static final int place_autocomplete_prediction_secondary_text = 0x7f0a0326;

  public static final int place_autocomplete_progress = 0x7f0a0327;

  public static final int place_autocomplete_search_button = 0x7f0a0328;

  public static final int place_autocomplete_search_input = 0x7f0a0329;

  public static final int place_autocomplete_separator = 0x7f0a032a;

  public static final int position = 0x7f0a032b;

  public static final int postLayout = 0x7f0a032c;

  public static final int pressed = 0x7f0a032d;

  public static final int prev = 0x7f0a032e;

  public static final int previewView = 0x7f0a032f;

  public static final int primary_button = 0x7f0a0330;

  public static final int profilePager = 0x7f0a0331;

  public static final int progress = 0x7f0a0332;

  public static final int progressDialogView = 0x7f0a0333;

  public static final int progress_bar = 0x7f0a0334;

  public static final int progress_circular = 0x7f0a0335;

  public static final int progress_horizontal = 0x7f0a0336;

  public static final int progress_number = 0x7f0a0337;

  public static final int progress_percent = 0x7f0a0338;

  public static final int pullToRefresh = 0x7f0a0339;

  public static final int radio = 0x7f0a033a;

  /**
   * The 11 rate_dialog_ names fill 0x33b through 0x345. ratio follows at 0x346 because "rate"
   * sorts before "rati" ('e' is lower than 'i').
   */
  public static final int rate_dialog_button_negative = 0x7f0a033b;

  public static final int rate_dialog_button_neutral = 0x7f0a033c;

  public static final int rate_dialog_button_positive = 0x7f0a033d;

  public static final int rate_dialog_icon = 0x7f0a033e;

  public static final int rate_dialog_layout_buttons = 0x7f0a033f;

  public static final int rate_dialog_layout_head = 0x7f0a0340;

  public static final int rate_dialog_layout_rating_bar = 0x7f0a0341;

  public static final int rate_dialog_layout_root = 0x7f0a0342;

  public static final int rate_dialog_rating_bar = 0x7f0a0343;

  public static final int rate_dialog_text_dialog_message = 0x7f0a0344;

  public static final int rate_dialog_text_dialog_title = 0x7f0a0345;

  public static final int ratio = 0x7f0a0346;

  public static final int recentMediaIv = 0x7f0a0347;

  public static final int rectangles = 0x7f0a0348;

  public static final int relativeLayout = 0x7f0a0349;

  public static final int requestButton = 0x7f0a034a;

  public static final int requestButtonTv = 0x7f0a034b;

  public static final int resend_barrier = 0x7f0a034c;

  public static final int resend_code = 0x7f0a034d;

  public static final int reverseSawtooth = 0x7f0a034e;

  public static final int rew = 0x7f0a034f;

  public static final int right = 0x7f0a0350;

  public static final int rightToLeft = 0x7f0a0351;

  public static final int right_icon = 0x7f0a0352;

  public static final int right_side = 0x7f0a0353;

  public static final int root = 0x7f0a0354;

  public static final int rotate_scroll_wheel = 0x7f0a0355;

  public static final int rounded = 0x7f0a0356;

  public static final int row_index_key = 0x7f0a0357;

  public static final int rplVerifiedPhoto = 0x7f0a0358;

  /**
   * rvConversation, rvInbox, rvTracksList and rvUsersGrid take four consecutive values, 0x359 to
   * 0x35c, and satellite follows at 0x35d.
   */
  public static final int rvConversation = 0x7f0a0359;

  public static final int rvInbox = 0x7f0a035a;

  public static final int rvTracksList = 0x7f0a035b;

  public static final int rvUsersGrid = 0x7f0a035c;

  public static final int satellite = 0x7f0a035d;

  public static final int save_non_transition_alpha = 0x7f0a035e;

  public static final int save_overlay_view = 0x7f0a035f;

  public static final int sawtooth = 0x7f0a0360;

  public static final int sbDistanceMax = 0x7f0a0361;

  public static final int scale = 0x7f0a0362;

  public static final int scale_down = 0x7f0a0363;

  public static final int scale_scroll_wheel = 0x7f0a0364;

  public static final int screen = 0x7f0a0365;

  public static final int scroll = 0x7f0a0366;

  public static final int scrollIndicatorDown = 0x7f0a0367;

  public static final int scrollIndicatorUp = 0x7f0a0368;

  public static final int scrollView = 0x7f0a0369;

  public static final int scrollable = 0x7f0a036a;

  public static final int search_badge = 0x7f0a036b;

  public static final int search_bar = 0x7f0a036c;

  public static final int search_button = 0x7f0a036d;

  public static final int search_close_btn = 0x7f0a036e;

  public static final int search_edit_frame = 0x7f0a036f;

  public static final int search_go_btn = 0x7f0a0370;

  public static final int search_mag_icon = 0x7f0a0371;

  public static final int search_plate = 0x7f0a0372;

  public static final int search_src_text = 0x7f0a0373;

  public static final int search_voice_btn = 0x7f0a0374;

  public static final int secondary_button = 0x7f0a0375;

  public static final int select_dialog_listview = 0x7f0a0376;

  public static final int selected = 0x7f0a0377;

  public static final int selection_type = 0x7f0a0378;

  public static final int send_code = 0x7f0a0379;

  public static final int send_sms_tos = 0x7f0a037a;

  public static final int settings = 0x7f0a037b;

  public static final int shortcut = 0x7f0a037c;

  public static final int showCustom = 0x7f0a037d;

  public static final int showHome = 0x7f0a037e;

  public static final int showTitle = 0x7f0a037f;

  public static final int sin = 0x7f0a0380;

  public static final int skipCollapsed = 0x7f0a0381;

  public static final int slide = 0x7f0a0382;

  public static final int smallLabel = 0x7f0a0383;

  public static final int snackbar_action = 0x7f0a0384;

  public static final int snackbar_text = 0x7f0a0385;

  public static final int snap = 0x7f0a0386;

  public static final int snapMargins = 0x7f0a0387;

  public static final int spacer = 0x7f0a0388;

  public static final int spherical_gl_surface_view = 0x7f0a0389;

  public static final int spline = 0x7f0a038a;

  public static final int split_action_bar = 0x7f0a038b;

  public static final int spread = 0x7f0a038c;

  public static final int spread_inside = 0x7f0a038d;

  public static final int square = 0x7f0a038e;

  /**
   * src_atop, src_in and src_over are consecutive (0x38f to 0x391), ordered by the first letter
   * after the underscore: 'a', then 'i', then 'o'.
   */
  public static final int src_atop = 0x7f0a038f;

  public static final int src_in = 0x7f0a0390;

  public static final int src_over = 0x7f0a0391;

  public static final int standard = 0x7f0a0392;

  public static final int start = 0x7f0a0393;

  public static final int startHorizontal = 0x7f0a0394;

  public static final int startToEnd = 0x7f0a0395;

  public static final int startVertical = 0x7f0a0396;

  public static final int state_aspect_ratio = 0x7f0a0397;

  public static final int state_rotate = 0x7f0a0398;

  public static final int state_scale = 0x7f0a0399;

  public static final int staticLayout = 0x7f0a039a;

  public static final int staticPostLayout = 0x7f0a039b;

  public static final int status_bar_latest_event_content = 0x7f0a039c;

  public static final int stereo = 0x7f0a039d;

  public static final int stop = 0x7f0a039e;

  public static final int stretch = 0x7f0a039f;

  public static final int stroke = 0x7f0a03a0;

  public static final int sub_text = 0x7f0a03a1;

  public static final int submenuarrow = 0x7f0a03a2;

  public static final int submit_area = 0x7f0a03a3;

  public static final int submit_confirmation_code = 0x7f0a03a4;

  public static final int subtitle = 0x7f0a03a5;

  /**
   * surface, surfaceView and surface_view are three distinct fields, at 0x3a6, 0x3a7 and 0x3a8.
   * The same pattern appears with texture, textureView and texture_view, and with glSurface and
   * gl_surface_view. Names that differ only in case or underscores never share a value.
   */
  public static final int surface = 0x7f0a03a6;

  public static final int surfaceView = 0x7f0a03a7;

  public static final int surface_view = 0x7f0a03a8;

  public static final int surface_view_root = 0x7f0a03a9;

  public static final int svBuy = 0x7f0a03aa;

  public static final int svLocationSearch = 0x7f0a03ab;

  public static final int svPasscode = 0x7f0a03ac;

  /**
   * The 14 sw names fill 0x3ad through 0x3ba. swap comes after swVibrate, at 0x3bb, because
   * upper-case 'V' is lower than lower-case 'a'.
   */
  public static final int swActive = 0x7f0a03ad;

  public static final int swActiveVersatile = 0x7f0a03ae;

  public static final int swDoNotDisturb = 0x7f0a03af;

  public static final int swLocationDataSharing = 0x7f0a03b0;

  public static final int swMetric = 0x7f0a03b1;

  public static final int swNoPublicPhoto = 0x7f0a03b2;

  public static final int swOffline = 0x7f0a03b3;

  public static final int swPassive = 0x7f0a03b4;

  public static final int swPersonalisedAds = 0x7f0a03b5;

  public static final int swShowDistance = 0x7f0a03b6;

  public static final int swSounds = 0x7f0a03b7;

  public static final int swVersatile = 0x7f0a03b8;

  public static final int swVersatilePassive = 0x7f0a03b9;

  public static final int swVibrate = 0x7f0a03ba;

  public static final int swap = 0x7f0a03bb;

  /**
   * tabAll (0x3bc) is unrelated in value to All (0x01) and all (0x5d). A shared word in two names
   * gives no link between their numbers.
   */
  public static final int tabAll = 0x7f0a03bc;

  public static final int tabMode = 0x7f0a03bd;

  public static final int tabUnread = 0x7f0a03be;

  /**
   * The eight tag_ names fill 0x3bf through 0x3c6. They come after tabUnread because 'b' is lower
   * than 'g', and before takePicture because 'g' is lower than 'k'.
   */
  public static final int tag_accessibility_actions = 0x7f0a03bf;

  public static final int tag_accessibility_clickable_spans = 0x7f0a03c0;

  public static final int tag_accessibility_heading = 0x7f0a03c1;

  public static final int tag_accessibility_pane_title = 0x7f0a03c2;

  public static final int tag_screen_reader_focusable = 0x7f0a03c3;

  public static final int tag_transition_group = 0x7f0a03c4;

  public static final int tag_unhandled_key_event_manager = 0x7f0a03c5;

  public static final int tag_unhandled_key_listeners = 0x7f0a03c6;

  public static final int takePicture = 0x7f0a03c7;

  public static final int tbMigration = 0x7f0a03c8;

  public static final int terrain = 0x7f0a03c9;

  public static final int test_checkbox_android_button_tint = 0x7f0a03ca;

  public static final int test_checkbox_app_button_tint = 0x7f0a03cb;

  public static final int test_radiobutton_android_button_tint = 0x7f0a03cc;

  public static final int test_radiobutton_app_button_tint = 0x7f0a03cd;

  /**
   * text (0x3ce) is followed by text2, then the upper-case textEnd through textView, then
   * text_input_ and text_view_, then textinput_, and finally texture. Each step follows the code
   * order of digits, then upper-case letters, then '_', then lower-case letters.
   */
  public static final int text = 0x7f0a03ce;

  public static final int text2 = 0x7f0a03cf;

  public static final int textEnd = 0x7f0a03d0;

  public static final int textSpacerNoButtons = 0x7f0a03d1;

  public static final int textSpacerNoTitle = 0x7f0a03d2;

  public static final int textStart = 0x7f0a03d3;

  public static final int textTop = 0x7f0a03d4;

  public static final int textView = 0x7f0a03d5;

  public static final int text_input_end_icon = 0x7f0a03d6;

  public static final int text_input_error_icon = 0x7f0a03d7;

  public static final int text_input_start_icon = 0x7f0a03d8;

  public static final int text_view_crop = 0x7f0a03d9;

  public static final int text_view_rotate = 0x7f0a03da;

  public static final int text_view_scale = 0x7f0a03db;

  /**
   * The six textinput_ names fill 0x3dc through 0x3e1. They come after text_view_scale because '_'
   * is lower than 'i' at the fifth character.
   */
  public static final int textinput_counter = 0x7f0a03dc;

  public static final int textinput_error = 0x7f0a03dd;

  public static final int textinput_helper_text = 0x7f0a03de;

  public static final int textinput_placeholder = 0x7f0a03df;

  public static final int textinput_prefix_text = 0x7f0a03e0;

  public static final int textinput_suffix_text = 0x7f0a03e1;

  public static final int texture = 0x7f0a03e2;

  public static final int textureView = 0x7f0a03e3;

  public static final int texture_view = 0x7f0a03e4;

  public static final int thinWorm = 0x7f0a03e5;

  public static final int ticker = 0x7f0a03e6;

  public static final int time = 0x7f0a03e7;

  public static final int time_current = 0x7f0a03e8;

  public static final int time_end = 0x7f0a03e9;

  public static final int time_interpunct = 0x7f0a03ea;

  public static final int title = 0x7f0a03eb;

  public static final int titleDividerNoCustom = 0x7f0a03ec;

  public static final int title_bar = 0x7f0a03ed;

  public static final int title_bar_left = 0x7f0a03ee;

  public static final int title_bar_right = 0x7f0a03ef;

  public static final int title_template = 0x7f0a03f0;

  public static final int title_text = 0x7f0a03f1;

  public static final int tlMenu = 0x7f0a03f2;

  public static final int tlvLoading = 0x7f0a03f3;

  public static final int toggle = 0x7f0a03f4;

  public static final int toolbar = 0x7f0a03f5;

  public static final int toolbar_title = 0x7f0a03f6;

  public static final int tooltip = 0x7f0a03f7;

  public static final int top = 0x7f0a03f8;

  public static final int topPanel = 0x7f0a03f9;

  public static final int top_progress_bar = 0x7f0a03fa;

  public static final int torch = 0x7f0a03fb;

  public static final int touch_outside = 0x7f0a03fc;

  public static final int tracksRow = 0x7f0a03fd;

  public static final int transitionToEnd = 0x7f0a03fe;

  public static final int transitionToStart = 0x7f0a03ff;

  public static final int transition_current_scene = 0x7f0a0400;

  public static final int transition_layout_save = 0x7f0a0401;

  public static final int transition_position = 0x7f0a0402;

  public static final int transition_scene_layoutid_cache = 0x7f0a0403;

  public static final int transition_transform = 0x7f0a0404;

  public static final int triangle = 0x7f0a0405;

  public static final int trouble_signing_in = 0x7f0a0406;

  /**
   * The tv names are the longest run in the table: 141 fields, from tvAbout (0x407 = 1031) to
   * tvYouWillBeAble (0x493 = 1171), since 1171 - 1031 + 1 = 141.
   */
  public static final int tvAbout = 0x7f0a0407;

  public static final int tvAboutHeader = 0x7f0a0408;

  public static final int tvActionDescription = 0x7f0a0409;

  public static final int tvActiveFieldLabel = 0x7f0a040a;

  public static final int tvActiveSubscription = 0x7f0a040b;

  public static final int tvActiveVersatileFieldLabel = 0x7f0a040c;

  public static final int tvAddress = 0x7f0a040d;

  public static final int tvAdsHeading = 0x7f0a040e;

  public static final int tvAdvertisingExplanation = 0x7f0a040f;

  public static final int tvAgeFieldLabel = 0x7f0a0410;

  public static final int tvAgeValue = 0x7f0a0411;

  public static final int tvApproved = 0x7f0a0412;

  public static final int tvAudioTimer = 0x7f0a0413;

  public static final int tvBannedUdid = 0x7f0a0414;

  public static final int tvCancel = 0x7f0a0415;

  public static final int tvConfirmEmailFieldLabel = 0x7f0a0416;

  public static final int tvCountdownTimer = 0x7f0a0417;

  public static final int tvCountdownTimerDescription = 0x7f0a0418;

  public static final int tvCurrentEmailFieldLabel = 0x7f0a0419;

  public static final int tvDate = 0x7f0a041a;

  public static final int tvDateIncoming = 0x7f0a041b;

  public static final int tvDateOutgoing = 0x7f0a041c;

  public static final int tvDeleteProfileButton = 0x7f0a041d;

  public static final int tvDescribeTheProblem = 0x7f0a041e;

  public static final int tvDescriptionCharacterCount = 0x7f0a041f;

  public static final int tvDescriptionFieldLabel = 0x7f0a0420;

  public static final int tvDistance = 0x7f0a0421;

  public static final int tvDistanceRange = 0x7f0a0422;

  public static final int tvEmail = 0x7f0a0423;

  public static final int tvEmailFieldLabel = 0x7f0a0424;

  public static final int tvEnterAPasscode = 0x7f0a0425;

  public static final int tvError = 0x7f0a0426;

  public static final int tvExplanation = 0x7f0a0427;

  public static final int tvFAQ = 0x7f0a0428;

  public static final int tvFacePicsLockExplanation = 0x7f0a0429;

  public static final int tvFacePicsOr = 0x7f0a042a;

  public static final int tvFilterSettingsFromNearest = 0x7f0a042b;

  public static final int tvFromFieldLabel = 0x7f0a042c;

  public static final int tvFromValue = 0x7f0a042d;

  public static final int tvHeightFieldLabel = 0x7f0a042e;

  public static final int tvHeightValue = 0x7f0a042f;

  public static final int tvHideUsersWhenHeading = 0x7f0a0430;

  public static final int tvHint = 0x7f0a0431;

  public static final int tvIUnderstand = 0x7f0a0432;

  public static final int tvIfYouAreHavingAProblem = 0x7f0a0433;

  public static final int tvInstagram = 0x7f0a0434;

  public static final int tvInstagramFieldLabel = 0x7f0a0435;

  public static final int tvIntro = 0x7f0a0436;

  public static final int tvLocalGridExplanation = 0x7f0a0437;

  public static final int tvLocationDataSharingFieldLabel = 0x7f0a0438;

  public static final int tvLocationExplanation = 0x7f0a0439;

  public static final int tvLockTheApp = 0x7f0a043a;

  public static final int tvLoginResetPassword = 0x7f0a043b;

  public static final int tvMeasurementSystemHeading = 0x7f0a043c;

  public static final int tvMessage = 0x7f0a043d;

  public static final int tvMessageIncoming = 0x7f0a043e;

  public static final int tvMessageOutgoing = 0x7f0a043f;

  public static final int tvMetricFieldLabel = 0x7f0a0440;

  public static final int tvMigrateConfirmEmail = 0x7f0a0441;

  public static final int tvMigrateEmail = 0x7f0a0442;

  public static final int tvMigrateNotNow = 0x7f0a0443;

  public static final int tvMigratePassword = 0x7f0a0444;

  public static final int tvMonthly = 0x7f0a0445;

  public static final int tvNewEmailFieldLabel = 0x7f0a0446;

  public static final int tvNewMessagesHeading = 0x7f0a0447;

  public static final int tvNoPublicPhotoFieldLabel = 0x7f0a0448;

  public static final int tvNumberFacePicsFound = 0x7f0a0449;

  public static final int tvOfflineFieldLabel = 0x7f0a044a;

  /**
   * tvOne (0x44b), tvThree (0x471) and tvTwelve (0x482) are ordered alphabetically rather than by
   * the number they spell, with many other names falling between them.
   */
  public static final int tvOne = 0x7f0a044b;

  public static final int tvOneMonthPrice = 0x7f0a044c;

  public static final int tvOnlineStatus = 0x7f0a044d;

  public static final int tvOnlyShowThisAgeRangeHeading = 0x7f0a044e;

  public static final int tvOptionalHeader = 0x7f0a044f;

  public static final int tvOr = 0x7f0a0450;

  public static final int tvPassiveFieldLabel = 0x7f0a0451;

  public static final int tvPasswordFieldLabel = 0x7f0a0452;

  public static final int tvPermissionWarningsLocation = 0x7f0a0453;

  public static final int tvPermissionWarningsNotifications = 0x7f0a0454;

  public static final int tvPermissionWarningsSettingsButton = 0x7f0a0455;

  public static final int tvPermissionWarningsStorage = 0x7f0a0456;

  public static final int tvPersonalisedAdsFieldLabel = 0x7f0a0457;

  public static final int tvPinBannedTimeLeft = 0x7f0a0458;

  public static final int tvPrivacy = 0x7f0a0459;

  public static final int tvPrivacyAgreement = 0x7f0a045a;

  public static final int tvReason = 0x7f0a045b;

  public static final int tvRegisterEmailDescription = 0x7f0a045c;

  public static final int tvRejectedStatusAdditionalInfo = 0x7f0a045d;

  public static final int tvRelationshipFieldLabel = 0x7f0a045e;

  public static final int tvRelationshipValue = 0x7f0a045f;

  public static final int tvReloadInstantly = 0x7f0a0460;

  public static final int tvRoleFieldLabel = 0x7f0a0461;

  public static final int tvRoleValue = 0x7f0a0462;

  public static final int tvSeeTranslation = 0x7f0a0463;

  public static final int tvServiceAnnouncementMessage = 0x7f0a0464;

  public static final int tvServiceAnnouncementMessageDate = 0x7f0a0465;

  public static final int tvSevenDayFreeTrial = 0x7f0a0466;

  public static final int tvSevenDayFreeTrialPriceAndTerms = 0x7f0a0467;

  public static final int tvShowDistanceFieldLabel = 0x7f0a0468;

  public static final int tvShowUsersWhoAreHeading = 0x7f0a0469;

  public static final int tvSlideToCancel = 0x7f0a046a;

  public static final int tvSocialHeader = 0x7f0a046b;

  public static final int tvSoundsFieldLabel = 0x7f0a046c;

  public static final int tvStats = 0x7f0a046d;

  public static final int tvStatsHeader = 0x7f0a046e;

  public static final int tvSubtitle = 0x7f0a046f;

  public static final int tvTapAndHold = 0x7f0a0470;

  public static final int tvThree = 0x7f0a0471;

  public static final int tvThreeMonthsPrice = 0x7f0a0472;

  public static final int tvThreeMonthsTotalPrice = 0x7f0a0473;

  public static final int tvTipBannerLabel = 0x7f0a0474;

  public static final int tvTitle = 0x7f0a0475;

  public static final int tvToFieldLabel = 0x7f0a0476;

  public static final int tvToValue = 0x7f0a0477;

  public static final int tvTrack = 0x7f0a0478;

  /**
   * tvTrackButtonOne, tvTrackButtonThree and tvTrackButtonTwo take 0x479, 0x47a and 0x47b in that
   * order. "Three" precedes "Two" because 'h' is lower than 'w', so the value for Two is not one
   * above the value for One.
   */
  public static final int tvTrackButtonOne = 0x7f0a0479;

  public static final int tvTrackButtonThree = 0x7f0a047a;

  public static final int tvTrackButtonTwo = 0x7f0a047b;

  public static final int tvTrustLevelAccountType = 0x7f0a047c;

  public static final int tvTrustLevelAge = 0x7f0a047d;

  public static final int tvTrustLevelEmail = 0x7f0a047e;

  public static final int tvTrustLevelHeader = 0x7f0a047f;

  public static final int tvTrustLevelTravelMode = 0x7f0a0480;

  public static final int tvTrustLevelVerifiedPhotos = 0x7f0a0481;

  public static final int tvTwelve = 0x7f0a0482;

  public static final int tvTwitter = 0x7f0a0483;

  public static final int tvTwitterFieldLabel = 0x7f0a0484;

  public static final int tvUsername = 0x7f0a0485;

  public static final int tvUsernameFieldLabel = 0x7f0a0486;

  public static final int tvUsersGridHeading = 0x7f0a0487;

  public static final int tvUsersGridInfoDescription = 0x7f0a0488;

  public static final int tvVerificationCodeInstructions = 0x7f0a0489;

  public static final int tvVersatileFieldLabel = 0x7f0a048a;

  public static final int tvVersatilePassiveFieldLabel = 0x7f0a048b;

  public static final int tvVibrateFieldLabel = 0x7f0a048c;

  public static final int tvWeAreMovingFrom = 0x7f0a048d;

  public static final int tvWeightFieldLabel = 0x7f0a048e;

  public static final int tvWeightValue = 0x7f0a048f;

  public static final int tvWhenYouUpgradeFrom = 0x7f0a0490;

  public static final int tvWrongAttempt = 0x7f0a0491;

  public static final int tvYouHaveBeenBannedFor = 0x7f0a0492;

  public static final int tvYouWillBeAble = 0x7f0a0493;

  /**
   * ucrop, ucrop_frame and ucrop_photobox are consecutive (0x494 to 0x496). The bare name comes
   * first because a strict prefix sorts first.
   */
  public static final int ucrop = 0x7f0a0494;

  public static final int ucrop_frame = 0x7f0a0495;

  public static final int ucrop_photobox = 0x7f0a0496;

  public static final int unchecked = 0x7f0a0497;

  public static final int uniform = 0x7f0a0498;

  public static final int unlabeled = 0x7f0a0499;

  public static final int unpressed = 0x7f0a049a;

  public static final int up = 0x7f0a049b;

  public static final int upper = 0x7f0a049c;

  public static final int useLogo = 0x7f0a049d;

  public static final int vertical = 0x7f0a049e;

  public static final int video = 0x7f0a049f;

  public static final int video_decoder_gl_surface_view = 0x7f0a04a0;

  public static final int view_offset_helper = 0x7f0a04a1;

  public static final int view_overlay = 0x7f0a04a2;

  public static final int visible = 0x7f0a04a3;

  public static final int visible_removing_fragment_view_tag = 0x7f0a04a4;

  /**
   * The five vw names fill 0x4a5 through 0x4a9, and welcome_back_idp_button follows at 0x4aa.
   */
  public static final int vwDividerAbout = 0x7f0a04a5;

  public static final int vwDividerTrustLevel = 0x7f0a04a6;

  public static final int vwDividerUsername = 0x7f0a04a7;

  public static final int vwOverlayTop = 0x7f0a04a8;

  public static final int vwUsersGridInfo = 0x7f0a04a9;

  public static final int welcome_back_idp_button = 0x7f0a04aa;

  public static final int welcome_back_idp_prompt = 0x7f0a04ab;

  public static final int welcome_back_password_body = 0x7f0a04ac;

  public static final int when_playing = 0x7f0a04ad;

  public static final int wide = 0x7f0a04ae;

  public static final int withText = 0x7f0a04af;

  public static final int withinBounds = 0x7f0a04b0;

  public static final int worm = 0x7f0a04b1;

  /**
   * wrap (0x4b2) is followed by wrap_content (0x4b3) and then the wrapper_ names, because '_'
   * (0x5f) is lower than 'p' (0x70).
   */
  public static final int wrap = 0x7f0a04b2;

  public static final int wrap_content = 0x7f0a04b3;

  public static final int wrapper_controls = 0x7f0a04b4;

  public static final int wrapper_reset_rotate = 0x7f0a04b5;

  public static final int wrapper_rotate_by_angle = 0x7f0a04b6;

  public static final int wrapper_states = 0x7f0a04b7;

  public static final int zero_corner_chip = 0x7f0a04b8;

  /**
   * zoom ends the table at 0x7f0a04b9, offset 1209, which is 2131363001 in decimal. This is below
   * Integer.MAX_VALUE (2147483647), so every value in the class is positive. Because the values
   * are dense, a new name placed in order between two existing ones could only receive a number by
   * shifting every later field up by one.
   */
  public static final int zoom = 0x7f0a04b9;

  /**
   * Being private and empty, this constructor blocks instances from outside the class. All other
   * members are static, so nothing here needs an instance.
   */
  private R$id() {}
}
