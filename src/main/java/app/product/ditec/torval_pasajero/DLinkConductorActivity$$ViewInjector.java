/*
 * Binds the nine view fields of DLinkConductorActivity to the views in its inflated layout and
 * clears them again. inject looks each view up by its resource id in the given source through
 * Butter Knife's finder, casts it to the field's declared type and stores it on the target; reset
 * sets the same nine fields back to null. The activity reaches inject through ButterKnife.inject
 * after setContentView, since the ids resolve only once the layout exists.
 */
package app.product.ditec.torval_pasajero;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class DLinkConductorActivity$$ViewInjector<T extends app.product.ditec.torval_pasajero.DLinkConductorActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: findRequiredView fails, naming the field in the quoted
   * description, when the id is absent from the source, and castView then converts the View to the
   * field's widget type, so a layout widget of another type fails here rather than at first use.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, app.product.ditec.torval_pasajero.R.id.txtcodunidad, "field 'txtcodunidad'");
    target.txtcodunidad = finder.castView(view, app.product.ditec.torval_pasajero.R.id.txtcodunidad, "field 'txtcodunidad'");
    view = finder.findRequiredView(source, app.product.ditec.torval_pasajero.R.id.txtnombre, "field 'txtnombre'");
    target.txtnombre = finder.castView(view, app.product.ditec.torval_pasajero.R.id.txtnombre, "field 'txtnombre'");
    view = finder.findRequiredView(source, app.product.ditec.torval_pasajero.R.id.txtcelular, "field 'txtcelular'");
    target.txtcelular = finder.castView(view, app.product.ditec.torval_pasajero.R.id.txtcelular, "field 'txtcelular'");
    view = finder.findRequiredView(source, app.product.ditec.torval_pasajero.R.id.txtmarca, "field 'txtmarca'");
    target.txtmarca = finder.castView(view, app.product.ditec.torval_pasajero.R.id.txtmarca, "field 'txtmarca'");
    view = finder.findRequiredView(source, app.product.ditec.torval_pasajero.R.id.txtplaca, "field 'txtplaca'");
    target.txtplaca = finder.castView(view, app.product.ditec.torval_pasajero.R.id.txtplaca, "field 'txtplaca'");
    view = finder.findRequiredView(source, app.product.ditec.torval_pasajero.R.id.txtdesinfeccion, "field 'txtdesinfeccion'");
    target.txtdesinfeccion = finder.castView(view, app.product.ditec.torval_pasajero.R.id.txtdesinfeccion, "field 'txtdesinfeccion'");
    view = finder.findRequiredView(source, app.product.ditec.torval_pasajero.R.id.imgTaxiDriver, "field 'imgTaxiDriver'");
    target.imgTaxiDriver = finder.castView(view, app.product.ditec.torval_pasajero.R.id.imgTaxiDriver, "field 'imgTaxiDriver'");
    view = finder.findRequiredView(source, app.product.ditec.torval_pasajero.R.id.btnCallTaxiDriver, "field 'btnCallTaxiDriver'");
    target.btnCallTaxiDriver = finder.castView(view, app.product.ditec.torval_pasajero.R.id.btnCallTaxiDriver, "field 'btnCallTaxiDriver'");
    view = finder.findRequiredView(source, app.product.ditec.torval_pasajero.R.id.miprogress, "field 'miprogress'");
    target.miprogress = finder.castView(view, app.product.ditec.torval_pasajero.R.id.miprogress, "field 'miprogress'");
  }

  /**
   * Drops every reference inject set, so the target stops holding the old views; any field read
   * after this is null.
   */
  @Override public void reset(T target) {
    target.txtcodunidad = null;
    target.txtnombre = null;
    target.txtcelular = null;
    target.txtmarca = null;
    target.txtplaca = null;
    target.txtdesinfeccion = null;
    target.imgTaxiDriver = null;
    target.btnCallTaxiDriver = null;
    target.miprogress = null;
  }
}
