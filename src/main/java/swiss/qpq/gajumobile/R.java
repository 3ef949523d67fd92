package swiss.qpq.gajumobile;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099682;

        public static int purple_200 = 2131099736;

        public static int purple_500 = 2131099737;

        public static int purple_700 = 2131099738;

        public static int splash_background = 2131099745;

        public static int teal_200 = 2131099752;

        public static int teal_700 = 2131099753;

        public static int white = 2131099758;

        private color() {
        }
    }

    public static final class drawable {
        public static int gajumobile_colored = 2131230830;

        public static int gajumobile_colored_splash = 2131230831;

        public static int gajumobile_horizontal = 2131230832;

        public static int gajumobile_horizontal_colored = 2131230833;

        public static int gajumobile_horizontal_white = 2131230834;

        public static int gajumobile_icon = 2131230835;

        public static int gajumobile_icon_colored = 2131230836;

        public static int gajumobile_icon_white = 2131230837;

        public static int gajumobile_logo = 2131230838;

        public static int gajumobile_logo_colored = 2131230839;

        public static int gajumobile_logo_white = 2131230840;

        public static int gajumobile_teaser_screen = 2131230841;

        public static int ic_account_box = 2131230844;

        public static int ic_add = 2131230845;

        public static int ic_check_circle = 2131230852;

        public static int ic_content_copy = 2131230853;

        public static int ic_delete = 2131230854;

        public static int ic_edit = 2131230855;

        public static int ic_favorite = 2131230856;

        public static int ic_home = 2131230857;

        public static int ic_launcher_background = 2131230858;

        public static int ic_launcher_foreground_themed = 2131230859;

        public static int ic_lock = 2131230860;

        public static int ic_more_vert = 2131230861;

        public static int ic_qr_code = 2131230862;

        public static int ic_refresh = 2131230863;

        public static int ic_visibility = 2131230864;

        public static int settings = 2131230879;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_gaju_launcher = 2131558400;

        public static int ic_gaju_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static int account = 2131623963;

        public static int account_id_label = 2131623964;

        public static int account_id_label_clipboard = 2131623965;

        public static int account_name_label = 2131623966;

        public static int account_name_placeholder = 2131623967;

        public static int account_settings_content_desc = 2131623968;

        public static int accounts_count_label = 2131623969;

        public static int accounts_within_this_wallet_label = 2131623970;

        public static int add_account_content_desc = 2131623971;

        public static int add_button_caps = 2131623972;

        public static int add_endpoint_button_caps = 2131623973;

        public static int add_endpoint_title = 2131623974;

        public static int add_new_wallet_action = 2131623975;

        public static int add_next_word_button = 2131623976;

        public static int amount_label = 2131623977;

        public static int amount_placeholder = 2131623978;

        public static int android_version_label = 2131623979;

        public static int app_locked_title = 2131623983;

        public static int app_name = 2131623984;

        public static int app_version_label = 2131623985;

        public static int auth_enforcement_label = 2131623986;

        public static int auth_request_message = 2131623987;

        public static int back_action = 2131623988;

        public static int back_button = 2131623989;

        public static int back_button_caps = 2131623990;

        public static int balance_format = 2131623991;

        public static int balance_label = 2131623992;

        public static int balance_with_value = 2131623993;

        public static int bin_sig_req = 2131623994;

        public static int board_label = 2131623995;

        public static int cancel = 2131624003;

        public static int cannot_be_undone_warning = 2131624004;

        public static int check_status_button_caps = 2131624005;

        public static int close_button_caps = 2131624006;

        public static int confirm_delete_button = 2131624027;

        public static int confirm_details_checkbox = 2131624028;

        public static int connecting_to_label = 2131624030;

        public static int continue_button = 2131624031;

        public static int copy_id_content_desc = 2131624032;

        public static int copy_url_content_desc = 2131624033;

        public static int create_account_button = 2131624034;

        public static int create_button = 2131624035;

        public static int create_wallet_description = 2131624036;

        public static int create_wallet_title = 2131624037;

        public static int daily_account_placeholder = 2131624038;

        public static int delete_risks_disclaimer = 2131624042;

        public static int delete_this_account_action = 2131624043;

        public static int delete_type_title = 2131624044;

        public static int delete_wallet_content_desc = 2131624045;

        public static int delete_warning_message = 2131624046;

        public static int device_identity_title = 2131624047;

        public static int display_preferences = 2131624048;

        public static int done_button = 2131624049;

        public static int done_button_caps = 2131624050;

        public static int edit_button_caps = 2131624052;

        public static int encryption_label = 2131624053;

        public static int err_auth_failed = 2131624054;

        public static int err_critical_mismatch_create = 2131624055;

        public static int err_critical_mismatch_fix = 2131624056;

        public static int err_fetch_failed = 2131624057;

        public static int err_fetch_sig_failed = 2131624058;

        public static int err_generate_account = 2131624059;

        public static int err_invalid_grids_url = 2131624060;

        public static int err_mnemonic_mismatch = 2131624061;

        public static int err_network_mismatch_added = 2131624062;

        public static int err_network_mismatch_moved = 2131624063;

        public static int err_no_active_account = 2131624064;

        public static int err_no_matching_account = 2131624065;

        public static int err_recover_account = 2131624066;

        public static int err_refresh_failed = 2131624067;

        public static int err_send_failed = 2131624068;

        public static int err_sig_failed = 2131624069;

        public static int error_with_value = 2131624070;

        public static int exit_button_caps = 2131624071;

        public static int explorer_content_placeholder = 2131624072;

        public static int explorer_title = 2131624073;

        public static int fingerprint_label = 2131624080;

        public static int finish_button = 2131624082;

        public static int gas_label = 2131624083;

        public static int gas_price_label = 2131624084;

        public static int generate_button_caps = 2131624085;

        public static int generate_qr_action = 2131624086;

        public static int generic_sig_req = 2131624090;

        public static int grids_action = 2131624091;

        public static int grids_url_label = 2131624092;

        public static int grids_url_label_clipboard = 2131624093;

        public static int hardware_label = 2131624094;

        public static int hardware_tee_label = 2131624095;

        public static int hide_details = 2131624096;

        public static int host_label = 2131624097;

        public static int hw_generated_ivs_label = 2131624098;

        public static int keystore_label = 2131624101;

        public static int lang_de = 2131624102;

        public static int lang_en = 2131624103;

        public static int lang_fr = 2131624104;

        public static int lang_it = 2131624105;

        public static int lang_ja = 2131624106;

        public static int last_balance_check_label = 2131624107;

        public static int loading_groot = 2131624108;

        public static int manage_account_title = 2131624175;

        public static int manage_wallets_title = 2131624176;

        public static int manual_entry_button = 2131624177;

        public static int manufacturer_label = 2131624178;

        public static int menu_environment_info = 2131624179;

        public static int menu_manage_wallets = 2131624180;

        public static int menu_settings = 2131624181;

        public static int message_label = 2131624182;

        public static int mnemonic_phrase_label = 2131624183;

        public static int model_label = 2131624184;

        public static int msg_endpoint_verified = 2131624185;

        public static int msg_sig_req = 2131624186;

        public static int msg_sig_submitted = 2131624187;

        public static int msg_tx_posted = 2131624188;

        public static int name_account_title = 2131624189;

        public static int network_endpoints_label = 2131624191;

        public static int network_label = 2131624192;

        public static int network_mainnet = 2131624193;

        public static int network_testnet = 2131624194;

        public static int new_name_label = 2131624195;

        public static int no_wallets_message = 2131624196;

        public static int node_status_title = 2131624197;

        public static int on_network_label = 2131624199;

        public static int originating_url_label = 2131624200;

        public static int os_lock_required_label = 2131624201;

        public static int payload_label = 2131624202;

        public static int payload_optional_label = 2131624203;

        public static int payload_optional_placeholder = 2131624204;

        public static int payload_placeholder = 2131624205;

        public static int payload_type_base64 = 2131624206;

        public static int payload_type_generic = 2131624207;

        public static int payload_type_message = 2131624208;

        public static int payload_type_tx = 2131624209;

        public static int payment_summary_prefix = 2131624210;

        public static int payment_summary_to = 2131624211;

        public static int port_label = 2131624212;

        public static int proceed_confirmation_question = 2131624213;

        public static int proceed_to_dashboard = 2131624214;

        public static int qr_code_content_desc = 2131624215;

        public static int receive_action = 2131624218;

        public static int receive_title = 2131624219;

        public static int recipient_account_label = 2131624220;

        public static int recipient_account_placeholder = 2131624221;

        public static int recipient_label = 2131624222;

        public static int recover_account_button = 2131624223;

        public static int recover_account_title = 2131624224;

        public static int recover_button_caps = 2131624225;

        public static int recover_mnemonic_hint = 2131624226;

        public static int refresh_balance_content_desc = 2131624227;

        public static int remove_endpoint_content_desc = 2131624228;

        public static int rename_account_title = 2131624229;

        public static int rename_wallet_title = 2131624230;

        public static int requested_amount_label = 2131624231;

        public static int requested_amount_placeholder = 2131624232;

        public static int retrieving_request_title = 2131624233;

        public static int review_button_caps = 2131624234;

        public static int review_send_title = 2131624235;

        public static int save_button_caps = 2131624236;

        public static int scan_qr_title = 2131624237;

        public static int scan_to_send_hint = 2131624238;

        public static int security_hardware_title = 2131624240;

        public static int security_patch_label = 2131624241;

        public static int select_language = 2131624242;

        public static int send_action = 2131624244;

        public static int send_button_caps = 2131624245;

        public static int send_title = 2131624246;

        public static int sending_from_label = 2131624247;

        public static int sending_to_label = 2131624248;

        public static int settings_title = 2131624249;

        public static int show_details = 2131624250;

        public static int sig_account_label = 2131624251;

        public static int sig_req_description = 2131624252;

        public static int sign_button_caps = 2131624253;

        public static int strongbox_label = 2131624259;

        public static int system_build_title = 2131624261;

        public static int tap_to_reveal = 2131624263;

        public static int tap_to_scan = 2131624264;

        public static int theme_label = 2131624266;

        public static int theme_name = 2131624267;

        public static int transaction_success_payment_prefix = 2131624270;

        public static int transaction_success_subtracted_msg = 2131624271;

        public static int transaction_success_title = 2131624272;

        public static int transaction_success_to = 2131624273;

        public static int transaction_success_track_hint = 2131624274;

        public static int transfer_request_title = 2131624275;

        public static int ttl_label = 2131624276;

        public static int tx_sig_req = 2131624277;

        public static int understand_risks_checkbox = 2131624278;

        public static int understand_risks_success_label = 2131624279;

        public static int unlock_button = 2131624280;

        public static int upload_qr_action = 2131624281;

        public static int use_tls_label = 2131624282;

        public static int verify_backup_title = 2131624283;

        public static int verify_button_caps = 2131624284;

        public static int verify_mnemonic_backup_action = 2131624285;

        public static int view_account_in_explorer = 2131624286;

        public static int view_mnemonic_phrase_action = 2131624287;

        public static int view_transaction_on_chain = 2131624288;

        public static int wallet = 2131624289;

        public static int wallet_name_label = 2131624290;

        public static int wallet_name_placeholder = 2131624291;

        public static int wallets_corrupted_message = 2131624292;

        public static int wipe_all_data = 2131624293;

        public static int wipe_broken_wallets_button = 2131624294;

        public static int wipe_data_confirm_message = 2131624295;

        public static int wipe_data_confirm_title = 2131624296;

        public static int wipe_everything = 2131624297;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_App_Starting = 2131689727;

        public static int Theme_GajuMobile = 2131689750;

        private style() {
        }
    }

    public static final class xml {
        public static int _generated_res_locale_config = 2131820544;

        public static int backup_rules = 2131820545;

        public static int data_extraction_rules = 2131820546;

        private xml() {
        }
    }
}
