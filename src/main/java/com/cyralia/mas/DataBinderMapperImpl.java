/*
 * Turns Android data-binding requests into concrete binding objects for the app's layouts.
 * getDataBinder converts a layout resource id to a case number through INTERNAL_LAYOUT_ID_LOOKUP,
 * reads the root view's tag, and builds the binding class whose tag string matches it exactly.
 * getLayoutId runs the other way, from a tag string to a layout resource id, through
 * LayoutTagLookup. The binding-variable names come from BrNameLookup, and collectDependencies
 * hands back one library mapper. All state lives in static tables filled once at class load, so
 * the tag strings in LayoutTagLookup and in the switch must be kept in step by hand.
 */
package com.cyralia.mas;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityOtpBinding;
import unnamed.DataBoundView;
import unnamed.LoginDialogHdpiBinding;
import unnamed.MoreOptionLayBinding;
import unnamed.LoginDialogBinding;
import unnamed.ActionDialogHdpiBinding;
import unnamed.ActivityPdfRendererBinding;
import unnamed.VersionUpdateLayBinding;
import unnamed.DataListFilterViewBinding;
import unnamed.LoginDialogXhdpiBinding;
import unnamed.MpinDialogLayHdpiBinding;
import unnamed.ActionDialogBinding;
import unnamed.LoginDialogXxhdpiBinding;
import unnamed.MpinDialogLayBinding;
import unnamed.ActionDialogXhdpiBinding;
import unnamed.ActivityWebViewBinding;
import unnamed.DataListItemBinding;
import unnamed.LoginDialogXxxhdpiBinding;
import unnamed.MpinDialogLayXhdpiBinding;
import unnamed.SearchLayBinding;
import unnamed.AppDataListFragmentBinding;
import unnamed.MpinDialogLayXxhdpiBinding;
import unnamed.ErrorMessages;
import unnamed.CommentItemLayBinding;
import unnamed.FeedbackLayBinding;
import unnamed.LogoutDialogLayHdpiBinding;
import unnamed.MpinDialogLayXxxhdpiBinding;
import unnamed.LogoutDialogLayBinding;
import unnamed.CommentViewBinding;
import unnamed.DataviewBinding;
import unnamed.LogoutDialogLayXhdpiBinding;
import unnamed.ActivityDashboardHdpiBinding;
import unnamed.ApproveRejectDialogBinding;
import unnamed.OptionLayBinding;
import unnamed.ActivityDashboardBinding;
import unnamed.ActivityDashboardXhdpiBinding;
import unnamed.AppsItemBinding;
import unnamed.BsdFingerprintBinding;
import unnamed.FilterItemBinding;
import unnamed.ActivityLoginHdpiBinding;
import unnamed.ActivityLoginBinding;
import unnamed.AlertDialogLayBinding;
import unnamed.FilterViewLayBinding;
import unnamed.ActivityLoginXhdpiBinding;
import unnamed.OtpDialogBinding;
import unnamed.ActivityLoginXxhdpiBinding;
import unnamed.ActivityLoginXxxhdpiBinding;
import unnamed.UserDetailLayBinding;
import unnamed.HelpLayBinding;
import unnamed.ItemNetworkStateBinding;
import unnamed.ActivityMpinHdpiBinding;
import unnamed.ActivityMpinBinding;
import unnamed.DashboardFragmentBinding;
import unnamed.ActivityMpinXhdpiBinding;
import unnamed.HistoryItemBinding;
import unnamed.ActivityMpinXxhdpiBinding;
import unnamed.ActivityMpinXxxhdpiBinding;
import unnamed.HistoryViewBinding;

/**
 * Each override answers one kind of lookup by reading only the static tables below, so instances
 * carry no fields of their own and any number of them behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps each layout resource to its case number in getDataBinder.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);
  static {
    // Case numbers run from 1 to 35 with no gaps, matching the initial capacity of 35.
    // SparseIntArray.get returns 0 for a key it does not hold, so 0 must never be used as a case
    // number: getDataBinder reads 0 as "not one of this module's layouts".
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_dialog, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mpin, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_otp, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_renderer, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_dialog_lay, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_data_list_fragment, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.approve_reject_dialog, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.apps_item, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bsd_fingerprint, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_item_lay, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_view, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment, 15);
    // Case 16 is built by a class named DataBoundView rather than one following the layout-name
    // pattern. The switch goes only by this number, so the odd class name changes nothing in
    // dispatch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_filter_item, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_list_filter_view, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_list_item, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dataview, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_lay, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_item, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_view_lay, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_lay, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_item, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_view, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_network_state, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_dialog, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.logout_dialog_lay, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_option_lay, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mpin_dialog_lay, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.option_lay, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.otp_dialog, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_lay, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_detail_lay, 34);
    // Adding a layout takes three edits that must agree: a new number here, a case with that
    // number in getDataBinder, and its tag strings in LayoutTagLookup. A number without a case
    // falls out of the switch, and getDataBinder then returns null instead of throwing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.version_update_lay, 35);
  }

  /**
   * Picks the binding class in two steps: the layout id selects a case, then the root view's tag
   * selects a density variant inside that case. It returns null only for layouts this table does
   * not know. For a known layout it either returns a binding or throws, because every case ends in
   * a throw.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_otp gives 5, and a resource id from another module gives 0,
    // which skips straight to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag, not the layout id, tells apart variants of one layout inflated from different
      // resource folders, so it is read before any case is entered.
      final Object tag = view.getTag();
      // A missing tag is rejected even for single-variant layouts such as activity_otp, because
      // this check runs before the switch and no case accepts a null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Within a case, the checks compare exact strings, and no two tags in a case are equal, so
      // their order never changes which binding is built.
      switch(localizedLayoutId) {
        case 1: {
          // The string constant calls equals, so a tag that is not a String simply fails every
          // comparison and ends at the throw. It never causes a ClassCastException.
          if ("layout-xhdpi/action_dialog_0".equals(tag)) {
            return new ActionDialogXhdpiBinding(view, component);
          }
          if ("layout/action_dialog_0".equals(tag)) {
            return new ActionDialogBinding(view, component);
          }
          if ("layout-hdpi/action_dialog_0".equals(tag)) {
            return new ActionDialogHdpiBinding(view, component);
          }
          // Only three variants exist for action_dialog. A view tagged
          // "layout-xxhdpi/action_dialog_0", which is accepted for activity_login, lands here and
          // raises IllegalArgumentException carrying the received tag.
          throw new IllegalArgumentException(ErrorMessages.format("The tag for action_dialog is invalid. Received: ", tag));
        }
        // activity_dashboard also has three variants: default, hdpi and xhdpi. Any other density
        // prefix fails.
        case 2: {
          if ("layout/activity_dashboard_0".equals(tag)) {
            return new ActivityDashboardBinding(view, component);
          }
          if ("layout-xhdpi/activity_dashboard_0".equals(tag)) {
            return new ActivityDashboardXhdpiBinding(view, component);
          }
          if ("layout-hdpi/activity_dashboard_0".equals(tag)) {
            return new ActivityDashboardHdpiBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for activity_dashboard is invalid. Received: ", tag));
        }
        // activity_login accepts five tags: the default folder plus hdpi, xhdpi, xxhdpi and
        // xxxhdpi. Each tag maps to its own binding class.
        case 3: {
          if ("layout-xhdpi/activity_login_0".equals(tag)) {
            return new ActivityLoginXhdpiBinding(view, component);
          }
          if ("layout-xxxhdpi/activity_login_0".equals(tag)) {
            return new ActivityLoginXxxhdpiBinding(view, component);
          }
          if ("layout-hdpi/activity_login_0".equals(tag)) {
            return new ActivityLoginHdpiBinding(view, component);
          }
          if ("layout-xxhdpi/activity_login_0".equals(tag)) {
            return new ActivityLoginXxhdpiBinding(view, component);
          }
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for activity_login is invalid. Received: ", tag));
        }
        // activity_mpin has the same five variants as activity_login, but they are checked in a
        // different order. Since matching is exact, the order has no effect.
        case 4: {
          if ("layout/activity_mpin_0".equals(tag)) {
            return new ActivityMpinBinding(view, component);
          }
          if ("layout-xxxhdpi/activity_mpin_0".equals(tag)) {
            return new ActivityMpinXxxhdpiBinding(view, component);
          }
          if ("layout-xhdpi/activity_mpin_0".equals(tag)) {
            return new ActivityMpinXhdpiBinding(view, component);
          }
          if ("layout-hdpi/activity_mpin_0".equals(tag)) {
            return new ActivityMpinHdpiBinding(view, component);
          }
          if ("layout-xxhdpi/activity_mpin_0".equals(tag)) {
            return new ActivityMpinXxhdpiBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for activity_mpin is invalid. Received: ", tag));
        }
        // From here through case 26, each layout has one variant and accepts only its
        // default-folder tag. A density-prefixed tag such as "layout-hdpi/activity_otp_0" throws.
        case 5: {
          if ("layout/activity_otp_0".equals(tag)) {
            return new ActivityOtpBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for activity_otp is invalid. Received: ", tag));
        }
        case 6: {
          if ("layout/activity_pdf_renderer_0".equals(tag)) {
            return new ActivityPdfRendererBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for activity_pdf_renderer is invalid. Received: ", tag));
        }
        case 7: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for activity_web_view is invalid. Received: ", tag));
        }
        case 8: {
          if ("layout/alert_dialog_lay_0".equals(tag)) {
            return new AlertDialogLayBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for alert_dialog_lay is invalid. Received: ", tag));
        }
        case 9: {
          if ("layout/app_data_list_fragment_0".equals(tag)) {
            return new AppDataListFragmentBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for app_data_list_fragment is invalid. Received: ", tag));
        }
        case 10: {
          if ("layout/approve_reject_dialog_0".equals(tag)) {
            return new ApproveRejectDialogBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for approve_reject_dialog is invalid. Received: ", tag));
        }
        case 11: {
          if ("layout/apps_item_0".equals(tag)) {
            return new AppsItemBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for apps_item is invalid. Received: ", tag));
        }
        case 12: {
          if ("layout/bsd_fingerprint_0".equals(tag)) {
            return new BsdFingerprintBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for bsd_fingerprint is invalid. Received: ", tag));
        }
        case 13: {
          if ("layout/comment_item_lay_0".equals(tag)) {
            return new CommentItemLayBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for comment_item_lay is invalid. Received: ", tag));
        }
        case 14: {
          if ("layout/comment_view_0".equals(tag)) {
            return new CommentViewBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for comment_view is invalid. Received: ", tag));
        }
        case 15: {
          if ("layout/dashboard_fragment_0".equals(tag)) {
            return new DashboardFragmentBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for dashboard_fragment is invalid. Received: ", tag));
        }
        // The tag still follows the layout name, data_filter_item, even though the class built
        // differs in naming. LayoutTagLookup maps this same string back to
        // R.layout.data_filter_item.
        case 16: {
          if ("layout/data_filter_item_0".equals(tag)) {
            return new DataBoundView(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for data_filter_item is invalid. Received: ", tag));
        }
        case 17: {
          if ("layout/data_list_filter_view_0".equals(tag)) {
            return new DataListFilterViewBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for data_list_filter_view is invalid. Received: ", tag));
        }
        case 18: {
          if ("layout/data_list_item_0".equals(tag)) {
            return new DataListItemBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for data_list_item is invalid. Received: ", tag));
        }
        case 19: {
          if ("layout/dataview_0".equals(tag)) {
            return new DataviewBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for dataview is invalid. Received: ", tag));
        }
        case 20: {
          if ("layout/feedback_lay_0".equals(tag)) {
            return new FeedbackLayBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for feedback_lay is invalid. Received: ", tag));
        }
        case 21: {
          if ("layout/filter_item_0".equals(tag)) {
            return new FilterItemBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for filter_item is invalid. Received: ", tag));
        }
        case 22: {
          if ("layout/filter_view_lay_0".equals(tag)) {
            return new FilterViewLayBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for filter_view_lay is invalid. Received: ", tag));
        }
        case 23: {
          if ("layout/help_lay_0".equals(tag)) {
            return new HelpLayBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for help_lay is invalid. Received: ", tag));
        }
        case 24: {
          if ("layout/history_item_0".equals(tag)) {
            return new HistoryItemBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for history_item is invalid. Received: ", tag));
        }
        case 25: {
          if ("layout/history_view_0".equals(tag)) {
            return new HistoryViewBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for history_view is invalid. Received: ", tag));
        }
        case 26: {
          if ("layout/item_network_state_0".equals(tag)) {
            return new ItemNetworkStateBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for item_network_state is invalid. Received: ", tag));
        }
        // login_dialog is the next multi-variant layout, with all five density folders. Each one
        // has a matching entry in LayoutTagLookup.
        case 27: {
          if ("layout-xxxhdpi/login_dialog_0".equals(tag)) {
            return new LoginDialogXxxhdpiBinding(view, component);
          }
          if ("layout-hdpi/login_dialog_0".equals(tag)) {
            return new LoginDialogHdpiBinding(view, component);
          }
          if ("layout-xhdpi/login_dialog_0".equals(tag)) {
            return new LoginDialogXhdpiBinding(view, component);
          }
          if ("layout-xxhdpi/login_dialog_0".equals(tag)) {
            return new LoginDialogXxhdpiBinding(view, component);
          }
          if ("layout/login_dialog_0".equals(tag)) {
            return new LoginDialogBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for login_dialog is invalid. Received: ", tag));
        }
        // logout_dialog_lay has only default, hdpi and xhdpi, so xxhdpi and xxxhdpi tags are
        // rejected here.
        case 28: {
          if ("layout-hdpi/logout_dialog_lay_0".equals(tag)) {
            return new LogoutDialogLayHdpiBinding(view, component);
          }
          if ("layout-xhdpi/logout_dialog_lay_0".equals(tag)) {
            return new LogoutDialogLayXhdpiBinding(view, component);
          }
          if ("layout/logout_dialog_lay_0".equals(tag)) {
            return new LogoutDialogLayBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for logout_dialog_lay is invalid. Received: ", tag));
        }
        case 29: {
          if ("layout/more_option_lay_0".equals(tag)) {
            return new MoreOptionLayBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for more_option_lay is invalid. Received: ", tag));
        }
        // mpin_dialog_lay mirrors activity_mpin's five folders. A new density folder for it needs
        // both a branch here and a tag in LayoutTagLookup.
        case 30: {
          if ("layout/mpin_dialog_lay_0".equals(tag)) {
            return new MpinDialogLayBinding(view, component);
          }
          if ("layout-xxxhdpi/mpin_dialog_lay_0".equals(tag)) {
            return new MpinDialogLayXxxhdpiBinding(view, component);
          }
          if ("layout-hdpi/mpin_dialog_lay_0".equals(tag)) {
            return new MpinDialogLayHdpiBinding(view, component);
          }
          if ("layout-xxhdpi/mpin_dialog_lay_0".equals(tag)) {
            return new MpinDialogLayXxhdpiBinding(view, component);
          }
          if ("layout-xhdpi/mpin_dialog_lay_0".equals(tag)) {
            return new MpinDialogLayXhdpiBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for mpin_dialog_lay is invalid. Received: ", tag));
        }
        // Cases 31 to 35 return to the single default-folder pattern, each throwing on any other
        // tag.
        case 31: {
          if ("layout/option_lay_0".equals(tag)) {
            return new OptionLayBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for option_lay is invalid. Received: ", tag));
        }
        case 32: {
          if ("layout/otp_dialog_0".equals(tag)) {
            return new OtpDialogBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for otp_dialog is invalid. Received: ", tag));
        }
        case 33: {
          if ("layout/search_lay_0".equals(tag)) {
            return new SearchLayBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for search_lay is invalid. Received: ", tag));
        }
        case 34: {
          if ("layout/user_detail_lay_0".equals(tag)) {
            return new UserDetailLayBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for user_detail_lay is invalid. Received: ", tag));
        }
        case 35: {
          if ("layout/version_update_lay_0".equals(tag)) {
            return new VersionUpdateLayBinding(view, component);
          }
          throw new IllegalArgumentException(ErrorMessages.format("The tag for version_update_lay is invalid. Received: ", tag));
        }
      }
    }
    // This is reached only when the lookup gave 0, because every numbered case above either
    // returns or throws. The null lets the caller treat the layout as unknown to this mapper.
    return null;
  }

  /**
   * This is the variant for several root views. No layout here is registered for it, so it returns
   * null in every case that does not throw. For a known layout, the one effect it has is to demand
   * a tag on the first view.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null-or-empty guard runs before views[0] is read, so an empty array yields null instead
    // of an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same conversion as the single-view method, so unknown layouts skip the tag check
    // entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverses the tag convention: it turns a root view's tag string back into the layout resource
   * id it was inflated from, using 0 to mean "no match". For example,
   * "layout-hdpi/activity_mpin_0" gives R.layout.activity_mpin.
   */
  @Override
  public final int getLayoutId(String tag) {
    // A null tag is answered at once with 0, the same result as a tag missing from the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagLookup.LAYOUT_IDS_BY_TAG.get(tag);
    // The null check comes before unboxing. Returning tmpVal directly for an unknown tag such as
    // "layout/other_0" would throw a NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name of a binding variable id through SparseArray.get, which returns null for ids
   * not stored. So 2 gives "model", and 6 or any negative id gives null.
   */
  @Override
  public final String convertBrIdToString(int id) {
    String tmpVal = BrNameLookup.BR_NAMES.get(id);
    return tmpVal;
  }

  /**
   * Builds a new single-element list on every call, holding a fresh instance of the base-adapters
   * library mapper. That lets its layouts and variables be looked up alongside this module's.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds binding-variable ids 0 through 5 and their names, filled once when the nested class is
   * first touched. Id 0 is "_all", and the rest are the variable names used by this module's
   * layouts.
   */
  public static final class BrNameLookup {
    public static final SparseArray<String> BR_NAMES = new SparseArray<String>(6);

    static {
      BR_NAMES.put(0, "_all");
      BR_NAMES.put(1, "loginModel");
      BR_NAMES.put(2, "model");
      BR_NAMES.put(3, "mpinViewModel");
      BR_NAMES.put(4, "otpViewModel");
      BR_NAMES.put(5, "viewModel");
    }
  }

  /**
   * Lets getLayoutId map tag strings to layout ids. This nested class loads on first use,
   * separately from the outer class's own table.
   */
  public static final class LayoutTagLookup {
    /**
     * Holds exactly 57 entries, one per tag that getDataBinder accepts. That is five tags each for
     * activity_login, activity_mpin, login_dialog and mpin_dialog_lay, three each for
     * action_dialog, activity_dashboard and logout_dialog_lay, and one each for the other 28
     * layouts.
     */
    public static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<String, Integer>(57);

    static {
      // Several tags map to one resource: all three action_dialog folders give
      // R.layout.action_dialog. Each key must equal, character for character, a string compared in
      // the matching switch case, or a view reported here would later fail in getDataBinder.
      LAYOUT_IDS_BY_TAG.put("layout-xhdpi/action_dialog_0", R.layout.action_dialog);
      LAYOUT_IDS_BY_TAG.put("layout/action_dialog_0", R.layout.action_dialog);
      LAYOUT_IDS_BY_TAG.put("layout-hdpi/action_dialog_0", R.layout.action_dialog);
      LAYOUT_IDS_BY_TAG.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
      LAYOUT_IDS_BY_TAG.put("layout-xhdpi/activity_dashboard_0", R.layout.activity_dashboard);
      LAYOUT_IDS_BY_TAG.put("layout-hdpi/activity_dashboard_0", R.layout.activity_dashboard);
      LAYOUT_IDS_BY_TAG.put("layout-xhdpi/activity_login_0", R.layout.activity_login);
      LAYOUT_IDS_BY_TAG.put("layout-xxxhdpi/activity_login_0", R.layout.activity_login);
      LAYOUT_IDS_BY_TAG.put("layout-hdpi/activity_login_0", R.layout.activity_login);
      LAYOUT_IDS_BY_TAG.put("layout-xxhdpi/activity_login_0", R.layout.activity_login);
      LAYOUT_IDS_BY_TAG.put("layout/activity_login_0", R.layout.activity_login);
      LAYOUT_IDS_BY_TAG.put("layout/activity_mpin_0", R.layout.activity_mpin);
      LAYOUT_IDS_BY_TAG.put("layout-xxxhdpi/activity_mpin_0", R.layout.activity_mpin);
      LAYOUT_IDS_BY_TAG.put("layout-xhdpi/activity_mpin_0", R.layout.activity_mpin);
      LAYOUT_IDS_BY_TAG.put("layout-hdpi/activity_mpin_0", R.layout.activity_mpin);
      LAYOUT_IDS_BY_TAG.put("layout-xxhdpi/activity_mpin_0", R.layout.activity_mpin);
      LAYOUT_IDS_BY_TAG.put("layout/activity_otp_0", R.layout.activity_otp);
      LAYOUT_IDS_BY_TAG.put("layout/activity_pdf_renderer_0", R.layout.activity_pdf_renderer);
      LAYOUT_IDS_BY_TAG.put("layout/activity_web_view_0", R.layout.activity_web_view);
      LAYOUT_IDS_BY_TAG.put("layout/alert_dialog_lay_0", R.layout.alert_dialog_lay);
      LAYOUT_IDS_BY_TAG.put("layout/app_data_list_fragment_0", R.layout.app_data_list_fragment);
      LAYOUT_IDS_BY_TAG.put("layout/approve_reject_dialog_0", R.layout.approve_reject_dialog);
      LAYOUT_IDS_BY_TAG.put("layout/apps_item_0", R.layout.apps_item);
      LAYOUT_IDS_BY_TAG.put("layout/bsd_fingerprint_0", R.layout.bsd_fingerprint);
      LAYOUT_IDS_BY_TAG.put("layout/comment_item_lay_0", R.layout.comment_item_lay);
      LAYOUT_IDS_BY_TAG.put("layout/comment_view_0", R.layout.comment_view);
      LAYOUT_IDS_BY_TAG.put("layout/dashboard_fragment_0", R.layout.dashboard_fragment);
      LAYOUT_IDS_BY_TAG.put("layout/data_filter_item_0", R.layout.data_filter_item);
      LAYOUT_IDS_BY_TAG.put("layout/data_list_filter_view_0", R.layout.data_list_filter_view);
      LAYOUT_IDS_BY_TAG.put("layout/data_list_item_0", R.layout.data_list_item);
      LAYOUT_IDS_BY_TAG.put("layout/dataview_0", R.layout.dataview);
      LAYOUT_IDS_BY_TAG.put("layout/feedback_lay_0", R.layout.feedback_lay);
      LAYOUT_IDS_BY_TAG.put("layout/filter_item_0", R.layout.filter_item);
      LAYOUT_IDS_BY_TAG.put("layout/filter_view_lay_0", R.layout.filter_view_lay);
      LAYOUT_IDS_BY_TAG.put("layout/help_lay_0", R.layout.help_lay);
      LAYOUT_IDS_BY_TAG.put("layout/history_item_0", R.layout.history_item);
      LAYOUT_IDS_BY_TAG.put("layout/history_view_0", R.layout.history_view);
      LAYOUT_IDS_BY_TAG.put("layout/item_network_state_0", R.layout.item_network_state);
      LAYOUT_IDS_BY_TAG.put("layout-xxxhdpi/login_dialog_0", R.layout.login_dialog);
      LAYOUT_IDS_BY_TAG.put("layout-hdpi/login_dialog_0", R.layout.login_dialog);
      LAYOUT_IDS_BY_TAG.put("layout-xhdpi/login_dialog_0", R.layout.login_dialog);
      LAYOUT_IDS_BY_TAG.put("layout-xxhdpi/login_dialog_0", R.layout.login_dialog);
      LAYOUT_IDS_BY_TAG.put("layout/login_dialog_0", R.layout.login_dialog);
      LAYOUT_IDS_BY_TAG.put("layout-hdpi/logout_dialog_lay_0", R.layout.logout_dialog_lay);
      LAYOUT_IDS_BY_TAG.put("layout-xhdpi/logout_dialog_lay_0", R.layout.logout_dialog_lay);
      LAYOUT_IDS_BY_TAG.put("layout/logout_dialog_lay_0", R.layout.logout_dialog_lay);
      LAYOUT_IDS_BY_TAG.put("layout/more_option_lay_0", R.layout.more_option_lay);
      LAYOUT_IDS_BY_TAG.put("layout/mpin_dialog_lay_0", R.layout.mpin_dialog_lay);
      LAYOUT_IDS_BY_TAG.put("layout-xxxhdpi/mpin_dialog_lay_0", R.layout.mpin_dialog_lay);
      LAYOUT_IDS_BY_TAG.put("layout-hdpi/mpin_dialog_lay_0", R.layout.mpin_dialog_lay);
      LAYOUT_IDS_BY_TAG.put("layout-xxhdpi/mpin_dialog_lay_0", R.layout.mpin_dialog_lay);
      LAYOUT_IDS_BY_TAG.put("layout-xhdpi/mpin_dialog_lay_0", R.layout.mpin_dialog_lay);
      LAYOUT_IDS_BY_TAG.put("layout/option_lay_0", R.layout.option_lay);
      LAYOUT_IDS_BY_TAG.put("layout/otp_dialog_0", R.layout.otp_dialog);
      LAYOUT_IDS_BY_TAG.put("layout/search_lay_0", R.layout.search_lay);
      LAYOUT_IDS_BY_TAG.put("layout/user_detail_lay_0", R.layout.user_detail_lay);
      // This is the last of the 57 entries and pairs with case 35. A layout added to
      // INTERNAL_LAYOUT_ID_LOOKUP but left out here returns 0 from getLayoutId even though
      // getDataBinder could bind it.
      LAYOUT_IDS_BY_TAG.put("layout/version_update_lay_0", R.layout.version_update_lay);
    }
  }
}
