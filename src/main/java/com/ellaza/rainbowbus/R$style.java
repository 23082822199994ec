/*
 * One int constant per style or theme name, for use wherever Android takes a style resource id,
 * such as setTheme or a dialog constructor. The values run from 2131230720 to 2131230762 and are
 * compile-time literals copied into their callers.
 */
package com.ellaza.rainbowbus;

public final class R$style {
    public static final int AppBaseTheme = 2131230720;
    public static final int AppTheme = 2131230721;
    public static final int AlertDialog = 2131230722;
    public static final int AnimationActivity = 2131230723;
    public static final int MyWidget_EditText = 2131230724;
    /**
     * Order breaks here: busAnim (2131230725) is declared below this line, and
     * My_Widget_ProgressBar_Large (…729) comes before My_Widget_ProgressBar_Horizontal (…728).
     */
    public static final int ProgressBar = 2131230726;
    public static final int My_Widget_ProgressBar_Small = 2131230727;
    public static final int My_Widget_ProgressBar_Large = 2131230729;
    public static final int My_Widget_ProgressBar_Horizontal = 2131230728;
    public static final int TextAppearance_Listitem = 2131230730;
    public static final int busAnim = 2131230725;
    public static final int Button_TabWidget_Bottom = 2131230731;
    public static final int TextAppearance_ListitemSmall = 2131230732;
    public static final int MyWidget_Button = 2131230733;
    public static final int MyWidget_ExpandableListView = 2131230734;
    public static final int MyWidget_ListView = 2131230735;
    public static final int MyWidget_ImageButton = 2131230736;
    public static final int MyWidget_TextViewStyle = 2131230737;
    public static final int TextAppearance_Tiny = 2131230738;
    public static final int TextAppearance_Midd = 2131230739;
    public static final int TextAppearance_Title = 2131230740;
    public static final int TextAppearance_Button = 2131230741;
    public static final int Transparent = 2131230742;
    public static final int customDialog = 2131230743;
    public static final int customProgressDialog = 2131230744;
    public static final int ButtonOwnerInfo_Style = 2131230745;
    public static final int ButtonFavorites_Style = 2131230746;
    public static final int Transparent2 = 2131230747;
    public static final int dialogWindowAnim = 2131230748;
    public static final int myProgress = 2131230749;
    /**
     * The umeng_ and Theme_UM entries take consecutive values 2131230750 through 2131230762.
     */
    public static final int umeng_socialize_action_bar_itemlayout = 2131230750;
    public static final int umeng_socialize_action_bar_item_im = 2131230751;
    public static final int umeng_socialize_action_bar_item_tv = 2131230752;
    public static final int umeng_socialize_popup_dialog_anim = 2131230753;
    public static final int umeng_socialize_popup_dialog = 2131230754;
    public static final int umeng_socialize_dialog_animations = 2131230755;
    public static final int umeng_socialize_dialog_anim_fade = 2131230756;
    public static final int umeng_socialize_shareboard_animation = 2131230757;
    public static final int Theme_UMDialog = 2131230758;
    public static final int Theme_UMDefault = 2131230759;
    public static final int umeng_socialize_divider = 2131230760;
    public static final int umeng_socialize_list_item = 2131230761;
    public static final int umeng_socialize_edit_padding = 2131230762;
}
