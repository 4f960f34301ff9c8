/*
 * Takes a single location snapshot in the constructor, asking the GPS provider and then the
 * network provider for their last known fix, and exposes it through plain getters. Nothing is
 * updated afterwards, so a fresh reading needs a new instance. showSettingsAlert lets callers that
 * find canGetLocation false send the user to the system location settings.
 */
package cyneno.acueducto.com.co.cyneno.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Ultima ubicacion conocida del GPS o de la red. canGetLocation es false cuando ambos proveedores
 * estan apagados o no hay permiso.
 */
public class GpsTracker {

    private final Context context;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GpsTracker(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first and the loop stops at the first enabled provider that has a fix.
            // Example: GPS on without a fix and network on with one gives the network coordinates.
            for (String proveedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(proveedor)) {
                    // Set as soon as any provider is enabled, even if none yields a fix, in which
                    // case latitude and longitude stay 0.0.
                    canGetLocation = true;
                    Location location = manager.getLastKnownLocation(proveedor);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        break;
                    }
                }
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws before any fix is read, so the
            // coordinates stay 0.0.
            canGetLocation = false;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Needs a context that can host a dialog, such as an Activity; the positive button opens the
     * location settings screen and Cancelar only closes the dialog.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS desactivado")
                .setMessage("La ubicación no está habilitada. ¿Desea ir a la configuración?")
                .setPositiveButton("Configuración", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }
}
