/*
 * Screen where a signed-in user links a contract account, either typed in or filled from a scanned
 * QR code. The scan card sets OP and launches the ZXing scanner, and onActivityResult pulls the
 * account out of the scanned text into editText_cuenta1. The register card sends that account,
 * with the user's document number and uid, encrypted in a JSON POST. The reply's code decides
 * which message is shown. The window is made untouchable while the request runs, and touches are
 * restored in both the response and error listeners.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import cyneno.acueducto.com.co.cyneno.dto.MsgAutenticacionResponse;
import cyneno.acueducto.com.co.cyneno.dto.UltimaFactura;
import cyneno.acueducto.com.co.cyneno.model.Utils;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Inscripcion_cuenta extends ActivityTemplate {

    /**
     * Records which action started the scanner. Only the scan card sets it, to 1, and
     * onActivityResult treats any other value, including the initial 0, as a cancelled scan.
     */
    private int OP;
    TextView textViewInscribirFactura;
    TextView editText_cuenta1;
    TextView textViewScan;
    CardView cardViewInscribirFactura;
    CardView cardViewScan;
    TextView textView_principal;
    /**
     * Read from app properties in onCreate. urlRest is the enrolment endpoint; TOKEN and APP_NAME
     * travel unencrypted in every request body.
     */
    String urlRest;
    String TOKEN;
    String APP_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inscripcion_cuenta);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Typeface font = optenerEstiloFuente();

        editText_cuenta1 = findViewById(R.id.editText_cuenta1);
        editText_cuenta1.setTypeface(font);
        textViewScan = findViewById(R.id.textViewScan);
        textViewScan.setTypeface(font);
        textViewInscribirFactura = findViewById(R.id.textViewInscribirFactura);
        textViewInscribirFactura.setTypeface(font);

        cardViewInscribirFactura = findViewById(R.id.cardViewInscribirFactura);
        cardViewScan = findViewById(R.id.cardViewScan);

        //toolbar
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
        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        //Obtener url's de servicios Web
        urlRest = Util.getProperty("url_rest_ws_inscribir_cuentas_contrato",getApplicationContext());
        TOKEN = Util.getProperty("TOKEN_Z_ULTIMA_FACTURA",getApplicationContext());
        APP_NAME = Util.getProperty("APP_NAME",getApplicationContext());

        // OP is set before launching, so the scanner result that arrives later in onActivityResult
        // is routed to the account field.
        cardViewScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OP = 1;
                procesarScann();
            }
        });

        cardViewInscribirFactura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field must be non-empty before the request starts; otherwise only an INFO
                // message is shown and no network call is made.
                if (editText_cuenta1.getText().toString().length()>0) {
                    procesarIncribirCuentas();
                } else {
                    mostrarMesage(Inscripcion_cuenta.this, "Debe suministrar una cuenta contrato", "INFO");
                }
            }
        });

        setActivity(this);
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
        // The notifications icon must be a LayerDrawable, or the cast throws; its badge shows the
        // count held in NOTFICAVAILABLES.
        LayerDrawable icon =(LayerDrawable) menu.findItem(R.id.action_notifications).getIcon();
        Utils.setBadgeCount(this,icon,NOTFICAVAILABLES);
        return true;
    }

    /****************************
     * Inscribir cuenta contrato
     ************************************/
    private void procesarIncribirCuentas(){
        // Shows the progress indicator and blocks touches so the account cannot be edited or sent
        // twice while the request is in flight. Both are undone in the response listener's finally
        // block or in the error listener.
        onPreExecute();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Collects the decrypted accounts returned by the service. It is final so the response
        // listener can fill it, and only its emptiness is used to pick the message.
        final List<UltimaFactura> cuentasList = new ArrayList<>();

        if (!editText_cuenta1.getText().toString().isEmpty()) {
            JSONObject parameters = new JSONObject();
            try {
                // Document number, account and user id are encrypted with eH before sending. The
                // account is trimmed first, so " 12345 " is sent as 12345.
                parameters.put("numDocumento",eH.encrypt(USR.getEmployeenumber()));
                parameters.put("cuenta",eH.encrypt(editText_cuenta1.getText().toString().trim()));
                parameters.put("usuario",eH.encrypt(USR.getUid()));
                parameters.put("appName",APP_NAME);
                parameters.put("token",TOKEN);
                parameters.put("ipRequest",getLocalIpAddress());

            } catch (JSONException e) {
                e.printStackTrace();
                onPostExecute();
            }
            // POST to urlRest with the JSON body. Volley calls exactly one of the two listeners,
            // on the main thread.
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    urlRest,
                    parameters,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Both cuentasContrato and mensajeRespuesta are required. If
                                // either is missing, getJSONArray or getJSONObject throws, and the
                                // catch shows a generic error with the exception text.
                                JSONArray jsonArray  = response.getJSONArray("cuentasContrato");
                                JSONObject jsonObjectMg  = response.getJSONObject("mensajeRespuesta");
                                MsgAutenticacionResponse msg = new MsgAutenticacionResponse();
                                msg.setCodRespuesta(jsonObjectMg.getInt("codRespuesta"));
                                msg.setMensajeRespuesta(jsonObjectMg.getString("mensajeRespuesta"));

                                // The message arrives encrypted, so codRespuesta and
                                // mensajeRespuesta are read only from the decrypted copy.
                                MsgAutenticacionResponse msgDesencriptado = msg.getObjetoDesncriptado();

                                // Code 1 means success with accounts, 98 is shown as INFO, and any
                                // other code is shown as ERROR with the server's text.
                                if (msgDesencriptado.getCodRespuesta() == 1) {
                                    for (int x = 0; x < jsonArray.length(); x++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(x);
                                        UltimaFactura m = new UltimaFactura();
                                        m.setCuentaContrato(jsonObject.getString("cuentaContrato"));
                                        m.setDireccion(jsonObject.getString("direccion"));
                                        m.setNomCliente(jsonObject.getString("nomCliente"));
                                        // Each entry is decrypted on its own before it is added,
                                        // so a reply with three entries yields three decrypted
                                        // UltimaFactura objects.
                                        cuentasList.add(m.getObjetoDesencriptado());
                                    }

                                    // Success also needs at least one account in the array; code 1
                                    // with an empty array is reported as a failed enrolment.
                                    // Clearing the field on success means a second press shows the
                                    // empty-field message instead of resending.
                                    if (!cuentasList.isEmpty()) {
                                        editText_cuenta1.setText("");
                                        mostrarMesage(Inscripcion_cuenta.this, "Cuentas inscritas correctamente", "OK");
                                    } else {
                                        mostrarMesage(Inscripcion_cuenta.this, "No se han podido inscribir la cuenta", "INFO");
                                    }
                                } else if(msgDesencriptado.getCodRespuesta() == 98) {
                                    mostrarMesage(Inscripcion_cuenta.this, msgDesencriptado.getMensajeRespuesta(), "INFO");
                                }else{
                                    mostrarMesage(Inscripcion_cuenta.this, msgDesencriptado.getMensajeRespuesta(), "ERROR");
                                }

                            } catch (JSONException e) {
                                mostrarMesage(Inscripcion_cuenta.this, "Ha ocurrido un error, favor intente mas tarde. ["+e.getMessage()+"]", "ERROR");
                                onPostExecute();
                                e.printStackTrace();
                            }finally {
                                // Runs after every outcome of the response listener, parse errors
                                // included, so the indicator is dismissed and touches are
                                // restored.
                                onPostExecute();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any network failure, or a timeout after the retries the policy
                            // allows, ends here with one generic message.
                            mostrarMesage(Inscripcion_cuenta.this, "El sistema no ha recibido respuesta del proceso, favor intente nuevamente", "ERROR");
                            onPostExecute();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Replaces the request headers with only the JSON content type.
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };

            // The timeout is Login.VALUE_TIME_OUT, which Login.procesarLogin parses from
            // properties on each login attempt. Retry count and backoff use Volley's defaults.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    Login.VALUE_TIME_OUT,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is only queued, and this method returns at once; all later work happens
            // in the listeners.
            getRequestQueue().add(request);

        } else {
            onPostExecute();
            mostrarMesage(Inscripcion_cuenta.this, "Debe suministrar una cuenta contrato", "INFO");
        }
    }

    private void procesarScann(){
        // Launches the ZXing scanner limited to QR codes, on camera 0, with a beep and a saved
        // barcode image. The result comes back through onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Escanear código de barra de factura");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();
    }

    /*****************************************
     * Seccion para el Codigo De Barras y QRS
     ********************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when the result did not come from the scanner, and the
        // call is then passed to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        try {
            if (result != null) {
                if (OP == 1) {
                    // Null contents mean the user left the scanner without reading a code.
                    if (result.getContents() == null) {
                        mostrarMesage(this, "Escaner cancelado", "INFO");
                    } else {
                        // The text is accepted only if it contains acueducto, = and cc. Example: a
                        // text with acueducto ending in ?cc=12345&fa=678 splits on = into three
                        // parts; the second, 12345&fa, loses &fa, and 12345 goes into the field.
                        if(result.getContents().contains("acueducto") && result.getContents().contains("=") && result.getContents().contains("cc")) {
                            String[] splitting = result.getContents().split("=");
                            // El valor tras el primer "=" lleva la cuenta seguida de "&fa"
                            String value = splitting[1].replace("&fa","");
                            editText_cuenta1.setText(value);
                        }else{
                            editText_cuenta1.setText("");
                            mostrarMesage(this, "No es un QR EAAB válido", "ERROR");
                        }
                    }
                } else {
                    mostrarMesage(this, "Escaner cancelado", "INFO");
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception e){
            editText_cuenta1.setText("");
            mostrarMesage(this, "No es un QR EAAB válido", "ERROR");
        }
    }

    @Override
    public void onBackPressed() {
        // Looks the drawer up again rather than using the inherited field. An open drawer is
        // closed first, and the screen stays.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With the drawer closed, back opens HomePrincipal.
            llamadoActivity(Inscripcion_cuenta.this, HomePrincipal.class);
            // Only once the screen is left; afterwards editText_cuenta1 and cardViewScan are null.
            free();
        }
    }


    /********************************************
     * Liberar todos los objetos Activity
     *******************************************/
    private void free() {
        // Only these two fields are cleared; the other views and strings keep their references.
        editText_cuenta1 = null;
        cardViewScan = null;
    }


}
