/*
 * Binds the phone field and the send button of the verification activity and wires the button to
 * the confirmation dialog, not straight to sending. Reset nulls both fields.
 */
package app.product.ditec.torval_pasajero.VerifyPhone;

import android.view.View;

import app.product.ditec.torval_pasajero.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VerifyPhoneActivity$$ViewInjector<T extends VerifyPhoneActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.edtPhone = finder.castView(finder.findRequiredView(source, R.id.edtPhoneNumber, "field 'edtPhone'"), R.id.edtPhoneNumber, "field 'edtPhone'");
    View view;
    // One lookup serves both the field binding and the click listener, so the failure description
    // names both.
    view = finder.findRequiredView(source, R.id.btnSendPhone, "field 'btnSendPhone' and method 'showDialogConfirmPhone'");
    target.btnSendPhone = finder.castView(view, R.id.btnSendPhone, "field 'btnSendPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.showDialogConfirmPhone();
        }
      }
    );
  }

  @Override
  public void reset(T target) {
    target.edtPhone = null;
    target.btnSendPhone = null;
  }
}
