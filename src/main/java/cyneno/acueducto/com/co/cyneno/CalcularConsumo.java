/*
 * Estimates a water bill for one account. The user types cubic metres, and procesarCalcularConsumo
 * posts them as JSON to a REST endpoint read from properties, together with the account, app name,
 * token and local IP. The response either feeds cacular or produces a message. cacular strips dots
 * from the two returned amounts, shows each amount and their sum, then armarGrafica draws a
 * two-bar chart into the pantalla container. The refresh card clears the input, the three labels
 * and the chart, and back navigation returns to Cuentas_inscritas after releasing fields.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.juang.jplot.PlotBarritas;

import cyneno.acueducto.com.co.cyneno.dto.CalculoConsumo;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CalcularConsumo extends ActivityTemplate {

    EditText editTextMtr3;

    CardView cardViewCalcular;
    CardView cardViewRefrescar;

    TextView textViewCalcular;
    TextView textView_val_acu;
    TextView textView_val_alc;
    TextView textView_val_total;

    /**
     * The endpoint URL, token and app name are loaded from properties in onCreate and read back by
     * each request.
     */
    String urlRest;
    String TOKEN;
    String APP_NAME;

    /**
     * Account number taken from the launching intent; it is sent in every request body and quoted
     * in the not-ready message.
     */
    public String cuenta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font from the template, applied to the input and to every result label so they share one
        // typeface.
        Typeface type = optenerEstiloFuente();

        setContentView(R.layout.activity_calcular_consumo);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //bloquear orientacion de la pantalla

        editTextMtr3 = findViewById(R.id.editTextMtr3);
        editTextMtr3.setTypeface(type);
        editTextMtr3.setGravity(Gravity.CENTER_HORIZONTAL);

        cardViewCalcular = findViewById(R.id.cardViewCalcular);
        cardViewRefrescar= findViewById(R.id.cardViewRefrescar);

        //--------------------------------------------------------------------
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon; syncState makes that icon
        // match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        // Both menus send their selections to this activity, which receives the listener methods
        // through ActivityTemplate.
        navigationView.setNavigationItemSelectedListener(this);

        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        textViewCalcular = findViewById(R.id.textViewCalcular);
        textViewCalcular.setTypeface(type);

        textView_val_acu = findViewById(R.id.textView_val_acu);
        textView_val_acu.setTypeface(type);

        textView_val_alc = findViewById(R.id.textView_val_alc);
        textView_val_alc.setTypeface(type);

        textView_val_total = findViewById(R.id.textView_val_total);
        textView_val_total.setTypeface(type);
        //--------------------------------------------------------------------

        urlRest = Util.getProperty("url_rest_ws_calcular_consumo", getApplicationContext());
        // The token and app name are copied verbatim into the request body built in
        // procesarCalcularConsumo.
        TOKEN = Util.getProperty("TOKEN_Z_PCONSUMO", getApplicationContext());
        APP_NAME = Util.getProperty("APP_NAME", getApplicationContext());

        // The cast requires the caller to put the account as a String extra; any other
        // Serializable type would throw ClassCastException here.
        cuenta = (String) getIntent().getSerializableExtra("cuenta");

        cardViewCalcular.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                procesarCalcularConsumo();
            }
        });

        cardViewRefrescar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editTextMtr3.getText().clear(); //limpiar el componente
                textView_val_acu.setText("");
                textView_val_alc.setText("");
                textView_val_total.setText("");

                try {
                    // pantalla is only assigned in cacular, so before the first successful
                    // calculation it is null. In that case this call throws, and the catch reports
                    // that there is nothing to clear; after a calculation it removes the chart.
                    pantalla.removeAllViews();
                }catch (Exception e){
                    mostrarMesage(CalcularConsumo.this, "No existen elementos a limpiar", "INFO");
                }
            }
        });

        // Passes this activity to the template once the views and listeners exist.
        setActivity(this);
    }

    /**
     * Checks the input, builds the JSON body and queues an asynchronous POST. onPreExecute opens
     * the busy state, and onPostExecute closes it in whichever branch ends the operation: empty
     * input, a failure while building the body, or inside the response and error listeners.
     */
    private void procesarCalcularConsumo(){
        onPreExecute();

        // Only emptiness is checked; the text is sent as typed and the server judges its content.
        if(editTextMtr3.getText().toString().length() > 0){

            JSONObject requestData = new JSONObject();
            try {
                requestData.put("consumo", editTextMtr3.getText().toString());
                requestData.put("cuenta", cuenta);
                requestData.put("target", APP_NAME);
                requestData.put("appName", APP_NAME);
                requestData.put("token", TOKEN);
                requestData.put("ipRequest", getLocalIpAddress());
            } catch (Exception e) {
                mostrarMesage(CalcularConsumo.this, "Datos incorrectos", "INFO");
                onPostExecute();
            }

            JsonObjectRequest jsonObjectRequest =
                    new JsonObjectRequest(
                            Request.Method.POST,
                            urlRest,
                            requestData,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        CalculoConsumo calculo = new CalculoConsumo();

                                        // The presence of a messageError key alone selects the
                                        // error branch; its value goes through eH.decrypt before
                                        // being shown.
                                        if(!response.has("messageError")){ //proceso exitoso
                                            //obtenemos los valores a pintar
                                            calculo.setTotalac(response.getString("TOTALAC"));
                                            calculo.setTotalal(response.getString("TOTALAL"));

                                            // Both amounts must be non-empty strings. If either
                                            // key is missing, getString throws JSONException,
                                            // which lands in the handler below instead of reaching
                                            // this check.
                                            if(calculo.getTotalac().length() > 0 && calculo.getTotalal().length() > 0) {
                                                cacular(calculo);
                                            }else{
                                                mostrarMesage(CalcularConsumo.this,
                                                        "Lo sentimos, en estos momentos la cuenta "+ cuenta +" no esta lista para el cálculo de consumo, intente en otro momento.",
                                                        "INFO");
                                            }

                                        }else{ //proceso con error
                                            calculo.setMensajeRespuesta(eH.decrypt(response.getString("messageError")));
                                            mostrarMesage(CalcularConsumo.this, calculo.getMensajeRespuesta(), "INFO");
                                        }
                                    } catch (JSONException e) {
                                        mostrarMesage(CalcularConsumo.this,
                                                "Ha ocurrido un error, favor intente mas tarde. ["+ e.getMessage() +"]",
                                                "ERROR");
                                        e.printStackTrace();
                                    }finally {
                                        // finally ends the busy state whether the amounts were
                                        // drawn, rejected or failed to parse.
                                        onPostExecute();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            NetworkResponse response = error.networkResponse;
                            // Only a server error that carries a response gets its body inspected;
                            // every error, this one included, then falls through to the generic
                            // message below.
                            if (error instanceof ServerError && response != null) {
                                try {

                                    // The body is decoded with the charset declared in the
                                    // response headers, or UTF-8 if none is declared.
                                    String res =
                                            new String(
                                                    response.data,
                                                    HttpHeaderParser.parseCharset(response.headers, "utf-8")
                                            );
                                    // only checks that the body is JSON
                                    new JSONObject(res);
                                } catch (UnsupportedEncodingException e) {
                                    // Couldn't properly decode data to string
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    // returned data is not JSONObject?
                                    e.printStackTrace();
                                }finally {
                                    onPostExecute();
                                }
                            }

                            String mensajeError = error.getMessage();
                            // Errors without a message get a fixed service-unavailable text, so
                            // the dialog never reads "Error null".
                            if(mensajeError == null) mensajeError = "servicio no disponible por el momento, intente más tarde";
                            mostrarMesage(CalcularConsumo.this, "Error "+mensajeError, "ERROR");
                            onPostExecute();
                        }
                    }
                    ){ //fin de request
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };
            // The timeout is shared with Login; retries and backoff use the Volley defaults, so a
            // slow request may be retried before the error listener runs.
            jsonObjectRequest.setRetryPolicy( new DefaultRetryPolicy(
                    Login.VALUE_TIME_OUT,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Queued on the template's request queue; Volley delivers both listeners on the main
            // thread, so they can update views directly.
            getRequestQueue().add(jsonObjectRequest);

        }else{
            mostrarMesage(CalcularConsumo.this, "Debe suministrar los metros cúbicos", "INFO");
            onPostExecute();
        }
    }

    /**
     * Chart container, null until the first calculation; the refresh handler relies on this to
     * detect that nothing has been drawn.
     */
    private LinearLayout pantalla;
    private void cacular(CalculoConsumo calculo){
        // Every dot is removed, treating dots as thousands separators: "12.345" becomes "12345".
        String totalAc = calculo.getTotalac().replace(".", "");
        String totalAl = calculo.getTotalal().replace(".", "");

        textView_val_acu.setText("$"+ totalAc.trim());
        textView_val_alc.setText("$"+ totalAl.trim());
        // Example: "12.345" and "6.789" give 12345 + 6789 = 19134, shown as $19134; the long cast
        // drops any fraction.
        double totalACAL = Double.parseDouble(totalAc.trim()) + Double.parseDouble(totalAl.trim());
        textView_val_total.setText("$"+(long) totalACAL);

        pantalla = findViewById(R.id.pantalla);

        // The bar labels use Colombian peso currency formatting, unlike the plain "$" labels
        // above.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("es", "CO"));
        String[] etiquetas = {"ACUEDUCTO "+ (format.format(Double.parseDouble(totalAc))), "ALCANTARILLADO "+ (format.format(Double.parseDouble(totalAl)))};
        double[] valores =   {Double.parseDouble(totalAc), Double.parseDouble(totalAl)};

        armarGrafica(etiquetas, valores);
    }

    PlotBarritas grafica;
    /**
     * Builds a fresh bar chart on each call from parallel label and value arrays, one bar per
     * entry: water first, then sewerage.
     */
    private void armarGrafica(String[] etiquetas, double[] valores){
        grafica = new PlotBarritas(CalcularConsumo.this, "CÁLCULO DE CONSUMO", "CALCULO DEL COSTO SERVICIOS");

        grafica.setBackgroundColor(Color.GRAY);
        grafica.SetColorFondo(0,0,0, 0); //color del fondo de toda la grafica
        grafica.SetColorTextBarras(255,255,255); //color del texto dentro de la barra
        grafica.SetColorTitulo(255,255,255); //color del texto del titulo principal
        grafica.SetColorTituloY(255,255,255); //color del texto del titulo eje Y
        grafica.SetColorNumbersY(255,255,255); //color del valor eje Y
        grafica.SetColorContorno(0,0,0); //color del borde
        grafica.SetColorAcot(255, 255, 255); //color etiquetado
        grafica.SetColorTextX(255,255,255); //color del texto de la barra etiquetado "X"
        grafica.SetColorPila(3, 255,0,0); //color del fondo de la barra

        grafica.SetSizeNumbersY(24);
        grafica.SetSizeTextX(24); //tamaño del texto de la barra
        grafica.SetSizeTitulo(24); //titulo principal o interior de la grafico
        grafica.SetSizeTituloY(50); //titulo en el eje Y fuera del plano
        grafica.SetSizeAcot(24); //tamaño del text eje Y

        grafica.SetTouch(true); //efectos borde
        // The data is set only after the colours and sizes have been configured.
        grafica.Columna(etiquetas, valores);
        grafica.SetHD(false);
        grafica.setEnabled(false);

        // Clearing first means a repeat calculation replaces the old chart instead of stacking a
        // second one beneath it.
        pantalla.removeAllViews(); //limpiamos primero
        pantalla.addView(grafica);
    }

    @Override
    public int getContentViewId() {
        // Template hook returning the login layout id, while onCreate sets this screen's own
        // layout directly.
        return R.layout.activity_login;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pp;
    }

    /**
     * Back first closes an open drawer; only with the drawer closed does it move to
     * Cuentas_inscritas and free the screen's objects.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            llamadoActivity(CalcularConsumo.this, Cuentas_inscritas.class);
            //liberamos algunos objetos
            free();
        }
    }

    /**
     * Drops references to the account, input, calculate card, URL, chart and container;
     * onBackPressed calls it right after launching Cuentas_inscritas.
     */
    private void free(){
        cuenta = null;
        editTextMtr3 = null;
        cardViewCalcular = null;
        urlRest = null;
        grafica = null;
        pantalla = null;
    }

}
