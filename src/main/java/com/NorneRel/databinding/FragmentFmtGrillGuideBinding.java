/*
 * Gives typed access to the views of the fragment_fmt_grill_guide layout: twenty MaterialButtons
 * in five groups of four (beef, chicken, fish, lamb and pork, each with rare, medium rare, medium
 * and well done), one more MaterialButton found under btn_fmt_grill_guide_ok, and a background
 * ImageView. inflate builds the view tree from that layout and passes its root to bind. bind
 * resolves every id in a fixed order and constructs the binding only if all are present. Fields
 * are final and set once in the private constructor, so the references never change after bind
 * returns.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding by exposing the inflated root through getRoot; every child reference is
 * public and final, so callers read fields directly instead of calling findViewById.
 */
public final class FragmentFmtGrillGuideBinding implements ViewBinding {
  /**
   * Kept private and typed ConstraintLayout because bind casts the checked root to that class
   * before the constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Doneness buttons follow one naming scheme, btnMeatDoneness, matched by ids of the form
   * btn_meat_doneness, so adding a meat means a new field, constructor argument and lookup for
   * each of its four buttons.
   */
  @NonNull
  public final MaterialButton btnBeefMedium;

  @NonNull
  public final MaterialButton btnBeefMediumRare;

  @NonNull
  public final MaterialButton btnBeefRare;

  @NonNull
  public final MaterialButton btnBeefWellDone;

  @NonNull
  public final MaterialButton btnChickenMedium;

  @NonNull
  public final MaterialButton btnChickenMediumRare;

  @NonNull
  public final MaterialButton btnChickenRare;

  @NonNull
  public final MaterialButton btnChickenWellDone;

  @NonNull
  public final MaterialButton btnFishMedium;

  @NonNull
  public final MaterialButton btnFishMediumRare;

  @NonNull
  public final MaterialButton btnFishRare;

  @NonNull
  public final MaterialButton btnFishWellDone;

  /**
   * Sits outside the meat groups: its field name breaks the btnMeatDoneness scheme and its id is
   * btn_fmt_grill_guide_ok.
   */
  @NonNull
  public final MaterialButton btnFmtGrillGuideOk;

  @NonNull
  public final MaterialButton btnLambMedium;

  @NonNull
  public final MaterialButton btnLambMediumRare;

  @NonNull
  public final MaterialButton btnLambRare;

  @NonNull
  public final MaterialButton btnLambWellDone;

  @NonNull
  public final MaterialButton btnPorkMedium;

  @NonNull
  public final MaterialButton btnPorkMediumRare;

  @NonNull
  public final MaterialButton btnPorkRare;

  @NonNull
  public final MaterialButton btnPorkWellDone;

  /**
   * The only child that is not a MaterialButton; it is found under iv_fmt_grill_guide_background.
   */
  @NonNull
  public final ImageView ivFmtGrillGuideBackground;

  /**
   * Reachable only through bind, so each argument has already passed a null check; argument order
   * must match the call in bind exactly, since several parameters share the MaterialButton type
   * and a swap would not be caught at compile time.
   */
  private FragmentFmtGrillGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBeefMedium, @NonNull MaterialButton btnBeefMediumRare,
      @NonNull MaterialButton btnBeefRare, @NonNull MaterialButton btnBeefWellDone,
      @NonNull MaterialButton btnChickenMedium, @NonNull MaterialButton btnChickenMediumRare,
      @NonNull MaterialButton btnChickenRare, @NonNull MaterialButton btnChickenWellDone,
      @NonNull MaterialButton btnFishMedium, @NonNull MaterialButton btnFishMediumRare,
      @NonNull MaterialButton btnFishRare, @NonNull MaterialButton btnFishWellDone,
      @NonNull MaterialButton btnFmtGrillGuideOk, @NonNull MaterialButton btnLambMedium,
      @NonNull MaterialButton btnLambMediumRare, @NonNull MaterialButton btnLambRare,
      @NonNull MaterialButton btnLambWellDone, @NonNull MaterialButton btnPorkMedium,
      @NonNull MaterialButton btnPorkMediumRare, @NonNull MaterialButton btnPorkRare,
      @NonNull MaterialButton btnPorkWellDone, @NonNull ImageView ivFmtGrillGuideBackground) {
    this.rootView = rootView;
    this.btnBeefMedium = btnBeefMedium;
    this.btnBeefMediumRare = btnBeefMediumRare;
    this.btnBeefRare = btnBeefRare;
    this.btnBeefWellDone = btnBeefWellDone;
    this.btnChickenMedium = btnChickenMedium;
    this.btnChickenMediumRare = btnChickenMediumRare;
    this.btnChickenRare = btnChickenRare;
    this.btnChickenWellDone = btnChickenWellDone;
    this.btnFishMedium = btnFishMedium;
    this.btnFishMediumRare = btnFishMediumRare;
    this.btnFishRare = btnFishRare;
    this.btnFishWellDone = btnFishWellDone;
    this.btnFmtGrillGuideOk = btnFmtGrillGuideOk;
    this.btnLambMedium = btnLambMedium;
    this.btnLambMediumRare = btnLambMediumRare;
    this.btnLambRare = btnLambRare;
    this.btnLambWellDone = btnLambWellDone;
    this.btnPorkMedium = btnPorkMedium;
    this.btnPorkMediumRare = btnPorkMediumRare;
    this.btnPorkRare = btnPorkRare;
    this.btnPorkWellDone = btnPorkWellDone;
    this.ivFmtGrillGuideBackground = ivFmtGrillGuideBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Hands back the stored root reference, which is the same view passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentFmtGrillGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and carries no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFmtGrillGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape layout params; attachToRoot is false so inflate returns
    // the layout root, not the parent, and attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_fmt_grill_guide, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    // Binding follows attaching, so if a required view is missing the exception comes after the
    // root is already in the parent.
    return bind(root);
  }

  /**
   * Rebuilds a binding from an existing root by looking up each required id in turn; each result
   * is assigned to its declared type, so a view of the wrong class under a matching id throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentFmtGrillGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every failed lookup breaks out of this labeled block with id still set, skipping the return
    // so the code below reports that id.
    missingId: {
      // The first absent id in this order is the one reported: if both btn_beef_medium and
      // btn_pork_rare were missing, the first break fires here and only btn_beef_medium appears in
      // the message.
      id = R.id.btn_beef_medium;
      MaterialButton btnBeefMedium = ViewBindings.findChildViewById(rootView, id);
      if (btnBeefMedium == null) {
        break missingId;
      }

      id = R.id.btn_beef_medium_rare;
      MaterialButton btnBeefMediumRare = ViewBindings.findChildViewById(rootView, id);
      if (btnBeefMediumRare == null) {
        break missingId;
      }

      id = R.id.btn_beef_rare;
      MaterialButton btnBeefRare = ViewBindings.findChildViewById(rootView, id);
      if (btnBeefRare == null) {
        break missingId;
      }

      id = R.id.btn_beef_well_done;
      MaterialButton btnBeefWellDone = ViewBindings.findChildViewById(rootView, id);
      if (btnBeefWellDone == null) {
        break missingId;
      }

      id = R.id.btn_chicken_medium;
      MaterialButton btnChickenMedium = ViewBindings.findChildViewById(rootView, id);
      if (btnChickenMedium == null) {
        break missingId;
      }

      id = R.id.btn_chicken_medium_rare;
      MaterialButton btnChickenMediumRare = ViewBindings.findChildViewById(rootView, id);
      if (btnChickenMediumRare == null) {
        break missingId;
      }

      id = R.id.btn_chicken_rare;
      MaterialButton btnChickenRare = ViewBindings.findChildViewById(rootView, id);
      if (btnChickenRare == null) {
        break missingId;
      }

      id = R.id.btn_chicken_well_done;
      MaterialButton btnChickenWellDone = ViewBindings.findChildViewById(rootView, id);
      if (btnChickenWellDone == null) {
        break missingId;
      }

      id = R.id.btn_fish_medium;
      MaterialButton btnFishMedium = ViewBindings.findChildViewById(rootView, id);
      if (btnFishMedium == null) {
        break missingId;
      }

      id = R.id.btn_fish_medium_rare;
      MaterialButton btnFishMediumRare = ViewBindings.findChildViewById(rootView, id);
      if (btnFishMediumRare == null) {
        break missingId;
      }

      id = R.id.btn_fish_rare;
      MaterialButton btnFishRare = ViewBindings.findChildViewById(rootView, id);
      if (btnFishRare == null) {
        break missingId;
      }

      id = R.id.btn_fish_well_done;
      MaterialButton btnFishWellDone = ViewBindings.findChildViewById(rootView, id);
      if (btnFishWellDone == null) {
        break missingId;
      }

      id = R.id.btn_fmt_grill_guide_ok;
      MaterialButton btnFmtGrillGuideOk = ViewBindings.findChildViewById(rootView, id);
      if (btnFmtGrillGuideOk == null) {
        break missingId;
      }

      id = R.id.btn_lamb_medium;
      MaterialButton btnLambMedium = ViewBindings.findChildViewById(rootView, id);
      if (btnLambMedium == null) {
        break missingId;
      }

      id = R.id.btn_lamb_medium_rare;
      MaterialButton btnLambMediumRare = ViewBindings.findChildViewById(rootView, id);
      if (btnLambMediumRare == null) {
        break missingId;
      }

      id = R.id.btn_lamb_rare;
      MaterialButton btnLambRare = ViewBindings.findChildViewById(rootView, id);
      if (btnLambRare == null) {
        break missingId;
      }

      id = R.id.btn_lamb_well_done;
      MaterialButton btnLambWellDone = ViewBindings.findChildViewById(rootView, id);
      if (btnLambWellDone == null) {
        break missingId;
      }

      id = R.id.btn_pork_medium;
      MaterialButton btnPorkMedium = ViewBindings.findChildViewById(rootView, id);
      if (btnPorkMedium == null) {
        break missingId;
      }

      id = R.id.btn_pork_medium_rare;
      MaterialButton btnPorkMediumRare = ViewBindings.findChildViewById(rootView, id);
      if (btnPorkMediumRare == null) {
        break missingId;
      }

      id = R.id.btn_pork_rare;
      MaterialButton btnPorkRare = ViewBindings.findChildViewById(rootView, id);
      if (btnPorkRare == null) {
        break missingId;
      }

      id = R.id.btn_pork_well_done;
      MaterialButton btnPorkWellDone = ViewBindings.findChildViewById(rootView, id);
      if (btnPorkWellDone == null) {
        break missingId;
      }

      // Final lookup; reaching the return below means all required ids resolved.
      id = R.id.iv_fmt_grill_guide_background;
      ImageView ivFmtGrillGuideBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivFmtGrillGuideBackground == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; a root of any other class throws
      // ClassCastException at this cast even though every child was found.
      return new FragmentFmtGrillGuideBinding((ConstraintLayout) rootView, btnBeefMedium,
          btnBeefMediumRare, btnBeefRare, btnBeefWellDone, btnChickenMedium, btnChickenMediumRare,
          btnChickenRare, btnChickenWellDone, btnFishMedium, btnFishMediumRare, btnFishRare,
          btnFishWellDone, btnFmtGrillGuideOk, btnLambMedium, btnLambMediumRare, btnLambRare,
          btnLambWellDone, btnPorkMedium, btnPorkMediumRare, btnPorkRare, btnPorkWellDone,
          ivFmtGrillGuideBackground);
    }
    // getResourceName maps the failed id to its package:type/entry name so the error identifies
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException rather than returning null, so inflate and bind never yield a
    // binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
