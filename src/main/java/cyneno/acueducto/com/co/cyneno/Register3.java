/*
 * Runs the third and last registration step: it collects the email and SMS notification choices
 * and the terms acceptance, shows the terms page in a WebView, and POSTs the whole registration.
 * onCreate reads the configuration properties and the RegistroDTO filled by earlier steps, then
 * wires the buttons. onCheckboxClicked keeps three boolean flags in step with the checkboxes, and
 * those flags feed both the payload and the success path. Siguiente goes through
 * procesarRegistroParte3, which lets procesarRegistro build and queue the request only once the
 * terms flag is set. Success code 1 stores the user preferences and opens Login, while back
 * returns the DTO to Register2; both paths end in free.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import cyneno.acueducto.com.co.cyneno.dto.MsgAutenticacionResponse;
import cyneno.acueducto.com.co.cyneno.dto.RegistroDTO;
import cyneno.acueducto.com.co.cyneno.dto.User;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Register3 extends ActivityTemplate {

    CardView cardViewRegresar;
    CardView cardViewSiguiente;
    TextView loginLink;
    CheckBox sendMail;
    CheckBox sendSMS;
    CheckBox aceptarTerminos;
    /**
     * These flags mirror the checkbox states and change only in onCheckboxClicked, so a box the
     * user never touches counts as false even if the layout draws it checked.
     */
    boolean sendMailSelected;
    boolean sendSMSSelected;
    boolean aceptarTerminosSelected;
    TextView textViewSiguiente;
    TextView textViewRegresar;
    WebView webView;
    String urlRestRegister;
    public User USER;
    public User USER_ENCRIPTADO;
    public RegistroDTO REGISTRODTO;
    public RegistroDTO REGISTRODTO_ENCRIPTADO;
    String TOKEN;
    String APP_NAME;
    TextView textView_principal;


    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The typeface is fetched once and applied to every text view and checkbox found below.
        final Typeface mTypeFace = optenerEstiloFuente();
        setContentView(R.layout.activity_register3);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        urlRestRegister = Util.getProperty("url_rest_ws_register", getApplicationContext());
        // This holds the data gathered by the earlier steps; procesarRegistro and back both read
        // it, so it must be non-null before either button can be used.
        REGISTRODTO = getREGISTRODTO();
        cardViewRegresar = findViewById(R.id.cardViewRegresar);
        cardViewSiguiente = findViewById(R.id.cardViewSiguiente);
        loginLink = findViewById(R.id.homeLink);
        loginLink.setTypeface(mTypeFace);
        textViewSiguiente = findViewById(R.id.textViewSiguiente);
        textViewSiguiente.setTypeface(mTypeFace);
        textViewRegresar = findViewById(R.id.textViewRegresar);
        textViewRegresar.setTypeface(mTypeFace);
        sendMail = findViewById(R.id.sendMail);
        sendMail.setTypeface(mTypeFace);
        sendSMS = findViewById(R.id.sendSMS);
        sendSMS.setTypeface(mTypeFace);
        aceptarTerminos = findViewById(R.id.aceptarTerminos);
        aceptarTerminos.setTypeface(mTypeFace);
        // TOKEN and APP_NAME come from properties and are added unchanged to every registration
        // payload.
        TOKEN = Util.getProperty("TOKEN_REGISTER", getApplicationContext());
        APP_NAME = Util.getProperty("APP_NAME", getApplicationContext());

        cardViewSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                procesarRegistroParte3();
            }
        });

        cardViewRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Register3.this, Login.class));
            }
        });


        llenarWebView();

        if (USR == null) {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
        }

        setActivity(this);

    }

    /**
     * The view id picks the flag to update, and each if/else comes down to flag = checked; ids
     * other than the three checkboxes leave every flag unchanged.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();

        switch (view.getId()) {
            case R.id.sendMail:
                if (checked) {
                    sendMailSelected = checked;
                } else {
                    sendMailSelected = false;
                }
                break;
            case R.id.sendSMS:
                if (checked) {
                    sendSMSSelected = checked;
                } else {
                    sendSMSSelected = false;
                }
                break;
            case R.id.aceptarTerminos:
                if (checked) {
                    aceptarTerminosSelected = checked;
                } else {
                    aceptarTerminosSelected = false;
                }
                break;
        }
    }

    /**
     * Only terms acceptance is mandatory; the email and SMS choices may both stay false.
     */
    private void procesarRegistroParte3() {

        if (verificarCamposObligatorios()) {

            procesarRegistro();

        } else {
            mostrarMesage(this, "Debe aceptar los terminos del contrato para poder registrase", "INFO");
        }
    }

    /**
     * Builds two views of the same registration: a User kept in a field for the success listener,
     * and a JSON body sent to urlRestRegister.
     */
    private void procesarRegistro() {
        // Touches stay blocked until one of the two listeners runs, because each of them clears
        // FLAG_NOT_TOUCHABLE and calls onPostExecute.
        onPreExecute();
        // Bloquea los toques en la ventana mientras se procesa el registro
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        JSONObject obj = new JSONObject();
        try {
            // The User is filled from the plain DTO values: the email serves as both uid and mail,
            // and cn joins given name and surname with a space, so "Ana" and "Ruiz" give "Ana
            // Ruiz".
            USER = new User();
            USER.setUid(REGISTRODTO.getCorreoElectronico());
            USER.setMail(REGISTRODTO.getCorreoElectronico());
            USER.setGivenname(REGISTRODTO.getNombres());
            USER.setSn(REGISTRODTO.getApellidos());
            USER.setEmployeenumber(REGISTRODTO.getNumDocumento());
            USER.setCn(REGISTRODTO.getNombres() + " " + REGISTRODTO.getApellidos());
            USER.setAuthemail(sendMailSelected);
            USER.setAuthsms(sendSMSSelected);
            USER.setTelexnumber(REGISTRODTO.getNumCelular());
            USER.setTelephonenumber(REGISTRODTO.getNumCelular());
            REGISTRODTO.setAceptaTerminos(aceptarTerminosSelected);
            REGISTRODTO.setAuthsms(sendSMSSelected);
            REGISTRODTO.setAuthemail(sendMailSelected);
            // Text fields are read from the object returned by getObjetoEncriptado, while the
            // three booleans go in as plain values and appName and token as read from the
            // properties.
            REGISTRODTO_ENCRIPTADO = REGISTRODTO.getObjetoEncriptado();
            obj.put("tipoDocumento", REGISTRODTO_ENCRIPTADO.getTipoDocumento());
            obj.put("numDocumento", REGISTRODTO_ENCRIPTADO.getNumDocumento());
            obj.put("nombres", REGISTRODTO_ENCRIPTADO.getNombres());
            obj.put("apellidos", REGISTRODTO_ENCRIPTADO.getApellidos());
            obj.put("numCelular", REGISTRODTO_ENCRIPTADO.getNumCelular());
            obj.put("numFijo", REGISTRODTO_ENCRIPTADO.getNumCelular());
            obj.put("correoElectronico", REGISTRODTO_ENCRIPTADO.getCorreoElectronico());
            obj.put("ciudad", REGISTRODTO_ENCRIPTADO.getCiudad());
            obj.put("usuario", REGISTRODTO_ENCRIPTADO.getLogin());
            obj.put("contrasena", REGISTRODTO_ENCRIPTADO.getPassword());
            obj.put("authsms", sendSMSSelected);
            obj.put("authemail", sendMailSelected);
            obj.put("aceptaTerminos", aceptarTerminosSelected);
            obj.put("appName", APP_NAME);
            obj.put("token", TOKEN);
            obj.put("ipRequest", getLocalIpAddress());

        } catch (JSONException e) {
            e.printStackTrace();
            onPostExecute();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlRestRegister, obj,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            MsgAutenticacionResponse msgAutenticacionResponse = new MsgAutenticacionResponse();
                            // codRespuesta and mensajeRespuesta are passed through
                            // getObjetoDesncriptado before the code is tested; only 1 counts as
                            // success.
                            msgAutenticacionResponse.setCodRespuesta(response.getInt("codRespuesta"));
                            msgAutenticacionResponse.setMensajeRespuesta(response.getString("mensajeRespuesta"));
                            msgAutenticacionResponse = msgAutenticacionResponse.getObjetoDesncriptado();
                            Integer codResult = msgAutenticacionResponse.getCodRespuesta();
                            if (codResult == 1) {
                                // The final checkbox choices are copied onto USER before
                                // setPreferenciaUsuario stores it. free then nulls USER, so this
                                // has to happen first.
                                USER.setAuthemail(sendMailSelected);
                                USER.setAuthsms(sendSMSSelected);
                                USER.setAceptaTerminos(aceptarTerminosSelected);
                                setPreferenciaUsuario(USER);
                                mostrarMesage(Register3.this, msgAutenticacionResponse.getMensajeRespuesta(), "OK");
                                llamadoActivity(Register3.this, Login.class);
                                free();
                            } else {
                                mostrarMesage(Register3.this, msgAutenticacionResponse.getMensajeRespuesta(), "ERROR");
                            }

                        } catch (JSONException e) {
                            mostrarMesage(Register3.this,
                                    "Ha ocurrido un error, favor intente mas tarde. [" + e.getMessage() + "]",
                                    "ERROR");
                            onPostExecute();
                            e.printStackTrace();
                        } finally {
                            onPostExecute();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers any Volley failure, timeouts included, after the retry allowed
                        // below has been spent.
                        mostrarMesage(Register3.this, "El sistema no ha recibido respuesta del proceso, favor intente nuevamente", "ERROR");
                        onPostExecute();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Sets one retry after the first attempt, each with timeout Login.VALUE_TIME_OUT. Volley
        // raises the timeout by itself times the multiplier, so with 1.0 the retry waits twice as
        // long.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Login.VALUE_TIME_OUT, 1, 1.0f));
        getRequestQueue().add(jsonObjectRequest);

    }

    /**
     * Returns the terms flag, which is the only field this step requires.
     */
    private boolean verificarCamposObligatorios() {
        if (aceptarTerminosSelected) {
            return true;
        } else {
            return false;
        }
    }

    private void llenarWebView() {

        // The terms page URL comes from the properties and is loaded through the inherited
        // procesarURL.
        String urlTerm = Util.getProperty("url_pag_term_condiciones", getApplicationContext());
        webView = procesarURL(this, urlTerm);

    }

    /**
     * The system back button does the same as Regresar and returns to Register2 instead of simply
     * closing this screen.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Register2 receives the DTO with any flags already written to it, then the references are
        // dropped.
        llamadoActivityConResgistroDTO(this, REGISTRODTO, Register2.class);
        free();
    }

    /**
     * Nulls the DTOs, the User and the views. Any later call to procesarRegistro or back would
     * read a null REGISTRODTO, so it is called only as the activity is being left.
     */
    private void free() {
        REGISTRODTO = null;
        REGISTRODTO_ENCRIPTADO = null;
        USER = null;
        USER_ENCRIPTADO = null;
        webView = null;
        cardViewRegresar = null;
        cardViewSiguiente = null;
        loginLink = null;
        sendMail = null;
        sendSMS = null;
        aceptarTerminos = null;
    }
}
