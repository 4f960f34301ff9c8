/*
 * Runs the app's home screen: onCreate wires the toolbar, navigation drawer, bottom navigation, a
 * banner web view, four social icons and a RecyclerView of eleven service cards, and may start a
 * periodic bulletin fetch. The public open* and procesar* methods are entry points that hand a
 * target activity class to the inherited llamadoActivity helpers, and most of them wrap that call
 * in onPreExecute/onPostExecute and a not-touchable window flag, some after tinting the bottom
 * navigation icons. openRedG sets OP and offers a map or a QR scan, and the scan comes back
 * through onActivityResult. Static fields OPT, HOME and CALCULAR are reset on each creation, and
 * onBackPressed either closes the drawer or cancels requests and closes the session.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import cyneno.acueducto.com.co.cyneno.adapters.ArrayAdapterWithIcon;
import cyneno.acueducto.com.co.cyneno.adapters.HeaderAdapter;
import cyneno.acueducto.com.co.cyneno.dto.Item;
import cyneno.acueducto.com.co.cyneno.model.Utils;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

import java.util.ArrayList;

public class HomePrincipal extends ActivityTemplate {

    /**
     * OP = 1 -> REDGEO QR
     */
    private int OP;
    /**
     * Static and reset to null at the start of every onCreate, so a value left by an earlier
     * instance never reaches a newly created home screen.
     */
    public static String OPT=null;
    private TextView toolbar_title;
    /**
     * Static reference to the most recently created home activity, assigned in onCreate once the
     * navigation views are wired.
     */
    public static  HomePrincipal HOME;
    private RecyclerView recyclerView;
    private HeaderAdapter headerAdapter;
    /**
     * Backing list for the service cards; fillmDataSet replaces it with a new list on each call
     * rather than clearing the old one.
     */
    private ArrayList<Item>mDataSet;
    private SwipeRefreshLayout swipeContainer;
    private WebView webView;
    private ImageView imageViewFace,imageViewYoutube,imageViewTwiter,imageViewInstagram;
    /**
     * Static flag forced back to false on every onCreate.
     */
    public static   boolean CALCULAR;
    /**
     * Base address for openRU, read from the property url_rest_ws_login_ru and assigned only
     * inside that method.
     */
    private String urlRestRU;

    /**
     * Create the application views and services
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OPT=null;
        setContentView(R.layout.activity_home_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A thread policy built with permitAll turns off every StrictMode thread check for the
        // main thread from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Stores this activity in the inherited GLOBAL_CONTEXT field before the rest of the setup
        // runs.
        GLOBAL_CONTEXT=this;
        imageViewFace= findViewById(R.id.imageViewFace);
        imageViewTwiter= findViewById(R.id.imageViewTwiter);
        imageViewYoutube= findViewById(R.id.imageViewYoutube);
        imageViewInstagram= findViewById(R.id.imageViewInstagram);
        webView= findViewById(R.id.webView);
        // Runs once at startup after the web view lookup, and again on each swipe refresh.
        llenarWebView();
        Typeface typeFaceTexStyle = optenerEstiloFuente();
        toolbar = findViewById(R.id.toolbar);
        // Clears the toolbar's default title; the separate toolbar_title view gets the custom
        // typeface from optenerEstiloFuente.
        toolbar.setTitle("");
        toolbar_title= findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(typeFaceTexStyle);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button, and syncState makes the
        // button's icon match the drawer's current open or closed state.
        toggle= new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Checks the first bottom item at startup; the open* methods later tint items by position
        // 0 to 4, so those positions must match the bottom menu's order.
        bottomNavigationView.getMenu().getItem(0).setChecked(true);
        HOME=this;
        CALCULAR=false;
        this.setActivity(this);

        // Builds the card list and attaches its adapter before the refresh listener exists; the
        // same call is repeated on every pull to refresh.
        fillmDataSet();

        // Polling starts only when the "boletin" preference holds exactly "s" and HILO_INICIADO is
        // still false. The flag is set right after, so a later onCreate does not start a second
        // loop. For example "s" with the flag false starts it, while "n", null or a set flag skips
        // it. The interval property must parse as a long, or Long.parseLong throws.
        String hilo=leerPreferencia("boletin","boletin");
        if(hilo!=null){
            if(hilo.equals("s")){
                if(!HILO_INICIADO) {
                    getBoletinPeriodically((Long.parseLong(Util.getProperty("value_time_sleep_process_boletin_run", getApplicationContext()))));
                    HILO_INICIADO = true;
                }
            }
        }

        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both rebuilds run at once on the main thread; only the delayed runnable below
                // turns the spinner off.
                fillmDataSet();
                llenarWebView();
                // Keep the refresh animation for 1 second
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeContainer.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        // The progress spinner cycles through these four colours while refreshing.
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Each of the four icons opens one fixed social media page through openUrlFromIntent.
        imageViewFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomePrincipal.this.openUrlFromIntent("https://es-la.facebook.com/AcmeWater/");
            }
        });

        imageViewTwiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomePrincipal.this.openUrlFromIntent("https://twitter.com/AcmeWater");
            }
        });

        imageViewYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomePrincipal.this.openUrlFromIntent("https://www.youtube.com/channel/ACME_WATER_CHANNEL_ID");
            }
        });

        imageViewInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomePrincipal.this.openUrlFromIntent("https://www.instagram.com/acmewater/?hl=es-la");
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pp;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The notifications icon must be a LayerDrawable or this cast throws ClassCastException;
        // Utils.setBadgeCount gets it with NOTFICAVAILABLES, read each time the menu is created.
        MenuItem item = menu.findItem(R.id.action_notifications);
        LayerDrawable icon = (LayerDrawable) item.getIcon();
        Utils.setBadgeCount(this, icon, NOTFICAVAILABLES);
        return true;
    }


    /**
     * We load the activity of 'Change Password'
     */
    public void procesarCambioClave(){
        this.llamadoActivity(this,UpdatePassword.class);
        // free runs after the launch call and only drops the toolbar_title reference.
        free();
    }

    /**
     * We load the activity of 'Principal'
     */
    public void procesarPrincipal(){
        this.llamadoActivity(this,Login.class);
        free();
    }

    /**
     * We load the activity of 'Registration account'
     */
    public void procesarInscripcionCuentas(){
        this.llamadoActivity(this,Inscripcion_cuenta.class);
        free();
    }

    /**
     * Load the web image with the requested data
     */
    private void llenarWebView(){
        // The property value is used twice: passed to procesarURL, whose return value replaces the
        // webView field, and embedded as the image source in the HTML below.
        String url_img=Util.getProperty("url_img_publicidad",getApplicationContext());
        this.webView=this.procesarURL(this,url_img);
        StringBuffer buffer=new StringBuffer("<html>");
        buffer.append("<body>");
        // With url_img equal to X the page becomes a body holding one img with src X, capped at
        // the container width and centred by the auto margins.
        buffer.append("<img src='" + url_img + "' style='max-width: 100%;height: auto;width: auto/9;margin:20px auto;display:block;'></img>");
        buffer.append("</body>");
        buffer.append("</html>");
        // Receives the view id rather than the webView field, so the view is addressed through the
        // layout id.
        this.crearWebViewConHTML(R.id.webView,buffer.toString());
    }

    /**
     * View detail window bill
     */
    public void openFV() {
        this.llamadoActivity(this, VisualizadorWebFacturaVirtual.class);
    }

    /**
     * Open the RU web view with the user's session
     */
    public void openRU(){
         try{
            urlRestRU=Util.getProperty("url_rest_ws_login_ru",getApplicationContext());

            // The address is the base, then "?encrypt=true&u=", the encrypted uid, "&p=", the
            // stored password and "&ip=" with the local address; the boolean concatenates as the
            // text true. With base B, encrypted uid E, password P and address A it reads
            // B?encrypt=true&u=E&p=P&ip=A.
            this.llamadoActivityConUrl(this,
                    urlRestRU+
                            "?encrypt="+true+
                            "&u="+eH.encrypt(USR.getUid())+
                            "&p="+USR.getUserpassword()+
                            "&ip="+this.getLocalIpAddress(),VisualizadorWEBRU.class);

         }catch (Exception e){
             // Any exception while reading the property, encrypting or assembling the address,
             // such as USR being null, opens Login instead of the viewer.
             this.llamadoActivity(this,Login.class);
         }
    }

    /**
     * Load the view of registered accounts
     */
    public void openCC(){

       try {
            this.llamadoActivity(this,Cuentas_inscritas.class);
        }catch (Exception e){
            // Any exception thrown by the launch call falls back to opening Login.
            this.llamadoActivity(this,Login.class);
     }
    }

    /**
     * View detail window bill
     */
    public void openCF(){
        // Highlights item 3 white (#FFFFFF) and greys the other four (#7E7E7E); openPP highlights
        // item 1, openPSE item 2 and openPQRS item 4, while item 0 is never highlighted this way.
        bottomNavigationView.getMenu().getItem(3).getIcon().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(1).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(2).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(0).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(4).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        // The order is show progress, block touches, launch, hide progress, unblock; the
        // clearFlags call must come last, or the window keeps ignoring touches after the launch.
        this.onPreExecute();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.llamadoActivity(this,VisualizadorWebCopiaFactura.class);
        this.onPostExecute();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Make the payment PSE
     */
    public void openPSE() {
        // Same tint pattern as openCF, with item 2 white and the rest grey.
        bottomNavigationView.getMenu().getItem(2).getIcon().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(1).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(0).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(3).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(4).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        this.onPreExecute();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.llamadoActivity(this, cyneno.acueducto.com.co.cyneno.VisualizadorWEBPSE.class);
        this.onPostExecute();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Check the bulletins
     */
    public void openBI(){
        this.onPreExecute();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Opens the bulletin list only when LISTROWITEM has at least one entry; with zero entries
        // it shows an info message, and the touch flag is cleared on both paths.
        if(LISTROWITEM.size()>0){
            this.llamadoActivity(this, Boletines_encontrados.class);
        }else{
            this.mostrarMesage(this,"No se han recibido boletines","INFO");
        }

        this.onPostExecute();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    /**
     * PQRS
     */
    public void openPQRS() {
        // Item 4 is highlighted here, the other four greyed.
        bottomNavigationView.getMenu().getItem(4).getIcon().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(1).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(2).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(3).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(0).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        this.onPreExecute();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.llamadoActivity(this,VisualizadorWebPQR.class);
        this.onPostExecute();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Payment points
     */
    public void openPP(){
        // Item 1 is highlighted here, the other four greyed.
        bottomNavigationView.getMenu().getItem(1).getIcon().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(0).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(2).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(3).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        bottomNavigationView.getMenu().getItem(4).getIcon().setColorFilter(Color.parseColor("#7E7E7E"), PorterDuff.Mode.SRC_IN);
        this.onPreExecute();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.llamadoActivity(this, VisualizadorWEBPP.class);
        this.onPostExecute();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Visit route
     */
    public void openVS(){
        // Same progress and touch-blocking bracket as the other openers, with no icon tinting.
        this.onPreExecute();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.llamadoActivity(this, VisualizadorWebVisitaSendero.class);
        this.onPostExecute();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * View report damage
     */
    public void openRD(){
        // Same bracket as openVS, launching the damage report viewer.
        this.onPreExecute();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.llamadoActivity(this,VisualizadorWebReporteDano.class);
        this.onPostExecute();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * View REDGEO
     */
    public void openRedG() {
        // OP is set to 1 before the dialog, so a scan result reaching onActivityResult takes the
        // REDGEO branch; until this runs OP keeps the int default 0.
        OP=1;
        final String [] item ={"Abrir mapa para consulta","Escanear código QR"};
        final Integer[] icons = new Integer[] {
                R.drawable.ic_action_map, R.drawable.ic_action_redgeo
        };
        ArrayAdapterWithIcon adapter = new ArrayAdapterWithIcon(this,item, icons);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Seleccione una opción");
        builder.setAdapter(adapter,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into the item array, so 0 opens the map and 1 starts the
                // scanner; other values do nothing.
                if(which==0){
                    openSingleMap();
                }
                if(which==1){
                    procesarScann();
                }
            }
        }).show();
    }

    /**
     * Open REDGEO
     */
    private void openSingleMap(){
        // Opens the REDGEO viewer with an empty address, while the scan path passes the scanned
        // text instead.
        this.llamadoActivityConUrl(this,"",VisualizadorWEBREDGeo.class);
    }

    /**
     * Execute the Scann
     */
    private void procesarScann(){
        IntentIntegrator integrator = new IntentIntegrator(this);
        // Limits decoding to QR codes, uses camera id 0, beeps on a successful read and asks for
        // the barcode image to be saved with the result.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Escanear código de barra");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();
    }

    /**
     * Handling scan results
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult returns null when the request code is not the scanner's, and those
        // results are passed on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        try {
            if (result != null) {
                if(OP==1){
                    // A null content means no code was read and shows a cancel message; an empty
                    // string shows an error; any non-empty text, for example "a", is passed on as
                    // the address for the REDGEO viewer.
                    if (result.getContents() == null) {
                        this.mostrarMesage(this,"Escaner cancelado","INFO");
                    } else {
                        if (result.getContents().length() > 0){
                            this.llamadoActivityConUrl(this,result.getContents(),VisualizadorWEBREDGeo.class);
                        }else{
                            this.mostrarMesage(this,"No es un QR REDGEO válido","ERROR");
                        }
                    }
                }else{
                    // When OP is not 1, every scan result is reported as cancelled whatever its
                    // content.
                    this.mostrarMesage(this,"Escaner cancelado","INFO");
                }

            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }catch(Exception e){
            // Any exception while handling the result, including one from the viewer launch, ends
            // in this error message.
            this.mostrarMesage(this,"No es un QR ACME REDGEO","ERROR");
        }
    }

    /**
     * Stop all processes
     */
    protected void onStopTask(){
        try {
            // The filter returns true for every request, so everything queued or running on
            // requestQueue is cancelled; a NullPointerException, as when requestQueue is null, is
            // ignored.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }catch (NullPointerException e){

        }
    }

    /**
     * Take out variables
     */
    private void free(){
        // Only the toolbar title view reference is cleared; every other field keeps its value.
        toolbar_title=null;
    }

    /**
     * Fill form with list
     */
    private void fillWindows(){
        // Must run after headerAdapter is assigned, as fillmDataSet does; each call installs a new
        // vertical LinearLayoutManager and sets the current adapter.
        recyclerView= findViewById(R.id.recycleView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(headerAdapter);
    }

    /**
     * Fill the list of the view
     */
    private void fillmDataSet(){
        // Cards show in insertion order: virtual bill, my bills, bill copy, PSE payment, payment
        // points, trail visit, damage report, PQRS, consumption calculation, bulletins and REDGEO,
        // eleven in all. Each Item takes a title string, description string, image address, action
        // string and icon drawable.
        mDataSet= new ArrayList<Item>();

        Item item= new Item(R.string.serv_factura_virtual,
                R.string.desc_factura_virtual,
                "https://www.acme-water.example/images/mobile/factura_virtual.png",
                R.string.accion_factura_virtual,
                R.drawable.ic_action_fac_vir);
        mDataSet.add(item);

        item= new Item(R.string.serv_mis_facturas,
                R.string.desc_mis_facturas,
                "https://www.acme-water.example/images/mobile/mis_facturas.png",
                R.string.accion_mis_facturas,
                R.drawable.ic_action_mis_facturas);
        mDataSet.add(item);

        mDataSet.add(new Item(R.string.serv_copia_factura,
                R.string.desc_copia_factura,
                "https://www.acme-water.example/images/mobile/copia_factura.png",
                R.string.accion_copia_factura,
                R.drawable.ic_action_copia_factura));
        item= new Item(R.string.serv_pago_pse,
                R.string.desc_pago_pse,
                "https://www.acme-water.example/images/mobile/pago_pse.png",
                R.string.accion_pago_pse,
                R.drawable.ic_action_money);
        mDataSet.add(item);

        item= new Item(R.string.serv_puntos_pago,
                R.string.desc_puntos_pago,
                "https://www.acme-water.example/images/mobile/puntos.png",
                R.string.accion_puntos_pago,
                R.drawable.ic_action_map);
        mDataSet.add(item);

        item= new Item(R.string.serv_visita_sendero,
                R.string.desc_visita_sendero,
                "https://www.acme-water.example/images/mobile/visita_sendero.png",
                R.string.accion_visita_sendero,
                R.drawable.ic_action_calendar);
        mDataSet.add(item);

        item= new Item(R.string.serv_reporte_dano,
                R.string.desc_reporte_dano,
                "https://www.acme-water.example/images/mobile/reporte_dano.png",
                R.string.accion_reporte_dano,
                R.drawable.ic_action_dano);
        mDataSet.add(item);

        item= new Item(R.string.serv_pqrs,
                R.string.desc_pqrs,
                "https://www.acme-water.example/images/mobile/pqrs.png",
                R.string.accion_pqrs,
                R.drawable.ic_action_hammer);
        mDataSet.add(item);

        mDataSet.add(new Item(R.string.serv_calculo_consumo,
                R.string.desc_calculo_consumo,
                "https://www.acme-water.example/images/mobile/calculo_consumo.png",
                R.string.accion_calculo_consumo,
                R.drawable.ic_action_consumo));

        mDataSet.add(new Item(R.string.serv_boletines,
                R.string.desc_boletines,
                "https://www.acme-water.example/images/mobile/boletines.png",
                R.string.accion_boletines,
                R.drawable.ic_action_boletines));

        item= new Item(R.string.serv_redgeo,
                R.string.desc_redgeo,
                "https://www.acme-water.example/images/mobile/redgeo.png",
                R.string.accion_redgeo,
                R.drawable.ic_action_lupa);

        mDataSet.add(item);
        // The adapter is rebuilt over the new list with this activity, then fillWindows attaches
        // it to the list view.
        headerAdapter= new HeaderAdapter(mDataSet,this);
        fillWindows();
    }

    /**
     * Cancel all processes and close session
     */
    @Override
    public void onBackPressed() {
        // A back press while the drawer is open only closes the drawer; otherwise it cancels
        // pending requests, clears the title reference and calls cerrarSesion(false), in that
        // order.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else {
            onStopTask();
            free();
            cerrarSesion(false);
        }
    }
}
