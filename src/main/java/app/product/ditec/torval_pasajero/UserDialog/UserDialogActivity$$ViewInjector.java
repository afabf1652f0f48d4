/*
 * Binds the driver-details activity's views by resource ID into its fields, wires the accept
 * button to onAccept, and clears those fields on reset. findRequiredView fails with the quoted
 * field or method description when a view is missing from the layout, so inject must run after
 * setContentView has inflated it. The target's fields are package-private so this class, in the
 * same package, can assign them directly.
 */
package app.product.ditec.torval_pasajero.UserDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.product.ditec.torval_pasajero.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UserDialogActivity$$ViewInjector<T extends UserDialogActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.txtName = finder.castView(finder.findRequiredView(source, R.id.txtNameTaxiDriverDialog, "field 'txtName'"), R.id.txtNameTaxiDriverDialog, "field 'txtName'");
    target.txtPhone = finder.castView(finder.findRequiredView(source, R.id.txtPhoneTaxiDriverDialog, "field 'txtPhone'"), R.id.txtPhoneTaxiDriverDialog, "field 'txtPhone'");
    target.txtEmaildriver = finder.castView(finder.findRequiredView(source, R.id.txtEmailTaxiDriverDialog, "field 'txtEmaildriver'"), R.id.txtEmailTaxiDriverDialog, "field 'txtEmaildriver'");
    target.txtAutoPlate = finder.castView(finder.findRequiredView(source, R.id.txtAutoPlateTaxiDriverDialog, "field 'txtAutoPlate'"), R.id.txtAutoPlateTaxiDriverDialog, "field 'txtAutoPlate'");
    target.imgTaxiDriver = finder.castView(finder.findRequiredView(source, R.id.imgTaxiDriver, "field 'imgTaxiDriver'"), R.id.imgTaxiDriver, "field 'imgTaxiDriver'");
    target.loadingPanel = finder.castView(finder.findRequiredView(source, R.id.loadingPanel, "field 'loadingPanel'"), R.id.loadingPanel, "field 'loadingPanel'");
    View view;
    view = finder.findRequiredView(source, R.id.btnAccept, "method 'onAccept'");
    // The debouncing listener ignores further clicks posted in quick succession, so rapid taps on
    // accept call onAccept only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onAccept();
        }
      }
    );
  }

  @Override
  public void reset(T target) {
    // Only the view fields are nulled; the click listener stays attached to the button view
    // itself.
    target.txtName = null;
    target.txtPhone = null;
    target.txtEmaildriver = null;
    target.txtAutoPlate = null;
    target.imgTaxiDriver = null;
    target.loadingPanel = null;
  }
}
