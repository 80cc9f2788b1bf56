/*
 * Binds the views of the activity_detail layout to typed fields so that callers reach each view
 * without lookups. The static block fixes a 70-slot array: slot 0 is the root, slots 1 and 2 hold
 * the bindings of the included error and loading_icon layouts, and slots 3 to 69 come from view
 * IDs. The constructor has the data binding library walk the inflated tree into that array, then
 * casts each slot to its field. A dirty-flag long guarded by the instance lock records pending
 * work: invalidation and include changes set bits, and executeBindings clears them and forwards
 * the pass to both includes.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alletia.estrenos.R;
import com.alletia.sbaseobjects.views.SProgressBar;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

/**
 * Holds no layout variables of its own; its only observed state is the two included bindings,
 * tracked as local fields 0 and 1.
 */
public class ActivityDetailBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Uses the same count, 70, that the constructor passes to mapBindings, since both describe one
    // array of slots.
    sIncludes = new ViewDataBinding.IncludedLayouts(70);
    // Declares that view slot 0, the root, directly contains two includes: "error" fills slot 1
    // and "loading_icon" fills slot 2, bound from the matching layouts. This is why the
    // constructor casts those slots to ErrorBinding and LoadingIconBinding.
    sIncludes.setIncludes(0,
        new String[] {"error", "loading_icon"},
        new int[] {1, 2},
        new int[] {R.layout.error, R.layout.loading_icon});
    // Maps each view ID found in the tree to its array slot. Every slot from 3 through 69 appears
    // once, so 1 root plus 2 includes plus 67 IDs gives the 70 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coordinator, 3);
    sViewsWithIds.put(R.id.app_bar_layout, 4);
    sViewsWithIds.put(R.id.collapsing_toolbar, 5);
    sViewsWithIds.put(R.id.relative_cartell, 6);
    sViewsWithIds.put(R.id.cartell, 7);
    sViewsWithIds.put(R.id.ivVideoPlay, 8);
    sViewsWithIds.put(R.id.toolbar, 9);
    sViewsWithIds.put(R.id.scroll, 10);
    sViewsWithIds.put(R.id.scrollView, 11);
    sViewsWithIds.put(R.id.linearDades, 12);
    sViewsWithIds.put(R.id.ivCalendar, 13);
    sViewsWithIds.put(R.id.tvCalendar, 14);
    sViewsWithIds.put(R.id.ivTemps, 15);
    sViewsWithIds.put(R.id.tvTemps, 16);
    sViewsWithIds.put(R.id.ivCategoria, 17);
    sViewsWithIds.put(R.id.tvCategoria, 18);
    sViewsWithIds.put(R.id.linearPuntuacio, 19);
    sViewsWithIds.put(R.id.ivPuntuacio, 20);
    sViewsWithIds.put(R.id.tvRate, 21);
    sViewsWithIds.put(R.id.tvStrRate, 22);
    sViewsWithIds.put(R.id.tvContent, 23);
    sViewsWithIds.put(R.id.btnLeerMas, 24);
    sViewsWithIds.put(R.id.gradientContent, 25);
    sViewsWithIds.put(R.id.layoutReparto, 26);
    sViewsWithIds.put(R.id.titolReparto, 27);
    sViewsWithIds.put(R.id.numeroReparto, 28);
    sViewsWithIds.put(R.id.cast, 29);
    sViewsWithIds.put(R.id.layoutImagenes, 30);
    sViewsWithIds.put(R.id.titolImagenes, 31);
    sViewsWithIds.put(R.id.numeroImagenes, 32);
    sViewsWithIds.put(R.id.containerGaleria, 33);
    sViewsWithIds.put(R.id.galeria, 34);
    sViewsWithIds.put(R.id.layoutCines, 35);
    sViewsWithIds.put(R.id.titolCines, 36);
    sViewsWithIds.put(R.id.numeroCines, 37);
    sViewsWithIds.put(R.id.containerCines, 38);
    sViewsWithIds.put(R.id.cines, 39);
    sViewsWithIds.put(R.id.progressCines, 40);
    sViewsWithIds.put(R.id.loadingCines, 41);
    sViewsWithIds.put(R.id.cinemaNoData, 42);
    sViewsWithIds.put(R.id.cinesRetry, 43);
    sViewsWithIds.put(R.id.cinemaPermissions, 44);
    sViewsWithIds.put(R.id.gradientCines, 45);
    sViewsWithIds.put(R.id.layoutValoracion, 46);
    sViewsWithIds.put(R.id.titolValoracion, 47);
    sViewsWithIds.put(R.id.linearUnAsco, 48);
    sViewsWithIds.put(R.id.ivUnAsco, 49);
    sViewsWithIds.put(R.id.pbUnAsco, 50);
    sViewsWithIds.put(R.id.tvUnAsco, 51);
    sViewsWithIds.put(R.id.linearMala, 52);
    sViewsWithIds.put(R.id.ivMala, 53);
    sViewsWithIds.put(R.id.pbMala, 54);
    sViewsWithIds.put(R.id.tvMala, 55);
    sViewsWithIds.put(R.id.linearPse, 56);
    sViewsWithIds.put(R.id.ivPse, 57);
    sViewsWithIds.put(R.id.pbPse, 58);
    sViewsWithIds.put(R.id.tvPse, 59);
    sViewsWithIds.put(R.id.linearBuena, 60);
    sViewsWithIds.put(R.id.ivBuena, 61);
    sViewsWithIds.put(R.id.pbBuena, 62);
    sViewsWithIds.put(R.id.tvBuena, 63);
    sViewsWithIds.put(R.id.linearBrutal, 64);
    sViewsWithIds.put(R.id.ivBrutal, 65);
    sViewsWithIds.put(R.id.pbBrutal, 66);
    sViewsWithIds.put(R.id.tvBrutal, 67);
    sViewsWithIds.put(R.id.buttonShare, 68);
    sViewsWithIds.put(R.id.back, 69);
  }

  /**
   * Bit set of pending work: 0x1 when the error include changed, 0x2 when the loading include
   * changed, and 0x4 after invalidateAll. Starting at -1 sets every bit, so hasPendingBindings
   * reports true even before the constructor's invalidateAll runs.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  public final AppBarLayout appBarLayout;
  @NonNull
  public final ImageView back;
  @NonNull
  public final Button btnLeerMas;
  @NonNull
  public final Button buttonShare;
  @NonNull
  public final ImageView cartell;
  @NonNull
  public final RecyclerView cast;
  @NonNull
  public final LinearLayout cinemaNoData;
  @NonNull
  public final TextView cinemaPermissions;
  @NonNull
  public final RecyclerView cines;
  @NonNull
  public final TextView cinesRetry;
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;
  @NonNull
  public final RelativeLayout containerCines;
  @NonNull
  public final RelativeLayout containerGaleria;
  @NonNull
  public final CoordinatorLayout coordinator;
  @NonNull
  public final RecyclerView galeria;
  @NonNull
  public final View gradientCines;
  @NonNull
  public final ImageView gradientContent;
  @NonNull
  public final ImageView ivBrutal;
  @NonNull
  public final ImageView ivBuena;
  @NonNull
  public final ImageView ivCalendar;
  @NonNull
  public final ImageView ivCategoria;
  @NonNull
  public final ImageView ivMala;
  @NonNull
  public final ImageView ivPse;
  @NonNull
  public final ImageView ivPuntuacio;
  @NonNull
  public final ImageView ivTemps;
  @NonNull
  public final ImageView ivUnAsco;
  @NonNull
  public final ImageView ivVideoPlay;
  @NonNull
  public final LinearLayout layoutCines;
  /**
   * Filled from slot 1 and registered as a contained binding; its whole-object changes arrive in
   * onFieldChange as local field 0.
   */
  @Nullable
  public final ErrorBinding layoutError;
  @NonNull
  public final LinearLayout layoutImagenes;
  @NonNull
  public final LinearLayout layoutReparto;
  @NonNull
  public final LinearLayout layoutValoracion;
  @NonNull
  public final LinearLayout linearBrutal;
  @NonNull
  public final LinearLayout linearBuena;
  @NonNull
  public final LinearLayout linearDades;
  @NonNull
  public final LinearLayout linearMala;
  @NonNull
  public final LinearLayout linearPse;
  @NonNull
  public final LinearLayout linearPuntuacio;
  @NonNull
  public final LinearLayout linearUnAsco;
  /**
   * Filled from slot 2 and registered as a contained binding; its whole-object changes arrive in
   * onFieldChange as local field 1.
   */
  @Nullable
  public final LoadingIconBinding loading;
  @NonNull
  public final TextView loadingCines;
  @NonNull
  public final TextView numeroCines;
  @NonNull
  public final TextView numeroImagenes;
  @NonNull
  public final TextView numeroReparto;
  @NonNull
  public final SProgressBar pbBrutal;
  @NonNull
  public final SProgressBar pbBuena;
  @NonNull
  public final SProgressBar pbMala;
  @NonNull
  public final SProgressBar pbPse;
  @NonNull
  public final SProgressBar pbUnAsco;
  @NonNull
  public final SProgressBar progressCines;
  @NonNull
  public final RelativeLayout relativeCartell;
  @NonNull
  public final NestedScrollView scroll;
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final TextView titolCines;
  @NonNull
  public final TextView titolImagenes;
  @NonNull
  public final TextView titolReparto;
  @NonNull
  public final TextView titolValoracion;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final TextView tvBrutal;
  @NonNull
  public final TextView tvBuena;
  @NonNull
  public final TextView tvCalendar;
  @NonNull
  public final TextView tvCategoria;
  @NonNull
  public final TextView tvContent;
  @NonNull
  public final TextView tvMala;
  @NonNull
  public final TextView tvPse;
  @NonNull
  public final TextView tvRate;
  @NonNull
  public final TextView tvStrRate;
  @NonNull
  public final TextView tvTemps;
  @NonNull
  public final TextView tvUnAsco;
  /**
   * Root of the layout, taken from slot 0; it is the same view that getRoot() returns.
   */
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Precondition: root must be the inflated activity_detail root that still carries its layout
   * tag, because mapBindings uses that tag to place it in slot 0. bind() checks the tag before
   * calling here.
   */
  public ActivityDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 2 is the number of observable local fields, one per included binding, matching the two
    // cases handled in onFieldChange.
    super(bindingComponent, root, 2);
    // Walks root and its descendants, placing each tagged or ID-listed view and each included
    // binding into its slot. Slots the tree lacks stay null, and the casts below assume that each
    // slot holds the declared view type.
    final Object[] bindings = mapBindings(bindingComponent, root, 70, sIncludes, sViewsWithIds);
    this.appBarLayout = (AppBarLayout) bindings[4];
    this.back = (ImageView) bindings[69];
    this.btnLeerMas = (Button) bindings[24];
    this.buttonShare = (Button) bindings[68];
    this.cartell = (ImageView) bindings[7];
    this.cast = (RecyclerView) bindings[29];
    this.cinemaNoData = (LinearLayout) bindings[42];
    this.cinemaPermissions = (TextView) bindings[44];
    this.cines = (RecyclerView) bindings[39];
    this.cinesRetry = (TextView) bindings[43];
    this.collapsingToolbar = (CollapsingToolbarLayout) bindings[5];
    this.containerCines = (RelativeLayout) bindings[38];
    this.containerGaleria = (RelativeLayout) bindings[33];
    this.coordinator = (CoordinatorLayout) bindings[3];
    this.galeria = (RecyclerView) bindings[34];
    this.gradientCines = (View) bindings[45];
    this.gradientContent = (ImageView) bindings[25];
    this.ivBrutal = (ImageView) bindings[65];
    this.ivBuena = (ImageView) bindings[61];
    this.ivCalendar = (ImageView) bindings[13];
    this.ivCategoria = (ImageView) bindings[17];
    this.ivMala = (ImageView) bindings[53];
    this.ivPse = (ImageView) bindings[57];
    this.ivPuntuacio = (ImageView) bindings[20];
    this.ivTemps = (ImageView) bindings[15];
    this.ivUnAsco = (ImageView) bindings[49];
    this.ivVideoPlay = (ImageView) bindings[8];
    this.layoutCines = (LinearLayout) bindings[35];
    this.layoutError = (ErrorBinding) bindings[1];
    // Registers the include as contained by this binding, so that rebind requests from it are
    // routed through this binding.
    setContainedBinding(this.layoutError);
    this.layoutImagenes = (LinearLayout) bindings[30];
    this.layoutReparto = (LinearLayout) bindings[26];
    this.layoutValoracion = (LinearLayout) bindings[46];
    this.linearBrutal = (LinearLayout) bindings[64];
    this.linearBuena = (LinearLayout) bindings[60];
    this.linearDades = (LinearLayout) bindings[12];
    this.linearMala = (LinearLayout) bindings[52];
    this.linearPse = (LinearLayout) bindings[56];
    this.linearPuntuacio = (LinearLayout) bindings[19];
    this.linearUnAsco = (LinearLayout) bindings[48];
    this.loading = (LoadingIconBinding) bindings[2];
    // Same registration for the loading include.
    setContainedBinding(this.loading);
    this.loadingCines = (TextView) bindings[41];
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the layout tag that mapBindings consumed. After this, bind() on the same root fails
    // its tag check, so a root is bound only once.
    this.mboundView0.setTag(null);
    this.numeroCines = (TextView) bindings[37];
    this.numeroImagenes = (TextView) bindings[32];
    this.numeroReparto = (TextView) bindings[28];
    this.pbBrutal = (SProgressBar) bindings[66];
    this.pbBuena = (SProgressBar) bindings[62];
    this.pbMala = (SProgressBar) bindings[54];
    this.pbPse = (SProgressBar) bindings[58];
    this.pbUnAsco = (SProgressBar) bindings[50];
    this.progressCines = (SProgressBar) bindings[40];
    this.relativeCartell = (RelativeLayout) bindings[6];
    this.scroll = (NestedScrollView) bindings[10];
    this.scrollView = (ScrollView) bindings[11];
    this.titolCines = (TextView) bindings[36];
    this.titolImagenes = (TextView) bindings[31];
    this.titolReparto = (TextView) bindings[27];
    this.titolValoracion = (TextView) bindings[47];
    this.toolbar = (Toolbar) bindings[9];
    this.tvBrutal = (TextView) bindings[67];
    this.tvBuena = (TextView) bindings[63];
    this.tvCalendar = (TextView) bindings[14];
    this.tvCategoria = (TextView) bindings[18];
    this.tvContent = (TextView) bindings[23];
    this.tvMala = (TextView) bindings[55];
    this.tvPse = (TextView) bindings[59];
    this.tvRate = (TextView) bindings[21];
    this.tvStrRate = (TextView) bindings[22];
    this.tvTemps = (TextView) bindings[16];
    this.tvUnAsco = (TextView) bindings[51];
    // Attaches this binding to the root so that DataBindingUtil.getBinding(root) can find it
    // later.
    setRootTag(root);
    // Marks everything dirty and schedules the first executeBindings pass.
    invalidateAll();
  }

  /**
   * Resets the flags to only the 0x4 bit, invalidates both includes as well, and then schedules
   * executeBindings.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    layoutError.invalidateAll();
    loading.invalidateAll();
    requestRebind();
  }

  /**
   * Returns true if this binding or either include still has work queued. Its own flags are
   * checked under the lock, and the includes are checked outside it.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (layoutError.hasPendingBindings()) {
      return true;
    }
    if (loading.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  /**
   * Accepts every variable id and value without storing anything and reports the call as handled.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  /**
   * Called by the library when an observed local field changes. localFieldId selects the include
   * (0 for error, 1 for loading); any other id is ignored and returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutError((ErrorBinding) object, fieldId);
      case 1 :
        return onChangeLoading((LoadingIconBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLayoutError(ErrorBinding LayoutError, int fieldId) {
    // fieldId 0 is the library's whole-object change id. Only that id sets bit 0x1 and returns
    // true, which tells the library a rebind is needed; other property ids return false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Mirrors onChangeLayoutError for the loading include, setting bit 0x2 instead.
   */
  private boolean onChangeLoading(LoadingIconBinding Loading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  /**
   * Snapshots and clears the flags under the lock, so flags set meanwhile by other threads are
   * kept for the next pass. No views of this layout are written directly; the pass only drives the
   * two includes.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs the error include's pending bindings and then the loading include's, within this same
    // pass.
    executeBindingsOn(layoutError);
    executeBindingsOn(loading);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ActivityDetailBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.alletia.estrenos.R.layout.activity_detail, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.alletia.estrenos.R.layout.activity_detail, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityDetailBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityDetailBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    if (!"layout/activity_detail_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityDetailBinding(bindingComponent, view);
  }
}
