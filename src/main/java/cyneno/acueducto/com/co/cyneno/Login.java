/*
 * Login screen that sends the typed user name and password, encrypted, in a JSON POST and, on
 * success, builds the session user USR and opens HomePrincipal. onCreate wires the views, the
 * registration and recovery links and the bottom navigation. It then goes straight to
 * HomePrincipal when the autologin preference is s and a stored user exists. procesarLogin blocks
 * touches while the request runs and releases them in the listener's finally block or the error
 * listener. The first successful login also stores the user and sets the autologin and boletin
 * preferences. VALUE_TIME_OUT, set here, is also the timeout of Inscripcion_cuenta's request.
 */
package cyneno.acueducto.com.co.cyneno;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import cyneno.acueducto.com.co.cyneno.dto.MsgAutenticacionResponse;
import cyneno.acueducto.com.co.cyneno.dto.User;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends ActivityTemplate {

    EditText loginBox;
    EditText passwordBox;
    CardView cardViewLogin;
    TextView registerLink;
    TextView recoveryLink;
    /**
     * Request timeout, parsed from the value_time_out_for_ws_rest property at the start of every
     * login attempt. Inscripcion_cuenta reads it for its own retry policy, and it holds 0 until
     * procesarLogin has run once in the process.
     */
    public static int VALUE_TIME_OUT;
    TextView textView_principal;
    TextView textViewLogin;
    /**
     * Endpoints and request constants, read from properties in onCreate; urlRestRU is used by
     * openRU.
     */
    String urlRest;
    String urlRestRU;
    String TOKEN;
    String APP_NAME;
    /**
     * Set to true when onCreate finishes with no user loaded.
     */
    private boolean sinuser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);
        //capturar link
        openFromLink();
        // Asks for location permissions with request code 101 on every creation. The request is
        // asynchronous, so the rest of onCreate does not wait for the answer.
        ActivityCompat.requestPermissions(Login.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);


        Typeface font = optenerEstiloFuente();
        urlRest = Util.getProperty("url_rest_ws_login",getApplicationContext());
        urlRestRU = Util.getProperty("url_rest_ws_login_ru",getApplicationContext());
        TOKEN = Util.getProperty("TOKEN_LOGIN",getApplicationContext());
        APP_NAME = Util.getProperty("APP_NAME",getApplicationContext());

        loginBox = findViewById(R.id.loginBox);
        loginBox.setTypeface(font);
        textView_principal = findViewById(R.id.textView_principal);
        textView_principal.setTypeface(font);
        passwordBox = findViewById(R.id.passwordBox);
        passwordBox.setTypeface(font);

        cardViewLogin = findViewById(R.id.cardViewLogin);

        registerLink = findViewById(R.id.registerLink);
        registerLink.setTypeface(font);
        recoveryLink = findViewById(R.id.recoveryLink);
        recoveryLink.setTypeface(font);

        textViewLogin = findViewById(R.id.textViewLogin);
        textViewLogin.setTypeface(font);

        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Marks the first bottom-navigation item as selected.
        bottomNavigationView.getMenu().getItem(0).setChecked(true);

        cardViewLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    procesarLogin();
            }
        });

        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, VisualizadorRegistro.class);
                startActivity(intent);
            }
        });

        recoveryLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, VisualizadorRecuperarClave.class);
                startActivity(intent);
            }
        });

        // Autologin applies when the preference is s and a stored user is found: HomePrincipal is
        // opened directly, yet onCreate still runs to its end. A null preference, as before any
        // login, skips this.
        String autologin = leerPreferencia("autologin","autologin");
        if(autologin!=null) {
            if (autologin.equals("s")) {
                USR = getPreferenciaUsuario();
                if (USR != null){
                    llamadoActivity(Login.this, HomePrincipal.class);
                }
            }
        }

        // With no user, the toolbar is only looked up and given an empty title; it is not set as
        // the support action bar here.
        if(USR==null){
            //Toolbar
            sinuser=true;
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
        }

        setActivity(this);

        // Points CONTEXTO_GLOBAL at this activity, replacing any earlier value.
        CONTEXTO_GLOBAL = this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_pp;
    }

    /**
     * Abrir sesión de usuario
     * ***********************/
    private void procesarLogin(){

        // Parsed on each attempt, before the field check. A non-numeric property makes
        // Integer.parseInt throw NumberFormatException before the progress indicator appears.
        VALUE_TIME_OUT = Integer.parseInt(Util.getProperty("value_time_out_for_ws_rest",getApplicationContext()));

        // The progress indicator and the untouchable window stay until a listener or the
        // empty-field branch below clears them.
        onPreExecute();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


        // Both fields must be non-empty. Spaces count, and nothing is trimmed before encryption.
        if (loginBox.getText().toString().length() > 0 && passwordBox.getText().toString().length() > 0) {
            JSONObject parameters = new JSONObject();

            try {


                // Credentials are encrypted with eH, while appName and token go as plain text.
                parameters.put("usuario",eH.encrypt(loginBox.getText().toString()));
                parameters.put("contrasena",eH.encrypt(passwordBox.getText().toString()));
                parameters.put("appName",APP_NAME);
                parameters.put("token",TOKEN);
                parameters.put("ipRequest",getLocalIpAddress());

            } catch (JSONException e) {
                onPostExecute();
                e.printStackTrace();
            }

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    urlRest,
                    parameters,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                    // Reads codRespuesta and the two booleans as sent, and
                                    // decrypts mensajeRespuesta, login and data. A missing key
                                    // throws JSONException into the catch below.
                                    MsgAutenticacionResponse msg = new MsgAutenticacionResponse();
                                    msg.setCodRespuesta(response.getInt("codRespuesta"));
                                    msg.setMensajeRespuesta(eH.decrypt(response.getString("mensajeRespuesta")));
                                    msg.setLogin(eH.decrypt(response.getString("login")));
                                    msg.setData(eH.decrypt(response.getString("data")));
                                    msg.setAuthsms(response.getBoolean("sendSMS"));
                                    msg.setAuthemail(response.getBoolean("sendMail"));
                                // On code 1, the data text picks the user kind. If it contains the
                                // internal User class name, it is parsed as an internal user,
                                // otherwise as an external one; null data leaves no user.
                                if (msg.getCodRespuesta()==1) {
                                            if (msg.getData() != null){
                                                if(msg.getData().contains("co.com.acueducto.oficinamovil.dto.User")){
                                                    USR = new User(msg.getData()).getDataUserInterno();
                                                }else {
                                                    USR = new User(msg.getData()).getDataUserExterno();
                                                }
                                            }else{
                                                USR=null;
                                            }

                                    // The session user gets the trimmed login as uid, the SMS and
                                    // mail flags from the reply, accepted terms, and the password
                                    // encrypted again with eH.
                                    if (USR != null) {
                                        USR.setUid(msg.getLogin().trim());
                                        USR.setAuthemail(msg.isAuthemail());
                                        USR.setAuthsms(msg.isAuthsms());
                                        USR.setAceptaTerminos(true);
                                        USR.setUserpassword(eH.encrypt(passwordBox.getText().toString()));
                                        // Preference s stores the user again. No preference means
                                        // a first login, which stores the user and sets autologin
                                        // and boletin to s. Any other value leaves the user
                                        // unsaved.
                                        String autologin = leerPreferencia("autologin", "autologin");
                                        if (autologin != null) {
                                            if (autologin.equals("s")) {
                                                setPreferenciaUsuario(USR);
                                            }
                                        } else {
                                            setPreferenciaUsuario(USR);
                                            guardarPreferencia("autologin", "s", null);
                                            guardarPreferencia("boletin", "s", null);
                                        }

                                        llamadoActivity(Login.this, HomePrincipal.class);
                                        // free runs after the navigation call. The finally block
                                        // below still runs, but it only touches the window and the
                                        // indicator, not the cleared fields.
                                        free();
                                    } else {
                                        mostrarMesage(Login.this, msg.getMensajeRespuesta(), "INFO");
                                    }
                                } else {
                                    // Any code other than 1 shows the server's decrypted message
                                    // as an error.
                                    mostrarMesage(Login.this, msg.getMensajeRespuesta(), "ERROR");
                                }

                            } catch (JSONException e) {
                                mostrarMesage(Login.this, e.getMessage(), "ERROR");
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                e.printStackTrace();
                            }finally {
                                // Runs for every response, JSON errors included, so the indicator
                                // is dismissed and touches are restored.
                                onPostExecute();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // For a ServerError with a body, the body is decoded with the charset
                            // from its headers, defaulting to utf-8, and parsed as JSON. The
                            // message shown afterwards is the same generic one for every error.
                            NetworkResponse response = error.networkResponse;
                            if(error instanceof ServerError && response !=null){
                                try {
                                    String res = new String(response.data,
                                            HttpHeaderParser.parseCharset(response.headers,"utf-8"));
                                    new JSONObject(res);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                                mostrarMesage(Login.this, "Error servicio no disponible por el momento, intente más tarde", "ERROR");
                                onPostExecute();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };

            // VALUE_TIME_OUT is the initial timeout, with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    VALUE_TIME_OUT,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            getRequestQueue().add(request);

        } else {
            // Empty-field path: nothing is sent, and the indicator and touch block set above are
            // undone here.
            mostrarMesage(Login.this, "Debe suministrar usuario y contraseña", "INFO");
            onPostExecute();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    //Capturar el http de registro
    public void  openFromLink() {
        // Reads the data text only when the launching intent carries a hierarchical URI, such as
        // an http link.
        Uri data = getIntent().getData();
        if (data != null && data.isHierarchical()) {
            String uri = getIntent().getDataString();
        }
    }

    /*************************************
     * Procesar abrir una url de RU
     **********************************************/
    private void  openRU(){

        // Opens VisualizadorWEBRU on urlRestRU with encrypt=true and encrypted u and p values. p
        // is encrypted from the password text joined with &ip= and the local IP.
        llamadoActivityConUrl(Login.this, urlRestRU +"?encrypt=true&u="+ eH.encrypt(loginBox.getText().toString()) +"&p="+eH.encrypt(passwordBox.getText().toString() +
                "&ip="+ getLocalIpAddress()),
                VisualizadorWEBRU.class);
    }

    @Override
    public void onBackPressed() {
        // Back calls cerrarSesion with false instead of returning to a previous screen.
        cerrarSesion(false);
    }


    /********************************************
     * Liberar todos los objetos Activity
     *******************************************/
    private void free() {
        // Drops the form views, register link and endpoint. procesarLogin must not run on this
        // instance afterwards, since it reads loginBox and urlRest.
        loginBox = null;
        passwordBox = null;
        cardViewLogin = null;
        registerLink = null;
        urlRest = null;
    }

}
