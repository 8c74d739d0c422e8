package com.ralsafen.customer;

/** Application resource IDs used by Java source files. */
public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131034145;
    public static int ic_launcher_background = 2131034208;
    public static int rbn_logo_white_background = 2131034870;
    public static int white = 2131034885;

    private color() {}
  }

  public static final class drawable {
    public static int active_badge = 2131165304;
    public static int bg_button_gradient = 2131165307;
    public static int bg_gradient_dark = 2131165308;
    public static int btn_orange_round = 2131165313;
    public static int btn_round = 2131165318;
    public static int dashboard_card = 2131165319;
    public static int dashboard_details_bg = 2131165320;
    public static int dashboard_expiry_bg = 2131165321;
    public static int dashboard_header_gradient = 2131165322;
    public static int dashboard_recharge_button = 2131165323;
    public static int days_status_dot = 2131165324;
    public static int header_orange_gradient = 2131165330;
    public static int ic_copy = 2131165340;
    public static int ic_eye = 2131165341;
    public static int ic_eye_off = 2131165342;
    public static int ic_launcher_background = 2131165344;
    public static int ic_launcher_foreground = 2131165345;
    public static int ic_lock_login = 2131165346;
    public static int ic_phone_login = 2131165354;
    public static int login_background = 2131165356;
    public static int login_button_gradient = 2131165357;
    public static int login_logo_bg = 2131165358;
    public static int particle_glow = 2131165431;
    public static int payment_details_bg = 2131165432;
    public static int payment_header_gradient = 2131165433;
    public static int payment_icon_bg = 2131165434;
    public static int payment_invoice_button = 2131165435;
    public static int payment_secure_bg = 2131165436;
    public static int payment_status_bg = 2131165437;
    public static int rbn_button_bg = 2131165438;
    public static int rbn_logo = 2131165439;
    public static int rbn_logo_white = 2131165440;
    public static int recharge_header_gradient = 2131165441;
    public static int recharge_icon_bg = 2131165442;
    public static int recharge_info_card = 2131165443;
    public static int recharge_input_bg = 2131165444;
    public static int recharge_main_card = 2131165445;
    public static int recharge_pay_button = 2131165446;
    public static int recharge_quick_amount = 2131165447;
    public static int status_paid = 2131165448;
    public static int status_pending = 2131165449;

    private drawable() {}
  }

  public static final class id {
    public static int action_share = 2131230787;
    public static int amount299 = 2131230797;
    public static int amount499 = 2131230798;
    public static int amount699 = 2131230799;
    public static int amount999 = 2131230800;
    public static int backBtn = 2131230813;
    public static int brandContainer = 2131230826;
    public static int btnDownloadPdf = 2131230827;
    public static int btnHistory = 2131230828;
    public static int btnLogin = 2131230829;
    public static int btnLogout = 2131230830;
    public static int btnPay = 2131230831;
    public static int btnPlans = 2131230832;
    public static int btnRecharge = 2131230833;
    public static int btnShare = 2131230834;
    public static int btnSupport = 2131230835;
    public static int btnViewInvoice = 2131230836;
    public static int cardLogin = 2131230841;
    public static int etAmount = 2131230921;
    public static int etMobile = 2131230922;
    public static int etPassword = 2131230923;
    public static int imgLogo = 2131230966;
    public static int loginCard = 2131230988;
    public static int lottieParticles = 2131230989;
    public static int main = 2131230992;
    public static int progressBar = 2131231105;
    public static int recyclerView = 2131231112;
    public static int rootLayout = 2131231122;
    public static int swipeRefresh = 2131231187;
    public static int toolbar = 2131231223;
    public static int tvAddress = 2131231236;
    public static int tvAmount = 2131231237;
    public static int tvDate = 2131231238;
    public static int tvDaysRemaining = 2131231239;
    public static int tvEmail = 2131231240;
    public static int tvExpiry = 2131231241;
    public static int tvInvoiceNo = 2131231242;
    public static int tvLogo = 2131231243;
    public static int tvMethod = 2131231244;
    public static int tvMobile = 2131231245;
    public static int tvName = 2131231246;
    public static int tvPassword = 2131231247;
    public static int tvPaymentCount = 2131231248;
    public static int tvPlan = 2131231249;
    public static int tvPlanAmount = 2131231250;
    public static int tvRemarks = 2131231251;
    public static int tvStatus = 2131231252;
    public static int tvTotalPaid = 2131231253;
    public static int tvUpdateProgress = 2131231254;
    public static int tvUpdateSize = 2131231255;
    public static int tvUpdateStatus = 2131231256;
    public static int tvUpdateTitle = 2131231257;
    public static int tvUpdateVersion = 2131231258;
    public static int tvUsername = 2131231259;
    public static int tvWelcome = 2131231260;
    public static int updateProgressBar = 2131231265;
    public static int updateProgressCard = 2131231266;
    public static int webView = 2131231277;

    private id() {}
  }

  public static final class layout {
    public static int activity_dashboard = 2131427356;
    public static int activity_login_response = 2131427357;
    public static int activity_main = 2131427358;
    public static int activity_payment_adapter = 2131427359;
    public static int activity_payment_history = 2131427360;
    public static int activity_payment_model = 2131427361;
    public static int activity_payment_response = 2131427362;
    public static int activity_plan = 2131427363;
    public static int activity_recharge = 2131427364;
    public static int activity_retrofit_client = 2131427365;
    public static int activity_splash = 2131427366;
    public static int activity_splash_intro = 2131427367;
    public static int activity_web_view = 2131427368;
    public static int item_payment = 2131427387;

    private layout() {}
  }

  public static final class menu {
    public static int menu_webview = 2131558400;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;
    public static int ic_launcher_foreground = 2131623937;
    public static int ic_launcher_round = 2131623938;

    private mipmap() {}
  }

  public static final class raw {
    public static int particles = 2131755008;
    public static int rbn_startup = 2131755009;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 2131820572;

    private string() {}
  }

  public static final class style {
    public static int RBNButton = 2131886404;
    public static int Theme_RalsaFen = 2131886706;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2132017152;
    public static int data_extraction_rules = 2132017153;
    public static int file_paths = 2132017154;

    private xml() {}
  }
}
