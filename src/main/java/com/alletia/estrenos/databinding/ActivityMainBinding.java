/*
 * Binds the main screen layout: 24 views found by ID, plus two copies of the error layout included
 * in two containers, each held as an ErrorBinding. The binding itself evaluates nothing. Its
 * invalidateAll, hasPendingBindings and executeBindings forward to both included bindings, so a
 * rebind of the screen also rebinds the two error views. bind checks the root's layout tag before
 * the constructor maps the views.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alletia.estrenos.R;
import com.alletia.sbaseobjects.views.SMenu;
import com.alletia.sbaseobjects.views.SMenuButton;

public class ActivityMainBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;
  @NonNull
  public final EditText buscador;
  @NonNull
  public final TextView date;
  @NonNull
  public final SMenuButton dvd;
  @NonNull
  public final SMenuButton edition;
  @Nullable
  public final ErrorBinding errorLayout;
  @Nullable
  public final ErrorBinding errorLayoutEdition;
  @NonNull
  public final SMenuButton film;
  @NonNull
  public final LinearLayout layoutTop;
  @NonNull
  public final FrameLayout layoutTopDvd;
  @NonNull
  public final RecyclerView lista;
  @NonNull
  public final RecyclerView listaEdition;
  @NonNull
  public final ImageView logo;
  @NonNull
  public final ImageView logoDvd;
  @NonNull
  public final SMenu menu;
  @NonNull
  public final SMenuButton openMenu;
  @NonNull
  public final SMenuButton push;
  @NonNull
  public final FrameLayout pushContainer;
  @NonNull
  public final FrameLayout relativeDvd;
  @NonNull
  public final LinearLayout relativeEdition;
  @NonNull
  public final SwipeRefreshLayout swipe;
  @NonNull
  public final SwipeRefreshLayout swipeEdition;
  @NonNull
  public final LinearLayout tabLayout;
  @NonNull
  public final TabLayout tabs;
  @NonNull
  public final TextView title;
  @NonNull
  public final LinearLayout titleEdition;
  @NonNull
  public final LinearLayout topContainer;
  @NonNull
  public final ViewPager viewPager;
  @NonNull
  private final RelativeLayout mboundView0;
  @NonNull
  private final FrameLayout mboundView2;

  static {
    // 29 slots in all: 0 is the root, 1 and 2 are the containers that hold the includes, 3 and 4
    // are the two ErrorBindings, and 5 to 28 are the 24 views keyed by ID below.
    sIncludes = new ViewDataBinding.IncludedLayouts(29);
    // The include tagged "error" inside slot 1 (relativeDvd) is bound as an ErrorBinding in slot
    // 3; the next call puts the one inside slot 2 in slot 4.
    sIncludes.setIncludes(1,
        new String[] {"error"},
        new int[] {3},
        new int[] {R.layout.error});
    sIncludes.setIncludes(2,
        new String[] {"error"},
        new int[] {4},
        new int[] {R.layout.error});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.viewPager, 5);
    sViewsWithIds.put(R.id.topContainer, 6);
    sViewsWithIds.put(R.id.layoutTop, 7);
    sViewsWithIds.put(R.id.logo, 8);
    sViewsWithIds.put(R.id.tabLayout, 9);
    sViewsWithIds.put(R.id.tabs, 10);
    sViewsWithIds.put(R.id.buscador, 11);
    sViewsWithIds.put(R.id.layoutTopDvd, 12);
    sViewsWithIds.put(R.id.logoDvd, 13);
    sViewsWithIds.put(R.id.swipe, 14);
    sViewsWithIds.put(R.id.lista, 15);
    sViewsWithIds.put(R.id.relativeEdition, 16);
    sViewsWithIds.put(R.id.titleEdition, 17);
    sViewsWithIds.put(R.id.title, 18);
    sViewsWithIds.put(R.id.date, 19);
    sViewsWithIds.put(R.id.swipeEdition, 20);
    sViewsWithIds.put(R.id.listaEdition, 21);
    sViewsWithIds.put(R.id.pushContainer, 22);
    sViewsWithIds.put(R.id.menu, 23);
    sViewsWithIds.put(R.id.openMenu, 24);
    sViewsWithIds.put(R.id.film, 25);
    sViewsWithIds.put(R.id.dvd, 26);
    sViewsWithIds.put(R.id.edition, 27);
    sViewsWithIds.put(R.id.push, 28);
  }

  public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
    this.buscador = (EditText) bindings[11];
    this.date = (TextView) bindings[19];
    this.dvd = (SMenuButton) bindings[26];
    this.edition = (SMenuButton) bindings[27];
    this.errorLayout = (ErrorBinding) bindings[3];
    // Marks errorLayout as contained in this binding, so its rebind requests are routed through
    // this one.
    setContainedBinding(this.errorLayout);
    this.errorLayoutEdition = (ErrorBinding) bindings[4];
    setContainedBinding(this.errorLayoutEdition);
    this.film = (SMenuButton) bindings[25];
    this.layoutTop = (LinearLayout) bindings[7];
    this.layoutTopDvd = (FrameLayout) bindings[12];
    this.lista = (RecyclerView) bindings[15];
    this.listaEdition = (RecyclerView) bindings[21];
    this.logo = (ImageView) bindings[8];
    this.logoDvd = (ImageView) bindings[13];
    this.menu = (SMenu) bindings[23];
    this.openMenu = (SMenuButton) bindings[24];
    this.push = (SMenuButton) bindings[28];
    this.pushContainer = (FrameLayout) bindings[22];
    this.relativeDvd = (FrameLayout) bindings[1];
    // relativeDvd has no entry in sViewsWithIds and was found by its binding tag, so that tag is
    // cleared like the root's.
    this.relativeDvd.setTag(null);
    this.relativeEdition = (LinearLayout) bindings[16];
    this.swipe = (SwipeRefreshLayout) bindings[14];
    this.swipeEdition = (SwipeRefreshLayout) bindings[20];
    this.tabLayout = (LinearLayout) bindings[9];
    this.tabs = (TabLayout) bindings[10];
    this.title = (TextView) bindings[18];
    this.titleEdition = (LinearLayout) bindings[17];
    this.topContainer = (LinearLayout) bindings[6];
    this.viewPager = (ViewPager) bindings[5];
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // The second include container has no ID, so it gets no public field and is kept only to clear
    // its tag.
    this.mboundView2 = (FrameLayout) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // The included bindings are invalidated too, so a full rebind refreshes both error views.
    errorLayout.invalidateAll();
    errorLayoutEdition.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either included error binding counts as pending for the screen; it is
    // checked only after this binding's own flag.
    if (errorLayout.hasPendingBindings()) {
      return true;
    }
    if (errorLayoutEdition.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every variable ID while storing nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so a change never marks this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs any pending bindings of each included ErrorBinding after this binding clears its own
    // flag; ErrorBinding holds no expressions either, so this only clears their flags.
    executeBindingsOn(errorLayout);
    executeBindingsOn(errorLayoutEdition);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A root whose tag is not "layout/activity_main_0" is rejected with a RuntimeException, and
    // that includes a root already bound, whose tag the constructor set to null.
    if (!"layout/activity_main_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityMainBinding(bindingComponent, view);
  }
}
