/*
 * Adapts a list of strings for a spinner or list, showing each string in a freshly inflated row
 * both in the closed view and in the drop-down. getView and getDropDownView both go through one
 * private method, so the two always look alike.
 */
package cyneno.acueducto.com.co.cyneno.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class AmountListAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;
    /**
     * Same list that was handed to the superclass; rows read their text from it by position.
     */
    private final List<String> items;

    public AmountListAdapter(Context context, int resource, List<String> items) {
        super(context, resource, 0, items);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // convertView is not used, so each call inflates a new row. Passing false keeps the row
        // unattached so that the parent adds it itself.
        View view = mInflater.inflate(mResource,parent, false);
        // With textViewResourceId 0 the whole row is the TextView that shows the item.
        ((TextView) view).setText(items.get(position));
        return view;
    }

}
