/*
 * Binds the views of the OTP verification layout to typed fields. Callers either inflate the
 * layout through one of the inflate overloads or pass an existing root to bind. Both paths end in
 * bind, which looks up each required child by ID and returns a binding only when all seven are
 * present. If any view is missing, bind fails with the resource name of the first ID it could not
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.resources3.ResourceIds;
import app.resources3.ViewIds;
import androidx.viewbinding.ViewBindings;

import com.seltetor.now.android.ui.widget.OtpEntryEditText;

/**
 * View binding for the {@code activity_otp_verification} layout.
 */
public final class OtpVerificationBinding {
  /**
   * bind casts the root to ConstraintLayout, so a root of any other type fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final OtpEntryEditText otpEntry;

  @NonNull
  public final TextView promptText;

  @NonNull
  public final TextView successText;

  @NonNull
  public final ImageView logoImage;

  private OtpVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull Button closeButton,
      @NonNull Group contentGroup, @NonNull OtpEntryEditText otpEntry,
      @NonNull TextView promptText, @NonNull TextView successText,
      @NonNull ImageView logoImage) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.closeButton = closeButton;
    this.contentGroup = contentGroup;
    this.otpEntry = otpEntry;
    this.promptText = promptText;
    this.successText = successText;
    this.logoImage = logoImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated without a parent, so no parent layout parameters are applied and the
    // root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtpVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // the parent. The root is then added by hand when asked.
    View root = inflater.inflate(ResourceIds.activity_otp_verification, parent, false);
    if (attachToParent) {
      // A null parent cannot be used together with attachToParent set to true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching. After a break, id therefore names the view that was
    // missing, and the lookups stop at the first failure. The only way to leave the block normally
    // is the return.
    missingId: {
      id = ViewIds.otp_login_background;
      ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = ViewIds.otp_login_close;
      Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.otp_login_content;
      Group contentGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = ViewIds.otp_login_entry;
      OtpEntryEditText otpEntry = (OtpEntryEditText) ViewBindings.findChildViewById(rootView, id);
      if (otpEntry == null) {
        break missingId;
      }

      id = ViewIds.otp_login_prompt;
      TextView promptText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = ViewIds.otp_login_success;
      TextView successText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (successText == null) {
        break missingId;
      }

      id = ViewIds.otp_tv_logo;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      return new OtpVerificationBinding((ConstraintLayout) rootView, backgroundImage, closeButton,
          contentGroup, otpEntry, promptText, successText, logoImage);
    }
    // The numeric ID is turned into its resource name so that the error message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
