/*
 * Binds PromotionActivity's views. inject finds each of ten ids in the given source, casts each
 * view to the declared type of its target field and stores it. It then gives the send-code button
 * a debounced click handler that calls showDialogConfirmCode. reset sets the ten fields back to
 * null and does not touch the button's listener.
 */
package app.product.ditec.torval_pasajero.Promotion;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.product.ditec.torval_pasajero.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PromotionActivity$$ViewInjector<T extends PromotionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the inflated layout and puts the quoted
    // description in the message, so every layout the activity inflates must contain all these
    // ids.
    view = finder.findRequiredView(source, R.id.txtIdPromotion, "field 'txtIdPromotion'");
    // castView casts to the field's declared type. edtCCodigo is declared as TextView, so any
    // TextView subclass is accepted there.
    target.txtIdPromotion = finder.castView(view, R.id.txtIdPromotion, "field 'txtIdPromotion'");
    view = finder.findRequiredView(source, R.id.txtTotalCarreras, "field 'txtTotalCarreras'");
    target.txtTotalCarreras = finder.castView(view, R.id.txtTotalCarreras, "field 'txtTotalCarreras'");
    view = finder.findRequiredView(source, R.id.txtSituacion, "field 'txtSituacion'");
    target.txtSituacion = finder.castView(view, R.id.txtSituacion, "field 'txtSituacion'");
    view = finder.findRequiredView(source, R.id.txtEstado, "field 'txtEstado'");
    target.txtEstado = finder.castView(view, R.id.txtEstado, "field 'txtEstado'");
    view = finder.findRequiredView(source, R.id.edtCodigo, "field 'edtCodigo'");
    target.edtCodigo = finder.castView(view, R.id.edtCodigo, "field 'edtCodigo'");
    view = finder.findRequiredView(source, R.id.txtCIdPromotion, "field 'txtCIdPromotion'");
    target.txtCIdPromotion = finder.castView(view, R.id.txtCIdPromotion, "field 'txtCIdPromotion'");
    view = finder.findRequiredView(source, R.id.txtCTotalCarreras, "field 'txtCTotalCarreras'");
    target.txtCTotalCarreras = finder.castView(view, R.id.txtCTotalCarreras, "field 'txtCTotalCarreras'");
    view = finder.findRequiredView(source, R.id.txtCSituacion, "field 'txtCSituacion'");
    target.txtCSituacion = finder.castView(view, R.id.txtCSituacion, "field 'txtCSituacion'");
    view = finder.findRequiredView(source, R.id.txtCEstado, "field 'txtCEstado'");
    target.txtCEstado = finder.castView(view, R.id.txtCEstado, "field 'txtCEstado'");
    view = finder.findRequiredView(source, R.id.edtCCodigo, "field 'edtCCodigo'");
    target.edtCCodigo = finder.castView(view, R.id.edtCCodigo, "field 'edtCCodigo'");
    // The button is not kept in a field; only its listener refers back to the target.
    view = finder.findRequiredView(source, R.id.btnSendCode, "method 'showDialogConfirmCode'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap opens one confirmation
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.showDialogConfirmCode();
      }
    });
  }

  @Override public void reset(T target) {
    target.txtIdPromotion = null;
    target.txtTotalCarreras = null;
    target.txtSituacion = null;
    target.txtEstado = null;
    target.edtCodigo = null;
    target.txtCIdPromotion = null;
    target.txtCTotalCarreras = null;
    target.txtCSituacion = null;
    target.txtCEstado = null;
    target.edtCCodigo = null;
  }
}
