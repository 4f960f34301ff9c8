/*
 * Shows strings in the platform's select-dialog row, with an icon drawn before each row's text.
 * The three constructors differ only in where the items and the icon resource IDs come from.
 * getView pairs text and icon by the same position, so the icon list must line up with the items
 * index by index.
 */
package cyneno.acueducto.com.co.cyneno.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

    /**
     * Drawable resource IDs, where the entry at each index belongs to the item at that index.
     */
    private List<Integer> images;

    public ArrayAdapterWithIcon(Context context, List<String> items, List<Integer> imgs) {
        super(context, android.R.layout.select_dialog_item, items);
        this.images = imgs;
    }

    public ArrayAdapterWithIcon(Context context, String[] items, Integer[] imgs) {
        super(context, android.R.layout.select_dialog_item, items);
        images = Arrays.asList(imgs);
    }

    public ArrayAdapterWithIcon(Context context, int itemsResource, int imagesResource) {
        super(context, android.R.layout.select_dialog_item, context.getResources().getStringArray(itemsResource));
        // The typed array is copied into a plain list and then recycled, after which it must not
        // be read again.
        final TypedArray imgs = context.getResources().obtainTypedArray(imagesResource);
        images = new ArrayList<Integer>() {
            {
                for (int i = 0; i < imgs.length(); i++) {
                    // An entry that is not a resource comes back as -1.
                    add(imgs.getResourceId(i, -1));
                }
            }
        };
        imgs.recycle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView already puts the item's string into text1, so only the icon and its
        // padding are added here.
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(images.get(position), 0, 0, 0);
        // 12 dp is converted to pixels for the screen's density. For example, at density 2.0 this
        // gives 24 px of space between icon and text.
        textView.setCompoundDrawablePadding(
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
        return view;
    }

}
