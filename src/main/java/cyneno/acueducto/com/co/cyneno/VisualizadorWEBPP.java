/*
 * Shows the payment points page from the url_puntos_de_pago property in a WebView with
 * pull-to-refresh, plus a card that opens the same address through the template's abrirBrowser.
 * With a signed-in user it adds the toolbar, the drawer toggle and the side menu; without one it
 * only clears the toolbar title. On creation it also asks GpsTracker for the device location or
 * shows its settings prompt. Back closes the drawer if it is open; otherwise it goes to Login
 * without a user and to HomePrincipal with one.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import cyneno.acueducto.com.co.cyneno.model.GpsTracker;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class VisualizadorWEBPP extends ActivityTemplate {

    private WebView webView;
    private SwipeRefreshLayout swipeContainer;
    /**
     * latitude and longitude stay at 0.0 when location is unavailable, because they are assigned
     * only in getLocation's success branch.
     */
    private GpsTracker gpsTracker;
    private double latitude, longitude;
    private String url;
    TextView textViewBrowser;
    CardView cardViewBrowser;

    protected void onCreateY(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Util.getProperty("url_puntos_de_pago", getApplicationContext())));
        startActivity(intent);
        finish();
    }

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualizador_webpp);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Typeface typeface = optenerEstiloFuente();
        textViewBrowser = findViewById(R.id.textViewBrowser);
        textViewBrowser.setTypeface(typeface);
        cardViewBrowser = findViewById(R.id.cardViewBrowser);


        // The drawer wiring depends on USR being set, so the side menu and the toggle are active
        // only for a signed-in user.
        if (USR != null) {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            drawer = findViewById(R.id.drawer_layout);
            toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
        }


        getLocation();


        url = Util.getProperty("url_puntos_de_pago", getApplicationContext());

        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Marks the second bottom navigation item, at index 1, as selected for this screen.
        bottomNavigationView.getMenu().getItem(1).setChecked(true);


        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                llenarWebView();
                // The refresh spinner is hidden after a fixed 1000 ms, whether or not the page has
                // finished loading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hacer ya que ha pasado el tiempo
                        swipeContainer.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        swipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        if (USR == null) {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
        }

        cardViewBrowser.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same url field as the WebView, so the external browser opens
                        // the page this screen embeds.
                        abrirBrowser(url);
                    }
                }
        );

        llenarWebView();
        setActivity(this);
    }

    /**
     * Reads the coordinates once. canGetLocation decides whether they are read or GpsTracker's
     * settings alert is shown instead, and in that case both fields keep their previous values.
     */
    private void getLocation() {
        gpsTracker = new GpsTracker(this);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    private void llenarWebView() {

        webView = procesarURL(this, url);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_visualizador_webpp;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pp;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (USR == null) {
            llamadoActivity(this, Login.class);
        } else {
            llamadoActivity(this, HomePrincipal.class);
        }

        // free runs after every branch, including when back only closed the drawer, so webView is
        // cleared even while this screen stays open.
        free();
    }

    private void free() {
        webView = null;
    }
}
