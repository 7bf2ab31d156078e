/*
 * Holds int identifiers for text appearances, themes and widget styles as public static final
 * fields, grouped by the prefixes TextAppearance, Theme_AppCompat_Leanback, Theme_Leanback and
 * Widget. Within each group the values rise by one in declaration order, with gaps between the
 * groups; Widget_Leanback_ImageCardView is the only field out of step. Two fields are blank finals
 * assigned in the static block. All the others are compile-time constants that javac copies into
 * calling classes, so a caller compiled against an older value keeps it until that caller is
 * recompiled.
 */
package app.resources;

public final class StyleIds {

  /**
   * The TextAppearance group spans 2132083294 to 2132083317, 24 ids. The 22nd of them, 2132083315,
   * is supplied by the static block rather than by an initializer.
   */
  public final static int TextAppearance_Leanback = 2132083294;

  public final static int TextAppearance_Leanback_DetailsActionButton = 2132083295;

  public final static int TextAppearance_Leanback_DetailsDescriptionBody = 2132083296;

  public final static int TextAppearance_Leanback_DetailsDescriptionSubtitle = 2132083297;

  public final static int TextAppearance_Leanback_DetailsDescriptionTitle = 2132083298;

  public final static int TextAppearance_Leanback_ErrorMessage = 2132083299;

  public final static int TextAppearance_Leanback_Header = 2132083300;

  public final static int TextAppearance_Leanback_Header_Section = 2132083301;

  public final static int TextAppearance_Leanback_ImageCardView = 2132083302;

  public final static int TextAppearance_Leanback_ImageCardView_Content = 2132083303;

  public final static int TextAppearance_Leanback_ImageCardView_Title = 2132083304;

  public final static int TextAppearance_Leanback_PlaybackControlLabel = 2132083305;

  public final static int TextAppearance_Leanback_PlaybackControlsTime = 2132083306;

  public final static int TextAppearance_Leanback_PlaybackMediaItemDuration = 2132083307;

  public final static int TextAppearance_Leanback_PlaybackMediaItemName = 2132083308;

  public final static int TextAppearance_Leanback_PlaybackMediaItemNumber = 2132083309;

  public final static int TextAppearance_Leanback_PlaybackMediaListHeaderTitle = 2132083310;

  public final static int TextAppearance_Leanback_Row_Header = 2132083311;

  public final static int TextAppearance_Leanback_Row_Header_Description = 2132083312;

  public final static int TextAppearance_Leanback_Row_HoverCardDescription = 2132083313;

  public final static int TextAppearance_Leanback_Row_HoverCardTitle = 2132083314;

  /**
   * This blank final sits between constant fields holding 2132083314 and 2132083316, and the
   * static block supplies the missing 2132083315. A value set at class initialization is not a
   * constant expression, so code that branches on it needs if-else rather than a switch case.
   */
  public final static int TextAppearance_Leanback_SearchTextEdit;

  public final static int TextAppearance_Leanback_Title = 2132083316;

  public final static int TextAppearance_LeanbackBase = 2132083317;

  /**
   * The Theme_AppCompat_Leanback ids run from 2132083390 to 2132083400, eleven entries, a jump of
   * 73 from the last TextAppearance id, 2132083317.
   */
  public final static int Theme_AppCompat_Leanback = 2132083390;

  public final static int Theme_AppCompat_Leanback_Browse = 2132083391;

  public final static int Theme_AppCompat_Leanback_Details = 2132083392;

  public final static int Theme_AppCompat_Leanback_Details_NoSharedElementTransition = 2132083393;

  public final static int Theme_AppCompat_Leanback_GuidedStep = 2132083394;

  public final static int Theme_AppCompat_Leanback_GuidedStep_Half = 2132083395;

  public final static int Theme_AppCompat_Leanback_GuidedStep_HalfBase = 2132083396;

  public final static int Theme_AppCompat_Leanback_GuidedStepBase = 2132083397;

  public final static int Theme_AppCompat_Leanback_Onboarding = 2132083398;

  public final static int Theme_AppCompat_Leanback_VerticalGrid = 2132083399;

  public final static int Theme_AppCompat_LeanbackBase = 2132083400;

  /**
   * The Theme_Leanback entries repeat the eleven Theme_AppCompat_Leanback suffixes in the same
   * order, and each value is exactly 27 higher than its counterpart. For example,
   * Theme_Leanback_Browse is 2132083418 and Theme_AppCompat_Leanback_Browse is 2132083391.
   */
  public final static int Theme_Leanback = 2132083417;

  public final static int Theme_Leanback_Browse = 2132083418;

  public final static int Theme_Leanback_Details = 2132083419;

  public final static int Theme_Leanback_Details_NoSharedElementTransition = 2132083420;

  public final static int Theme_Leanback_GuidedStep = 2132083421;

  public final static int Theme_Leanback_GuidedStep_Half = 2132083422;

  public final static int Theme_Leanback_GuidedStep_HalfBase = 2132083423;

  public final static int Theme_Leanback_GuidedStepBase = 2132083424;

  public final static int Theme_Leanback_Onboarding = 2132083425;

  public final static int Theme_Leanback_VerticalGrid = 2132083426;

  public final static int Theme_LeanbackBase = 2132083427;

  /**
   * The Widget group holds 80 fields with values from 2132083790 to 2132083869 and no gaps. It
   * starts 363 past the last Theme_Leanback id, 2132083427.
   */
  public final static int Widget_Leanback = 2132083790;

  public final static int Widget_Leanback_BaseCardViewStyle = 2132083791;

  public final static int Widget_Leanback_DetailsActionButtonStyle = 2132083792;

  public final static int Widget_Leanback_DetailsActionButtonStyleBase = 2132083793;

  public final static int Widget_Leanback_DetailsDescriptionBodyStyle = 2132083794;

  public final static int Widget_Leanback_DetailsDescriptionSubtitleStyle = 2132083795;

  public final static int Widget_Leanback_DetailsDescriptionTitleStyle = 2132083796;

  public final static int Widget_Leanback_ErrorMessageStyle = 2132083797;

  public final static int Widget_Leanback_GridItems = 2132083798;

  public final static int Widget_Leanback_GridItems_VerticalGridView = 2132083799;

  public final static int Widget_Leanback_GuidanceBreadcrumbStyle = 2132083800;

  public final static int Widget_Leanback_GuidanceContainerStyle = 2132083801;

  public final static int Widget_Leanback_GuidanceDescriptionStyle = 2132083802;

  public final static int Widget_Leanback_GuidanceIconStyle = 2132083803;

  public final static int Widget_Leanback_GuidanceTitleStyle = 2132083804;

  public final static int Widget_Leanback_GuidedActionItemCheckmarkStyle = 2132083805;

  public final static int Widget_Leanback_GuidedActionItemChevronStyle = 2132083806;

  public final static int Widget_Leanback_GuidedActionItemContainerStyle = 2132083807;

  public final static int Widget_Leanback_GuidedActionItemContentStyle = 2132083808;

  public final static int Widget_Leanback_GuidedActionItemDescriptionStyle = 2132083809;

  public final static int Widget_Leanback_GuidedActionItemIconStyle = 2132083810;

  public final static int Widget_Leanback_GuidedActionItemTitleStyle = 2132083811;

  public final static int Widget_Leanback_GuidedActionsContainerStyle = 2132083812;

  public final static int Widget_Leanback_GuidedActionsListStyle = 2132083813;

  public final static int Widget_Leanback_GuidedActionsSelectorStyle = 2132083814;

  public final static int Widget_Leanback_GuidedButtonActionsListStyle = 2132083815;

  public final static int Widget_Leanback_GuidedSubActionsListStyle = 2132083816;

  public final static int Widget_Leanback_Header = 2132083817;

  public final static int Widget_Leanback_Header_Section = 2132083818;

  public final static int Widget_Leanback_Headers = 2132083819;

  public final static int Widget_Leanback_Headers_VerticalGridView = 2132083820;

  /**
   * The ImageCardView sub-styles take 2132083822 to 2132083826. The base
   * Widget_Leanback_ImageCardView, declared after them, holds 2132083821, so declaration order and
   * numeric order differ here. Sorted by value, it falls right after
   * Widget_Leanback_Headers_VerticalGridView (2132083820).
   */
  public final static int Widget_Leanback_ImageCardView_BadgeStyle = 2132083822;

  public final static int Widget_Leanback_ImageCardView_ContentStyle = 2132083823;

  public final static int Widget_Leanback_ImageCardView_ImageStyle = 2132083824;

  public final static int Widget_Leanback_ImageCardView_InfoAreaStyle = 2132083825;

  public final static int Widget_Leanback_ImageCardView_TitleStyle = 2132083826;

  /**
   * This blank final is set to 2132083821 in the static block, one below
   * Widget_Leanback_ImageCardView_BadgeStyle. Reading it forces this class to initialize, while
   * its constant-initialized neighbours are inlined and do not.
   */
  public final static int Widget_Leanback_ImageCardView;

  /**
   * This field resumes the sequence at 2132083827, directly after
   * Widget_Leanback_ImageCardView_TitleStyle at 2132083826.
   */
  public final static int Widget_Leanback_ImageCardViewStyle = 2132083827;

  public final static int Widget_Leanback_OnboardingDescriptionStyle = 2132083828;

  public final static int Widget_Leanback_OnboardingHeaderStyle = 2132083829;

  public final static int Widget_Leanback_OnboardingLogoStyle = 2132083830;

  public final static int Widget_Leanback_OnboardingMainIconStyle = 2132083831;

  public final static int Widget_Leanback_OnboardingNavigatorContainerStyle = 2132083832;

  public final static int Widget_Leanback_OnboardingPageIndicatorStyle = 2132083833;

  public final static int Widget_Leanback_OnboardingStartButtonStyle = 2132083834;

  public final static int Widget_Leanback_OnboardingStartButtonStyleBase = 2132083835;

  public final static int Widget_Leanback_OnboardingTitleStyle = 2132083836;

  /**
   * The base picker style, 2132083837, is followed by its date, pin and time variants at
   * 2132083838 to 2132083840, one apart in declaration order.
   */
  public final static int Widget_Leanback_PickerStyle = 2132083837;

  public final static int Widget_Leanback_PickerStyle_DatePickerStyle = 2132083838;

  public final static int Widget_Leanback_PickerStyle_PinPickerStyle = 2132083839;

  public final static int Widget_Leanback_PickerStyle_TimePickerStyle = 2132083840;

  public final static int Widget_Leanback_PlaybackControlLabelStyle = 2132083841;

  public final static int Widget_Leanback_PlaybackControlsActionIconsStyle = 2132083842;

  public final static int Widget_Leanback_PlaybackControlsButtonStyle = 2132083843;

  public final static int Widget_Leanback_PlaybackControlsTimeStyle = 2132083844;

  public final static int Widget_Leanback_PlaybackMediaItemDetailsStyle = 2132083845;

  public final static int Widget_Leanback_PlaybackMediaItemDurationStyle = 2132083846;

  public final static int Widget_Leanback_PlaybackMediaItemNameStyle = 2132083847;

  public final static int Widget_Leanback_PlaybackMediaItemNumberStyle = 2132083848;

  public final static int Widget_Leanback_PlaybackMediaItemNumberViewFlipperStyle = 2132083849;

  public final static int Widget_Leanback_PlaybackMediaItemRowStyle = 2132083850;

  public final static int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 2132083851;

  public final static int Widget_Leanback_PlaybackMediaListHeaderStyle = 2132083852;

  public final static int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 2132083853;

  public final static int Widget_Leanback_PlaybackRow = 2132083854;

  public final static int Widget_Leanback_Row = 2132083855;

  public final static int Widget_Leanback_Row_Header = 2132083856;

  public final static int Widget_Leanback_Row_Header_Description = 2132083857;

  public final static int Widget_Leanback_Row_HeaderDock = 2132083858;

  public final static int Widget_Leanback_Row_HorizontalGridView = 2132083859;

  public final static int Widget_Leanback_Row_HoverCardDescription = 2132083860;

  public final static int Widget_Leanback_Row_HoverCardTitle = 2132083861;

  public final static int Widget_Leanback_Rows = 2132083862;

  public final static int Widget_Leanback_Rows_VerticalGridView = 2132083863;

  public final static int Widget_Leanback_SearchOrbViewStyle = 2132083864;

  public final static int Widget_Leanback_Title = 2132083865;

  public final static int Widget_Leanback_Title_Icon = 2132083866;

  public final static int Widget_Leanback_Title_Text = 2132083867;

  public final static int Widget_Leanback_TitleView = 2132083868;

  /**
   * At 2132083869, this is the highest id in the class and closes the Widget run; every other
   * field here holds a smaller value.
   */
  public final static int Widget_LeanbackBase = 2132083869;

  // Assigned at class initialization, so these are not compile-time constants
  static {
    // Both assignments are required, because a blank final static left unassigned fails
    // compilation, and so does assigning either one twice. Their values, 2132083315 and
    // 2132083821, fill the gaps in the TextAppearance and Widget runs respectively.
    TextAppearance_Leanback_SearchTextEdit = 2132083315;
    Widget_Leanback_ImageCardView = 2132083821;
  }
}
