package cyneno.acueducto.com.co.cyneno.model;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adaptador de los selectores del registro. La posicion 0 es el texto guia y no se puede elegir.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

    public MySpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
