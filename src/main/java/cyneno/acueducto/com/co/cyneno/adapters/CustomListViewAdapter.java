/*
 * Fills each list row from a RowItem, inflating the layout passed to the constructor only when the
 * list offers no recycled view; that layout must contain views with ids icon, title and lugar.
 */
package cyneno.acueducto.com.co.cyneno.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cyneno.acueducto.com.co.cyneno.R;
import cyneno.acueducto.com.co.cyneno.dto.RowItem;

import java.util.List;

/**
 * Filas de boletines y de cuentas: icono, titulo y lugar.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

    private final int resource;

    public CustomListViewAdapter(Context context, int resource, List<RowItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; inflating with attachToRoot false leaves
        // attaching the view to the list itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // All three views are set on every call, so a reused row never keeps the previous item's
        // icon or text.
        RowItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(item.getImageId());
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.lugar)).setText(item.getLugar());
        return view;
    }
}
