/*
 * An EditText that owns a modal ListPopupWindow anchored to itself. setAdapter feeds both the
 * popup and selectItem, so it must come before any selection. On a release over the end drawable,
 * onTouchEvent calls showDropDown, which notifies onShowListener and then shows the popup. A click
 * on an item writes its text through selectItem, dismisses the popup, and then forwards the click
 * to the optional outside listener.
 */
package app.product.ditec.torval_pasajero.Editspinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/**
 * A text field with a drop-down list: touching the drop-down drawable at its end opens the list,
 * and picking an item writes it into the field through the item converter.
 */
public class EditSpinner extends EditText {

    public interface ItemConverter {
        String convertItemToString(Object item);
    }

    public interface OnShowListener {
        void onShow();
    }

    private ListPopupWindow popup;
    private ListAdapter adapter;
    private ItemConverter itemConverter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnShowListener onShowListener;

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        // While modal, the popup takes focus and touches outside it only dismiss it.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text is written before the outside listener runs, so that listener already
                // sees the new value.
                selectItem(position);
                popup.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setDropDownDrawable(Drawable drawable, int width, int height) {
        // setCompoundDrawables uses the bounds already set on the drawable. The width given here
        // is also the width of the touch zone in onTouchEvent.
        drawable.setBounds(0, 0, width, height);
        setCompoundDrawables(null, null, drawable, null);
    }

    public void setDropDownDrawableSpacing(int spacing) {
        setCompoundDrawablePadding(spacing);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // The field is kept for selectItem, which uses it directly; selecting before an adapter is
        // set throws.
        popup.setAdapter(adapter);
    }

    public void setItemConverter(ItemConverter itemConverter) {
        this.itemConverter = itemConverter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnShowListener(OnShowListener listener) {
        this.onShowListener = listener;
    }

    public void selectItem(int position) {
        Object item = adapter.getItem(position);
        // Without a converter the item's toString is used, so a null item throws.
        setText(itemConverter != null ? itemConverter.convertItemToString(item) : item.toString());
    }

    /**
     * Opens the list, as a touch on the drop-down drawable does.
     */
    public void showDropDown() {
        if (onShowListener != null) {
            // The listener runs before show, so it can still change the adapter's data before the
            // list appears.
            onShowListener.onShow();
        }
        popup.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables is the right-hand one.
        Drawable drawable = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && drawable != null
                && event.getX() >= getWidth() - getPaddingRight() - drawable.getBounds().width()) {
            showDropDown();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
