/*
 * Maintenance screen that shows Splash.TEXT_MANTENIMIENTO with optional start and end lines taken
 * from Splash's date fields. Back calls cerrarSesion(false), and both template getters call exit()
 * and return 0.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class Mantenimiento extends ActivityTemplate {

    TextView textView_principal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mantenimiento);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        textView_principal = findViewById(R.id.textView_principal);
        // Example: a start value of X gives a line reading Inicio X, while an empty start value
        // blanks both date lines.
        String strDate_ini = "\n Inicio "+ Splash.DATE_INI_MANTENIMIENTO;
        String strDate_fin = "\n Fin "+ Splash.DATE_FIN_MANTENIMIENTO;
        try {
            // Sin fecha de inicio no se muestra ninguna de las dos fechas
            if (Splash.DATE_INI_MANTENIMIENTO.equals("")) {
                strDate_ini = "";
                strDate_fin = "";
            }
            // A null DATE_INI_MANTENIMIENTO makes equals throw; the exception is swallowed and the
            // layout's own text stays.
            textView_principal.setText(Splash.TEXT_MANTENIMIENTO +"\n" + strDate_ini +  strDate_fin);
        }catch (NullPointerException e){
        }

    }

    @Override
    public void onBackPressed() {
        cerrarSesion(false);
    }

    @Override
    public int getContentViewId() {
        exit();
        return 0;
    }

    @Override
    public int getNavigationMenuItemId() {
        exit();
        return 0;
    }
}
