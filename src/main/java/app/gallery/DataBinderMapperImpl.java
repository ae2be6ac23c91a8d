/*
 * Turns a layout resource id plus its inflated root view into a data-binding object. The static
 * block gives each of 26 layouts a number from 1 to 26. getDataBinder uses that number to pick a
 * switch case, checks the root view's tag against the expected "layout/<name>_0" string and
 * constructs that case's binding class. Layouts not in the table produce null. The array overload
 * only checks that the first view carries a tag and then returns null, and collectDependencies
 * supplies one further mapper from the base-adapters library.
 */
package app.gallery;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.AlbumItemBinding;
import app.ui.binding.AlbumListBindingImpl;
import app.ui.binding.ChooserBinding;
import app.ui.binding.EmptyItemBinding;
import app.ui.binding.HomeBindingImpl;
import app.ui.binding.ImageItemBinding;
import app.ui.binding.LayoutItemBinding;
import app.ui.binding.MainBindingImpl;
import app.ui.binding.MessageDialogBinding;
import app.ui.binding.PathItemBinding;
import app.ui.binding.PhotoGridBindingImpl;
import app.ui.binding.PhotosBinding;
import app.ui.binding.PhotosFragmentBinding;
import app.ui.binding.SdCardItemBinding;
import app.ui.binding.SearchBinding;
import app.ui.binding.SearchFilterBindingImpl;
import app.ui.binding.SelectionBinding;
import app.ui.binding.SettingsFragmentBinding;
import app.ui.binding.SettingsPromptBindingImpl;
import app.ui.binding.SummaryBinding;
import app.ui.binding.TitleBinding;
import app.ui.binding.TitleToolbarBindingImpl;
import app.ui.binding.ToolbarIncludeBindingImpl;
import app.ui.binding.ToolbarRecyclerBinding;
import app.ui.binding.VideoItemBinding;
import app.ui.binding.WallpaperBinding;

import java.util.ArrayList;
import java.util.List;

import ixderen.gallery.R;

public class DataBinderMapperImpl extends DataBinderMapper{
    /**
     * Maps R.layout ids to the case numbers used in getDataBinder, and the initial capacity
     * matches the 26 entries. SparseIntArray.get returns 0 for a missing key, so 0 means a layout
     * this mapper does not handle and no entry may use it.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(26);

    static {
        // Each number here must equal exactly one case label below. Adding a layout means adding a
        // put with a fresh number and a matching case; without the case, the lookup lands in no
        // branch and the method returns null.
        layoutIds.put(R.layout.activity_access, 1);
        layoutIds.put(R.layout.activity_create_new_folder, 2);
        layoutIds.put(R.layout.activity_favourite, 3);
        layoutIds.put(R.layout.activity_main, 4);
        layoutIds.put(R.layout.activity_open_source_licenses, 5);
        layoutIds.put(R.layout.activity_photo_picker, 6);
        layoutIds.put(R.layout.activity_photo_picker_activty, 7);
        layoutIds.put(R.layout.activity_search, 8);
        layoutIds.put(R.layout.activity_summary, 9);
        layoutIds.put(R.layout.activity_wallpapaer, 10);
        layoutIds.put(R.layout.album_single_item, 11);
        layoutIds.put(R.layout.album_single_item_list, 12);
        layoutIds.put(R.layout.content_favourite, 13);
        layoutIds.put(R.layout.content_photos_fragment, 14);
        layoutIds.put(R.layout.content_search, 15);
        layoutIds.put(R.layout.details_open_source_licenses, 16);
        layoutIds.put(R.layout.fragment_album, 17);
        layoutIds.put(R.layout.fragment_photos, 18);
        layoutIds.put(R.layout.fragment_setting_fragment2, 19);
        layoutIds.put(R.layout.layout_terms, 20);
        layoutIds.put(R.layout.photo_layout, 21);
        layoutIds.put(R.layout.search_single_item, 22);
        layoutIds.put(R.layout.simple_list_item_1, 23);
        layoutIds.put(R.layout.single_album_layout, 24);
        layoutIds.put(R.layout.single_wall_layout, 25);
        layoutIds.put(R.layout.wallpaper_bottom_sheet, 26);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
      // For example, R.layout.activity_main yields 4 and reaches case 4, while an id absent from
      // the table yields 0, skips the whole block and returns null.
      int localizedLayoutId = layoutIds.get(layoutId);
      if(localizedLayoutId > 0) {
        // The tag is read only for layouts found in the table. A missing tag throws instead of
        // giving null, so an untagged view fails loudly rather than being treated like an unknown
        // layout.
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The binding class is fixed by each case and does not follow from the layout name. For
        // example, activity_access builds SettingsPromptBindingImpl and fragment_album builds
        // HomeBindingImpl, so check the pairing when renaming either side.
        switch(localizedLayoutId) {
          case  1: {
            // The tag must equal this string exactly. Any other value, such as one with a
            // different suffix, throws IllegalArgumentException naming the layout and the tag
            // received, so a known layout never falls through to null.
            if("layout/activity_access_0".equals(tag)) {
              return new SettingsPromptBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_access is invalid. Received: " + tag);
          }
          case  2: {
            if("layout/activity_create_new_folder_0".equals(tag)) {
              return new AlbumListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_create_new_folder is invalid. Received: " + tag);
          }
          case  3: {
            if("layout/activity_favourite_0".equals(tag)) {
              return new ToolbarIncludeBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_favourite is invalid. Received: " + tag);
          }
          case  4: {
            if("layout/activity_main_0".equals(tag)) {
              return new MainBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
          }
          case  5: {
            if("layout/activity_open_source_licenses_0".equals(tag)) {
              return new ToolbarRecyclerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_open_source_licenses is invalid. Received: " + tag);
          }
          case  6: {
            if("layout/activity_photo_picker_0".equals(tag)) {
              return new SelectionBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_photo_picker is invalid. Received: " + tag);
          }
          case  7: {
            if("layout/activity_photo_picker_activty_0".equals(tag)) {
              return new AlbumItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_photo_picker_activty is invalid. Received: " + tag);
          }
          case  8: {
            if("layout/activity_search_0".equals(tag)) {
              return new SearchBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
          }
          case  9: {
            if("layout/activity_summary_0".equals(tag)) {
              return new SummaryBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_summary is invalid. Received: " + tag);
          }
          case  10: {
            if("layout/activity_wallpapaer_0".equals(tag)) {
              return new WallpaperBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_wallpapaer is invalid. Received: " + tag);
          }
          // Cases 11 through 26 follow the same check-then-construct pattern as the cases above;
          // only the expected tag string and the binding class differ.
          case  11: {
            if("layout/album_single_item_0".equals(tag)) {
              return new SdCardItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for album_single_item is invalid. Received: " + tag);
          }
          case  12: {
            if("layout/album_single_item_list_0".equals(tag)) {
              return new ImageItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for album_single_item_list is invalid. Received: " + tag);
          }
          case  13: {
            if("layout/content_favourite_0".equals(tag)) {
              return new PhotosBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_favourite is invalid. Received: " + tag);
          }
          case  14: {
            if("layout/content_photos_fragment_0".equals(tag)) {
              return new PhotoGridBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_photos_fragment is invalid. Received: " + tag);
          }
          case  15: {
            if("layout/content_search_0".equals(tag)) {
              return new SearchFilterBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_search is invalid. Received: " + tag);
          }
          case  16: {
            if("layout/details_open_source_licenses_0".equals(tag)) {
              return new TitleToolbarBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for details_open_source_licenses is invalid. Received: " + tag);
          }
          case  17: {
            if("layout/fragment_album_0".equals(tag)) {
              return new HomeBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
          }
          case  18: {
            if("layout/fragment_photos_0".equals(tag)) {
              return new PhotosFragmentBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_photos is invalid. Received: " + tag);
          }
          case  19: {
            if("layout/fragment_setting_fragment2_0".equals(tag)) {
              return new SettingsFragmentBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_setting_fragment2 is invalid. Received: " + tag);
          }
          case  20: {
            if("layout/layout_terms_0".equals(tag)) {
              return new MessageDialogBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_terms is invalid. Received: " + tag);
          }
          case  21: {
            if("layout/photo_layout_0".equals(tag)) {
              return new VideoItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for photo_layout is invalid. Received: " + tag);
          }
          case  22: {
            if("layout/search_single_item_0".equals(tag)) {
              return new PathItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for search_single_item is invalid. Received: " + tag);
          }
          case  23: {
            if("layout/simple_list_item_1_0".equals(tag)) {
              return new TitleBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for simple_list_item_1 is invalid. Received: " + tag);
          }
          case  24: {
            if("layout/single_album_layout_0".equals(tag)) {
              return new EmptyItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for single_album_layout is invalid. Received: " + tag);
          }
          case  25: {
            if("layout/single_wall_layout_0".equals(tag)) {
              return new LayoutItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for single_wall_layout is invalid. Received: " + tag);
          }
          // Case 26 is the highest number put in the table, so a new layout would take 27 and need
          // its own case after this one.
          case  26: {
            if("layout/wallpaper_bottom_sheet_0".equals(tag)) {
              return new ChooserBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for wallpaper_bottom_sheet is invalid. Received: " + tag);
          }
        }
      }
      // Reached only when layoutIds has no entry for layoutId, or its number matches no case.
      // Known layouts with a matching case either return a binding or throw above.
      return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
      // A null or empty array returns null before any lookup, which also keeps the views[0] access
      // below from failing.
      if(views == null || views.length == 0) {
        return null;
      }
      int localizedLayoutId = layoutIds.get(layoutId);
      // For a known layout, only the first view's tag is checked. A missing tag throws, while a
      // present tag still ends in null because no case here builds a binding from several views.
      if(localizedLayoutId > 0) {
        final Object tag = views[0].getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
      return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
      // Builds a new list on each call holding one mapper, the base-adapters DataBinderMapperImpl;
      // capacity 1 matches that single entry.
      List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
    }
}
