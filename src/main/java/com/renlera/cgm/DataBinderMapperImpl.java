/*
 * Maps layout resources to binding objects for Android data binding. getDataBinder looks up a
 * layout resource id in INTERNAL_LAYOUT_ID_LOOKUP to get a small internal number, then uses a
 * switch to pick the binding class. It builds the binding only after the root view's tag equals
 * that layout's exact "layout/<name>_0" string, and numbers 51 to 58 go through
 * internalGetViewDataBinding1. getLayoutId works the other way, from tag string back to resource
 * id, through InnerLayoutIdLookup, and convertBrIdToString turns small variable ids into names
 * through InnerBrLookup. Every table is static and filled once, so instances carry no state of
 * their own.
 */
package com.renlera.cgm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.databinding.ActAccountBindingImpl;
import com.renlera.cgm.databinding.ActAccountCloseBindingImpl;
import com.renlera.cgm.databinding.ActBleBindingImpl;
import com.renlera.cgm.databinding.ActCgmDeviceBindingImpl;
import com.renlera.cgm.databinding.ActCgmHistoryDeviceBindingImpl;
import com.renlera.cgm.databinding.ActCgmHistoryDeviceDataBindingImpl;
import com.renlera.cgm.databinding.ActCgmSettingsBindingImpl;
import com.renlera.cgm.databinding.ActConnectCodeBindingImpl;
import com.renlera.cgm.databinding.ActConnectQrcodeBindingImpl;
import com.renlera.cgm.databinding.ActDataAnalysisBindingImpl;
import com.renlera.cgm.databinding.ActDocumentBindingImpl;
import com.renlera.cgm.databinding.ActFaqBindingImpl;
import com.renlera.cgm.databinding.ActFullScreenBindingImpl;
import com.renlera.cgm.databinding.ActHeadImgCropBindingImpl;
import com.renlera.cgm.databinding.ActHeadImgSelectorBindingImpl;
import com.renlera.cgm.databinding.ActHeadIngSelectorBindingImpl;
import com.renlera.cgm.databinding.ActLanguageBindingImpl;
import com.renlera.cgm.databinding.ActLoginSettingsBindingImpl;
import com.renlera.cgm.databinding.ActMessageBindingImpl;
import com.renlera.cgm.databinding.ActPdfBindingImpl;
import com.renlera.cgm.databinding.ActSoftwareInfoBindingImpl;
import com.renlera.cgm.databinding.ActTxtBindingImpl;
import com.renlera.cgm.databinding.ActUserInfoBindingImpl;
import com.renlera.cgm.databinding.ActivityCountryBindingImpl;
import com.renlera.cgm.databinding.BindActBindingImpl;
import com.renlera.cgm.databinding.DayFragmentBindingImpl;
import com.renlera.cgm.databinding.DialogAccountClosedBindingImpl;
import com.renlera.cgm.databinding.DialogAccountClosingBindingImpl;
import com.renlera.cgm.databinding.DialogCalendarBindingImpl;
import com.renlera.cgm.databinding.DialogCountryBindingImpl;
import com.renlera.cgm.databinding.EventActBindingImpl;
import com.renlera.cgm.databinding.EventListActBindingImpl;
import com.renlera.cgm.databinding.FragCgmDataBindingImpl;
import com.renlera.cgm.databinding.FragDataAnalysisBindingImpl;
import com.renlera.cgm.databinding.FragHomeV3BindingImpl;
import com.renlera.cgm.databinding.FragHomeXBindingImpl;
import com.renlera.cgm.databinding.FragMessageBindingImpl;
import com.renlera.cgm.databinding.FragUserBindingImpl;
import com.renlera.cgm.databinding.FullActBindingImpl;
import com.renlera.cgm.databinding.HistoryFragmentBindingImpl;
import com.renlera.cgm.databinding.HistoryFragmentDBindingImpl;
import com.renlera.cgm.databinding.HistoryItemBindingImpl;
import com.renlera.cgm.databinding.HomeActBindingImpl;
import com.renlera.cgm.databinding.HomeFragmentBindingImpl;
import com.renlera.cgm.databinding.HomeFragmentDBindingImpl;
import com.renlera.cgm.databinding.ItemCarouselBindingImpl;
import com.renlera.cgm.databinding.ItemCgmDeviceBindingImpl;
import com.renlera.cgm.databinding.ItemExportDataDeviceBindingImpl;
import com.renlera.cgm.databinding.ItemViewPagerBindingImpl;
import com.renlera.cgm.databinding.LoginActBindingImpl;
import com.renlera.cgm.databinding.ViewListPageBindingImpl;
import com.renlera.cgm.databinding.ViewToolImgBarBindingImpl;
import com.renlera.cgm.databinding.WidgetHomeCardBindingImpl;
import com.renlera.cgm.databinding.WidgetHomeChartBindingImpl;
import com.renlera.cgm.databinding.WidgetHomeEventBindingImpl;
import com.renlera.cgm.databinding.WidgetToolBarBindingImpl;
import com.renlera.cgm.databinding.WidgetToolBarEventBindingImpl;
import com.renlera.cgm.databinding.WidgetUserInfoBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every layout known here appears in four places that must stay in step: a LAYOUT_ constant, an
 * entry in INTERNAL_LAYOUT_ID_LOOKUP, a switch case holding its tag string, and an entry in
 * InnerLayoutIdLookup. If a layout is added to only some of them, getDataBinder returns null for
 * it, getLayoutId returns 0, or a valid view is rejected with an IllegalArgumentException because
 * the strings disagree.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Numbering starts at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not a layout of this module". Every number must stay above 0 and
   * unique, so that each switch case is reached by exactly one layout.
   */
  private static final int LAYOUT_ACTACCOUNT = 1;

  private static final int LAYOUT_ACTACCOUNTCLOSE = 2;

  private static final int LAYOUT_ACTADDEVENT = 3;

  private static final int LAYOUT_ACTBIND = 4;

  private static final int LAYOUT_ACTBLE = 5;

  private static final int LAYOUT_ACTCGMDEVICE = 6;

  private static final int LAYOUT_ACTCGMHISTORYDEVICE = 7;

  private static final int LAYOUT_ACTCGMHISTORYDEVICEDATA = 8;

  private static final int LAYOUT_ACTCGMSETTINGS = 9;

  private static final int LAYOUT_ACTCONNECTCODE = 10;

  private static final int LAYOUT_ACTCONNECTQRCODE = 11;

  private static final int LAYOUT_ACTDATAANALYSIS = 12;

  private static final int LAYOUT_ACTDOCUMENT = 13;

  private static final int LAYOUT_ACTEVENTLIST = 14;

  private static final int LAYOUT_ACTFAQ = 15;

  private static final int LAYOUT_ACTFULL = 16;

  private static final int LAYOUT_ACTFULLSCREEN = 17;

  private static final int LAYOUT_ACTHEADIMGCROP = 18;

  private static final int LAYOUT_ACTHEADIMGSELECTOR = 19;

  /**
   * This is 20, one after LAYOUT_ACTHEADIMGSELECTOR. The two names differ by one letter but stand
   * for different layouts, each with its own tag and binding class.
   */
  private static final int LAYOUT_ACTHEADINGSELECTOR = 20;

  private static final int LAYOUT_ACTHOME = 21;

  private static final int LAYOUT_ACTLANGUAGE = 22;

  private static final int LAYOUT_ACTLOGIN = 23;

  private static final int LAYOUT_ACTLOGINSETTINGS = 24;

  private static final int LAYOUT_ACTMESSAGE = 25;

  private static final int LAYOUT_ACTPDF = 26;

  private static final int LAYOUT_ACTSOFTWAREINFO = 27;

  private static final int LAYOUT_ACTTXT = 28;

  private static final int LAYOUT_ACTUSERINFO = 29;

  /**
   * activity_country is the only layout here whose name starts with activity_ instead of act_, so
   * its tag string also begins "layout/activity_".
   */
  private static final int LAYOUT_ACTIVITYCOUNTRY = 30;

  private static final int LAYOUT_DIALOGACCOUNTCLOSED = 31;

  private static final int LAYOUT_DIALOGACCOUNTCLOSING = 32;

  private static final int LAYOUT_DIALOGCALENDAR = 33;

  private static final int LAYOUT_DIALOGCOUNTRY = 34;

  private static final int LAYOUT_FRAGCGMDATA = 35;

  private static final int LAYOUT_FRAGDATAANALYSIS = 36;

  private static final int LAYOUT_FRAGDAY = 37;

  private static final int LAYOUT_FRAGHISTORY = 38;

  private static final int LAYOUT_FRAGHISTORYD = 39;

  private static final int LAYOUT_FRAGHOME = 40;

  private static final int LAYOUT_FRAGHOMED = 41;

  private static final int LAYOUT_FRAGHOMEV3 = 42;

  private static final int LAYOUT_FRAGHOMEX = 43;

  private static final int LAYOUT_FRAGMESSAGE = 44;

  private static final int LAYOUT_FRAGUSER = 45;

  private static final int LAYOUT_ITEMCAROUSEL = 46;

  private static final int LAYOUT_ITEMCGMDEVICE = 47;

  private static final int LAYOUT_ITEMEXPORTDATADEVICE = 48;

  private static final int LAYOUT_ITEMHISTORY = 49;

  /**
   * 50 is the highest number that has its own case in getDataBinder's switch. Anything above it
   * falls through to the default branch.
   */
  private static final int LAYOUT_ITEMVIEWPAGER = 50;

  /**
   * Numbers 51 to 58 have no case in getDataBinder and reach internalGetViewDataBinding1 through
   * its default branch. A new number needs a case in exactly one of the two switches, or
   * getDataBinder returns null for it.
   */
  private static final int LAYOUT_VIEWLISTPAGE = 51;

  private static final int LAYOUT_VIEWTOOLIMGBAR = 52;

  private static final int LAYOUT_WIDGETHOMECARD = 53;

  private static final int LAYOUT_WIDGETHOMECHART = 54;

  private static final int LAYOUT_WIDGETHOMEEVENT = 55;

  private static final int LAYOUT_WIDGETTOOLBAR = 56;

  private static final int LAYOUT_WIDGETTOOLBAREVENT = 57;

  /**
   * 58 is the highest number and equals the entry count. The same count is passed as the initial
   * capacity of both INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys.
   */
  private static final int LAYOUT_WIDGETUSERINFOBAR = 58;

  /**
   * Keyed by R.layout resource id, with the LAYOUT_ numbers above as values; looking up an unknown
   * id gives 0. It is filled once by the static block below when the class initializes, and only
   * read after that.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(58);

  static {
    // Example: a view inflated from act_ble arrives with layoutId R.layout.act_ble. This table
    // gives 5 for it, so getDataBinder's switch takes the LAYOUT_ACTBLE case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_account, LAYOUT_ACTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_account_close, LAYOUT_ACTACCOUNTCLOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_add_event, LAYOUT_ACTADDEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_bind, LAYOUT_ACTBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_ble, LAYOUT_ACTBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cgm_device, LAYOUT_ACTCGMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cgm_history_device, LAYOUT_ACTCGMHISTORYDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cgm_history_device_data, LAYOUT_ACTCGMHISTORYDEVICEDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cgm_settings, LAYOUT_ACTCGMSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_connect_code, LAYOUT_ACTCONNECTCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_connect_qrcode, LAYOUT_ACTCONNECTQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_data_analysis, LAYOUT_ACTDATAANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_document, LAYOUT_ACTDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_event_list, LAYOUT_ACTEVENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_faq, LAYOUT_ACTFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_full, LAYOUT_ACTFULL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_full_screen, LAYOUT_ACTFULLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_head_img_crop, LAYOUT_ACTHEADIMGCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_head_img_selector, LAYOUT_ACTHEADIMGSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_head_ing_selector, LAYOUT_ACTHEADINGSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_home, LAYOUT_ACTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_language, LAYOUT_ACTLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_login, LAYOUT_ACTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_login_settings, LAYOUT_ACTLOGINSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_message, LAYOUT_ACTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_pdf, LAYOUT_ACTPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_software_info, LAYOUT_ACTSOFTWAREINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_txt, LAYOUT_ACTTXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_user_info, LAYOUT_ACTUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_country, LAYOUT_ACTIVITYCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_account_closed, LAYOUT_DIALOGACCOUNTCLOSED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_account_closing, LAYOUT_DIALOGACCOUNTCLOSING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_calendar, LAYOUT_DIALOGCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_country, LAYOUT_DIALOGCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cgm_data, LAYOUT_FRAGCGMDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_data_analysis, LAYOUT_FRAGDATAANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_day, LAYOUT_FRAGDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_history, LAYOUT_FRAGHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_history_d, LAYOUT_FRAGHISTORYD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_home, LAYOUT_FRAGHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_home_d, LAYOUT_FRAGHOMED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_home_v3, LAYOUT_FRAGHOMEV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_home_x, LAYOUT_FRAGHOMEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_message, LAYOUT_FRAGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_user, LAYOUT_FRAGUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_carousel, LAYOUT_ITEMCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cgm_device, LAYOUT_ITEMCGMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_export_data_device, LAYOUT_ITEMEXPORTDATADEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history, LAYOUT_ITEMHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_pager, LAYOUT_ITEMVIEWPAGER);
    // From view_list_page onward the numbers are 51 to 58, so internalGetViewDataBinding1 builds
    // these bindings, not the first switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_list_page, LAYOUT_VIEWLISTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_tool_img_bar, LAYOUT_VIEWTOOLIMGBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_card, LAYOUT_WIDGETHOMECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_chart, LAYOUT_WIDGETHOMECHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_event, LAYOUT_WIDGETHOMEEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_tool_bar, LAYOUT_WIDGETTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_tool_bar_event, LAYOUT_WIDGETTOOLBAREVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_user_info_bar, LAYOUT_WIDGETUSERINFOBAR);
  }

  /**
   * Builds the binding for a layout inflated as a single root view. An unknown layout id returns
   * null without reading the tag. For a known layout, the view must carry a non-null tag equal to
   * that layout's exact string, or an exception is thrown. Worked case: R.layout.act_ble maps to
   * 5, the tag "layout/act_ble_0" matches, and a new ActBleBindingImpl wrapping the view is
   * returned. The same layout id with tag "layout/act_faq_0" throws IllegalArgumentException
   * instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids found in the table go on. A result of 0 skips the tag check and reaches the null
    // return at the end.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged view of any known layout fails here with a plain RuntimeException, before the
      // switch runs, so no binding is ever built from a view without a tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with String.equals on a literal. A tag that is not a String, or
      // a String differing in any character, fails the match and throws. A match builds a new
      // binding on every call; nothing is cached.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTACCOUNT: {
          // The tag must equal this string exactly. getLayoutId maps the same string back to
          // R.layout.act_account, so the two places must be edited together.
          if ("layout/act_account_0".equals(tag)) {
            return new ActAccountBindingImpl(component, view);
          }
          // Reached when the tag is non-null but belongs to another layout or is spelled
          // differently. The message includes the received tag so the mismatch can be seen.
          throw new IllegalArgumentException("The tag for act_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTACCOUNTCLOSE: {
          // Exact equality keeps act_account and act_account_close apart: a view tagged
          // "layout/act_account_0" passed with act_account_close's id throws here.
          if ("layout/act_account_close_0".equals(tag)) {
            return new ActAccountCloseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_account_close is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTADDEVENT: {
          // The binding class for act_add_event is EventActBindingImpl, whose name does not follow
          // the layout name. The same holds for act_bind, act_event_list, act_full, act_home,
          // act_login, frag_day, frag_history, frag_history_d, frag_home, frag_home_d and
          // item_history, so trace these by constant rather than by class name.
          if ("layout/act_add_event_0".equals(tag)) {
            return new EventActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_add_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTBIND: {
          if ("layout/act_bind_0".equals(tag)) {
            return new BindActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTBLE: {
          if ("layout/act_ble_0".equals(tag)) {
            return new ActBleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_ble is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCGMDEVICE: {
          if ("layout/act_cgm_device_0".equals(tag)) {
            return new ActCgmDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_cgm_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCGMHISTORYDEVICE: {
          if ("layout/act_cgm_history_device_0".equals(tag)) {
            return new ActCgmHistoryDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_cgm_history_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCGMHISTORYDEVICEDATA: {
          // act_cgm_history_device and act_cgm_history_device_data are separate cases, and the
          // check is a full equality rather than a prefix match, so each rejects the other's tag.
          if ("layout/act_cgm_history_device_data_0".equals(tag)) {
            return new ActCgmHistoryDeviceDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_cgm_history_device_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCGMSETTINGS: {
          if ("layout/act_cgm_settings_0".equals(tag)) {
            return new ActCgmSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_cgm_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCONNECTCODE: {
          if ("layout/act_connect_code_0".equals(tag)) {
            return new ActConnectCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_connect_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCONNECTQRCODE: {
          if ("layout/act_connect_qrcode_0".equals(tag)) {
            return new ActConnectQrcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_connect_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTDATAANALYSIS: {
          if ("layout/act_data_analysis_0".equals(tag)) {
            return new ActDataAnalysisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_data_analysis is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTDOCUMENT: {
          if ("layout/act_document_0".equals(tag)) {
            return new ActDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_document is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTEVENTLIST: {
          if ("layout/act_event_list_0".equals(tag)) {
            return new EventListActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_event_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTFAQ: {
          if ("layout/act_faq_0".equals(tag)) {
            return new ActFaqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_faq is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTFULL: {
          // act_full and act_full_screen are distinct layouts built into different classes,
          // FullActBindingImpl and ActFullScreenBindingImpl.
          if ("layout/act_full_0".equals(tag)) {
            return new FullActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_full is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTFULLSCREEN: {
          if ("layout/act_full_screen_0".equals(tag)) {
            return new ActFullScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_full_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTHEADIMGCROP: {
          if ("layout/act_head_img_crop_0".equals(tag)) {
            return new ActHeadImgCropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_head_img_crop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTHEADIMGSELECTOR: {
          // This tag and the one checked in the next case differ only by "img" versus "ing".
          // Passing the other layout's id with this tag throws rather than picking the wrong
          // binding.
          if ("layout/act_head_img_selector_0".equals(tag)) {
            return new ActHeadImgSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_head_img_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTHEADINGSELECTOR: {
          if ("layout/act_head_ing_selector_0".equals(tag)) {
            return new ActHeadIngSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_head_ing_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTHOME: {
          if ("layout/act_home_0".equals(tag)) {
            return new HomeActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTLANGUAGE: {
          if ("layout/act_language_0".equals(tag)) {
            return new ActLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTLOGIN: {
          if ("layout/act_login_0".equals(tag)) {
            return new LoginActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTLOGINSETTINGS: {
          if ("layout/act_login_settings_0".equals(tag)) {
            return new ActLoginSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_login_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMESSAGE: {
          if ("layout/act_message_0".equals(tag)) {
            return new ActMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTPDF: {
          if ("layout/act_pdf_0".equals(tag)) {
            return new ActPdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSOFTWAREINFO: {
          if ("layout/act_software_info_0".equals(tag)) {
            return new ActSoftwareInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_software_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTTXT: {
          if ("layout/act_txt_0".equals(tag)) {
            return new ActTxtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_txt is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTUSERINFO: {
          if ("layout/act_user_info_0".equals(tag)) {
            return new ActUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUNTRY: {
          if ("layout/activity_country_0".equals(tag)) {
            return new ActivityCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_country is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGACCOUNTCLOSED: {
          // dialog_account_closed and dialog_account_closing are separate layouts. Their tags
          // differ only in the ending, and exact matching keeps them apart.
          if ("layout/dialog_account_closed_0".equals(tag)) {
            return new DialogAccountClosedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account_closed is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGACCOUNTCLOSING: {
          if ("layout/dialog_account_closing_0".equals(tag)) {
            return new DialogAccountClosingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account_closing is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCALENDAR: {
          if ("layout/dialog_calendar_0".equals(tag)) {
            return new DialogCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOUNTRY: {
          if ("layout/dialog_country_0".equals(tag)) {
            return new DialogCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_country is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCGMDATA: {
          if ("layout/frag_cgm_data_0".equals(tag)) {
            return new FragCgmDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_cgm_data is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGDATAANALYSIS: {
          if ("layout/frag_data_analysis_0".equals(tag)) {
            return new FragDataAnalysisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_data_analysis is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGDAY: {
          if ("layout/frag_day_0".equals(tag)) {
            return new DayFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_day is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGHISTORY: {
          if ("layout/frag_history_0".equals(tag)) {
            return new HistoryFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGHISTORYD: {
          if ("layout/frag_history_d_0".equals(tag)) {
            // frag_history and frag_history_d are separate layouts with separate tags and binding
            // classes. A view tagged for one throws when passed with the other's layout id.
            return new HistoryFragmentDBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_history_d is invalid. Received: " + tag);
        }
        // frag_home, frag_home_d, frag_home_v3 and frag_home_x are four independent layouts, each
        // dispatched by its own case here.
        case  LAYOUT_FRAGHOME: {
          if ("layout/frag_home_0".equals(tag)) {
            return new HomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGHOMED: {
          if ("layout/frag_home_d_0".equals(tag)) {
            return new HomeFragmentDBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_home_d is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGHOMEV3: {
          if ("layout/frag_home_v3_0".equals(tag)) {
            return new FragHomeV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_home_v3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGHOMEX: {
          if ("layout/frag_home_x_0".equals(tag)) {
            return new FragHomeXBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_home_x is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMESSAGE: {
          if ("layout/frag_message_0".equals(tag)) {
            return new FragMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGUSER: {
          if ("layout/frag_user_0".equals(tag)) {
            return new FragUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCAROUSEL: {
          if ("layout/item_carousel_0".equals(tag)) {
            return new ItemCarouselBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_carousel is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCGMDEVICE: {
          if ("layout/item_cgm_device_0".equals(tag)) {
            return new ItemCgmDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cgm_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXPORTDATADEVICE: {
          if ("layout/item_export_data_device_0".equals(tag)) {
            return new ItemExportDataDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_export_data_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORY: {
          if ("layout/item_history_0".equals(tag)) {
            return new HistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWPAGER: {
          if ("layout/item_view_pager_0".equals(tag)) {
            return new ItemViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_pager is invalid. Received: " + tag);
        }
        // Every number from 1 to 50 has a case above, so only 51 to 58 arrive here. The tag handed
        // on has already been checked for null.
        default:
          // Layouts 51 and above are handled by the second lookup.
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP. The tag is not read in
    // this path, so an untagged view of an unknown layout does not throw.
    return null;
  }

  /**
   * Second half of the dispatch. It takes the internal number and the tag that getDataBinder has
   * already checked for null, and applies the same rule in every case: an exact string match
   * builds a new binding, and anything else throws IllegalArgumentException naming the layout and
   * the received tag.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // The cases cover exactly the numbers 51 to 58, one per layout from view_list_page to
      // widget_user_info_bar.
      case LAYOUT_VIEWLISTPAGE: {
        if ("layout/view_list_page_0".equals(tag)) {
          return new ViewListPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_list_page is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWTOOLIMGBAR: {
        if ("layout/view_tool_img_bar_0".equals(tag)) {
          return new ViewToolImgBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_tool_img_bar is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETHOMECARD: {
        if ("layout/widget_home_card_0".equals(tag)) {
          return new WidgetHomeCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_card is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETHOMECHART: {
        if ("layout/widget_home_chart_0".equals(tag)) {
          return new WidgetHomeChartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_chart is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETHOMEEVENT: {
        if ("layout/widget_home_event_0".equals(tag)) {
          return new WidgetHomeEventBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_event is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETTOOLBAR: {
        if ("layout/widget_tool_bar_0".equals(tag)) {
          return new WidgetToolBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_tool_bar is invalid. Received: " + tag);
      }
      // widget_tool_bar and widget_tool_bar_event are separate layouts, and the equality check
      // keeps each from accepting the other's tag.
      case LAYOUT_WIDGETTOOLBAREVENT: {
        if ("layout/widget_tool_bar_event_0".equals(tag)) {
          return new WidgetToolBarEventBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_tool_bar_event is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETUSERINFOBAR: {
        if ("layout/widget_user_info_bar_0".equals(tag)) {
          return new WidgetUserInfoBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_user_info_bar is invalid. Received: " + tag);
      }
    }
    // The lookup table only yields 1 to 58, and getDataBinder handles 1 to 50 itself. This return
    // is reached only if a number is added to the table with no case in either switch.
    return null;
  }

  /**
   * Variant for a layout given as several root views. It returns null for a null or empty array
   * and for an unknown layout id. For a known layout it throws if the first view has no tag, and
   * otherwise also returns null, since this method builds no binding from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot fail on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: turns a tag string such as "layout/act_ble_0" into R.layout.act_ble.
   * A null tag and an unknown tag both give 0, the same "not found" value that
   * INTERNAL_LAYOUT_ID_LOOKUP produces.
   */
  @Override
  public int getLayoutId(String tag) {
    // Handles null before the HashMap lookup, so a null tag gets the same 0 as a tag that is
    // simply absent.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys causes that nested class to initialize, under
    // Java's class-initialization rules, so its 58 entries are filled at this point.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes only when a value was found. A missing key becomes 0 instead of a
    // NullPointerException from unboxing a null Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a small variable id into its name: 0 gives "_all", 1 gives "title", 2 gives "viewModel".
   * Any other id gives null, because SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here initializes InnerBrLookup and runs its static block.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding one further mapper from the androidx base adapters
   * package for the data-binding framework to use alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the id-to-name table in its own nested class, so the table is built the first time
   * convertBrIdToString reads it, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Three entries, for ids 0 to 2. Keys must stay unique, since a second put with the same id
     * replaces the earlier name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "title");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * String-keyed table from tag to R.layout id, covering the same 58 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP. Like InnerBrLookup, it sits in a nested class so its entries are
   * built on first use by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each key must be the same literal that the matching switch case compares against. If they
     * differ, getLayoutId and getDataBinder disagree about that layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(58);

    static {
      // Example: getLayoutId("layout/act_account_0") returns R.layout.act_account. Passing that id
      // and the same tag to getDataBinder yields an ActAccountBindingImpl.
      sKeys.put("layout/act_account_0", R.layout.act_account);
      sKeys.put("layout/act_account_close_0", R.layout.act_account_close);
      sKeys.put("layout/act_add_event_0", R.layout.act_add_event);
      sKeys.put("layout/act_bind_0", R.layout.act_bind);
      sKeys.put("layout/act_ble_0", R.layout.act_ble);
      sKeys.put("layout/act_cgm_device_0", R.layout.act_cgm_device);
      sKeys.put("layout/act_cgm_history_device_0", R.layout.act_cgm_history_device);
      sKeys.put("layout/act_cgm_history_device_data_0", R.layout.act_cgm_history_device_data);
      sKeys.put("layout/act_cgm_settings_0", R.layout.act_cgm_settings);
      sKeys.put("layout/act_connect_code_0", R.layout.act_connect_code);
      sKeys.put("layout/act_connect_qrcode_0", R.layout.act_connect_qrcode);
      sKeys.put("layout/act_data_analysis_0", R.layout.act_data_analysis);
      sKeys.put("layout/act_document_0", R.layout.act_document);
      sKeys.put("layout/act_event_list_0", R.layout.act_event_list);
      sKeys.put("layout/act_faq_0", R.layout.act_faq);
      sKeys.put("layout/act_full_0", R.layout.act_full);
      sKeys.put("layout/act_full_screen_0", R.layout.act_full_screen);
      sKeys.put("layout/act_head_img_crop_0", R.layout.act_head_img_crop);
      sKeys.put("layout/act_head_img_selector_0", R.layout.act_head_img_selector);
      sKeys.put("layout/act_head_ing_selector_0", R.layout.act_head_ing_selector);
      sKeys.put("layout/act_home_0", R.layout.act_home);
      sKeys.put("layout/act_language_0", R.layout.act_language);
      sKeys.put("layout/act_login_0", R.layout.act_login);
      sKeys.put("layout/act_login_settings_0", R.layout.act_login_settings);
      sKeys.put("layout/act_message_0", R.layout.act_message);
      sKeys.put("layout/act_pdf_0", R.layout.act_pdf);
      sKeys.put("layout/act_software_info_0", R.layout.act_software_info);
      sKeys.put("layout/act_txt_0", R.layout.act_txt);
      sKeys.put("layout/act_user_info_0", R.layout.act_user_info);
      sKeys.put("layout/activity_country_0", R.layout.activity_country);
      sKeys.put("layout/dialog_account_closed_0", R.layout.dialog_account_closed);
      sKeys.put("layout/dialog_account_closing_0", R.layout.dialog_account_closing);
      sKeys.put("layout/dialog_calendar_0", R.layout.dialog_calendar);
      sKeys.put("layout/dialog_country_0", R.layout.dialog_country);
      sKeys.put("layout/frag_cgm_data_0", R.layout.frag_cgm_data);
      sKeys.put("layout/frag_data_analysis_0", R.layout.frag_data_analysis);
      sKeys.put("layout/frag_day_0", R.layout.frag_day);
      sKeys.put("layout/frag_history_0", R.layout.frag_history);
      sKeys.put("layout/frag_history_d_0", R.layout.frag_history_d);
      sKeys.put("layout/frag_home_0", R.layout.frag_home);
      sKeys.put("layout/frag_home_d_0", R.layout.frag_home_d);
      sKeys.put("layout/frag_home_v3_0", R.layout.frag_home_v3);
      sKeys.put("layout/frag_home_x_0", R.layout.frag_home_x);
      sKeys.put("layout/frag_message_0", R.layout.frag_message);
      sKeys.put("layout/frag_user_0", R.layout.frag_user);
      sKeys.put("layout/item_carousel_0", R.layout.item_carousel);
      sKeys.put("layout/item_cgm_device_0", R.layout.item_cgm_device);
      sKeys.put("layout/item_export_data_device_0", R.layout.item_export_data_device);
      sKeys.put("layout/item_history_0", R.layout.item_history);
      sKeys.put("layout/item_view_pager_0", R.layout.item_view_pager);
      // The entries for numbers 51 to 58 sit here with all the others. Only the two switches are
      // split; this table is not.
      sKeys.put("layout/view_list_page_0", R.layout.view_list_page);
      sKeys.put("layout/view_tool_img_bar_0", R.layout.view_tool_img_bar);
      sKeys.put("layout/widget_home_card_0", R.layout.widget_home_card);
      sKeys.put("layout/widget_home_chart_0", R.layout.widget_home_chart);
      sKeys.put("layout/widget_home_event_0", R.layout.widget_home_event);
      sKeys.put("layout/widget_tool_bar_0", R.layout.widget_tool_bar);
      sKeys.put("layout/widget_tool_bar_event_0", R.layout.widget_tool_bar_event);
      sKeys.put("layout/widget_user_info_bar_0", R.layout.widget_user_info_bar);
    }
  }
}
