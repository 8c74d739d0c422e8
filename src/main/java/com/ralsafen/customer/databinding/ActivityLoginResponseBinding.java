/*
 * Binds the login-response layout, whose root is a ConstraintLayout, to five typed views: a
 * button, a card, two text input fields and a logo image. inflate creates the tree from
 * R.layout.activity_login_response and passes its root to bind. bind finds each child by ID and
 * builds the binding only if all five exist. The fields are final, so a binding always refers to
 * the single tree it was built from.
 */
package com.ralsafen.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.ralsafen.customer.R;

public final class ActivityLoginResponseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final MaterialCardView cardLogin;

  @NonNull
  public final TextInputEditText etMobile;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final ImageView imgLogo;

  private ActivityLoginResponseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLogin, @NonNull MaterialCardView cardLogin,
      @NonNull TextInputEditText etMobile, @NonNull TextInputEditText etPassword,
      @NonNull ImageView imgLogo) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cardLogin = cardLogin;
    this.etMobile = etMobile;
    this.etPassword = etPassword;
    this.imgLogo = imgLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginResponseBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on an early break, it holds the ID of the first view not
    // found. The checks run in the order btnLogin, cardLogin, etMobile, etPassword, imgLogo.
    int id;
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cardLogin;
      MaterialCardView cardLogin = ViewBindings.findChildViewById(rootView, id);
      if (cardLogin == null) {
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

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      // The root is not searched for but cast, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ActivityLoginResponseBinding((ConstraintLayout) rootView, btnLogin, cardLogin,
          etMobile, etPassword, imgLogo);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message, and
    // the failure is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
