/*
 * Maps Android layout resource ids to this module's data-binding classes. A static table turns
 * each known layout id into a local index from 1 to 49. getDataBinder(View) switches on that
 * index, checks the root view's tag against the one "layout/<name>_0" string that case accepts,
 * and builds the matching binding from the given component and view. A layout id that is not in
 * the table yields null. collectDependencies hands the framework the base-adapters mapper as the
 * one other mapper to consult. The table is filled once in the static initializer, and the switch
 * cases must stay in step with its indexes.
 */
package com.prinerex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding2.ActionbarFragmentMainBindingImpl;
import app.binding2.ActionbarSearcherBindingImpl;
import app.binding2.WordSearchListBindingImpl.ActionBarBinding;
import app.binding2.BannerBinding;
import app.binding2.BrushSettingsBinding;
import app.binding2.CartFragmentBindingImpl;
import app.binding2.ClassItemBinding;
import app.binding2.ItemShoppingCartBindingImpl;
import app.binding2.ItemShoppingMakeUpBindingImpl;
import app.binding2.CopyWritingPanelBinding;
import app.binding2.CopybookEditBinding;
import app.binding2.CopybookPressModeBinding;
import app.binding2.CouponItemBinding;
import app.binding2.ItemCouponSelectShoppingBindingImpl;
import app.binding2.CoverItemBindingImpl;
import app.binding2.DialogCommonBindingImpl;
import app.binding2.EncryptSettingsBinding;
import app.binding2.FragmentWebviewBindingImpl;
import app.binding2.GroupItemBinding;
import app.binding2.ImagePreviewBinding;
import app.binding2.ItemInscriptionListBindingImpl;
import app.binding2.InscriptionSearchBindingImpl;
import app.binding2.ItemRecommendListBannerTypeBindingImpl;
import app.binding2.ListContainerBindingImpl;
import app.binding2.MainHomeBinding;
import app.binding2.SwipeHeaderBinding;
import app.binding2.MakeupPriceBinding;
import app.binding2.MineBinding;
import app.binding2.NotesDetailBindingImpl;
import app.binding2.OrderCouponBindingImpl;
import app.binding2.ActivityOrderDetailBindingImpl;
import app.binding2.OrderInfoItemBinding;
import app.binding2.OrderProductItemBindingImpl;
import app.binding2.OrderStatusBindingImpl;
import app.binding2.OrderTimeBinding;
import app.binding2.PaintPickerBinding;
import app.binding2.ProductInfoBindingImpl;
import app.binding2.PtrListBindingImpl;
import app.binding2.PtrListFragmentBindingImpl;
import app.binding2.RechargeBinding;
import app.binding2.RecommendGridChildBindingImpl;
import app.binding2.RecommendGridItemBindingImpl;
import app.binding2.ActionbarCourseSearchBindingImpl;
import app.binding2.StatusLayoutBindingImpl;
import app.binding2.SwipeListBinding;
import app.binding2.TeacherItemBinding;
import app.binding2.TitleItemBinding;
import app.binding2.ViewPagerTabBinding;
import app.binding2.WordSearchListBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The local indexes run from 1 to 49 with no gaps and no repeats. 0 is never used as an index
 * because SparseIntArray.get returns 0 for a missing key, and that 0 is how an unknown layout is
 * recognised.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The initial capacity of 49 equals the number of put calls below, so filling the array needs no
   * regrowth. Because the field is public and not final in content, any later put changes which
   * case getDataBinder takes for that layout id.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(49);

  static {
    // Each key is a generated R.layout id and each value is the case label used in getDataBinder.
    // For example, R.layout.dialog_common is stored as 18, and case 18 builds
    // DialogCommonBindingImpl.
    layoutIdMap.put(R.layout.actionbar_base, 1);
    layoutIdMap.put(R.layout.actionbar_course_search, 2);
    layoutIdMap.put(R.layout.actionbar_fragment_main, 3);
    layoutIdMap.put(R.layout.actionbar_inscription_search, 4);
    layoutIdMap.put(R.layout.actionbar_searcher, 5);
    layoutIdMap.put(R.layout.activity_create_copybook_bottom_menu, 6);
    layoutIdMap.put(R.layout.activity_create_copybook_press_mode, 7);
    layoutIdMap.put(R.layout.activity_create_copybook_preview, 8);
    layoutIdMap.put(R.layout.activity_inscription_copy_writing, 9);
    layoutIdMap.put(R.layout.activity_inscription_copy_writing_menu, 10);
    layoutIdMap.put(R.layout.activity_inscription_detail, 11);
    layoutIdMap.put(R.layout.activity_inscription_word_detail, 12);
    layoutIdMap.put(R.layout.activity_inscription_word_list, 13);
    layoutIdMap.put(R.layout.activity_inscription_word_search_list, 14);
    layoutIdMap.put(R.layout.activity_order_detail, 15);
    layoutIdMap.put(R.layout.activity_shopping_cart_list, 16);
    layoutIdMap.put(R.layout.activity_shopping_classes_make_up_list, 17);
    layoutIdMap.put(R.layout.dialog_common, 18);
    layoutIdMap.put(R.layout.fragment_community, 19);
    layoutIdMap.put(R.layout.fragment_game_home, 20);
    layoutIdMap.put(R.layout.fragment_main_mine, 21);
    layoutIdMap.put(R.layout.fragment_main_mine_container, 22);
    layoutIdMap.put(R.layout.fragment_offline_set_params, 23);
    layoutIdMap.put(R.layout.fragment_order_coupon, 24);
    layoutIdMap.put(R.layout.fragment_order_info, 25);
    layoutIdMap.put(R.layout.fragment_order_pay_info, 26);
    layoutIdMap.put(R.layout.fragment_order_status, 27);
    layoutIdMap.put(R.layout.fragment_shopping_discount_detail, 28);
    layoutIdMap.put(R.layout.fragment_shopping_get_coupon, 29);
    layoutIdMap.put(R.layout.fragment_shopping_select_coupon, 30);
    layoutIdMap.put(R.layout.fragment_webview, 31);
    layoutIdMap.put(R.layout.header_main_fragment, 32);
    layoutIdMap.put(R.layout.item_coupon_get_shopping, 33);
    layoutIdMap.put(R.layout.item_coupon_select_shopping, 34);
    layoutIdMap.put(R.layout.item_create_copybook_pager_menu, 35);
    layoutIdMap.put(R.layout.item_inscription_list, 36);
    layoutIdMap.put(R.layout.item_inscription_word_list, 37);
    layoutIdMap.put(R.layout.item_my_open_class_list, 38);
    layoutIdMap.put(R.layout.item_order_list, 39);
    layoutIdMap.put(R.layout.item_order_product, 40);
    layoutIdMap.put(R.layout.item_recommend_list_2grid_type, 41);
    layoutIdMap.put(R.layout.item_recommend_list_3grid_type, 42);
    layoutIdMap.put(R.layout.item_recommend_list_3grid_type_child, 43);
    layoutIdMap.put(R.layout.item_recommend_list_banner_type, 44);
    layoutIdMap.put(R.layout.item_recommend_list_normal_type_child, 45);
    layoutIdMap.put(R.layout.item_recomment_list_normal_type, 46);
    layoutIdMap.put(R.layout.item_shopping_cart, 47);
    layoutIdMap.put(R.layout.item_shopping_make_up, 48);
    // 49 is the highest index. A new layout needs both a put with a new index and a matching case;
    // without the case, its lookup leaves the switch unmatched and returns null.
    layoutIdMap.put(R.layout.view_handwrite_params_setting, 49);
  }

  /**
   * Only this one dependency is listed, so lookups that this mapper cannot answer are left to the
   * base-adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding for a layout with one root view in three steps: look up the local index,
   * require a tag on the root, then compare that tag with the string the case expects. A tag
   * mismatch throws IllegalArgumentException with the layout name and the received tag, instead of
   * returning null. Example: R.layout.fragment_webview gives index 31, and the tag
   * "layout/fragment_webview_0" yields a new FragmentWebviewBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id absent from the table gives 0 here, which skips the whole block and ends in the
    // null return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the index check, so a view from an unknown layout needs no tag
      // at all.
      final Object tag = view.getTag();
      // Every known layout requires a tagged root. A missing tag throws a RuntimeException rather
      // than falling through to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no default branch. An index without a case, which can only come from a
      // changed layoutIdMap, leaves the switch and returns null.
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the literal, so a tag that is not a String fails the match and
          // reaches the throw below.
          if ("layout/actionbar_base_0".equals(tag)) {
            // A new binding object is built on every call; nothing is cached or reused here.
            return new StatusLayoutBindingImpl(component, view);
          }
          // Every case ends in either a return or a throw, so control never falls through into the
          // next case.
          throw new IllegalArgumentException("The tag for actionbar_base is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/actionbar_course_search_0".equals(tag)) {
            return new ActionbarCourseSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actionbar_course_search is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/actionbar_fragment_main_0".equals(tag)) {
            return new ActionbarFragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actionbar_fragment_main is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/actionbar_inscription_search_0".equals(tag)) {
            // The binding class does not follow the layout's name here. Index 4 builds
            // InscriptionSearchBindingImpl for actionbar_inscription_search, so the pairing must
            // be read from each case, not from the names.
            return new InscriptionSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actionbar_inscription_search is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/actionbar_searcher_0".equals(tag)) {
            return new ActionbarSearcherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actionbar_searcher is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_create_copybook_bottom_menu_0".equals(tag)) {
            return new CopybookEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_copybook_bottom_menu is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_create_copybook_press_mode_0".equals(tag)) {
            return new CopybookPressModeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_copybook_press_mode is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_create_copybook_preview_0".equals(tag)) {
            return new ImagePreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_copybook_preview is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_inscription_copy_writing_0".equals(tag)) {
            return new CopyWritingPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inscription_copy_writing is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_inscription_copy_writing_menu_0".equals(tag)) {
            return new PaintPickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inscription_copy_writing_menu is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_inscription_detail_0".equals(tag)) {
            return new NotesDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inscription_detail is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_inscription_word_detail_0".equals(tag)) {
            // Case 12 builds the nested ActionBarBinding type imported from
            // WordSearchListBindingImpl, while case 14 builds WordSearchListBindingImpl itself.
            return new ActionBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inscription_word_detail is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_inscription_word_list_0".equals(tag)) {
            return new SwipeListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inscription_word_list is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_inscription_word_search_list_0".equals(tag)) {
            return new WordSearchListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inscription_word_search_list is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/activity_order_detail_0".equals(tag)) {
            return new ActivityOrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/activity_shopping_cart_list_0".equals(tag)) {
            return new CartFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shopping_cart_list is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/activity_shopping_classes_make_up_list_0".equals(tag)) {
            // Index 17 builds PtrListBindingImpl and index 29 builds PtrListFragmentBindingImpl.
            // These are two separate classes, each tied to its own layout tag.
            return new PtrListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shopping_classes_make_up_list is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/dialog_common_0".equals(tag)) {
            return new DialogCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_community_0".equals(tag)) {
            return new ViewPagerTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_community is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_game_home_0".equals(tag)) {
            return new MainHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game_home is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_main_mine_0".equals(tag)) {
            return new MineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_mine is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_main_mine_container_0".equals(tag)) {
            return new SwipeHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_mine_container is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_offline_set_params_0".equals(tag)) {
            return new EncryptSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_offline_set_params is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_order_coupon_0".equals(tag)) {
            return new OrderCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_coupon is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_order_info_0".equals(tag)) {
            return new OrderTimeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_info is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_order_pay_info_0".equals(tag)) {
            return new RechargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_pay_info is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_order_status_0".equals(tag)) {
            return new OrderStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_status is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/fragment_shopping_discount_detail_0".equals(tag)) {
            return new MakeupPriceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shopping_discount_detail is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_shopping_get_coupon_0".equals(tag)) {
            return new PtrListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shopping_get_coupon is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/fragment_shopping_select_coupon_0".equals(tag)) {
            return new ListContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shopping_select_coupon is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/fragment_webview_0".equals(tag)) {
            return new FragmentWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/header_main_fragment_0".equals(tag)) {
            return new BannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for header_main_fragment is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/item_coupon_get_shopping_0".equals(tag)) {
            // Indexes 33 and 34 both concern coupon items, but each expects its own tag. A view
            // inflated from item_coupon_get_shopping passed with the id of
            // item_coupon_select_shopping throws instead of binding.
            return new CouponItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_coupon_get_shopping is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/item_coupon_select_shopping_0".equals(tag)) {
            return new ItemCouponSelectShoppingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_coupon_select_shopping is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/item_create_copybook_pager_menu_0".equals(tag)) {
            return new GroupItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_create_copybook_pager_menu is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/item_inscription_list_0".equals(tag)) {
            return new ItemInscriptionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inscription_list is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/item_inscription_word_list_0".equals(tag)) {
            return new CoverItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inscription_word_list is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/item_my_open_class_list_0".equals(tag)) {
            return new TeacherItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_open_class_list is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/item_order_list_0".equals(tag)) {
            return new OrderInfoItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_list is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/item_order_product_0".equals(tag)) {
            return new OrderProductItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_product is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/item_recommend_list_2grid_type_0".equals(tag)) {
            return new ProductInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend_list_2grid_type is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/item_recommend_list_3grid_type_0".equals(tag)) {
            return new RecommendGridItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend_list_3grid_type is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/item_recommend_list_3grid_type_child_0".equals(tag)) {
            return new RecommendGridChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend_list_3grid_type_child is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/item_recommend_list_banner_type_0".equals(tag)) {
            return new ItemRecommendListBannerTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend_list_banner_type is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/item_recommend_list_normal_type_child_0".equals(tag)) {
            return new ClassItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend_list_normal_type_child is invalid. Received: " + tag);
        }
        case  46: {
          // This string is spelled "recomment", the same as the layout name in the table entry for
          // index 46. The tag is compared exactly, so both must stay identical for the case to
          // match.
          if ("layout/item_recomment_list_normal_type_0".equals(tag)) {
            return new TitleItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recomment_list_normal_type is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/item_shopping_cart_0".equals(tag)) {
            return new ItemShoppingCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shopping_cart is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/item_shopping_make_up_0".equals(tag)) {
            return new ItemShoppingMakeUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shopping_make_up is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/view_handwrite_params_setting_0".equals(tag)) {
            // This is the last case, index 49. It pairs with the final put in the static block.
            return new BrushSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_handwrite_params_setting is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id missing from the table and for any index without a case. null here
    // means this mapper has no binding for the layout.
    return null;
  }

  /**
   * Overload for a layout given as an array of root views. A null or empty array returns null
   * before any lookup. For a known layout, only the tag check on the first view can change the
   * outcome, by throwing; every other path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of the other root views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns 0 for every tag, so this mapper resolves no layout id from a tag string.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  /**
   * Returns null for every id, so no BR field name is resolved by this mapper.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
