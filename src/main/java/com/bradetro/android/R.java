package com.bradetro.android;

public final class R {
  private R() {
  }

  public static final class color {
    private color() {
    }

    public static final int bg_main_color = 2131034145;

    public static final int black = 2131034146;

    public static final int dns_connected = 2131034201;

    public static final int dns_disconnected = 2131034202;

    public static final int ic_launcher_background = 2131034209;

    public static final int premium_dns_connected = 2131034698;

    public static final int premium_dns_disconnected = 2131034699;

    public static final int primary = 2131034700;

    public static final int primaryTextColor = 2131034701;

    public static final int purple_200 = 2131034710;

    public static final int purple_500 = 2131034711;

    public static final int purple_700 = 2131034712;

    public static final int teal_200 = 2131034725;

    public static final int teal_700 = 2131034726;

    public static final int textHint = 2131034727;

    public static final int white = 2131034730;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int background_color_gradient = 2131165306;

    public static final int background_nav_header = 2131165307;

    public static final int background_round = 2131165308;

    public static final int background_round_top_left = 2131165309;

    public static final int background_round_top_right = 2131165310;

    public static final int ic_account = 2131165324;

    public static final int ic_background = 2131165325;

    public static final int ic_background_icon = 2131165326;

    public static final int ic_background_login = 2131165327;

    public static final int ic_background_pattern = 2131165328;

    public static final int ic_background_splash = 2131165329;

    public static final int ic_badge = 2131165330;

    public static final int ic_bell = 2131165331;

    public static final int ic_button = 2131165332;

    public static final int ic_button_deactive = 2131165333;

    public static final int ic_circle = 2131165334;

    public static final int ic_connected = 2131165336;

    public static final int ic_disconnect = 2131165337;

    public static final int ic_ellipse_1 = 2131165338;

    public static final int ic_ellipse_2 = 2131165339;

    public static final int ic_ellipse_3 = 2131165340;

    public static final int ic_launcher_foreground = 2131165342;

    public static final int ic_logo_header = 2131165343;

    public static final int ic_logo_splash = 2131165344;

    public static final int ic_logout = 2131165345;

    public static final int ic_nav_bale = 2131165353;

    public static final int ic_nav_github = 2131165354;

    public static final int ic_nav_support = 2131165355;

    public static final int ic_nav_virasty = 2131165356;

    public static final int ic_nav_web = 2131165357;

    public static final int ic_power = 2131165358;

    public static final int ic_support = 2131165359;
  }

  public static final class font {
    private font() {
    }

    public static final int conthrax_sb = 2131230720;

    public static final int kalameh_medium = 2131230721;

    public static final int kalameh_semibold = 2131230722;
  }

  public static final class id {
    private id() {
    }

    public static final int accountState = 2131296304;

    public static final int appCompatImageView = 2131296337;

    public static final int bottomIcon = 2131296352;

    public static final int btnBaleLink = 2131296357;

    public static final int btnLogin = 2131296358;

    public static final int btnLoginGuest = 2131296359;

    public static final int btnLogout = 2131296360;

    public static final int btnNotify = 2131296361;

    public static final int btnSupportLink = 2131296362;

    public static final int btnVirastiLink = 2131296363;

    public static final int btnWebsiteLink = 2131296364;

    public static final int dialogMessage = 2131296416;

    public static final int dialogTitle = 2131296417;

    public static final int ellipse1IV = 2131296441;

    public static final int forgetBT = 2131296464;

    public static final int frame_loading = 2131296466;

    public static final int freeDnsBT = 2131296467;

    public static final int imgAnimation1 = 2131296491;

    public static final int imgAnimation2 = 2131296492;

    public static final int imgBadge = 2131296493;

    public static final int imgPower = 2131296494;

    public static final int layoutTitle = 2131296507;

    public static final int linearLayout = 2131296514;

    public static final int linearLayoutCompat = 2131296515;

    public static final int logoIV = 2131296518;

    public static final int negative = 2131296583;

    public static final int passwordET = 2131296607;

    public static final int positive = 2131296615;

    public static final int premiumDnsBT = 2131296617;

    public static final int progress = 2131296619;

    public static final int signUpBT = 2131296661;

    public static final int txtVersion = 2131296740;

    public static final int usernameET = 2131296746;
  }

  public static final class layout {
    private layout() {
    }

    public static final int activity_login = 2131492892;

    public static final int activity_main = 2131492893;

    public static final int activity_splash = 2131492894;

    public static final int frame_loading = 2131492911;

    public static final int row_dialog = 2131492966;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static final int ic_launcher = 2131623936;

    public static final int ic_launcher_round = 2131623937;
  }

  public static final class string {
    private string() {
    }

    public static final int accept = 2131755035;

    public static final int account_type_developer = 2131755036;

    public static final int account_type_guest = 2131755037;

    public static final int app_name = 2131755039;

    public static final int cancel1 = 2131755047;

    public static final int connect = 2131755052;

    public static final int continue1 = 2131755053;

    public static final int default_timer = 2131755054;

    public static final int dns_config_msg = 2131755055;

    public static final int dns_make_msg = 2131755056;

    public static final int email_username = 2131755057;

    public static final int enter_program = 2131755058;

    public static final int enter_username_password = 2131755059;

    public static final int error_title = 2131755062;

    public static final int exit = 2131755063;

    public static final int forget_password = 2131755067;

    public static final int guest_login = 2131755068;

    public static final int hint_email = 2131755070;

    public static final int hint_password = 2131755071;

    public static final int incorrect_username_password = 2131755073;

    public static final int link_not_found = 2131755075;

    public static final int login = 2131755076;

    public static final int logout = 2131755077;

    public static final int logout_message = 2131755078;

    public static final int message = 2131755110;

    public static final int message_not_found = 2131755111;

    public static final int notice_activated_dns = 2131755168;

    public static final int notice_activated_free_dns = 2131755169;

    public static final int notification_permission_msg = 2131755170;

    public static final int password = 2131755171;

    public static final int register_account = 2131755177;

    public static final int request_register = 2131755178;

    public static final int server_error = 2131755180;

    public static final int set_dns = 2131755181;

    public static final int status_connected = 2131755183;

    public static final int status_disconnect = 2131755184;

    public static final int try_again = 2131755185;

    public static final int update = 2131755186;

    public static final int update_message = 2131755187;

    public static final int version = 2131755188;

    public static final int vpn_permission_msg = 2131755189;
  }

  public static final class style {
    private style() {
    }

    public static final int Theme_Anti403 = 2131821029;
  }

  public static final class xml {
    private xml() {
    }

    public static final int backup_rules = 2131951616;

    public static final int data_extraction_rules = 2131951617;

    public static final int shortcuts = 2131951618;
  }
}
