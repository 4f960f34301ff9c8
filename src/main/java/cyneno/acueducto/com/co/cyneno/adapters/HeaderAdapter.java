/*
 * Binds a list of service Items to cards in a RecyclerView. Each card shows the service name,
 * description and action label with its icon, loads its image from a URL on a background task, and
 * on click calls the HomePrincipal method that matches the Item's service string resource.
 * setFilter swaps in a copy of a new list and redraws every row. Views are looked up once per
 * holder in ViewHolder and reused across binds.
 */
package cyneno.acueducto.com.co.cyneno.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cyneno.acueducto.com.co.cyneno.HomePrincipal;
import cyneno.acueducto.com.co.cyneno.R;
import cyneno.acueducto.com.co.cyneno.Util;
import cyneno.acueducto.com.co.cyneno.dto.Item;

import java.util.ArrayList;


public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.ViewHolder> {

    /**
     * Items in display order. setFilter replaces this list instead of changing it in place.
     */
    private ArrayList<Item> mDataSet;
    /**
     * Screen whose open methods the card clicks call.
     */
    private HomePrincipal homePrincipal;
    /**
     * Image downloader, created again on every bind and read from the background tasks.
     */
    private Util util;

    public HeaderAdapter(ArrayList<Item> item, HomePrincipal homePrincipal) {
        mDataSet = item;
        this.homePrincipal = homePrincipal;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_header, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        util = new Util();
        // servicio, descripcion and accion hold string resource IDs, so setText(int) looks up the
        // text for each.
        holder.textViewServicio.setText(mDataSet.get(position).getServicio());
        holder.textViewServicio.setTypeface(null, Typeface.BOLD);

        holder.textViewDescripcion.setText(mDataSet.get(position).getDescripcion());

        holder.textViewAccion.setText(mDataSet.get(position).getAccion());
        // The icon resource is drawn at the left of the action text; the zeros mean no drawable on
        // the other three sides.
        holder.textViewAccion.setCompoundDrawablesWithIntrinsicBounds(mDataSet.get(position).getIconoAccion(), 0, 0, 0);
        holder.textViewAccion.setTypeface(null, Typeface.BOLD);

        // Loads the item image in the background
        class ImageLoaderClass extends AsyncTask<String, String, Bitmap> {
            /**
             * Only calls the base method.
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                // Stays null on any failure, and onPostExecute treats null as "no image".
                Bitmap bitmap = null;
                try {
                    // Runs off the main thread with the position captured at bind time.
                    bitmap = util.imageLoadFromUrl( mDataSet.get(position).getUrlImage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A holder recycled for another row meanwhile keeps that row's image.
                if (bitmap != null && holder.getAdapterPosition() == position){
                    holder.imageView.setImageBitmap(bitmap);
                }
            }
        }

        // One task starts on every bind, so scrolling back to a row starts a new download.
        ImageLoaderClass il = new ImageLoaderClass();
        il.execute();

        // A new listener replaces the holder's previous one each time it is rebound.
        holder.cardViewAccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen opened depends on the Item's service, so a filtered or reordered list
                // still opens what each card shows.
                switch (mDataSet.get(position).getServicio()) {
                    // Each case compares against a string resource ID. A service with no matching
                    // case does nothing on click.
                    case R.string.serv_factura_virtual:
                            homePrincipal.openFV();
                            break;
                    case R.string.serv_mis_facturas:
                        homePrincipal.openRU();
                        break;
                    case R.string.serv_copia_factura:
                        homePrincipal.openCF();
                        break;
                    case R.string.serv_pago_pse:
                        homePrincipal.openPSE();
                        break;
                    case R.string.serv_puntos_pago:
                        homePrincipal.openPP();
                        break;
                    case R.string.serv_visita_sendero:
                        homePrincipal.openVS();
                        break;
                    case R.string.serv_reporte_dano:
                        homePrincipal.openRD();
                        break;
                    case R.string.serv_pqrs:
                        homePrincipal.openPQRS();
                        break;
                    case R.string.serv_calculo_consumo:
                        homePrincipal.openCC();
                        break;
                    case R.string.serv_boletines:
                        homePrincipal.openBI();
                        break;
                    case R.string.serv_redgeo:
                        homePrincipal.openRedG();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of the current list, so the count changes after setFilter.
        return mDataSet.size();
    }

    /**
     * The items are copied into a new list, so later changes to the caller's list do not show
     * here. notifyDataSetChanged then rebinds every row, and an empty list leaves no rows.
     */
    public void setFilter(ArrayList<Item> item) {
        mDataSet = new ArrayList<>();
        mDataSet.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, found once at creation so that binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewServicio;
        TextView textViewDescripcion;
        ImageView imageView;
        TextView textViewAccion;
        LinearLayoutCompat rating;
        ProgressBar progressBar;
        CardView cardViewAccion;

        ViewHolder(View view) {
            super(view);
            textViewServicio = view.findViewById(R.id.textViewServicio);
            textViewDescripcion = view.findViewById(R.id.textViewDescripcion);
            imageView = view.findViewById(R.id.imageView);
            cardViewAccion = view.findViewById(R.id.cardViewAccion);
            textViewAccion = view.findViewById(R.id.textViewAccion);
            progressBar = view.findViewById(R.id.progressBar);
            // The progress bar starts hidden for every row.
            progressBar.setVisibility(View.GONE);

        }

    }
}
