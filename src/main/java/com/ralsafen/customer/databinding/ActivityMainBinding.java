/*
 * Binds the main layout to typed views for two areas: login inputs inside a card, and an
 * update-progress card with a progress bar and five status text views. inflate creates the tree
 * from R.layout.activity_main and hands the root to bind. bind resolves each required child by ID
 * in declaration order and constructs the binding only when every one is found. The root must be a
 * ConstraintLayout, and it is stored both as rootView and as the public main field. All fields are
 * final and fixed at construction.
 */
package com.ralsafen.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.ralsafen.customer.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot(); this is the same object as main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout brandContainer;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final TextInputEditText etMobile;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final MaterialCardView loginCard;

  /**
   * Filled by bind with the root itself rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvUpdateProgress;

  @NonNull
  public final TextView tvUpdateSize;

  @NonNull
  public final TextView tvUpdateStatus;

  @NonNull
  public final TextView tvUpdateTitle;

  @NonNull
  public final TextView tvUpdateVersion;

  @NonNull
  public final ProgressBar updateProgressBar;

  @NonNull
  public final MaterialCardView updateProgressCard;

  /**
   * Called only from bind, after all twelve child lookups have found their views.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout brandContainer, @NonNull MaterialButton btnLogin,
      @NonNull TextInputEditText etMobile, @NonNull TextInputEditText etPassword,
      @NonNull MaterialCardView loginCard, @NonNull ConstraintLayout main,
      @NonNull TextView tvUpdateProgress, @NonNull TextView tvUpdateSize,
      @NonNull TextView tvUpdateStatus, @NonNull TextView tvUpdateTitle,
      @NonNull TextView tvUpdateVersion, @NonNull ProgressBar updateProgressBar,
      @NonNull MaterialCardView updateProgressCard) {
    this.rootView = rootView;
    this.brandContainer = brandContainer;
    this.btnLogin = btnLogin;
    this.etMobile = etMobile;
    this.etPassword = etPassword;
    this.loginCard = loginCard;
    this.main = main;
    this.tvUpdateProgress = tvUpdateProgress;
    this.tvUpdateSize = tvUpdateSize;
    this.tvUpdateStatus = tvUpdateStatus;
    this.tvUpdateTitle = tvUpdateTitle;
    this.tvUpdateVersion = tvUpdateVersion;
    this.updateProgressBar = updateProgressBar;
    this.updateProgressCard = updateProgressCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout parameters and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate never attaches here. When attachToParent is true the root is added to parent
    // explicitly, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error path can name the first missing view.
    int id;
    // A break leaves this block and skips the return, reaching the throw below.
    missingId: {
      id = R.id.brandContainer;
      LinearLayout brandContainer = ViewBindings.findChildViewById(rootView, id);
      if (brandContainer == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etMobile;
      TextInputEditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.loginCard;
      MaterialCardView loginCard = ViewBindings.findChildViewById(rootView, id);
      if (loginCard == null) {
        break missingId;
      }

      // main takes the root directly. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the first five lookups have passed.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvUpdateProgress;
      TextView tvUpdateProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateProgress == null) {
        break missingId;
      }

      id = R.id.tvUpdateSize;
      TextView tvUpdateSize = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateSize == null) {
        break missingId;
      }

      id = R.id.tvUpdateStatus;
      TextView tvUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateStatus == null) {
        break missingId;
      }

      id = R.id.tvUpdateTitle;
      TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdateVersion;
      TextView tvUpdateVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateVersion == null) {
        break missingId;
      }

      id = R.id.updateProgressBar;
      ProgressBar updateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressBar == null) {
        break missingId;
      }

      id = R.id.updateProgressCard;
      MaterialCardView updateProgressCard = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressCard == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, brandContainer, btnLogin,
          etMobile, etPassword, loginCard, main, tvUpdateProgress, tvUpdateSize, tvUpdateStatus,
          tvUpdateTitle, tvUpdateVersion, updateProgressBar, updateProgressCard);
    }
    // Only the first missing ID is reported. Example: if every view up to tvUpdateStatus is
    // present but tvUpdateTitle is absent, id is R.id.tvUpdateTitle and the message names that
    // resource, so later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
