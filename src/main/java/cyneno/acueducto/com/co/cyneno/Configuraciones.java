/*
 * Settings screen with two switches, autologin and boletin, each mirroring a preference stored as
 * "s" or "n". onCreate wires the toolbar, drawer and bottom navigation inherited from
 * ActivityTemplate and reads each preference to set its switch. Only then does it attach listeners
 * that write the new value back along with a confirmation text. Back closes an open drawer first
 * and otherwise opens HomePrincipal.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;


import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class Configuraciones extends ActivityTemplate {

    private TextView toolbar_title;
    private Switch switch_autologin;
    private Switch switch_boletin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface type = optenerEstiloFuente();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //bloquear orientacion de la pantalla
        setContentView(R.layout.activity_configuraciones);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(type);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Marks the first bottom navigation item as selected on this screen.
        bottomNavigationView.getMenu().getItem(0).setChecked(true);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //--------------------------------------------------------------------
        switch_autologin = findViewById(R.id.switch_autologin);
        switch_autologin.setTypeface(type);

        // Only the exact value "s" turns the switch on; null, "n" or anything else leaves it off.
        String val_autologin = leerPreferencia("autologin", "autologin");

        if(val_autologin != null){
            if(val_autologin.equals("s")){
                switch_autologin.setChecked(true);
            }else{

                switch_autologin.setChecked(false);
            }
        }else{
            switch_autologin.setChecked(false);
        }

        // The listener is attached after setChecked, so restoring the saved state does not write
        // the preference again; each later toggle saves "s" or "n".
        switch_autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    guardarPreferencia("autologin", "s", "Autologin activado");
                }else{
                    guardarPreferencia("autologin", "n", "Autologin desactivado");
                }
            }
        });

        switch_boletin = findViewById(R.id.switch_boletin);
        switch_boletin.setTypeface(type);
        switch_autologin.setTypeface(type);

        // Same rule as for autologin: only "s" checks the boletin switch.
        String val_recibir_btn = leerPreferencia("boletin", "boletin");

        if(val_recibir_btn != null){
            if(val_recibir_btn.equals("s")){
                switch_boletin.setChecked(true);
            }else{

                switch_boletin.setChecked(false);
            }
        }else{
            switch_boletin.setChecked(false);
        }

        // Attached after the initial state is set, for the same reason as the autologin listener.
        switch_boletin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    guardarPreferencia("boletin", "s", "Recibir boletines activado");
                }else{
                    guardarPreferencia("boletin", "n", "Recibir boletines desactivado");
                }
            }
        });

        // Hands the activity to the template once all views are set up.
        setActivity(this);
    }

    @Override
    public int getContentViewId() {
        // Template hook returning the login layout id; this screen's own layout is set in
        // onCreate.
        return R.layout.activity_login;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pp;
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed and nothing else happens; only a back press with the drawer
        // closed navigates to HomePrincipal.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            llamadoActivity(Configuraciones.this, HomePrincipal.class);
        }
    }

}
