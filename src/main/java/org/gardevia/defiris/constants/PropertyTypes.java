/*
 * Collects the string keys under which configuration values are stored, grouped into nested
 * interfaces by area. It also holds the dotted prefixes that mark each area and the Scope levels
 * decoded from integers. Every key in System, Preference, Display and Style starts with the
 * matching Category prefix. Code that filters keys by prefix and code that reads a single key
 * therefore agree only while the two stay in step. Nothing here holds state; apart from
 * Scope.fromInt, every member is a constant.
 */
package org.gardevia.defiris.constants;

/**
 * Interface fields are implicitly public, static and final, so the repeated modifiers change
 * nothing. Each key is a compile-time constant that javac copies into calling classes, so after a
 * key string changes those classes must be recompiled to see it.
 */
public interface PropertyTypes {

	/**
	 * Inside PropertyTypes and any type that implements it, the simple name System resolves to
	 * this nested interface rather than java.lang.System, so a call such as currentTimeMillis
	 * there needs the full java.lang.System name.
	 */
	interface System {

		/**
		 * DB_VERSION sits under system.db. while VERSION sits directly under system., so neither
		 * key string is a prefix of the other.
		 */
		public static final String DB_VERSION = "org.gardevia.defiris.system.db.version";

		public static final String NAME = "org.gardevia.defiris.system.name";
		public static final String URL = "org.gardevia.defiris.system.url";
		/**
		 * VERSION is a string prefix of VERSION_DATE, so a startsWith test on VERSION also matches
		 * the date key; use equals when exactly one key is meant.
		 */
		public static final String VERSION = "org.gardevia.defiris.system.version";
		public static final String VERSION_DATE = "org.gardevia.defiris.system.version.date";
		public static final String BUILD_DATE = "org.gardevia.defiris.system.build.date";

		/**
		 * All the PATH_ keys share the system.path. segment, so a scan on that stem returns
		 * exactly the six of them and leaves INSTANCE_NAME out.
		 */
		public static final String INSTANCE_NAME = "org.gardevia.defiris.system.instance.name";
		public static final String PATH_ROOT = "org.gardevia.defiris.system.path.root";
		public static final String PATH_NODE = "org.gardevia.defiris.system.path.node";
		public static final String PATH_HOTFOLDERS = "org.gardevia.defiris.system.path.hotfolders";
		/**
		 * PATH_INDEX ends in path.index, while INDEX_IMMEDIATE_UPDATE uses indexation.immediate,
		 * so the two keys share no index. segment and a scan for one does not find the other.
		 */
		public static final String PATH_INDEX = "org.gardevia.defiris.system.path.index";
		public static final String PATH_LOGS = "org.gardevia.defiris.system.path.logs";
		public static final String PATH_TEMP = "org.gardevia.defiris.system.path.temp";

		public static final String CASSANDRA_KEYSPACE = "org.gardevia.defiris.system.cassandra.keyspace";
		public static final String INDEX_IMMEDIATE_UPDATE = "org.gardevia.defiris.system.indexation.immediate";

		public static final String SEARCH_DEFAULT_SORT_ORDERS = "org.gardevia.defiris.system.search.default.sort.orders";
		public static final String MEDIA_ALLOW_DUPLICATE = "org.gardevia.defiris.system.media.allow.duplicate";

		/**
		 * The four USER_ keys share system.user.; two of them end in .regexp and two in .enabled,
		 * the same .enabled suffix used by AUTH_SAML_ENABLED and PUBLICATION_ENABLED.
		 */
		public static final String USER_LOST_PASSWORD_ENABLED = "org.gardevia.defiris.system.user.lost.password.enabled";
		public static final String USER_REGISTRATION_ENABLED = "org.gardevia.defiris.system.user.registration.enabled";
		public static final String USER_LOGIN_REGEXP = "org.gardevia.defiris.system.user.login.regexp";
		public static final String USER_PASSWORD_REGEXP = "org.gardevia.defiris.system.user.password.regexp";

		public static final String AUTH_FORCE_HTTPS = "org.gardevia.defiris.system.auth.force.https";

		/**
		 * The four AUTH_URL_ keys differ only in their last segment (login, logout, success,
		 * failure), so a scan on system.auth.url. returns these four and no other key in this
		 * file.
		 */
		public static final String AUTH_URL_LOGIN = "org.gardevia.defiris.system.auth.url.login";
		public static final String AUTH_URL_LOGOUT = "org.gardevia.defiris.system.auth.url.logout";
		public static final String AUTH_URL_SUCCESS = "org.gardevia.defiris.system.auth.url.success";
		public static final String AUTH_URL_FAILURE = "org.gardevia.defiris.system.auth.url.failure";

		/**
		 * The two URL_FILTER keys live under auth.userpwd. and auth.token., so the auth.url.
		 * prefix above does not match either of them.
		 */
		public static final String AUTH_USERPWD_URL_FILTER = "org.gardevia.defiris.system.auth.userpwd.url.filter";
		public static final String AUTH_TOKEN_URL_FILTER = "org.gardevia.defiris.system.auth.token.url.filter";

		/**
		 * Every AUTH_SAML_ key shares system.auth.saml.; ENTITY_ID and ENTITY_BASEURL go one level
		 * deeper, under saml.entity.
		 */
		public static final String AUTH_SAML_ENABLED = "org.gardevia.defiris.system.auth.saml.enabled";
		public static final String AUTH_SAML_FIRST = "org.gardevia.defiris.system.auth.saml.first";
		public static final String AUTH_SAML_IDP_SELECTION_PATH = "org.gardevia.defiris.system.auth.saml.idp.selection.path";
		public static final String AUTH_SAML_ENTITY_ID = "org.gardevia.defiris.system.auth.saml.entity.id";
		public static final String AUTH_SAML_ENTITY_BASEURL = "org.gardevia.defiris.system.auth.saml.entity.baseurl";

		/**
		 * HTTP_CORS_ALLOWED_ORIGINS is not a prefix of the timing key, because that key inserts
		 * timing. before origins, so the two never match each other in a startsWith test.
		 */
		public static final String HTTP_CORS_ALLOWED_ORIGINS = "org.gardevia.defiris.system.http.cors.allowed.origins";
		public static final String HTTP_CORS_ALLOWED_TIMING_ORIGINS = "org.gardevia.defiris.system.http.cors.allowed.timing.origins";

		public static final String LOGIN_FORM_AUTOCOMPLETE = "org.gardevia.defiris.system.login.form.autocomplete";

		public static final String STREAM_MEDIA_IPTC_REINJECTION = "org.gardevia.defiris.system.stream.media.iptc.reinjection";

		/**
		 * The DOWNLOAD_ and PUBLICATION_ filename keys form matching triples (media, zip, zip
		 * medias) that differ only in the download. or publication. segment.
		 */
		public static final String DOWNLOAD_MEDIA_FILENAME = "org.gardevia.defiris.system.download.media.filename";
		public static final String DOWNLOAD_ZIP_FILENAME = "org.gardevia.defiris.system.download.zip.filename";
		/**
		 * DOWNLOAD_ZIP_FILENAME ends in zip.filename and DOWNLOAD_ZIP_MEDIAS_FILENAME in
		 * zip.medias.filename, so the shorter key is not a prefix of the longer one.
		 */
		public static final String DOWNLOAD_ZIP_MEDIAS_FILENAME = "org.gardevia.defiris.system.download.zip.medias.filename";
		/**
		 * These keys and the publication filename keys all start with system.publication., so a
		 * scan on that stem returns seven keys. The preference-level publication defaults are left
		 * out, because they sit under preference.
		 */
		public static final String PUBLICATION_ENABLED = "org.gardevia.defiris.system.publication.enabled";
		public static final String PUBLICATION_PUBLIC_URL = "org.gardevia.defiris.system.publication.public.url";
		public static final String PUBLICATION_MEDIA_FILENAME = "org.gardevia.defiris.system.publication.media.filename";
		public static final String PUBLICATION_ZIP_FILENAME = "org.gardevia.defiris.system.publication.zip.filename";
		public static final String PUBLICATION_ZIP_MEDIAS_FILENAME = "org.gardevia.defiris.system.publication.zip.medias.filename";
		public static final String PUBLICATION_RSS_CATEGORY = "org.gardevia.defiris.system.publication.rss.category";
		public static final String PUBLICATION_RSS_ITUNES_OWNER_EMAIL = "org.gardevia.defiris.system.publication.rss.itunes.owner.email";

		/**
		 * The two LOCALE_ keys are separate from Preference.LOCALE, which sits under the
		 * preference. prefix, so each is stored and read under its own key.
		 */
		public static final String LOCALE_DEFAULT = "org.gardevia.defiris.system.locale.default";
		public static final String LOCALE_SELECTABLE = "org.gardevia.defiris.system.locale.selectable";

		/**
		 * All keys from here through TERMS_OF_USE_DATE share system.gwt. That includes
		 * APPEND_TO_CAPTION_SEPARATION_REGEXP and TERMS_OF_USE_DATE, whose constant names lack the
		 * GWT_ prefix.
		 */
		public static final String GWT_DEFAULT_VIEW = "org.gardevia.defiris.system.gwt.default.view";
		public static final String GWT_DEFAULT_QUERY = "org.gardevia.defiris.system.gwt.default.query";
		/**
		 * Unlike its neighbours, this value ends with a dot, as the Category prefixes do, so it
		 * marks a group of keys rather than naming one. Appending a segment x yields
		 * org.gardevia.defiris.system.gwt.theme.x.
		 */
		public static final String GWT_THEME_PREFIX = "org.gardevia.defiris.system.gwt.theme.";
		/**
		 * The three GWT_PLAYER_ keys share system.gwt.player., so that stem selects exactly these
		 * three.
		 */
		public static final String GWT_PLAYER_PSEUDOSTREAMING = "org.gardevia.defiris.system.gwt.player.pseudostreaming";
		public static final String GWT_PLAYER_AUDIO_FILETYPE = "org.gardevia.defiris.system.gwt.player.audio.filetype";
		public static final String GWT_PLAYER_VIDEO_FILETYPE = "org.gardevia.defiris.system.gwt.player.video.filetype";

		public static final String APPEND_TO_CAPTION_SEPARATION_REGEXP = "org.gardevia.defiris.system.gwt.append.to.caption.separation.regexp";
		public static final String TERMS_OF_USE_DATE = "org.gardevia.defiris.system.gwt.terms.of.use.date";
		/**
		 * FORM sits one level under system. with no further segment, and no other key in this file
		 * begins with its string.
		 */
		public static final String FORM ="org.gardevia.defiris.system.form";
	}

	/**
	 * Preference keys share Category.Preference. Their last segments mix camelCase
	 * (keepSessionAlive, numberOfMediasPerPage) with dotted words (favorites.enabled), so a key
	 * has to be copied exactly; it cannot be rebuilt from the constant name.
	 */
	interface Preference {

		public static final String LOCALE = "org.gardevia.defiris.preference.locale";
		public static final String KEEP_SESSION_ALIVE = "org.gardevia.defiris.preference.keepSessionAlive";

		public static final String SELECTED_BASKET = "org.gardevia.defiris.preference.selectedBasket";

		public static final String NUMBER_OF_MEDIAS_PER_PAGE = "org.gardevia.defiris.preference.numberOfMediasPerPage";
		public static final String SHOW_LABEL_IN_MOSAIC = "org.gardevia.defiris.preference.showLabelInMosaic";
		/**
		 * The three LABEL_MEDIA_METADATA_TYPE keys differ only in the segment before label:
		 * basket, mosaic or coverflow.
		 */
		public static final String BASKET_LABEL_MEDIA_METADATA_TYPE = "org.gardevia.defiris.preference.basket.label.media.metadata.type";
		public static final String MOSAIC_LABEL_MEDIA_METADATA_TYPE = "org.gardevia.defiris.preference.mosaic.label.media.metadata.type";
		public static final String COVERFLOW_LABEL_MEDIA_METADATA_TYPE = "org.gardevia.defiris.preference.coverflow.label.media.metadata.type";
		public static final String ZOOM_SIZE = "org.gardevia.defiris.preference.zoomSize";
		public static final String DATE_FORMAT = "org.gardevia.defiris.preference.dateFormat";

		/**
		 * DEFAULT_THUMBNAIL_SIZE and THUMBNAIL_SIZE are distinct keys, defaultThumbSize and
		 * thumbSize, and neither string is a prefix of the other.
		 */
		public static final String DEFAULT_THUMBNAIL_SIZE = "org.gardevia.defiris.preference.defaultThumbSize";
		public static final String MAX_NUMBER_OF_FAVORITES = "org.gardevia.defiris.preference.maxNumberOfFavorites";
		public static final String FAVORITES_ENABLED = "org.gardevia.defiris.preference.favorites.enabled";
		/**
		 * SHOW_ADVANCED_SEARCH uses show.advanced.search while the CONFIG and WIDTH keys use
		 * advanced.search, so a scan on preference.advanced.search. misses the show key.
		 */
		public static final String SHOW_ADVANCED_SEARCH = "org.gardevia.defiris.preference.show.advanced.search";
		public static final String ADVANCED_SEARCH_CONFIG = "org.gardevia.defiris.preference.advanced.search.config";
		public static final String SORT_MENU_CONFIG = "org.gardevia.defiris.preference.sort.menu.config";
		public static final String ADVANCED_SEARCH_WIDTH = "org.gardevia.defiris.preference.advanced.search.width";
		/**
		 * DRAG_N_DROP (dragndrop) is a string prefix of DRAG_N_DROP_CHANNEL_IDENTIFIER
		 * (dragndrop.channel.identifier), so a startsWith test on it also matches the channel key.
		 */
		public static final String DRAG_N_DROP = "org.gardevia.defiris.preference.dragndrop";

		public static final String TREE_DEFINITION = "org.gardevia.defiris.preference.treeFilterDefinition";

		/**
		 * The key ends in fileType with a capital T, and a case-sensitive comparison must match
		 * that exactly.
		 */
		public static final String DEFAULT_DOWNLOAD_FILETYPE = "org.gardevia.defiris.preference.default.download.fileType";
		/**
		 * EDIT_FORM and INFOS_FORM sit under preference. and are separate keys from System.FORM,
		 * which carries no edit. or infos. segment.
		 */
		public static final String EDIT_FORM = "org.gardevia.defiris.preference.edit.form";
		public static final String INFOS_FORM = "org.gardevia.defiris.preference.infos.form";
		public static final String UPLOAD_CHANNEL_IDENTIFIERS= "org.gardevia.defiris.preference.upload.channel.identifiers";
		public static final String DRAG_N_DROP_CHANNEL_IDENTIFIER= "org.gardevia.defiris.preference.dragndrop.channel.identifier";
		public static final String SEARCH_FACETED= "org.gardevia.defiris.preference.search.faceted";
		public static final String EXPORT_PDF_CONFIG= "org.gardevia.defiris.preference.export.pdf.config";

		/**
		 * The five PUBLICATION_DEFAULT_ keys share preference.publication.default.;
		 * END_VALIDITY_DATE and END_VALIDITY_DAYS differ only in their last word, date versus
		 * days.
		 */
		public static final String PUBLICATION_DEFAULT_FILE_TYPES= "org.gardevia.defiris.preference.publication.default.file.types";
		public static final String PUBLICATION_DEFAULT_MAXIMUM_NUMBER_OF_ACCESS= "org.gardevia.defiris.preference.publication.default.maximum.number.of.access";
		public static final String PUBLICATION_DEFAULT_START_VALIDITY_DATE= "org.gardevia.defiris.preference.publication.default.start.validity.date";
		public static final String PUBLICATION_DEFAULT_END_VALIDITY_DATE= "org.gardevia.defiris.preference.publication.default.end.validity.date";
		public static final String PUBLICATION_DEFAULT_END_VALIDITY_DAYS= "org.gardevia.defiris.preference.publication.default.end.validity.days";

		/**
		 * CURRENT_THEME is a preference key, separate from both the GWT_THEME_PREFIX group under
		 * system. and Style.GXT_THEME under style.themes.
		 */
		public static final String CURRENT_THEME= "org.gardevia.defiris.preference.currentTheme";
		public static final String THUMBNAIL_SIZE= "org.gardevia.defiris.preference.thumbSize";

	}

	/**
	 * Display keys share Category.Display, and no key outside this interface starts with that
	 * prefix.
	 */
	interface Display {
		public static final String LIST_COLUMNS = "org.gardevia.defiris.display.list.columns";
		public static final String LOGOUT_BUTTON = "org.gardevia.defiris.display.logout.button";
		public static final String VIEW_SELECTABLE = "org.gardevia.defiris.display.view.selectable";
	}

	/**
	 * Style keys fall into the four Category Style_ subgroups: themes holds GXT_THEME and
	 * BUTTON_SET, images holds MAIN_LOGO_URL, sizes holds TOP_BAR_HEIGHT, and colors holds every
	 * other key.
	 */
	interface Style {
		public static final String GXT_THEME = "org.gardevia.defiris.style.themes.gxtTheme";
		public static final String BUTTON_SET = "org.gardevia.defiris.style.themes.buttonSet";

		/**
		 * Color keys put the camelCase form of the constant name after colors.; for example,
		 * PRIMARY_BACKGROUND_COLOR becomes style.colors.primaryBackgroundColor. The SEARCHFIELD_
		 * constants become searchField, with a capital F.
		 */
		public static final String PRIMARY_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.primaryBackgroundColor";
		public static final String PRIMARY_TEXT_COLOR = "org.gardevia.defiris.style.colors.primaryTextColor";
		public static final String CONTRASTED_TEXT_COLOR = "org.gardevia.defiris.style.colors.contrastedTextColor";
		public static final String SECONDARY_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.secondaryBackgroundColor";
		public static final String BORDER_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.borderBackgroundColor";
		public static final String RESULT_PANEL_CONTAINER_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.resultPanelContainerBackgroundColor";
		public static final String RESULTS_PANEL_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.resultsPanelBackgroundColor";
		public static final String MEDIA_PREVIEW_DISPLAY_SELECTION_BORDER_COLOR = "org.gardevia.defiris.style.colors.mediaPreviewDisplaySelectionBorderColor";
		public static final String MENU_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.menuBackgroundColor";
		public static final String SEARCHFIELD_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.searchFieldBackgroundColor";
		public static final String SEARCHFIELD_TEXT_COLOR = "org.gardevia.defiris.style.colors.searchFieldTextColor";
		public static final String SEARCHFIELD_HOVER_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.searchFieldHoverBackgroundColor";
		public static final String SEARCHFIELD_BORDER_COLOR = "org.gardevia.defiris.style.colors.searchFieldBorderColor";
		public static final String SEARCHFIELD_SHADOW_COLOR = "org.gardevia.defiris.style.colors.searchFieldShadowColor";
		public static final String MEDIA_PREVIEW_DISPLAY_LABEL_TEXT_COLOR = "org.gardevia.defiris.style.colors.mediaPreviewDisplayLabelTextColor";
		public static final String MEDIA_PREVIEW_DISPLAY_LABEL_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.mediaPreviewDisplayLabelBackgroundColor";
		public static final String ZOOM_TEXT_COLOR = "org.gardevia.defiris.style.colors.zoomTextColor";
		public static final String TOOLTIP_TEXT_COLOR = "org.gardevia.defiris.style.colors.tooltipTextColor";
		public static final String SUGGEST_BOX_POPUP_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.suggestBoxPopupBackgroundColor";
		public static final String SUGGEST_BOX_POPUP_BORDER_COLOR = "org.gardevia.defiris.style.colors.suggestBoxPopupBorderColor";
		public static final String SUGGEST_BOX_ITEM_TEXT_COLOR = "org.gardevia.defiris.style.colors.suggestBoxItemTextColor";
		public static final String SUGGEST_BOX_ITEM_SELECTED_TEXT_COLOR = "org.gardevia.defiris.style.colors.suggestBoxItemSelectedTextColor";
		public static final String SUGGEST_BOX_ITEM_SELECTED_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.suggestBoxItemSelectedBackgroundColor";
		public static final String ADVANCED_FEATURE_PANEL_TEXT_COLOR = "org.gardevia.defiris.style.colors.advancedFeaturePanelTextColor";
		public static final String BOTTOM_TEXT_COLOR = "org.gardevia.defiris.style.colors.bottomTextColor";
		public static final String MENU_SEPARATOR_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.menuSeparatorBackgroundColor";
		public static final String MENU_SEPARATOR_BORDER_BOTTOM_COLOR = "org.gardevia.defiris.style.colors.menuSeparatorBorderBottomColor";
		public static final String LIST_DISPLAY_EVEN_ROW_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.listDisplayEvenRowBackgroundColor";
		public static final String LIST_DISPLAY_ODD_ROW_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.listDisplayOddRowBackgroundColor";
		public static final String LIST_DISPLAY_SELECTED_ROW_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.listDisplaySelectedRowBackgroundColor";
		public static final String LIST_DISPLAY_TEXT_COLOR = "org.gardevia.defiris.style.colors.listDisplayTextColor";
		public static final String LIST_DISPLAY_SELECTED_ROW_TEXT_COLOR = "org.gardevia.defiris.style.colors.listDisplaySelectedRowTextColor";
		public static final String TOKEN_CHIP_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.tokenChipBackgroundColor";
		public static final String TOKEN_CHIP_SELECTED_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.tokenChipSelectedBackgroundColor";
		public static final String TOKEN_CHIP_BLINK_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.tokenChipBlinkBackgroundColor";
		public static final String TOKEN_CHIP_BORDER_COLOR = "org.gardevia.defiris.style.colors.tokenChipBorderColor";
		public static final String TOKEN_CHIP_TEXT_COLOR = "org.gardevia.defiris.style.colors.tokenChipTextColor";
		public static final String MENU_HOVER_TEXT_COLOR = "org.gardevia.defiris.style.colors.menuHoverTextColor";
		public static final String MENU_HOVER_BORDER_COLOR = "org.gardevia.defiris.style.colors.menuHoverBorderColor";
		public static final String INFOS_HEADER_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.infosHeaderBackgroundColor";
		public static final String INFOS_GROUP_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.infosGroupBackgroundColor";
		public static final String GLOBAL_NAV_BUTTON_HOVER_TEXT_COLOR = "org.gardevia.defiris.style.colors.globalNavButtonHoverTextColor";
		public static final String BASKET_BORDER_TOP_COLOR = "org.gardevia.defiris.style.colors.basketBorderTopColor";
		public static final String ADVANCED_SEARCH_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.advancedSearchBackgroundColor";
		public static final String ADVANCED_SEARCH_TEXT_COLOR = "org.gardevia.defiris.style.colors.advancedSearchTextColor";
		public static final String EDIT_PANEL_LABEL_TEXT_COLOR = "org.gardevia.defiris.style.colors.editPanelLabelTextColor";
		public static final String EDIT_PANEL_TAB_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.editPanelTabBackgroundColor";
		public static final String EDIT_PANEL_SELECTED_TAB_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.editPanelSelectedTabBackgroundColor";
		public static final String EDIT_PANEL_FIELD_TEXT_COLOR = "org.gardevia.defiris.style.colors.editPanelFieldTextColor";
		public static final String EDIT_PANEL_GROUP_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.editPanelGroupBackgroundColor";
		public static final String EDIT_PANEL_GROUP_TEXT_COLOR = "org.gardevia.defiris.style.colors.editPanelGroupTextColor";
		public static final String EDIT_PANEL_IMAGE_PREVIEW_BORDER_COLOR = "org.gardevia.defiris.style.colors.editPanelImagePreviewBorderColor";
		public static final String FILTER_SELECTED_LINK_COLOR = "org.gardevia.defiris.style.colors.filterSelectedLinkColor";
		/**
		 * MAIN_LOGO_URL sits among the color constants but its key is under style.images. A
		 * Style_Colors scan therefore skips it, and a Style_Images scan returns only this key.
		 */
		public static final String MAIN_LOGO_URL = "org.gardevia.defiris.style.images.mainLogoURL";
		public static final String EDIT_PANEL_GRADIENT_START_COLOR = "org.gardevia.defiris.style.colors.editPanelGradientStartColor";
		public static final String HORIZONTAL_RULE_TOP_COLOR = "org.gardevia.defiris.style.colors.horizontalRuleTopColor";
		public static final String HORIZONTAL_RULE_BOTTOM_COLOR = "org.gardevia.defiris.style.colors.horizontalRuleBottomColor";
		public static final String NAV_TABS_BORDER_BOTTOM_COLOR = "org.gardevia.defiris.style.colors.navTabsBorderBottomColor";
		public static final String NAV_TABS_ACTIVE_TAB_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.navTabsActiveTabBackgroundColor";
		public static final String NAV_TABS_ACTIVE_TAB_BORDER_COLOR = "org.gardevia.defiris.style.colors.navTabsActiveTabBorderColor";
		public static final String NAV_TABS_HOVER_TAB_BACKGROUND_COLOR = "org.gardevia.defiris.style.colors.navTabsHoverTabBackgroundColor";
		public static final String NAV_TABS_ACTIVE_TAB_HOVER_TEXT_COLOR = "org.gardevia.defiris.style.colors.navTabsActiveTabHoverTextColor";

		/**
		 * TOP_BAR_HEIGHT is the only key in this file under the Style_Sizes prefix.
		 */
		public static final String TOP_BAR_HEIGHT = "org.gardevia.defiris.style.sizes.topBarHeight";

	}

	/**
	 * Every Category value ends with a dot, so startsWith cannot match a sibling that merely
	 * begins with the same letters. Without it, the Display prefix would also match a key starting
	 * org.gardevia.defiris.displayX.
	 */
	interface Category {
		/**
		 * Category.System is a String field, not the System interface above; within Category the
		 * simple name System used as a value refers to this field.
		 */
		public static final String System = "org.gardevia.defiris.system.";
		/**
		 * No key constant in PropertyTypes starts with the Node prefix.
		 */
		public static final String Node = "org.gardevia.defiris.node.";
		/**
		 * Style is a prefix of each Style_ value below it, so a scan on Style returns the sizes,
		 * colors, images and themes keys together, while each Style_ prefix returns one subgroup.
		 */
		public static final String Style = "org.gardevia.defiris.style.";
		public static final String Style_Sizes = "org.gardevia.defiris.style.sizes.";
		public static final String Style_Colors = "org.gardevia.defiris.style.colors.";
		public static final String Style_Images = "org.gardevia.defiris.style.images.";
		public static final String Style_Themes = "org.gardevia.defiris.style.themes.";
		public static final String Preference = "org.gardevia.defiris.preference.";
		public static final String Display = "org.gardevia.defiris.display.";
	}

	/**
	 * Shorter than the org.gardevia.defiris. prefix of the keys above, so a key and its environment
	 * name differ.
	 */
	public static final String ENVIRONMENT_PROPERTY_PREFIX = "defiris.";

	/**
	 * Declaration order matters because fromInt reads constants by position: 0 is SYSTEM, 1 NODE,
	 * 2 ROLE and 3 EVENT. Inserting or reordering constants changes which Scope each stored
	 * integer decodes to.
	 */
	public enum Scope {

		SYSTEM,
		NODE,
		ROLE,
		EVENT;
		/**
		 * Indexes the array from getEnumConstants, which lists constants in declaration order, so
		 * fromInt(2) returns ROLE and fromInt(s.ordinal()) gives back s. A value below 0 or above
		 * 3 throws ArrayIndexOutOfBoundsException; no null is returned.
		 */
		public static Scope fromInt(int value) {
			return Scope.class.getEnumConstants()[value];
		}

	}
}
