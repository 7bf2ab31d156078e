/*
 * Wraps an already inflated toolbar view; bind is the only entry point, since the constructor is
 * private and there is no inflate.
 */
package downloads.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the included toolbar layout, whose root is the toolbar itself.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  private ToolbarBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time, so a null view from Java is caught here with the
    // parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The view must be an appcompat Toolbar, or the cast throws ClassCastException.
    return new ToolbarBinding((Toolbar) rootView);
  }
}
