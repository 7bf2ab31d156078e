/*
 * Declares the typed view fields and the view-model slot for the kids PIN screen layout, leaving
 * the binding logic to a concrete subclass that implements setViewModel. The static inflate
 * methods build the layout through the data-binding runtime with no parent and cast the result to
 * this type.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.profile.pinreset.KidsPinViewModel;
import app.resources3.ResourceIds;
import downloads.ui.ToolbarBinding;

public abstract class KidsPinActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button kidsPinForgotPinButton;

  @NonNull
  public final EditText kidsPinEditText0;

  @NonNull
  public final EditText kidsPinEditText1;

  @NonNull
  public final EditText kidsPinEditText2;

  @NonNull
  public final EditText kidsPinEditText3;

  @NonNull
  public final LinearLayoutCompat kidsPinEditTextContainer;

  @NonNull
  public final TextView errorText;

  /**
   * A binding for an included toolbar layout, not a view; its own fields reach the toolbar's
   * views.
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  /**
   * The last view model handed to setViewModel, read by the subclass when bindings run; it may be
   * null.
   */
  protected KidsPinViewModel viewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass watches; the
   * view arguments are assigned by name, so their order need not match the field declarations.
   */
  protected KidsPinActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText kidsPinEditText0, EditText kidsPinEditText1, EditText kidsPinEditText2, EditText kidsPinEditText3,
      LinearLayoutCompat kidsPinEditTextContainer, Button kidsPinForgotPinButton, TextView errorText,
      ToolbarBinding toolbarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kidsPinEditText0 = kidsPinEditText0;
    this.kidsPinEditText1 = kidsPinEditText1;
    this.kidsPinEditText2 = kidsPinEditText2;
    this.kidsPinEditText3 = kidsPinEditText3;
    this.kidsPinEditTextContainer = kidsPinEditTextContainer;
    this.kidsPinForgotPinButton = kidsPinForgotPinButton;
    this.errorText = errorText;
    this.toolbarBinding = toolbarBinding;
  }

  public abstract void setViewModel(@Nullable KidsPinViewModel viewModel);

  @NonNull
  public static KidsPinActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default binding component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static KidsPinActivityBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // The layout is built with a null parent and no attachment, so the root gets no container
    // layout params and the caller must place it.
    return (KidsPinActivityBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.kids_pin_activity, null, false, component);
  }
}
