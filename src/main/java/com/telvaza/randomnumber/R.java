package com.telvaza.randomnumber;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static final int languages = 0x7f030000;

    public static final int languages_value = 0x7f030001;

    public static final int themes = 0x7f030002;

    public static final int themes_value = 0x7f030003;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f060021;

    public static final int colorAccent = 0x7f060032;

    public static final int colorBlack = 0x7f060033;

    public static final int colorBlackDark = 0x7f060034;

    public static final int colorDice = 0x7f060035;

    public static final int colorDiceDark = 0x7f060036;

    public static final int colorDiceLight = 0x7f060037;

    public static final int colorLuckyWheel = 0x7f060038;

    public static final int colorLuckyWheelDark = 0x7f060039;

    public static final int colorLuckyWheelLight = 0x7f06003a;

    public static final int colorPrimary = 0x7f06003b;

    public static final int colorPrimaryDark = 0x7f06003c;

    public static final int colorRandomList = 0x7f06003d;

    public static final int colorRandomListDark = 0x7f06003e;

    public static final int colorRandomListLight = 0x7f06003f;

    public static final int colorRandomNumber = 0x7f060040;

    public static final int colorRandomNumberDark = 0x7f060041;

    public static final int colorRandomNumberLight = 0x7f060042;

    public static final int colorWhite = 0x7f060043;

    public static final int purple_200 = 0x7f060292;

    public static final int purple_500 = 0x7f060293;

    public static final int purple_700 = 0x7f060294;

    public static final int teal_200 = 0x7f0602a1;

    public static final int teal_700 = 0x7f0602a2;

    public static final int white = 0x7f0602a5;
  }

  public static final class dimen {
    private dimen() {}

    public static final int fab_margin = 0x7f070092;
  }

  public static final class drawable {
    private drawable() {}

    public static final int background01 = 0x7f08007c;

    public static final int bg_button = 0x7f08007d;

    public static final int bg_button_run_enable = 0x7f08007e;

    public static final int bg_corners_stroke_green = 0x7f08007f;

    public static final int bg_input_edittext = 0x7f080080;

    public static final int bg_input_textview = 0x7f080081;

    public static final int bg_item1 = 0x7f080082;

    public static final int bg_main_dice = 0x7f080083;

    public static final int bg_main_list = 0x7f080084;

    public static final int bg_main_luckwheel = 0x7f080085;

    public static final int bg_main_randomnumber = 0x7f080086;

    public static final int bg_main_settings = 0x7f080087;

    public static final int bg_normal = 0x7f080088;

    public static final int bt_corners_fill_blue = 0x7f080089;

    public static final int bt_corners_fill_white = 0x7f08008a;

    public static final int bt_main_corners_stroke = 0x7f08008b;

    public static final int bt_main_divider = 0x7f08008c;

    public static final int dialog_bg_white_gray_border = 0x7f0800af;

    public static final int dialog_btn_bg_gray = 0x7f0800b0;

    public static final int dialog_btn_bg_green = 0x7f0800b1;

    public static final int divider = 0x7f0800b2;

    public static final int ic_add = 0x7f0800b5;

    public static final int ic_audiotrack = 0x7f0800b8;

    public static final int ic_baseline_brightness_1_24 = 0x7f0800b9;

    public static final int ic_baseline_save_24 = 0x7f0800ba;

    public static final int ic_baseline_volume_up_24 = 0x7f0800bb;

    public static final int ic_brightness = 0x7f0800bc;

    public static final int ic_close = 0x7f0800bf;

    public static final int ic_content_copy = 0x7f0800c0;

    public static final int ic_cursor = 0x7f0800c1;

    public static final int ic_delete = 0x7f0800c2;

    public static final int ic_edit = 0x7f0800c3;

    public static final int ic_expand_less = 0x7f0800c4;

    public static final int ic_expand_more = 0x7f0800c5;

    public static final int ic_format_list_numbered = 0x7f0800c6;

    public static final int ic_language = 0x7f0800c8;

    public static final int ic_launcher_background = 0x7f0800c9;

    public static final int ic_launcher_foreground = 0x7f0800ca;

    public static final int ic_navigate_next = 0x7f0800d2;

    public static final int ic_rate = 0x7f0800d3;

    public static final int ic_settings = 0x7f0800d5;

    public static final int ic_star = 0x7f0800d6;

    public static final int ic_timer = 0x7f0800d7;

    public static final int icon_dice = 0x7f0800d9;

    public static final int icon_list = 0x7f0800da;

    public static final int icon_luckywheel = 0x7f0800db;

    public static final int icon_random = 0x7f0800dc;

    public static final int icon_settings = 0x7f0800dd;

    public static final int max = 0x7f0800f3;

    public static final int min = 0x7f0800f4;

    public static final int outline_arrow_back_24 = 0x7f080127;

    public static final int round_settings_white_48 = 0x7f080129;

    public static final int splash_screen = 0x7f08012a;

    public static final int splash_screen2 = 0x7f08012b;

    public static final int translucent_background = 0x7f08012f;
  }

  public static final class id {
    private id() {}

    public static final int a1 = 0x7f09000e;

    public static final int action_add = 0x7f090034;

    public static final int action_close = 0x7f09003c;

    public static final int action_copy = 0x7f09003f;

    public static final int action_edit = 0x7f090041;

    public static final int action_less = 0x7f090043;

    public static final int action_more = 0x7f090049;

    public static final int action_new = 0x7f09004a;

    public static final int action_save = 0x7f09004b;

    public static final int action_settings = 0x7f09004c;

    public static final int adView = 0x7f090050;

    public static final int appBarLayout = 0x7f09005d;

    public static final int button_add = 0x7f090076;

    public static final int button_cancel = 0x7f090077;

    public static final int button_ok = 0x7f090078;

    public static final int button_run = 0x7f090079;

    public static final int constraint = 0x7f090092;

    public static final int cursorView = 0x7f09009d;

    public static final int dialog_button_cancel = 0x7f090239;

    public static final int dialog_button_ok = 0x7f09023a;

    public static final int dialog_relativelayout = 0x7f0900af;

    public static final int diceview = 0x7f0900b0;

    public static final int divider1 = 0x7f0900b8;

    public static final int divider2 = 0x7f0900b9;

    public static final int editText = 0x7f0900c7;

    public static final int edittext1 = 0x7f0900c9;

    public static final int editview_number = 0x7f09023b;

    public static final int gridview1 = 0x7f0900e9;

    public static final int guide = 0x7f0900ed;

    public static final int imageview_delete = 0x7f0900fc;

    public static final int imageview_edit = 0x7f0900fd;

    public static final int imgviewdelete = 0x7f09023c;

    public static final int language_linearlayout = 0x7f09023d;

    public static final int language_rate_package = 0x7f09023e;

    public static final int language_tvResult = 0x7f09023f;

    public static final int linear1 = 0x7f090111;

    public static final int linear2 = 0x7f090112;

    public static final int linearGroupName = 0x7f090113;

    public static final int linearLayoutCompat = 0x7f090114;

    public static final int linearLayoutCompat_run = 0x7f090115;

    public static final int linearNumber = 0x7f090116;

    public static final int linear_divider = 0x7f090117;

    public static final int linearlayout = 0x7f090118;

    public static final int linearlayout_evenodd = 0x7f090119;

    public static final int linearlayout_more = 0x7f09011a;

    public static final int linearlayout_setup = 0x7f09011b;

    public static final int linearlayout_timer = 0x7f09011c;

    public static final int linearlayout_type = 0x7f09011d;

    public static final int linearlayout_voice = 0x7f09011e;

    public static final int lineartop = 0x7f09011f;

    public static final int listview = 0x7f090122;

    public static final int main_dice = 0x7f090124;

    public static final int main_luckywheel = 0x7f090125;

    public static final int main_randomlist = 0x7f090126;

    public static final int main_randomnumber = 0x7f090127;

    public static final int main_setting = 0x7f090128;

    public static final int max_linearlayout = 0x7f090142;

    public static final int max_tvName = 0x7f090143;

    public static final int max_tvResult = 0x7f090144;

    public static final int min_linearlayout = 0x7f090147;

    public static final int min_tvName = 0x7f090148;

    public static final int min_tvResult = 0x7f090149;

    public static final int numberview = 0x7f09017c;

    public static final int pieView = 0x7f09018e;

    public static final int placeholder = 0x7f090190;

    public static final int progressbar = 0x7f090196;

    public static final int qty_linearlayout = 0x7f090197;

    public static final int qty_tvResult = 0x7f090198;

    public static final int radioGroup = 0x7f09019a;

    public static final int radiobutton1 = 0x7f09019b;

    public static final int radiobutton2 = 0x7f09019c;

    public static final int radiobutton3 = 0x7f09019d;

    public static final int rate_linearlayout = 0x7f090240;

    public static final int scrollview = 0x7f0901b2;

    public static final int settings_container = 0x7f0901d0;

    public static final int switch_gps = 0x7f0901fa;

    public static final int textView = 0x7f090210;

    public static final int textView2 = 0x7f090241;

    public static final int textview = 0x7f090242;

    public static final int textview1 = 0x7f09021a;

    public static final int textview11 = 0x7f09021b;

    public static final int textview12 = 0x7f09021c;

    public static final int textview2 = 0x7f09021d;

    public static final int textview21 = 0x7f09021e;

    public static final int textview22 = 0x7f09021f;

    public static final int textviewName = 0x7f090220;

    public static final int textviewSize = 0x7f090221;

    public static final int textview_count = 0x7f090243;

    public static final int textview_mian = 0x7f090222;

    public static final int textview_result = 0x7f090223;

    public static final int textview_sum = 0x7f090224;

    public static final int toolbar = 0x7f090244;

    public static final int topAppBar = 0x7f09022b;

    public static final int tvExplain = 0x7f090245;

    public static final int tvResult_evenodd = 0x7f090236;

    public static final int tvResult_timer = 0x7f090237;

    public static final int tvResult_type = 0x7f090238;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_dice = 0x7f0c001c;

    public static final int activity_dice_settings = 0x7f0c001d;

    public static final int activity_list_edit = 0x7f0c0046;

    public static final int activity_lookup_line = 0x7f0c001e;

    public static final int activity_lucky_wheel = 0x7f0c001f;

    public static final int activity_lucky_wheel_head = 0x7f0c0020;

    public static final int activity_lucky_wheel_line = 0x7f0c0021;

    public static final int activity_main = 0x7f0c0022;

    public static final int activity_random_list = 0x7f0c0023;

    public static final int activity_random_list_edit = 0x7f0c0047;

    public static final int activity_random_list_edit_item = 0x7f0c0048;

    public static final int activity_random_list_head = 0x7f0c0024;

    public static final int activity_random_list_item = 0x7f0c0025;

    public static final int activity_random_list_line = 0x7f0c0026;

    public static final int activity_random_number = 0x7f0c0027;

    public static final int activity_random_number_setting = 0x7f0c0049;

    public static final int activity_random_settings = 0x7f0c0028;

    public static final int activity_settings = 0x7f0c0029;

    public static final int activity_setup = 0x7f0c004a;

    public static final int activity_splash_screen = 0x7f0c004b;

    public static final int dialog_copy_layout = 0x7f0c004c;

    public static final int dialog_edittext = 0x7f0c003c;

    public static final int dialog_evenoddtype_layout = 0x7f0c003d;

    public static final int dialog_inputstring_layout = 0x7f0c004d;

    public static final int dialog_number_layout = 0x7f0c003e;

    public static final int dialog_numberinput_layout = 0x7f0c004e;

    public static final int dialog_random_type_layout = 0x7f0c003f;

    public static final int dialog_type_layout = 0x7f0c004f;

    public static final int dice_gridview_layout = 0x7f0c0040;

    public static final int gridview_layout = 0x7f0c0042;

    public static final int lookup_head_layout = 0x7f0c0044;

    public static final int lookup_line_layout = 0x7f0c0045;
  }

  public static final class menu {
    private menu() {}

    public static final int main = 0x7f0e0000;

    public static final int menu_add = 0x7f0e0001;

    public static final int menu_copy_setting = 0x7f0e0002;

    public static final int menu_list = 0x7f0e0003;

    public static final int menu_list_edit = 0x7f0e0004;

    public static final int menu_luckywheel = 0x7f0e0005;

    public static final int menu_number = 0x7f0e0006;

    public static final int menu_random_number = 0x7f0e0007;

    public static final int menu_randomlist = 0x7f0e0008;

    public static final int menu_randomlistedit = 0x7f0e0009;

    public static final int menu_save = 0x7f0e000a;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int button_run = 0x7f0f0000;

    public static final int button_stop = 0x7f0f0001;

    public static final int ic_launcher = 0x7f0f0002;

    public static final int ic_launcher_background = 0x7f0f0003;

    public static final int ic_launcher_foreground = 0x7f0f0004;

    public static final int ic_launcher_round = 0x7f0f0005;
  }

  public static final class raw {
    private raw() {}

    public static final int poka01 = 0x7f110000;

    public static final int poka02 = 0x7f110001;

    public static final int poka03 = 0x7f110002;

    public static final int win = 0x7f110003;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f12001c;

    public static final int countdown = 0x7f1200da;

    public static final int dialog_evenoddtype_1 = 0x7f12003c;

    public static final int dialog_evenoddtype_1_description = 0x7f12003d;

    public static final int dialog_evenoddtype_2 = 0x7f12003e;

    public static final int dialog_evenoddtype_2_description = 0x7f12003f;

    public static final int dialog_evenoddtype_3 = 0x7f120040;

    public static final int dialog_evenoddtype_3_description = 0x7f120041;

    public static final int dialog_evenoddtype_title = 0x7f120042;

    public static final int dialog_type_1 = 0x7f120043;

    public static final int dialog_type_1_description = 0x7f120044;

    public static final int dialog_type_2 = 0x7f120045;

    public static final int dialog_type_2_description = 0x7f120046;

    public static final int dialog_type_3 = 0x7f120047;

    public static final int dialog_type_3_description = 0x7f120048;

    public static final int dialog_type_title = 0x7f120049;

    public static final int item_cancel = 0x7f120055;

    public static final int item_copytoclipboard = 0x7f120056;

    public static final int item_countdown = 0x7f120057;

    public static final int item_datachange_save_dialog = 0x7f120058;

    public static final int item_delete = 0x7f120059;

    public static final int item_finish = 0x7f12005a;

    public static final int item_input_error = 0x7f12005b;

    public static final int item_language = 0x7f12005c;

    public static final int item_more = 0x7f12005d;

    public static final int item_no = 0x7f12005e;

    public static final int item_ok = 0x7f12005f;

    public static final int item_rate = 0x7f120060;

    public static final int item_rate_des = 0x7f120061;

    public static final int item_settings = 0x7f120062;

    public static final int item_theme = 0x7f120063;

    public static final int item_voice = 0x7f120065;

    public static final int item_yes = 0x7f120066;

    public static final int lookup_detail = 0x7f120067;

    public static final int lookup_group_name = 0x7f120068;

    public static final int main_dice = 0x7f120074;

    public static final int main_luckywheel = 0x7f120075;

    public static final int main_randomlist = 0x7f120076;

    public static final int main_randomnumber = 0x7f120077;

    public static final int number_dialog_description1 = 0x7f1200cd;

    public static final int number_dialog_description2 = 0x7f1200ce;

    public static final int number_dialog_description3 = 0x7f1200cf;

    public static final int number_dialog_missiles = 0x7f1200d0;

    public static final int number_dialog_missiles_title = 0x7f1200d1;

    public static final int number_dialog_title = 0x7f1200d2;

    public static final int number_luckywheel_limit = 0x7f1200d3;

    public static final int number_max = 0x7f1200d4;

    public static final int number_min = 0x7f1200d5;

    public static final int number_quanity = 0x7f1200d6;

    public static final int number_repeat = 0x7f1200d7;

    public static final int number_repeat_description = 0x7f1200d8;

    public static final int number_repeat_finish = 0x7f1200d9;

    public static final int numberlist_edit = 0x7f1200db;

    public static final int numberlist_edit_dialog_error1 = 0x7f1200dc;

    public static final int setup_language = 0x7f1200dd;
  }

  public static final class style {
    private style() {}

    public static final int MaterialAlertDialog_Rounded = 0x7f130137;

    public static final int ShapeAppearanceOverlay_MaterialAlertDialog_Rounded = 0x7f1301a3;

    public static final int ThemeOverlay_App_Toolbar = 0x7f130293;

    public static final int Theme_App_Starting = 0x7f130224;

    public static final int Theme_RandomNumber = 0x7f13028c;

    public static final int Theme_RandomNumber_Dice = 0x7f13028d;

    public static final int Theme_RandomNumber_List = 0x7f13028e;

    public static final int Theme_RandomNumber_Lucky = 0x7f13028f;

    public static final int Widget_App_Toolbar = 0x7f130303;

    public static final int custom_dialog = 0x7f130478;

    public static final int dialog_animation = 0x7f130479;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f150000;

    public static final int data_extraction_rules = 0x7f150001;

    public static final int random_settings_preferences = 0x7f150003;

    public static final int settings_preferences = 0x7f150004;
  }
}
