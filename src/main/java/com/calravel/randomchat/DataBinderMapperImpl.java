/*
 * Turns an Android layout resource id and its root view into the matching ViewDataBinding for 30
 * layouts. INTERNAL_LAYOUT_ID_LOOKUP first converts the resource id into a local constant from 1
 * to 30. getDataBinder then checks the root view's tag string and constructs that layout's binding
 * class. LayoutTags works the other way, mapping a tag string back to its resource id for
 * getLayoutId. Both tables are static and filled once, so adding or removing a layout means
 * changing the constants, both tables and the switch together; collectDependencies supplies two
 * further mappers.
 */
package com.calravel.randomchat;

import android.databinding.DataBindingComponent;
import android.databinding.DataBinderMapper;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.calravel.base.binding.ChatMessageItemImplBinding;
import com.calravel.base.binding.ChatRoomListItemBinding;
import com.calravel.base.binding.LoadingIndicatorImplBinding;
import com.calravel.base.binding.WebDialogImplBinding;
import com.calravel.randomchat.databinding.AdBannerBinding;
import com.calravel.randomchat.databinding.BlockedUserBinding;
import com.calravel.randomchat.databinding.BlockFriendListBinding;
import com.calravel.randomchat.databinding.ChatListBindingImpl;
import com.calravel.randomchat.databinding.DayPassDialogBinding;
import com.calravel.randomchat.databinding.EmptyBinding;
import com.calravel.randomchat.databinding.FriendListBinding;
import com.calravel.randomchat.databinding.FullImageRetryBinding;
import com.calravel.randomchat.databinding.LoadingBinding;
import com.calravel.randomchat.databinding.MessageItemBinding;
import com.calravel.randomchat.databinding.NameEditBinding;
import com.calravel.randomchat.databinding.PointStoreBinding;
import com.calravel.randomchat.databinding.RandomCodeInputBinding;
import com.calravel.randomchat.databinding.ReasonDialogBinding;
import com.calravel.randomchat.databinding.ReconnectBinding;
import com.calravel.randomchat.databinding.ReportPrivacyBinding;
import com.calravel.randomchat.databinding.ReportReasonBinding;
import com.calravel.randomchat.databinding.SelectableProfileBinding;
import com.calravel.randomchat.databinding.SkuItemBinding;
import com.calravel.randomchat.databinding.ToolbarImageBinding;
import com.calravel.randomchat.databinding.UpdateMessageBinding;
import com.calravel.randomchat.databinding.UserItemBinding;
import com.calravel.randomchat.databinding.VoicePlayBinding;
import com.calravel.randomchat.databinding.VoiceRecordBinding;
import com.calravel.randomchat.databinding.WarnChatBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the four lookup methods of DataBinderMapper and keeps no instance state, so any two
 * instances give the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Local layout keys run from 1 to 30 with no gaps. 0 stays free because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder treats any result not above 0 as an unknown
   * layout.
   */
  private static final int LAYOUT_ACTIVITYBLOCKFRIENDLIST = 1;

  private static final int LAYOUT_ACTIVITYMODIFYNAME = 2;

  private static final int LAYOUT_ACTIVITYPOINT = 3;

  private static final int LAYOUT_ACTIVITYSIGNOUT = 4;

  private static final int LAYOUT_CHATENDITEM = 5;

  private static final int LAYOUT_CHATHEADERITEM = 6;

  private static final int LAYOUT_CHATMEITEM = 7;

  private static final int LAYOUT_CHATROOMFRAGMENT = 8;

  private static final int LAYOUT_CHATROOMITEM = 9;

  private static final int LAYOUT_CHATTYPINGITEM = 10;

  private static final int LAYOUT_CHATYOUITEM = 11;

  private static final int LAYOUT_EMULATORACTIVITY = 12;

  private static final int LAYOUT_EVENTWEBVIEWACTIVITY = 13;

  private static final int LAYOUT_FINDFRIENDLISTITEM = 14;

  private static final int LAYOUT_FRIENDLISTFRAGMENT = 15;

  private static final int LAYOUT_FRIENDLISTITEM = 16;

  private static final int LAYOUT_ITEMMESSAGE = 17;

  private static final int LAYOUT_ITEMSKU = 18;

  private static final int LAYOUT_LANGUAGEPOINTACTIVITY = 19;

  private static final int LAYOUT_LOADINGACTIVITY = 20;

  private static final int LAYOUT_LOADINGFRAGMENT = 21;

  private static final int LAYOUT_NONETWORKACTIVITY = 22;

  private static final int LAYOUT_PHOTOACTIVITY = 23;

  private static final int LAYOUT_PLAYVOICEDIALOGFRAGMENT = 24;

  private static final int LAYOUT_PROFILEIMAGELISTITEM = 25;

  private static final int LAYOUT_RANDOMCODEDIALOG = 26;

  private static final int LAYOUT_RECORDDIALOGFRAGMENT = 27;

  private static final int LAYOUT_REPORTDIALOG = 28;

  private static final int LAYOUT_REPORTOPENCHATDIALOG = 29;

  private static final int LAYOUT_UPGRADEREQUIREDACTIVITY = 30;

  /**
   * Keyed by R.layout resource id and valued by the local constants above; the initial capacity of
   * 30 matches the number of puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Each line pairs one resource id with its local constant. A layout put here but given no case
    // in getDataBinder would fall out of the switch and return null. A layout missing here never
    // reaches the switch at all.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block_friend_list, LAYOUT_ACTIVITYBLOCKFRIENDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_name, LAYOUT_ACTIVITYMODIFYNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_point, LAYOUT_ACTIVITYPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_out, LAYOUT_ACTIVITYSIGNOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_end_item, LAYOUT_CHATENDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_header_item, LAYOUT_CHATHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_me_item, LAYOUT_CHATMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_room_fragment, LAYOUT_CHATROOMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_room_item, LAYOUT_CHATROOMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_typing_item, LAYOUT_CHATTYPINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_you_item, LAYOUT_CHATYOUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.emulator_activity, LAYOUT_EMULATORACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_web_view_activity, LAYOUT_EVENTWEBVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.find_friend_list_item, LAYOUT_FINDFRIENDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.friend_list_fragment, LAYOUT_FRIENDLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.friend_list_item, LAYOUT_FRIENDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message, LAYOUT_ITEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sku, LAYOUT_ITEMSKU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.language_point_activity, LAYOUT_LANGUAGEPOINTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_activity, LAYOUT_LOADINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_fragment, LAYOUT_LOADINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_network_activity, LAYOUT_NONETWORKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_activity, LAYOUT_PHOTOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.play_voice_dialog_fragment, LAYOUT_PLAYVOICEDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_image_list_item, LAYOUT_PROFILEIMAGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.random_code_dialog, LAYOUT_RANDOMCODEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.record_dialog_fragment, LAYOUT_RECORDDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_dialog, LAYOUT_REPORTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_open_chat_dialog, LAYOUT_REPORTOPENCHATDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.upgrade_required_activity, LAYOUT_UPGRADEREQUIREDACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: passing R.layout.item_sku yields 18 and selects the SkuItemBinding case. Any id not
    // put above yields 0, and the method skips straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known. A view without a tag therefore throws for
      // a listed layout, but an unlisted layout returns null without the view being touched.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is a plain RuntimeException, while a present but wrong tag becomes an
        // IllegalArgumentException inside the matching case.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Binding class names do not follow the layout file names. For example,
        // activity_sign_out builds ReasonDialogBinding, so check the case before renaming either
        // side.
        case  LAYOUT_ACTIVITYBLOCKFRIENDLIST: {
          // The tag must equal the exact string layout/ plus the layout name plus _0. A tag naming
          // another layout fails this test and throws instead of returning null.
          if("layout/activity_block_friend_list_0".equals(tag)) {
            return new BlockFriendListBinding(component, view);
          }
          // Every case ends in either a return or a throw, so no case can fall through into the
          // next one.
          throw new IllegalArgumentException("The tag for activity_block_friend_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYNAME: {
          if("layout/activity_modify_name_0".equals(tag)) {
            return new NameEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOINT: {
          if("layout/activity_point_0".equals(tag)) {
            return new PointStoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_point is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNOUT: {
          if("layout/activity_sign_out_0".equals(tag)) {
            return new ReasonDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_out is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATENDITEM: {
          if("layout/chat_end_item_0".equals(tag)) {
            // chat_end_item builds ReconnectBinding. The binding class must match the layout,
            // because the constructor receives that layout's root view.
            return new ReconnectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_end_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATHEADERITEM: {
          if("layout/chat_header_item_0".equals(tag)) {
            return new WarnChatBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATMEITEM: {
          if("layout/chat_me_item_0".equals(tag)) {
            // chat_me_item and chat_you_item both build ChatMessageItemImplBinding from
            // com.calravel.base.binding, so a change to that class affects both layouts.
            return new ChatMessageItemImplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_me_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATROOMFRAGMENT: {
          if("layout/chat_room_fragment_0".equals(tag)) {
            // ChatListBindingImpl is the only class in this switch whose name ends in Impl within
            // this module's databinding package.
            return new ChatListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_room_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATROOMITEM: {
          if("layout/chat_room_item_0".equals(tag)) {
            return new ChatRoomListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_room_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATTYPINGITEM: {
          if("layout/chat_typing_item_0".equals(tag)) {
            return new LoadingIndicatorImplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_typing_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATYOUITEM: {
          if("layout/chat_you_item_0".equals(tag)) {
            // Same binding class as chat_me_item, but this case still accepts only the
            // chat_you_item tag, so the two layouts' views cannot be swapped.
            return new ChatMessageItemImplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_you_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EMULATORACTIVITY: {
          if("layout/emulator_activity_0".equals(tag)) {
            return new EmptyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for emulator_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTWEBVIEWACTIVITY: {
          if("layout/event_web_view_activity_0".equals(tag)) {
            return new WebDialogImplBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for event_web_view_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FINDFRIENDLISTITEM: {
          if("layout/find_friend_list_item_0".equals(tag)) {
            return new UserItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for find_friend_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRIENDLISTFRAGMENT: {
          if("layout/friend_list_fragment_0".equals(tag)) {
            return new FriendListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for friend_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRIENDLISTITEM: {
          if("layout/friend_list_item_0".equals(tag)) {
            // friend_list_item builds BlockedUserBinding, while activity_block_friend_list builds
            // BlockFriendListBinding; the two names are easy to confuse when editing either case.
            return new BlockedUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for friend_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGE: {
          if("layout/item_message_0".equals(tag)) {
            return new MessageItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSKU: {
          if("layout/item_sku_0".equals(tag)) {
            return new SkuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sku is invalid. Received: " + tag);
        }
        case  LAYOUT_LANGUAGEPOINTACTIVITY: {
          if("layout/language_point_activity_0".equals(tag)) {
            // language_point_activity builds DayPassDialogBinding, another case where the binding
            // name does not follow the layout name.
            return new DayPassDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for language_point_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGACTIVITY: {
          if("layout/loading_activity_0".equals(tag)) {
            // loading_activity builds AdBannerBinding, while loading_fragment in the next case
            // builds LoadingBinding, so the two loading layouts use different binding classes.
            return new AdBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGFRAGMENT: {
          if("layout/loading_fragment_0".equals(tag)) {
            return new LoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NONETWORKACTIVITY: {
          if("layout/no_network_activity_0".equals(tag)) {
            return new FullImageRetryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for no_network_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PHOTOACTIVITY: {
          if("layout/photo_activity_0".equals(tag)) {
            return new ToolbarImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for photo_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYVOICEDIALOGFRAGMENT: {
          if("layout/play_voice_dialog_fragment_0".equals(tag)) {
            return new VoicePlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for play_voice_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEIMAGELISTITEM: {
          if("layout/profile_image_list_item_0".equals(tag)) {
            return new SelectableProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_image_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RANDOMCODEDIALOG: {
          if("layout/random_code_dialog_0".equals(tag)) {
            return new RandomCodeInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for random_code_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDDIALOGFRAGMENT: {
          if("layout/record_dialog_fragment_0".equals(tag)) {
            return new VoiceRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for record_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTDIALOG: {
          if("layout/report_dialog_0".equals(tag)) {
            return new ReportReasonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for report_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTOPENCHATDIALOG: {
          if("layout/report_open_chat_dialog_0".equals(tag)) {
            return new ReportPrivacyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for report_open_chat_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_UPGRADEREQUIREDACTIVITY: {
          if("layout/upgrade_required_activity_0".equals(tag)) {
            // Last case; its constant 30 is the highest key in INTERNAL_LAYOUT_ID_LOOKUP.
            return new UpdateMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for upgrade_required_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, because each of the 30 constants has a case that
    // returns or throws. Callers get null for an unknown layout and an exception for a known
    // layout with a missing or wrong tag.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Apart from the tag check, this overload constructs no binding. A listed layout whose first
    // view has a tag, and an unlisted layout, both end here with null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as a tag that is not in LayoutTags.
    if (tag == null) {
      return 0;
    }
    // The first call here starts initialization of the nested LayoutTags class, so its map is
    // built when first needed and not when this class loads.
    Integer tmpVal = LayoutTags.layoutTags.get(tag);
    // The null check stops auto-unboxing from throwing NullPointerException on a missing key.
    // Example: layout/item_sku_0 returns R.layout.item_sku, while layout/item_sku_1 returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 fits the two mappers added below: the library's base adapters mapper and the
    // com.calravel.base module's mapper. They handle layouts this class does not list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Written with its full package because its simple name, DataBinderMapperImpl, is the same as
    // this class's name.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Also fully qualified because of the same name clash; the list holds the library mapper first
    // and this one second, in the order added.
    result.add(new com.calravel.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static map is created only when first touched, which in this file happens
   * only through getLayoutId.
   */
  private static class LayoutTags {
    /**
     * Keys are the same 30 tag strings that getDataBinder compares against, each valued by the
     * resource id of the layout it belongs to.
     */
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(30);

    static {
      // Each key must match the string in the matching getDataBinder case character for character.
      // If one side changes alone, getLayoutId and getDataBinder disagree about that layout.
      layoutTags.put("layout/activity_block_friend_list_0", R.layout.activity_block_friend_list);
      layoutTags.put("layout/activity_modify_name_0", R.layout.activity_modify_name);
      layoutTags.put("layout/activity_point_0", R.layout.activity_point);
      layoutTags.put("layout/activity_sign_out_0", R.layout.activity_sign_out);
      layoutTags.put("layout/chat_end_item_0", R.layout.chat_end_item);
      layoutTags.put("layout/chat_header_item_0", R.layout.chat_header_item);
      layoutTags.put("layout/chat_me_item_0", R.layout.chat_me_item);
      layoutTags.put("layout/chat_room_fragment_0", R.layout.chat_room_fragment);
      layoutTags.put("layout/chat_room_item_0", R.layout.chat_room_item);
      layoutTags.put("layout/chat_typing_item_0", R.layout.chat_typing_item);
      layoutTags.put("layout/chat_you_item_0", R.layout.chat_you_item);
      layoutTags.put("layout/emulator_activity_0", R.layout.emulator_activity);
      layoutTags.put("layout/event_web_view_activity_0", R.layout.event_web_view_activity);
      layoutTags.put("layout/find_friend_list_item_0", R.layout.find_friend_list_item);
      layoutTags.put("layout/friend_list_fragment_0", R.layout.friend_list_fragment);
      layoutTags.put("layout/friend_list_item_0", R.layout.friend_list_item);
      layoutTags.put("layout/item_message_0", R.layout.item_message);
      layoutTags.put("layout/item_sku_0", R.layout.item_sku);
      layoutTags.put("layout/language_point_activity_0", R.layout.language_point_activity);
      layoutTags.put("layout/loading_activity_0", R.layout.loading_activity);
      layoutTags.put("layout/loading_fragment_0", R.layout.loading_fragment);
      layoutTags.put("layout/no_network_activity_0", R.layout.no_network_activity);
      layoutTags.put("layout/photo_activity_0", R.layout.photo_activity);
      layoutTags.put("layout/play_voice_dialog_fragment_0", R.layout.play_voice_dialog_fragment);
      layoutTags.put("layout/profile_image_list_item_0", R.layout.profile_image_list_item);
      layoutTags.put("layout/random_code_dialog_0", R.layout.random_code_dialog);
      layoutTags.put("layout/record_dialog_fragment_0", R.layout.record_dialog_fragment);
      layoutTags.put("layout/report_dialog_0", R.layout.report_dialog);
      layoutTags.put("layout/report_open_chat_dialog_0", R.layout.report_open_chat_dialog);
      // Last of 30 entries, matching the 30 constants and the 30 entries in
      // INTERNAL_LAYOUT_ID_LOOKUP.
      layoutTags.put("layout/upgrade_required_activity_0", R.layout.upgrade_required_activity);
    }
  }
}
