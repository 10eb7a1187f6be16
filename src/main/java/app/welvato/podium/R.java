package app.welvato.podium;

public final class R {
  private R() {
  }

  public static final class color {
    public static int ic_launcher_background = 0x7f060066;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_forward = 0x7f0800e5;

    public static int ic_forward_10 = 0x7f0800e6;

    public static int ic_forward_30 = 0x7f0800e7;

    public static int ic_forward_5 = 0x7f0800e8;

    public static int ic_launcher_foreground = 0x7f0800ea;

    public static int ic_notification_icon = 0x7f0800f3;

    public static int ic_playback_speed = 0x7f0800f4;

    public static int ic_replay = 0x7f0800f5;

    public static int ic_replay_10 = 0x7f0800f6;

    public static int ic_replay_30 = 0x7f0800f7;

    public static int ic_replay_5 = 0x7f0800f8;

    private drawable() {
    }
  }

  public static final class font {
    public static int google_sans_code = 0x7f090000;

    public static int google_sans_flex = 0x7f090001;

    private font() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_round = 0x7f0f0001;

    private mipmap() {
    }
  }

  public static final class raw {
    public static int aboutlibraries = 0x7f110000;

    private raw() {
    }
  }

  public static final class string {
    public static int app_name = 0x7f12001e;

    public static int app_name_alternative = 0x7f12001f;

    public static int badge_powered_by_apple_podcasts = 0x7f120021;

    public static int badge_powered_by_apple_podcasts_text = 0x7f120022;

    public static int common_action_abort = 0x7f120035;

    public static int common_action_add = 0x7f120036;

    public static int common_action_add_to_favorites = 0x7f120037;

    public static int common_action_add_to_queue = 0x7f120038;

    public static int common_action_back = 0x7f120039;

    public static int common_action_continue = 0x7f12003a;

    public static int common_action_create = 0x7f12003b;

    public static int common_action_delete = 0x7f12003c;

    public static int common_action_disable_auto_download = 0x7f12003d;

    public static int common_action_download = 0x7f12003e;

    public static int common_action_edit = 0x7f12003f;

    public static int common_action_enable_auto_download = 0x7f120040;

    public static int common_action_expand = 0x7f120041;

    public static int common_action_mark_as_played = 0x7f120042;

    public static int common_action_pause = 0x7f120043;

    public static int common_action_play = 0x7f120044;

    public static int common_action_remove_from_favorites = 0x7f120045;

    public static int common_action_remove_from_queue = 0x7f120046;

    public static int common_action_save = 0x7f120047;

    public static int common_action_seek_back = 0x7f120048;

    public static int common_action_seek_forward = 0x7f120049;

    public static int common_action_select_country_code = 0x7f12004a;

    public static int common_action_select_file = 0x7f12004b;

    public static int common_action_subscribe = 0x7f12004c;

    public static int common_action_toggle_playback_speed = 0x7f12004d;

    public static int common_action_unsubscribe = 0x7f12004e;

    public static int common_action_wait = 0x7f12004f;

    public static int common_action_yes = 0x7f120050;

    public static int common_are_you_sure = 0x7f120051;

    public static int common_audio_file = 0x7f120052;

    public static int common_author = 0x7f120053;

    public static int common_confirmation = 0x7f120054;

    public static int common_cover_image = 0x7f120055;

    public static int common_data_usage_per_update = 0x7f120056;

    public static int common_disable_notifications = 0x7f12025a;

    public static int common_done = 0x7f120057;

    public static int common_downloaded = 0x7f120058;

    public static int common_downloaded_at = 0x7f120059;

    public static int common_downloading = 0x7f12005a;

    public static int common_duration = 0x7f12005b;

    public static int common_enable_notifications = 0x7f12025b;

    public static int common_episodes = 0x7f12005c;

    public static int common_guid = 0x7f12005d;

    public static int common_info = 0x7f12005e;

    public static int common_language_code = 0x7f12005f;

    public static int common_new_uppercase = 0x7f120060;

    public static int common_playback_speed = 0x7f120061;

    public static int common_queue = 0x7f120062;

    public static int common_rss_feed = 0x7f120063;

    public static int common_saved = 0x7f120064;

    public static int common_search = 0x7f120065;

    public static int common_size = 0x7f120066;

    public static int common_sleep_timer = 0x7f120067;

    public static int common_sleep_timer_off = 0x7f120068;

    public static int common_source = 0x7f120069;

    public static int common_state = 0x7f12006a;

    public static int common_state_played = 0x7f12006b;

    public static int common_streaming = 0x7f12006c;

    public static int common_url = 0x7f12006d;

    public static int common_waiting = 0x7f12006e;

    public static int dialog_artwork_not_analyzed_yet_text = 0x7f120072;

    public static int dialog_artwork_not_analyzed_yet_title = 0x7f120073;

    public static int dialog_create_new_list_title = 0x7f120074;

    public static int dialog_delete_confirmation_all_data_will_be_lost = 0x7f120075;

    public static int dialog_delete_confirmation_podcast = 0x7f120076;

    public static int dialog_delete_confirmation_text = 0x7f120077;

    public static int dialog_edit_list_title = 0x7f120078;

    public static int form_description = 0x7f1200c4;

    public static int form_name = 0x7f1200c5;

    public static int format_date_days_ago = 0x7f1200c6;

    public static int format_date_hours_ago = 0x7f1200c7;

    public static int format_date_just_now = 0x7f1200c8;

    public static int format_date_minutes_ago = 0x7f1200c9;

    public static int format_date_yesterday = 0x7f1200ca;

    public static int format_play_time_hours_and_minutes = 0x7f1200cb;

    public static int format_play_time_left = 0x7f1200cc;

    public static int format_play_time_minutes = 0x7f1200cd;

    public static int layout_error_title = 0x7f1200d3;

    public static int notifications_new_podcast_episodes_channel_description = 0x7f12019d;

    public static int notifications_new_podcast_episodes_channel_name = 0x7f12019e;

    public static int notifications_new_podcast_episodes_title = 0x7f12019f;

    public static int podcast_episode = 0x7f12025c;

    public static int route_add_podcast = 0x7f1201a7;

    public static int route_continue_playing = 0x7f1201a8;

    public static int route_continue_playing_empty_text = 0x7f1201a9;

    public static int route_continue_playing_empty_title = 0x7f1201aa;

    public static int route_discover = 0x7f1201ab;

    public static int route_discover_search_empty_text = 0x7f1201ac;

    public static int route_discover_search_empty_title = 0x7f1201ad;

    public static int route_discover_search_text = 0x7f1201ae;

    public static int route_discover_search_title = 0x7f1201af;

    public static int route_downloads = 0x7f1201b0;

    public static int route_downloads_empty_text = 0x7f1201b1;

    public static int route_downloads_empty_title = 0x7f1201b2;

    public static int route_history = 0x7f1201b3;

    public static int route_history_empty_text = 0x7f1201b4;

    public static int route_history_empty_title = 0x7f1201b5;

    public static int route_history_older = 0x7f1201b6;

    public static int route_history_this_month = 0x7f1201b7;

    public static int route_history_this_week = 0x7f1201b8;

    public static int route_history_this_year = 0x7f1201b9;

    public static int route_history_today = 0x7f1201ba;

    public static int route_home = 0x7f1201bb;

    public static int route_home_empty_text = 0x7f1201bc;

    public static int route_home_empty_title = 0x7f1201bd;

    public static int route_import_invalid_file = 0x7f1201be;

    public static int route_import_invalid_file_text_opml = 0x7f1201bf;

    public static int route_import_ompl = 0x7f1201c0;

    public static int route_import_podcast_already_imported = 0x7f1201c1;

    public static int route_import_select_backup_file = 0x7f1201c2;

    public static int route_import_select_backup_file_text_opml = 0x7f1201c3;

    public static int route_import_unpacking = 0x7f1201c4;

    public static int route_library = 0x7f1201c5;

    public static int route_library_search_empty_text = 0x7f1201c6;

    public static int route_library_search_empty_title = 0x7f1201c7;

    public static int route_library_search_text = 0x7f1201c8;

    public static int route_library_search_title = 0x7f1201c9;

    public static int route_licenses = 0x7f1201ca;

    public static int route_locally_available = 0x7f1201cb;

    public static int route_new_episodes = 0x7f1201cc;

    public static int route_new_episodes_empty_text = 0x7f1201cd;

    public static int route_new_episodes_empty_title = 0x7f1201ce;

    public static int route_podcast_settings = 0x7f1201cf;

    public static int route_restore = 0x7f1201d0;

    public static int route_restore_action_restart_app = 0x7f1201d1;

    public static int route_restore_confirmation = 0x7f1201d2;

    public static int route_restore_invalid_backup_file = 0x7f1201d3;

    public static int route_restore_invalid_backup_file_text = 0x7f1201d4;

    public static int route_restore_restart_needed = 0x7f1201d5;

    public static int route_restore_restart_needed_text = 0x7f1201d6;

    public static int route_restore_select_backup_file = 0x7f1201d7;

    public static int route_restore_select_backup_file_text = 0x7f1201d8;

    public static int route_restore_unpacking = 0x7f1201d9;

    public static int route_settings = 0x7f1201da;

    public static int route_settings_about = 0x7f1201db;

    public static int route_settings_appearance = 0x7f1201dc;

    public static int route_settings_appearance_enable_artwork_colors = 0x7f1201dd;

    public static int route_settings_appearance_enable_artwork_colors_description = 0x7f1201de;

    public static int route_settings_appearance_use_alternative_branding = 0x7f1201df;

    public static int route_settings_appearance_use_alternative_branding_description = 0x7f1201e0;

    public static int route_settings_background_activity = 0x7f1201e1;

    public static int route_settings_background_activity_allow_update_while_roaming = 0x7f1201e2;

    public static int route_settings_background_activity_allow_update_while_roaming_description = 0x7f1201e3;

    public static int route_settings_background_activity_update_frequency = 0x7f1201e4;

    public static int route_settings_background_activity_update_frequency_every_hours = 0x7f1201e5;

    public static int route_settings_background_activity_update_frequency_every_hours_mins = 0x7f1201e6;

    public static int route_settings_background_activity_update_frequency_every_min = 0x7f1201e7;

    public static int route_settings_background_activity_update_frequency_usage = 0x7f1201e8;

    public static int route_settings_database = 0x7f1201e9;

    public static int route_settings_database_export = 0x7f1201ea;

    public static int route_settings_database_export_description = 0x7f1201eb;

    public static int route_settings_database_export_share_title = 0x7f1201ec;

    public static int route_settings_database_restore = 0x7f1201ed;

    public static int route_settings_database_restore_description = 0x7f1201ee;

    public static int route_settings_database_storage_used = 0x7f1201ef;

    public static int route_settings_downloads_and_storage = 0x7f1201f0;

    public static int route_settings_downloads_and_storage_allow_mobile_downloads = 0x7f1201f1;

    public static int route_settings_downloads_and_storage_allow_mobile_downloads_description = 0x7f1201f2;

    public static int route_settings_downloads_and_storage_allow_while_roaming = 0x7f1201f3;

    public static int route_settings_downloads_and_storage_allow_while_roaming_description = 0x7f1201f4;

    public static int route_settings_downloads_and_storage_delete_downloads_after = 0x7f1201f5;

    public static int route_settings_downloads_and_storage_delete_downloads_after_value_day = 0x7f1201f6;

    public static int route_settings_downloads_and_storage_delete_downloads_after_value_month = 0x7f1201f7;

    public static int route_settings_downloads_and_storage_delete_downloads_after_value_never = 0x7f1201f8;

    public static int route_settings_downloads_and_storage_delete_downloads_after_value_three_days = 0x7f1201f9;

    public static int route_settings_downloads_and_storage_delete_downloads_after_value_week = 0x7f1201fa;

    public static int route_settings_downloads_and_storage_delete_played_downloads = 0x7f1201fb;

    public static int route_settings_downloads_and_storage_delete_played_downloads_description = 0x7f1201fc;

    public static int route_settings_downloads_and_storage_include_automatic_downloads = 0x7f1201fd;

    public static int route_settings_downloads_and_storage_include_automatic_downloads_description = 0x7f1201fe;

    public static int route_settings_import_export = 0x7f1201ff;

    public static int route_settings_import_export_export_as_opml = 0x7f120200;

    public static int route_settings_import_export_export_as_opml_description = 0x7f120201;

    public static int route_settings_import_export_export_as_opml_share_title = 0x7f120202;

    public static int route_settings_import_export_import_from_opml = 0x7f120203;

    public static int route_settings_import_export_import_from_opml_description = 0x7f120204;

    public static int route_settings_player = 0x7f120205;

    public static int route_settings_player_seek_back_increment = 0x7f120206;

    public static int route_settings_player_seek_forward_increment = 0x7f120207;

    public static int route_settings_privacy = 0x7f120208;

    public static int route_settings_privacy_disable_apple_podcasts_api = 0x7f120209;

    public static int route_settings_privacy_disable_apple_podcasts_api_description = 0x7f12020a;

    public static int route_settings_roaming_warning_description = 0x7f12020b;

    public static int route_settings_roaming_warning_title = 0x7f12020c;

    public static int route_subscriptions = 0x7f12020d;

    public static int system_lists_favorites_label = 0x7f12021b;

    public static int system_lists_hear_later_label = 0x7f12021c;

    public static int template_elements = 0x7f12021e;

    public static int template_min = 0x7f12021f;

    public static int template_seconds = 0x7f120221;

    public static int topic_all = 0x7f120224;

    public static int topic_arts = 0x7f120225;

    public static int topic_books = 0x7f120226;

    public static int topic_business = 0x7f120227;

    public static int topic_comedy = 0x7f120228;

    public static int topic_culture = 0x7f120229;

    public static int topic_documentary = 0x7f12022a;

    public static int topic_education = 0x7f12022b;

    public static int topic_food = 0x7f12022c;

    public static int topic_health_and_fitness = 0x7f12022d;

    public static int topic_history = 0x7f12022e;

    public static int topic_kids_and_family = 0x7f12022f;

    public static int topic_mental_health = 0x7f120230;

    public static int topic_music = 0x7f120231;

    public static int topic_news = 0x7f120232;

    public static int topic_places_and_travel = 0x7f120233;

    public static int topic_relationships = 0x7f120234;

    public static int topic_religion_and_spirituality = 0x7f120235;

    public static int topic_science = 0x7f120236;

    public static int topic_self_improvement = 0x7f120237;

    public static int topic_sports = 0x7f120238;

    public static int topic_technology = 0x7f120239;

    public static int topic_true_crime = 0x7f12023a;

    public static int topic_tv_and_film = 0x7f12023b;

    public static int view_podcast_settings_details = 0x7f12023c;

    public static int view_podcast_settings_details_override_title = 0x7f12023d;

    public static int view_podcast_settings_details_override_title_description = 0x7f12023e;

    public static int view_podcast_settings_playback = 0x7f12023f;

    public static int view_podcast_settings_playback_skip_begin_of_show = 0x7f120240;

    public static int view_podcast_settings_playback_skp_end_of_show = 0x7f120241;

    public static int view_podcast_settings_section_transcript = 0x7f12025d;

    public static int view_podcast_settings_subscription = 0x7f120242;

    public static int view_podcast_settings_subscription_enable_automatic_downloads = 0x7f120243;

    public static int view_podcast_settings_subscription_enable_automatic_downloads_description = 0x7f120244;

    public static int view_podcast_settings_subscription_enable_notifications = 0x7f120245;

    public static int view_podcast_settings_subscription_enable_notifications_description = 0x7f120246;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_Podium = 0x7f1302e8;

    private style() {
    }
  }

  public static final class xml {
    public static int automotive_app_desc = 0x7f150000;

    public static int backup_rules = 0x7f150001;

    public static int data_extraction_rules = 0x7f150002;

    public static int file_paths = 0x7f150003;

    private xml() {
    }
  }
}
