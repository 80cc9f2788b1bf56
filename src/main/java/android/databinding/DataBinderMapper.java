/*
 * Maps layout resource ids and view tags to binding objects for an Android data-binding setup.
 * getLayoutId turns a root view's tag string into a layout id, and getDataBinder takes such an id
 * plus the view and builds the matching binding, using the view's tag again only for
 * activity_cast_image, which has a portrait and a landscape variant. convertBrIdToString turns a
 * numeric binding property id into its name through a static key table. Unknown input mostly
 * yields null or 0 rather than an exception; the cast-image tag check is the exception to that.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;
  public DataBinderMapper() {
  }
  /**
   * Dispatches on the layout id alone; each case delegates construction to the binding class for
   * that layout, and any id not listed falls out of the switch to return null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      // This layout has two variants, so the id alone cannot pick the class and the view's tag
      // decides which implementation is built.
      case com.alletia.estrenos.R.layout.activity_cast_image:
      final Object tag = view.getTag();
      // A missing tag throws here instead of falling through to the null return used for unknown
      // ids.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, a tag of "layout/activity_cast_image_0" builds the default implementation,
      // while "layout-land/activity_cast_image_0" builds the landscape one on the next check.
      if ("layout/activity_cast_image_0".equals(tag)) {
        return new com.alletia.estrenos.databinding.ActivityCastImageBindingImpl(bindingComponent, view);
      }
      if ("layout-land/activity_cast_image_0".equals(tag)) {
        return new com.alletia.estrenos.databinding.ActivityCastImageBindingLandImpl(bindingComponent, view);
      }
      // Any other tag string is rejected with the received tag in the message; this throw also
      // ends the case, so control never reaches the next label.
      throw new IllegalArgumentException("The tag for activity_cast_image is invalid. Received: " + tag);
      case com.alletia.estrenos.R.layout.activity_cast_movies:
      // Single-variant layouts skip the tag check and hand the view and component straight to the
      // generated static bind method.
      return com.alletia.estrenos.databinding.ActivityCastMoviesBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.activity_detail:
      return com.alletia.estrenos.databinding.ActivityDetailBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.activity_gallery:
      return com.alletia.estrenos.databinding.ActivityGalleryBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.activity_main:
      return com.alletia.estrenos.databinding.ActivityMainBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.activity_movie_videos:
      return com.alletia.estrenos.databinding.ActivityMovieVideosBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.activity_splash:
      return com.alletia.estrenos.databinding.ActivitySplashBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.cine:
      return com.alletia.estrenos.databinding.CineBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.custom_tab:
      return com.alletia.estrenos.databinding.CustomTabBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.error:
      return com.alletia.estrenos.databinding.ErrorBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.fragment_en_cartelera:
      return com.alletia.estrenos.databinding.FragmentEnCarteleraBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.fragment_estrenos_main:
      return com.alletia.estrenos.databinding.FragmentEstrenosMainBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.fragment_proximamente:
      return com.alletia.estrenos.databinding.FragmentProximamenteBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.fragment_spush_base:
      // The id comes from the app's resource class, but the binding class lives in the
      // spushnotifications package; row_spush below works the same way.
      return com.alletia.spushnotifications.databinding.FragmentSpushBaseBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.fragment_video_list:
      return com.alletia.estrenos.databinding.FragmentVideoListBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.item_galeria:
      return com.alletia.estrenos.databinding.ItemGaleriaBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.item_peli:
      return com.alletia.estrenos.databinding.ItemPeliBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.item_peli_cartelera:
      return com.alletia.estrenos.databinding.ItemPeliCarteleraBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.item_peli_proximamente:
      return com.alletia.estrenos.databinding.ItemPeliProximamenteBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.loading_icon:
      return com.alletia.estrenos.databinding.LoadingIconBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.row_cast_movie:
      return com.alletia.estrenos.databinding.RowCastMovieBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.row_push:
      return com.alletia.estrenos.databinding.RowPushBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.row_spush:
      return com.alletia.spushnotifications.databinding.RowSpushBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.smorphbutton_layout:
      return com.alletia.estrenos.databinding.SmorphbuttonLayoutBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.thumbnail:
      return com.alletia.estrenos.databinding.ThumbnailBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.thumbnail_cast:
      return com.alletia.estrenos.databinding.ThumbnailCastBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.video_list_item:
      return com.alletia.estrenos.databinding.VideoListItemBinding.bind(view, bindingComponent);
      case com.alletia.estrenos.R.layout.widget_cartelera_item:
      return com.alletia.estrenos.databinding.WidgetCarteleraItemBinding.bind(view, bindingComponent);
    }
    // Reached only for ids with no case, so callers must be ready for null.
    return null;
  }
  /**
   * Overload for layouts inflated as several root views; whatever views and id are passed, it
   * returns null.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }
  /**
   * Reverse lookup from a view tag to its layout id, returning 0 whenever no listed tag matches.
   */
  int getLayoutId(String tag) {
    // A null tag is answered before hashCode is called, which would otherwise throw.
    if (tag == null) {
      return 0;
    }
    // Switch on the tag's hash first, then confirm the exact tag.
    final int code = tag.hashCode();
    // The hash narrows the tag to at most one case, and the equals check inside confirms it,
    // because a different string can share the same hash; on a mismatch the case breaks out and
    // the method returns 0.
    switch(code) {
      case -1927988611: {
        if(tag.equals("layout/custom_tab_0")) {
          return com.alletia.estrenos.R.layout.custom_tab;
        }
        break;
      }
      case -1709902741: {
        if(tag.equals("layout/row_cast_movie_0")) {
          return com.alletia.estrenos.R.layout.row_cast_movie;
        }
        break;
      }
      case -1399056214: {
        if(tag.equals("layout/item_peli_0")) {
          return com.alletia.estrenos.R.layout.item_peli;
        }
        break;
      }
      case -1292614670: {
        if(tag.equals("layout/fragment_en_cartelera_0")) {
          return com.alletia.estrenos.R.layout.fragment_en_cartelera;
        }
        break;
      }
      case -1048393850: {
        if(tag.equals("layout/fragment_estrenos_main_0")) {
          return com.alletia.estrenos.R.layout.fragment_estrenos_main;
        }
        break;
      }
      case -678336676: {
        if(tag.equals("layout/video_list_item_0")) {
          return com.alletia.estrenos.R.layout.video_list_item;
        }
        break;
      }
      case -653828968: {
        if(tag.equals("layout/item_peli_cartelera_0")) {
          return com.alletia.estrenos.R.layout.item_peli_cartelera;
        }
        break;
      }
      case -556674423: {
        if(tag.equals("layout/activity_cast_movies_0")) {
          return com.alletia.estrenos.R.layout.activity_cast_movies;
        }
        break;
      }
      case -310292063: {
        if(tag.equals("layout/item_galeria_0")) {
          return com.alletia.estrenos.R.layout.item_galeria;
        }
        break;
      }
      case -300868654: {
        if(tag.equals("layout/loading_icon_0")) {
          return com.alletia.estrenos.R.layout.loading_icon;
        }
        break;
      }
      // Both activity_cast_image tags, this landscape one and the default one further down,
      // resolve to the same layout id, so the orientation is lost here and getDataBinder recovers
      // it from the tag.
      case -290098213: {
        if(tag.equals("layout-land/activity_cast_image_0")) {
          return com.alletia.estrenos.R.layout.activity_cast_image;
        }
        break;
      }
      case -275582595: {
        if(tag.equals("layout/fragment_video_list_0")) {
          return com.alletia.estrenos.R.layout.fragment_video_list;
        }
        break;
      }
      // Like fragment_spush_base, this tag resolves to an id in the app's resource class, matching
      // the case in getDataBinder that builds a binding from the spushnotifications package.
      case 77056436: {
        if(tag.equals("layout/row_spush_0")) {
          return com.alletia.estrenos.R.layout.row_spush;
        }
        break;
      }
      case 257710925: {
        if(tag.equals("layout/activity_detail_0")) {
          return com.alletia.estrenos.R.layout.activity_detail;
        }
        break;
      }
      case 268817299: {
        if(tag.equals("layout/cine_0")) {
          return com.alletia.estrenos.R.layout.cine;
        }
        break;
      }
      case 423753077: {
        if(tag.equals("layout/activity_main_0")) {
          return com.alletia.estrenos.R.layout.activity_main;
        }
        break;
      }
      case 650282839: {
        if(tag.equals("layout/activity_cast_image_0")) {
          return com.alletia.estrenos.R.layout.activity_cast_image;
        }
        break;
      }
      case 810700236: {
        if(tag.equals("layout/item_peli_proximamente_0")) {
          return com.alletia.estrenos.R.layout.item_peli_proximamente;
        }
        break;
      }
      case 1197870211: {
        if(tag.equals("layout/activity_movie_videos_0")) {
          return com.alletia.estrenos.R.layout.activity_movie_videos;
        }
        break;
      }
      case 1454626078: {
        if(tag.equals("layout/fragment_spush_base_0")) {
          return com.alletia.estrenos.R.layout.fragment_spush_base;
        }
        break;
      }
      case 1505095822: {
        if(tag.equals("layout/smorphbutton_layout_0")) {
          return com.alletia.estrenos.R.layout.smorphbutton_layout;
        }
        break;
      }
      case 1573928931: {
        if(tag.equals("layout/activity_splash_0")) {
          return com.alletia.estrenos.R.layout.activity_splash;
        }
        break;
      }
      case 1691738200: {
        if(tag.equals("layout/activity_gallery_0")) {
          return com.alletia.estrenos.R.layout.activity_gallery;
        }
        break;
      }
      case 1780083156: {
        if(tag.equals("layout/error_0")) {
          return com.alletia.estrenos.R.layout.error;
        }
        break;
      }
      case 1961213708: {
        if(tag.equals("layout/widget_cartelera_item_0")) {
          return com.alletia.estrenos.R.layout.widget_cartelera_item;
        }
        break;
      }
      case 1986251248: {
        if(tag.equals("layout/fragment_proximamente_0")) {
          return com.alletia.estrenos.R.layout.fragment_proximamente;
        }
        break;
      }
      case 2008219176: {
        if(tag.equals("layout/thumbnail_cast_0")) {
          return com.alletia.estrenos.R.layout.thumbnail_cast;
        }
        break;
      }
      case 2119481912: {
        if(tag.equals("layout/thumbnail_0")) {
          return com.alletia.estrenos.R.layout.thumbnail;
        }
        break;
      }
      case 2137902677: {
        if(tag.equals("layout/row_push_0")) {
          return com.alletia.estrenos.R.layout.row_push;
        }
        break;
      }
    }
    // Covers tags with an unlisted hash as well as tags whose hash matched a case but whose text
    // did not.
    return 0;
  }
  /**
   * Indexes the key table directly, so the id is the array position; with a single entry, 0
   * returns "_all" and any other value, negative or not, returns null.
   */
  String convertBrIdToString(int localId) {
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }
  /**
   * The key array sits in a nested static class, so it is set up only when this lookup first reads
   * it.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"};
  }
}
