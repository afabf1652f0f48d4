/*
 * Binds a RadarDialogActivity's txtmessage and btnCancelRequest fields to the views with those
 * IDs, and routes button clicks to cancelRequest; reset nulls both fields again. findRequiredView
 * throws when a view is absent, so the layout must contain both IDs.
 */
package app.product.ditec.torval_pasajero.RadarDialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.product.ditec.torval_pasajero.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RadarDialogActivity$$ViewInjector<T extends RadarDialogActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtmessage, "field 'txtmessage'");
    target.txtmessage = finder.castView(view, R.id.txtmessage, "field 'txtmessage'");
    view = finder.findRequiredView(source, R.id.btnCancelRequest, "field 'btnCancelRequest' and method 'cancelRequest'");
    target.btnCancelRequest = finder.castView(view, R.id.btnCancelRequest, "field 'btnCancelRequest'");
    // DebouncingOnClickListener ignores taps that arrive before the main thread re-enables it, so
    // a quick double tap yields one cancelRequest.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.cancelRequest();
        }
      });
  }

  @Override public void reset(T target) {
    target.txtmessage = null;
    target.btnCancelRequest = null;
  }
}
