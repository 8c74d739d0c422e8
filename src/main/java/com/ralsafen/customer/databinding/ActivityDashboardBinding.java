/*
 * Binds the dashboard layout to typed fields. inflate builds the view tree from
 * R.layout.activity_dashboard and hands its root to bind, which looks up each required child by ID
 * and passes them all to the private constructor. The root must itself be a SwipeRefreshLayout, so
 * the swipeRefresh field and getRoot() return the same object. Five MaterialButtons and eleven
 * TextViews are exposed as final public fields, set once at construction. A layout lacking any of
 * these IDs makes bind throw instead of returning a partly filled binding.
 */
package com.ralsafen.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralsafen.customer.R;

public final class ActivityDashboardBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot(). It is typed as SwipeRefreshLayout because
   * bind casts the root to that type.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final MaterialButton btnHistory;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final MaterialButton btnPlans;

  @NonNull
  public final MaterialButton btnRecharge;

  @NonNull
  public final MaterialButton btnSupport;

  /**
   * Not a separate child: bind fills it with the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDaysRemaining;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView tvPlanAmount;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvWelcome;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so each argument comes
   * from a successful search.
   */
  private ActivityDashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MaterialButton btnHistory, @NonNull MaterialButton btnLogout,
      @NonNull MaterialButton btnPlans, @NonNull MaterialButton btnRecharge,
      @NonNull MaterialButton btnSupport, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvAddress, @NonNull TextView tvDaysRemaining, @NonNull TextView tvEmail,
      @NonNull TextView tvExpiry, @NonNull TextView tvMobile, @NonNull TextView tvName,
      @NonNull TextView tvPassword, @NonNull TextView tvPlan, @NonNull TextView tvPlanAmount,
      @NonNull TextView tvUsername, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.btnHistory = btnHistory;
    this.btnLogout = btnLogout;
    this.btnPlans = btnPlans;
    this.btnRecharge = btnRecharge;
    this.btnSupport = btnSupport;
    this.swipeRefresh = swipeRefresh;
    this.tvAddress = tvAddress;
    this.tvDaysRemaining = tvDaysRemaining;
    this.tvEmail = tvEmail;
    this.tvExpiry = tvExpiry;
    this.tvMobile = tvMobile;
    this.tvName = tvName;
    this.tvPassword = tvPassword;
    this.tvPlan = tvPlan;
    this.tvPlanAmount = tvPlanAmount;
    this.tvUsername = tvUsername;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false even when attachToParent is true, so the parent only
   * supplies layout parameters and the view is then added explicitly. A null parent with
   * attachToParent true fails at addView with a NullPointerException.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so when the block is left early it names the view
    // that was not found.
    int id;
    // Leaving this labeled block by break skips the return and falls through to the error path
    // below; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.btnHistory;
      MaterialButton btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnPlans;
      MaterialButton btnPlans = ViewBindings.findChildViewById(rootView, id);
      if (btnPlans == null) {
        break missingId;
      }

      id = R.id.btnRecharge;
      MaterialButton btnRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      MaterialButton btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      // The root is taken as the swipe layout without a search. A root of another type throws
      // ClassCastException here, after the five button lookups, rather than the missing-view
      // error.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDaysRemaining;
      TextView tvDaysRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysRemaining == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvExpiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tvPlan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tvPlanAmount;
      TextView tvPlanAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanAmount == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvWelcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and swipeRefresh end up as the
      // same object.
      return new ActivityDashboardBinding((SwipeRefreshLayout) rootView, btnHistory, btnLogout,
          btnPlans, btnRecharge, btnSupport, swipeRefresh, tvAddress, tvDaysRemaining, tvEmail,
          tvExpiry, tvMobile, tvName, tvPassword, tvPlan, tvPlanAmount, tvUsername, tvWelcome);
    }
    // Lookups run in a fixed order and stop at the first miss, so only that ID is reported.
    // Example: if btnHistory and btnLogout exist but btnPlans does not, id is R.id.btnPlans and
    // the message ends with its resource name, such as com.ralsafen.customer:id/btnPlans.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
