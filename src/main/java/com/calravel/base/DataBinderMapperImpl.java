/*
 * Maps this module's layout resources to their binding classes in both directions. getDataBinder
 * turns a layout resource id into a small internal number through INTERNAL_LAYOUT_ID_LOOKUP, then
 * checks the root view's tag against one exact string and constructs the matching binding.
 * getLayoutId goes the other way, from such a tag string back to the resource id through
 * LayoutTags. The constants, the lookup table, the switch cases and the tag map must stay in step:
 * a layout present in some but not all of them yields null, 0 or an exception instead of a
 * binding. collectDependencies returns one further mapper for the caller to consult as well.
 */
package com.calravel.base;

import android.databinding.DataBindingComponent;
import android.databinding.DataBinderMapper;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.calravel.base.binding.ActivityChatBinding;
import com.calravel.base.binding.AlertDialogBindingImpl;
import com.calravel.base.binding.ChatFilterBinding;
import com.calravel.base.binding.ChatMessageItemImplBinding;
import com.calravel.base.binding.ChatRoomEditImplBinding;
import com.calravel.base.binding.ChatRoomListItemBinding;
import com.calravel.base.binding.FindFriendBindingImpl;
import com.calravel.base.binding.FriendOptionsImplBinding;
import com.calravel.base.binding.GenderSelectBinding;
import com.calravel.base.databinding.LanguageListItemBindingImpl;
import com.calravel.base.binding.ListBindingImpl;
import com.calravel.base.binding.LoadingIndicatorImplBinding;
import com.calravel.base.binding.MainBindingImpl;
import com.calravel.base.binding.NavBodyBinding;
import com.calravel.base.binding.NavProfileBinding;
import com.calravel.base.binding.NotificationSettingsBinding;
import com.calravel.base.binding.OpenChatItemBinding;
import com.calravel.base.binding.OpenChatListBinding;
import com.calravel.base.binding.PointInformMessageBinding;
import com.calravel.base.binding.ProfileImageBinding;
import com.calravel.base.binding.ProfileInfoBinding;
import com.calravel.base.binding.ReportReasonBinding;
import com.calravel.base.binding.SettingsBinding;
import com.calravel.base.binding.SplashBinding;
import com.calravel.base.binding.StampTextBindingImpl;
import com.calravel.base.binding.TextBindingImpl;
import com.calravel.base.binding.UserItemImplBinding;
import com.calravel.base.binding.VerificationCodeBinding;
import com.calravel.base.binding.WebDialogImplBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves the base module's layouts to their binding classes, in the same way as the app's
 * mapper: by resource id through INTERNAL_LAYOUT_ID_LOOKUP, and by the root view's tag through
 * LayoutTags. Both tables and the switch in getDataBinder list the same 29 layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal layout numbers run from 1 to 29 with no gaps. They must stay positive, because
   * SparseIntArray.get returns 0 for an id it does not hold, and getDataBinder treats 0 as "not
   * one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYCHAT = 1;

  private static final int LAYOUT_ACTIVITYFINDNEWFRIEND = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ATTENDANCEDIALOG = 4;

  private static final int LAYOUT_BASEDIALOG = 5;

  private static final int LAYOUT_BASESTRINGITEM = 6;

  private static final int LAYOUT_BOTTOMLISTDIALOG = 7;

  private static final int LAYOUT_CHATNAVBODY = 8;

  private static final int LAYOUT_CHATROOMITEM = 9;

  private static final int LAYOUT_CHATROOMLISTDIALOG = 10;

  private static final int LAYOUT_CHATTYPINGITEM = 11;

  private static final int LAYOUT_CHATYOUITEM = 12;

  private static final int LAYOUT_EVENTWEBVIEWACTIVITY = 13;

  private static final int LAYOUT_FINDFRIENDLISTITEM = 14;

  private static final int LAYOUT_FRAGMENTSELECTPARTNER = 15;

  private static final int LAYOUT_FRIENDLISTDIALOG = 16;

  private static final int LAYOUT_GENDERSELECTDIALOG = 17;

  private static final int LAYOUT_LANGUAGELISTITEM = 18;

  private static final int LAYOUT_NEWFRIENDMESSAGEDIALOG = 19;

  private static final int LAYOUT_NOTIFICATIONDIALOG = 20;

  private static final int LAYOUT_OPENCHATFRAGMENT = 21;

  private static final int LAYOUT_OPENCHATLISTDIALOG = 22;

  private static final int LAYOUT_OPENCHATLISTITEM = 23;

  private static final int LAYOUT_PROFILEIMAGELISTITEM = 24;

  private static final int LAYOUT_RANDOMCODEDIALOG = 25;

  private static final int LAYOUT_REPORTOPENCHATDIALOG = 26;

  private static final int LAYOUT_SELECTNAVBODY = 27;

  private static final int LAYOUT_SETTINGFRAGMENT = 28;

  /**
   * The highest number, 29, equals the count of layouts in both tables. A new layout takes 30 and
   * needs an entry in INTERNAL_LAYOUT_ID_LOOKUP, a switch case and a LayoutTags entry.
   */
  private static final int LAYOUT_SPLASHACTIVITY = 29;

  /**
   * Keyed by R.layout resource id and valued by the internal numbers above. The initial capacity
   * of 29 matches the number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // The order of the puts does not affect lookup. Each resource id must appear only once, since
    // a second put for the same id would replace the first mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_find_new_friend, LAYOUT_ACTIVITYFINDNEWFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attendance_dialog, LAYOUT_ATTENDANCEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_dialog, LAYOUT_BASEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_string_item, LAYOUT_BASESTRINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_list_dialog, LAYOUT_BOTTOMLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_nav_body, LAYOUT_CHATNAVBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_room_item, LAYOUT_CHATROOMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_room_list_dialog, LAYOUT_CHATROOMLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_typing_item, LAYOUT_CHATTYPINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_you_item, LAYOUT_CHATYOUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_web_view_activity, LAYOUT_EVENTWEBVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.find_friend_list_item, LAYOUT_FINDFRIENDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_partner, LAYOUT_FRAGMENTSELECTPARTNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.friend_list_dialog, LAYOUT_FRIENDLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gender_select_dialog, LAYOUT_GENDERSELECTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.language_list_item, LAYOUT_LANGUAGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_friend_message_dialog, LAYOUT_NEWFRIENDMESSAGEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_dialog, LAYOUT_NOTIFICATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.open_chat_fragment, LAYOUT_OPENCHATFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.open_chat_list_dialog, LAYOUT_OPENCHATLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.open_chat_list_item, LAYOUT_OPENCHATLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_image_list_item, LAYOUT_PROFILEIMAGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.random_code_dialog, LAYOUT_RANDOMCODEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_open_chat_dialog, LAYOUT_REPORTOPENCHATDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_nav_body, LAYOUT_SELECTNAVBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_fragment, LAYOUT_SETTINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_activity, LAYOUT_SPLASHACTIVITY);
  }

  /**
   * Single-root path. The layout id selects the case, and the view's tag must also match before a
   * binding is built. A view whose root carries a different tag is rejected instead of being bound
   * with the wrong class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layoutId equal to R.layout.splash_activity yields 29 and reaches the last case.
    // An id that was never put in the static block yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for this module's layouts, so views from layouts outside the table
      // are never required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be matched to a binding. This is a hard
        // failure rather than a null result.
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a new binding or throws. Control leaves the switch only for a
      // number with no case, and the lookup table never produces such a number.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHAT: {
          // The literal is the receiver of equals, so the Object tag needs no cast. A tag that is
          // not a String, or differs by even one character, fails the check.
          if("layout/activity_chat_0".equals(tag)) {
            return new ActivityChatBinding(component, view);
          }
          // The exception message carries the received tag, which shows at inflation time which
          // tag reached this case.
          throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDNEWFRIEND: {
          if("layout/activity_find_new_friend_0".equals(tag)) {
            return new FindFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_new_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new MainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ATTENDANCEDIALOG: {
          if("layout/attendance_dialog_0".equals(tag)) {
            // attendance_dialog is bound by StampTextBindingImpl, not by a class named after the
            // layout. Renaming either side means updating this case and the import together.
            return new StampTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attendance_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEDIALOG: {
          if("layout/base_dialog_0".equals(tag)) {
            return new AlertDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BASESTRINGITEM: {
          if("layout/base_string_item_0".equals(tag)) {
            return new TextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_string_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMLISTDIALOG: {
          if("layout/bottom_list_dialog_0".equals(tag)) {
            return new ListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATNAVBODY: {
          if("layout/chat_nav_body_0".equals(tag)) {
            // chat_nav_body pairs with NavProfileBinding, while select_nav_body further down pairs
            // with NavBodyBinding. Keep the two pairings distinct when editing.
            return new NavProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_nav_body is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATROOMITEM: {
          if("layout/chat_room_item_0".equals(tag)) {
            return new ChatRoomListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_room_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATROOMLISTDIALOG: {
          if("layout/chat_room_list_dialog_0".equals(tag)) {
            return new ChatRoomEditImplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_room_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATTYPINGITEM: {
          if("layout/chat_typing_item_0".equals(tag)) {
            return new LoadingIndicatorImplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_typing_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATYOUITEM: {
          if("layout/chat_you_item_0".equals(tag)) {
            return new ChatMessageItemImplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_you_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTWEBVIEWACTIVITY: {
          if("layout/event_web_view_activity_0".equals(tag)) {
            return new WebDialogImplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for event_web_view_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FINDFRIENDLISTITEM: {
          if("layout/find_friend_list_item_0".equals(tag)) {
            return new UserItemImplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for find_friend_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTPARTNER: {
          if("layout/fragment_select_partner_0".equals(tag)) {
            return new ChatFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_partner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRIENDLISTDIALOG: {
          if("layout/friend_list_dialog_0".equals(tag)) {
            return new FriendOptionsImplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for friend_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_GENDERSELECTDIALOG: {
          if("layout/gender_select_dialog_0".equals(tag)) {
            return new GenderSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for gender_select_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LANGUAGELISTITEM: {
          if("layout/language_list_item_0".equals(tag)) {
            // The only binding here imported from the databinding package rather than the binding
            // package. Moving it means changing that import as well.
            return new LanguageListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for language_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWFRIENDMESSAGEDIALOG: {
          if("layout/new_friend_message_dialog_0".equals(tag)) {
            return new PointInformMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for new_friend_message_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONDIALOG: {
          if("layout/notification_dialog_0".equals(tag)) {
            return new NotificationSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_OPENCHATFRAGMENT: {
          if("layout/open_chat_fragment_0".equals(tag)) {
            return new OpenChatListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for open_chat_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_OPENCHATLISTDIALOG: {
          if("layout/open_chat_list_dialog_0".equals(tag)) {
            // open_chat_list_dialog pairs with ProfileInfoBinding, and open_chat_fragment above
            // pairs with OpenChatListBinding. These class names do not follow the layout names.
            return new ProfileInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for open_chat_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_OPENCHATLISTITEM: {
          if("layout/open_chat_list_item_0".equals(tag)) {
            return new OpenChatItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for open_chat_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEIMAGELISTITEM: {
          if("layout/profile_image_list_item_0".equals(tag)) {
            return new ProfileImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_image_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RANDOMCODEDIALOG: {
          if("layout/random_code_dialog_0".equals(tag)) {
            return new VerificationCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for random_code_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTOPENCHATDIALOG: {
          if("layout/report_open_chat_dialog_0".equals(tag)) {
            return new ReportReasonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for report_open_chat_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTNAVBODY: {
          if("layout/select_nav_body_0".equals(tag)) {
            return new NavBodyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for select_nav_body is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGFRAGMENT: {
          if("layout/setting_fragment_0".equals(tag)) {
            return new SettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_fragment is invalid. Received: " + tag);
        }
        // Last case. A layout added after this one needs its own case here, or its number falls
        // through to the null return.
        case  LAYOUT_SPLASHACTIVITY: {
          if("layout/splash_activity_0".equals(tag)) {
            return new SplashBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout id is not in this module's table. Callers must handle this result
    // rather than assume a binding.
    return null;
  }

  /**
   * Multi-root overload. A null or empty array returns null before any lookup is done.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. No case builds a binding from a view array, so for a
      // known layout this method either throws on a missing tag or returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder. For example, "layout/splash_activity_0" maps to
   * R.layout.splash_activity.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.layoutTags.get(tag);
    // An unknown tag gives 0, the same value as null input. The null check before unboxing keeps a
    // missing key from throwing NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on every call. The list holds only the data binding library's base
    // adapters mapper.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its map is built the first time LayoutTags is accessed, which is the first
   * getLayoutId call with a non-null tag, not when this mapper class loads.
   */
  private static class LayoutTags {
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(29);

    static {
      // Each key must be exactly the string getDataBinder compares against for the same layout. A
      // typo here makes getLayoutId return 0 for that layout while getDataBinder still accepts the
      // correct tag.
      layoutTags.put("layout/activity_chat_0", R.layout.activity_chat);
      layoutTags.put("layout/activity_find_new_friend_0", R.layout.activity_find_new_friend);
      layoutTags.put("layout/activity_main_0", R.layout.activity_main);
      layoutTags.put("layout/attendance_dialog_0", R.layout.attendance_dialog);
      layoutTags.put("layout/base_dialog_0", R.layout.base_dialog);
      layoutTags.put("layout/base_string_item_0", R.layout.base_string_item);
      layoutTags.put("layout/bottom_list_dialog_0", R.layout.bottom_list_dialog);
      layoutTags.put("layout/chat_nav_body_0", R.layout.chat_nav_body);
      layoutTags.put("layout/chat_room_item_0", R.layout.chat_room_item);
      layoutTags.put("layout/chat_room_list_dialog_0", R.layout.chat_room_list_dialog);
      layoutTags.put("layout/chat_typing_item_0", R.layout.chat_typing_item);
      layoutTags.put("layout/chat_you_item_0", R.layout.chat_you_item);
      layoutTags.put("layout/event_web_view_activity_0", R.layout.event_web_view_activity);
      layoutTags.put("layout/find_friend_list_item_0", R.layout.find_friend_list_item);
      layoutTags.put("layout/fragment_select_partner_0", R.layout.fragment_select_partner);
      layoutTags.put("layout/friend_list_dialog_0", R.layout.friend_list_dialog);
      layoutTags.put("layout/gender_select_dialog_0", R.layout.gender_select_dialog);
      layoutTags.put("layout/language_list_item_0", R.layout.language_list_item);
      layoutTags.put("layout/new_friend_message_dialog_0", R.layout.new_friend_message_dialog);
      layoutTags.put("layout/notification_dialog_0", R.layout.notification_dialog);
      layoutTags.put("layout/open_chat_fragment_0", R.layout.open_chat_fragment);
      layoutTags.put("layout/open_chat_list_dialog_0", R.layout.open_chat_list_dialog);
      layoutTags.put("layout/open_chat_list_item_0", R.layout.open_chat_list_item);
      layoutTags.put("layout/profile_image_list_item_0", R.layout.profile_image_list_item);
      layoutTags.put("layout/random_code_dialog_0", R.layout.random_code_dialog);
      layoutTags.put("layout/report_open_chat_dialog_0", R.layout.report_open_chat_dialog);
      layoutTags.put("layout/select_nav_body_0", R.layout.select_nav_body);
      layoutTags.put("layout/setting_fragment_0", R.layout.setting_fragment);
      layoutTags.put("layout/splash_activity_0", R.layout.splash_activity);
    }
  }
}
