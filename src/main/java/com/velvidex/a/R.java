package com.velvidex.a;

public final class R {

    public static final class anim {
        public static int custom_fade_in = 2130772005;
        public static int custom_fade_out = 2130772006;
        public static int slide_in_bottom = 2130772066;
        public static int slide_out_bottom = 2130772067;

        private anim() {
        }
    }

    public static final class attr {
        public static int itemIcon = 2130969232;
        public static int itemText = 2130969252;
        public static int itemText2 = 2130969253;
        public static int showArrow = 2130969850;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099688;
        public static int colorAccent = 2131099703;
        public static int colorPrimary = 2131099704;
        public static int colorPrimaryDark = 2131099705;
        public static int color_EE1212 = 2131099706;
        public static int deep_stack = 2131099710;
        public static int dopamine_aqua_blue = 2131099754;
        public static int dopamine_azure_blue = 2131099755;
        public static int dopamine_blue_light = 2131099756;
        public static int dopamine_bubblegum_pink = 2131099757;
        public static int dopamine_canary_yellow = 2131099758;
        public static int dopamine_candy_pink = 2131099759;
        public static int dopamine_cobalt_blue = 2131099760;
        public static int dopamine_coral = 2131099761;
        public static int dopamine_fuchsia = 2131099762;
        public static int dopamine_golden_yellow = 2131099763;
        public static int dopamine_grass_green = 2131099764;
        public static int dopamine_green_bright = 2131099765;
        public static int dopamine_hot_pink = 2131099766;
        public static int dopamine_lemon_yellow = 2131099767;
        public static int dopamine_lime = 2131099768;
        public static int dopamine_lime_green = 2131099769;
        public static int dopamine_limeade_green = 2131099770;
        public static int dopamine_magenta = 2131099771;
        public static int dopamine_mango_orange = 2131099772;
        public static int dopamine_orange = 2131099773;
        public static int dopamine_orange_red = 2131099774;
        public static int dopamine_peach_orange = 2131099775;
        public static int dopamine_pink_light = 2131099776;
        public static int dopamine_rose_pink = 2131099777;
        public static int dopamine_sky_blue = 2131099778;
        public static int dopamine_spring_green = 2131099779;
        public static int dopamine_sunshine_yellow = 2131099780;
        public static int dopamine_tangerine = 2131099781;
        public static int dopamine_turquoise = 2131099782;
        public static int dopamine_yellow_bright = 2131099783;
        public static int gray = 2131099792;
        public static int gray_light = 2131099793;
        public static int half_translate = 2131099794;
        public static int light_black = 2131099852;
        public static int main_color_1 = 2131100288;
        public static int main_color_2 = 2131100289;
        public static int main_color_3 = 2131100290;
        public static int morandi_ash_blue = 2131100455;
        public static int morandi_beige_yellow = 2131100456;
        public static int morandi_blue = 2131100457;
        public static int morandi_blue_2 = 2131100458;
        public static int morandi_clay_red = 2131100459;
        public static int morandi_coral_pink = 2131100460;
        public static int morandi_dusty_purple = 2131100461;
        public static int morandi_fern_green = 2131100462;
        public static int morandi_green = 2131100463;
        public static int morandi_grey_blue = 2131100464;
        public static int morandi_lavender = 2131100465;
        public static int morandi_lavender_grey = 2131100466;
        public static int morandi_lilac = 2131100467;
        public static int morandi_mint_green = 2131100468;
        public static int morandi_moss_green = 2131100469;
        public static int morandi_olive_green = 2131100470;
        public static int morandi_olive_yellow = 2131100471;
        public static int morandi_pale_blue = 2131100472;
        public static int morandi_peach_pink = 2131100473;
        public static int morandi_periwinkle = 2131100474;
        public static int morandi_pink = 2131100475;
        public static int morandi_powder_blue = 2131100476;
        public static int morandi_purple = 2131100477;
        public static int morandi_rose_brown = 2131100478;
        public static int morandi_rust_red = 2131100479;
        public static int morandi_sage_green = 2131100480;
        public static int morandi_salmon_pink = 2131100481;
        public static int morandi_soft_pink = 2131100482;
        public static int morandi_tea_green = 2131100483;
        public static int morandi_warm_yellow = 2131100484;
        public static int morandi_yellow = 2131100485;
        public static int stack = 2131100566;
        public static int status_bar_color = 2131100567;
        public static int text_color = 2131100577;
        public static int top_bar_color = 2131100580;
        public static int white = 2131100582;

        private color() {
        }
    }

    public static final class dimen {
        public static int margin_12 = 2131165976;
        public static int margin_16 = 2131165977;
        public static int margin_3 = 2131165978;
        public static int margin_32 = 2131165979;
        public static int margin_8 = 2131165980;
        public static int radius_16 = 2131166231;
        public static int txt_14 = 2131166244;
        public static int txt_16 = 2131166245;
        public static int txt_24 = 2131166246;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int agree_dialog_bg = 2131230850;
        public static int bg_privacy_agree = 2131230959;
        public static int edittext_border = 2131231064;
        public static int ic_back = 2131231070;
        public static int ic_close = 2131231081;
        public static int ic_mine_1 = 2131231089;
        public static int ic_mine_2 = 2131231090;
        public static int ic_mine_3 = 2131231091;
        public static int ic_mine_4 = 2131231092;
        public static int ic_nav_1 = 2131231097;
        public static int ic_nav_2 = 2131231098;
        public static int ic_nav_3 = 2131231099;
        public static int ic_nav_4 = 2131231100;
        public static int ic_nav_5 = 2131231101;
        public static int ic_right = 2131231102;
        public static int img = 2131231112;
        public static int login_btn_bg = 2131231370;
        public static int logout_btn_bg = 2131231371;
        public static int main_bg = 2131231383;
        public static int my_radius = 2131231431;
        public static int white_round_bg = 2131231476;

        private drawable() {
        }
    }

    public static final class id {
        public static int app_status_bar = 2131361884;
        public static int bottom_navigation_view = 2131361912;
        public static int btn_back = 2131361918;
        public static int btn_login = 2131361925;
        public static int btn_logout = 2131361926;
        public static int btn_register = 2131361928;
        public static int container = 2131361979;
        public static int content_tv = 2131361986;
        public static int cv_mine_1 = 2131362001;
        public static int cv_mine_2 = 2131362002;
        public static int cv_mine_3 = 2131362003;
        public static int cv_mine_4 = 2131362004;
        public static int cv_mine_5 = 2131362005;
        public static int d_no = 2131362006;
        public static int d_ok = 2131362007;
        public static int d_title = 2131362008;
        public static int dialog_txt = 2131362062;
        public static int et_confirm_password = 2131362095;
        public static int et_password = 2131362096;
        public static int et_username = 2131362098;
        public static int imageview = 2131362161;
        public static int iv_arrow = 2131362179;
        public static int iv_close = 2131362180;
        public static int iv_icon = 2131362181;
        public static int main = 2131362915;
        public static int my_img = 2131362985;
        public static int privacy_bg = 2131363053;
        public static int privacy_close = 2131363054;
        public static int privacy_content_bg = 2131363055;
        public static int privacy_title_layout = 2131363056;
        public static int rv = 2131363089;
        public static int tab_1 = 2131363187;
        public static int tab_2 = 2131363188;
        public static int tab_3 = 2131363189;
        public static int tab_4 = 2131363190;
        public static int tab_5 = 2131363191;
        public static int tag_gold_type = 2131363196;
        public static int tag_gold_value = 2131363197;
        public static int title_bg = 2131363230;
        public static int title_name = 2131363231;
        public static int title_tv = 2131363233;
        public static int tv_agree = 2131363269;
        public static int tv_back = 2131363271;
        public static int tv_date = 2131363276;
        public static int tv_disagree = 2131363277;
        public static int tv_privacy_content = 2131363282;
        public static int tv_privacy_hint = 2131363283;
        public static int tv_register_link = 2131363284;
        public static int tv_show_content = 2131363287;
        public static int tv_show_title = 2131363288;
        public static int tv_text = 2131363291;
        public static int tv_text_2 = 2131363292;
        public static int tv_title = 2131363293;
        public static int tv_username = 2131363294;
        public static int view_pager = 2131363305;
        public static int web_login = 2131363322;
        public static int web_webview = 2131363323;
        public static int wv = 2131363333;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_h5 = 2131558428;
        public static int activity_login = 2131558429;
        public static int activity_main_a = 2131558430;
        public static int activity_register = 2131558431;
        public static int activity_web_view = 2131558434;
        public static int app_status_bar_layout = 2131558437;
        public static int custom_item = 2131558440;
        public static int dialog_text_detail_layout = 2131558495;
        public static int dialog_view_a = 2131558496;
        public static int fragment_tab_1_layout = 2131558497;
        public static int fragment_tab_2_layout = 2131558498;
        public static int fragment_tab_3_layout = 2131558499;
        public static int fragment_tab_4_layout = 2131558500;
        public static int fragment_tab_5_layout = 2131558501;
        public static int layout_privacy_dialog_a = 2131558713;
        public static int lv_item = 2131558715;
        public static int top_bar_layout = 2131558781;

        private layout() {
        }
    }

    public static final class menu {
        public static int navigation = 2131689473;

        private menu() {
        }
    }

    public static final class string {
        public static int app_title = 2131951646;
        public static int app_ysxy = 2131951647;
        public static int back_login_hint = 2131951649;
        public static int confirm_pwd = 2131951675;
        public static int confirm_pwd_hint = 2131951676;
        public static int copy_hint = 2131951677;
        public static int go_register_hint = 2131951971;
        public static int login = 2131952021;
        public static int login_success = 2131952022;
        public static int logout = 2131952023;
        public static int logout_success = 2131952024;
        public static int mine_1_hint_txt = 2131952063;
        public static int mine_1_txt = 2131952064;
        public static int mine_2_hint_txt = 2131952065;
        public static int mine_2_txt = 2131952066;
        public static int mine_3_hint_txt = 2131952067;
        public static int mine_3_txt = 2131952068;
        public static int nav_1_txt = 2131952132;
        public static int nav_2_txt = 2131952133;
        public static int nav_3_txt = 2131952134;
        public static int nav_4_txt = 2131952135;
        public static int nav_5_txt = 2131952136;
        public static int privacy_confirm_content = 2131952146;
        public static int privacy_content = 2131952147;
        public static int privacy_hint_a = 2131952148;
        public static int pwd = 2131952149;
        public static int pwd_hint = 2131952150;
        public static int register = 2131952151;
        public static int register_fail = 2131952152;
        public static int register_success = 2131952153;
        public static int register_title = 2131952154;
        public static int user_name = 2131952171;
        public static int user_name_hint = 2131952172;

        private string() {
        }
    }

    public static final class style {
        public static int BaseDialog = 2132017445;
        public static int Base_Theme_A = 2132017231;
        public static int Base_Theme_H5 = 2132017246;
        public static int DialogAnimation = 2132017456;
        public static int DialogAnimation_Fade = 2132017459;
        public static int DialogAnimation_SlideBottom = 2132017460;
        public static int custom_dialog = 2132018334;
        public static int edit_text_style = 2132018339;
        public static int text_view_btn_style = 2132018359;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] CustomMineItemView = {2130969232, 2130969252, 2130969253, 2130969850};
        public static int CustomMineItemView_itemIcon = 0;
        public static int CustomMineItemView_itemText = 1;
        public static int CustomMineItemView_itemText2 = 2;
        public static int CustomMineItemView_showArrow = 3;

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148226;
        public static int file_paths_a = 2132148229;

        private xml() {
        }
    }

    private R() {
    }
}
