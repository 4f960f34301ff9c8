/*
 * Shows the logged-in user's accounts in a list and lets the user search one account or open one.
 * On start and on refresh, the user's document number is posted to a configured endpoint. Each
 * returned account becomes a list row built from its account string and its address. The search
 * button posts the typed account to a second endpoint and replaces the list with the result. Both
 * response handlers store the rows in the static CUENTAS_INSCRITAS_DTO before cargaData reads it.
 * free() sets that field to null when a row opens CalcularConsumo and on every back press.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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

import cyneno.acueducto.com.co.cyneno.adapters.CustomListViewAdapter;
import cyneno.acueducto.com.co.cyneno.dto.CuentasInscritasDTO;
import cyneno.acueducto.com.co.cyneno.dto.MsgAutenticacionResponse;
import cyneno.acueducto.com.co.cyneno.dto.RowItem;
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

/**
 * Implementing OnItemClickListener lets cargaData register this activity as the list's click
 * handler, so taps arrive in onItemClick.
 */
public class Cuentas_inscritas extends ActivityTemplate implements
		AdapterView.OnItemClickListener  {

	private TextView textView_principal;
	private EditText editText_cuenta;
	private CardView cardViewBuscar;
	private CardView cardViewRefrescar;

	/**
	 * Shared static holder for the rows on screen. It is replaced on each successful response and
	 * set to null by free(), so its content lasts only while this screen is in use.
	 */
	public static CuentasInscritasDTO CUENTAS_INSCRITAS_DTO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The layout must be set before any findViewById call below, or those lookups find
		// nothing.
		setContentView(R.layout.activity_cuentas_inscritas);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		drawer = findViewById(R.id.drawer_layout);
		toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		textView_principal = findViewById(R.id.textView_principal);
		navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		
		bottomNavigationView = findViewById(R.id.navigationView);
		bottomNavigationView
				.setOnNavigationItemSelectedListener(this);
		
		editText_cuenta = findViewById(R.id.editText_cuenta);
		cardViewBuscar = findViewById(R.id.cardViewBuscar);
		cardViewRefrescar = findViewById(R.id.cardViewRefrescar);
		// The first load starts here, before the button listeners exist. The request is
		// asynchronous, so the list fills in later from the response handler.
		procesarCuentasInscritas();
		cardViewBuscar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				try{
					// An empty box never sends a request. Only non-empty text reaches the account
					// query.
					if (editText_cuenta.getText().length() > 0) {
						procesarConsultaCuentaNumeroUsuario();
					}else {
						
						mostrarMesage(Cuentas_inscritas.this,"Debe suministrar una cuenta contrato", "INFO");
					}
				}catch(NullPointerException e){
					mostrarMesage(Cuentas_inscritas.this,"Debe suministrar una cuenta contrato", "INFO");
				}
				
			}
		});

		cardViewRefrescar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reloads the full list and then empties the search box. Clearing does not wait
				// for the response.
				procesarCuentasInscritas();
				editText_cuenta.getText().clear();
			}
		});

		setActivity(this);
	}
	
	/**
	 * Metodo para cargar la lista de los elementos que se pueden seleccionar
	 */
	private void cargaData(){
		ListView mListView = findViewById(R.id.listMain);
		// Precondition: CUENTAS_INSCRITAS_DTO must already be set. Both response handlers assign
		// it just before calling this method.
		List<RowItem> list = CUENTAS_INSCRITAS_DTO.getList();

		CustomListViewAdapter adapter = new CustomListViewAdapter(this,
				R.layout.list_item, list);
		adapter.notifyDataSetChanged();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}
	
	private void procesarCuentasInscritas(){
		
		String url_rest_ws_cuentas_inscritas  = Util.getProperty("url_rest_ws_cuentas_inscritas", getApplicationContext());
		String APP_NAME = Util.getProperty("APP_NAME",getApplicationContext());
		// Every path after this call ends in onPostExecute: the parameter catch, the finally of
		// the response listener, or the error listener.
		onPreExecute();
		JSONObject parametros = new JSONObject();
		try {
			
			// The document number goes through eH.encrypt, while appName and ipRequest are sent as
			// they are.
			parametros.put("numDocumento" ,eH.encrypt(USR.getEmployeenumber() ));
			parametros.put("appName",APP_NAME);
			parametros.put("ipRequest",getLocalIpAddress());
			
		} catch (Exception e) {
			// Any exception while building the parameters shows this message, ends the progress
			// state and returns before a request is queued.
			mostrarMesage(this,"Cuenta contrato incorrecta", "INFO");
			onPostExecute();
			return;
		}
		
		
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.POST, url_rest_ws_cuentas_inscritas, parametros, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Both keys are required. A missing key throws JSONException and leads
							// to the catch below.
							JSONArray cuentaArray = response.getJSONArray("cuentasContrato");
							JSONObject mensajeRespuesta = response.getJSONObject("mensajeRespuesta");
							
							MsgAutenticacionResponse msg = new  MsgAutenticacionResponse();
							msg.setCodRespuesta(mensajeRespuesta.getInt("codRespuesta"));
							msg.setMensajeRespuesta(mensajeRespuesta.getString("mensajeRespuesta"));
							// The object returned here replaces msg, and every check below reads
							// the returned object.
							msg = msg.getObjetoDesncriptado();
							
							// Only code 1 counts as success. Any other code shows a message, and
							// the list keeps its old rows.
							if(msg.getCodRespuesta() == 1){
								
								List<UltimaFactura> ultimaFacturaList = new ArrayList<UltimaFactura>();
								// getString throws on a missing cuentaContrato or direccion, so
								// one bad entry aborts the whole list.
								for (int i=0 ; i< cuentaArray.length(); i++){
								    JSONObject cuenta = cuentaArray.getJSONObject(i) ;    
								    UltimaFactura u = new UltimaFactura();
								    u.setCuentaContrato(cuenta.getString("cuentaContrato"));
								    u.setDireccion(cuenta.getString("direccion"));
								    ultimaFacturaList.add(u.getObjetoDesencriptado());
								}
								
								if(ultimaFacturaList.isEmpty()){
									mostrarMesage(Cuentas_inscritas.this,"No se han encontrado cuentas inscritas", "INFO");
								} else {
									// The three arrays share one index. With two accounts, each
									// array has length 2, and the icon slot is the same drawable
									// for every row.
									String[] cuentas = new String [ultimaFacturaList.size()];
									String[] direccionesArray = new String [ultimaFacturaList.size()];
									Integer[] iconos = new Integer [ultimaFacturaList.size()];
									
									int i = 0;
									for (UltimaFactura uf : ultimaFacturaList) {
										cuentas[i] = String.valueOf(uf.getCuentaContrato());
										direccionesArray[i] =  "Dirección: " + uf.getDireccion();										
										iconos[i] = R.drawable.ic_action_money;
										i++;
									}
									
									RowItem rowItem;
									int size = cuentas.length;
									List<RowItem> list = new ArrayList<RowItem>();
									
									for (int rows = 0; rows < size; rows++) {
										// The id is always 0. The address text fills the third and
										// fourth slots and the account string the sixth.
										// onItemClick later reads the account back through
										// getLugar.
										rowItem = new RowItem(Long.valueOf(0), iconos[rows],direccionesArray[rows],direccionesArray[rows],null,cuentas[rows],null,null,null,null);
										list.add(rowItem);
									}
									CUENTAS_INSCRITAS_DTO = new CuentasInscritasDTO();
									CUENTAS_INSCRITAS_DTO.setList(list);						
									cargaData();
								}
								
							}else{
								// This exact server text is replaced with a friendlier one. Any
								// other text is shown unchanged.
								if(msg.getMensajeRespuesta().equals("Usuario no existe")){
									mostrarMesage(Cuentas_inscritas.this,"No posee cuentas inscritas", "INFO");
								}else{
									mostrarMesage(Cuentas_inscritas.this,msg.getMensajeRespuesta(), "INFO");
								}
							}
							
						} catch (JSONException jsonException) {
							mostrarMesage(Cuentas_inscritas.this,"Ha ocurrido un error, favor"
									+ " intente mas tarde. [" +jsonException.getMessage()+"]", "ERROR");
							onPostExecute();
							jsonException.printStackTrace();
							
						}finally{
							// The finally block runs on success and on failure, so the progress
							// state always ends.
							onPostExecute();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mostrarMesage(Cuentas_inscritas.this,"El sistema no ha recibido respuesta del proceso, favor intente nuevamente", "ERROR");
						onPostExecute();
						// Clearing FLAG_NOT_TOUCHABLE lets the window accept touches again after a
						// failed request.
						getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					}
				}){
						/**
						 * Passing some request headers
						 * */
						@Override
						public Map<String, String> getHeaders() throws AuthFailureError {
							HashMap<String, String> headers = new HashMap<String, String>();
							headers.put("Content-Type", "application/json; charset=utf-8");
							return headers;
						}

					}
					;
		// Login.VALUE_TIME_OUT is Volley's initial timeout in milliseconds. Retries and backoff
		// keep Volley's defaults.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Login.VALUE_TIME_OUT,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The request runs asynchronously. The listeners above run later, so code after this line
		// cannot use the result.
		getRequestQueue().add(jsObjRequest);
	}
	
	public void procesarConsultaCuentaNumeroUsuario() {
		// The progress state starts before the properties are read, unlike in
		// procesarCuentasInscritas.
		onPreExecute();
		String url_rest_ws_consulta_cuenta  = Util.getProperty("url_rest_ws_consulta_cuenta", getApplicationContext());
		String APP_NAME = Util.getProperty("APP_NAME",getApplicationContext());
		String tokenZUltimaFactura = Util.getProperty("TOKEN_Z_ULTIMA_FACTURA",getApplicationContext());
		
		JSONObject parametros = new JSONObject();
		try {
			
			parametros.put("numDocumento" ,eH.encrypt(USR.getEmployeenumber() ));
			// The typed account is passed through eH.encrypt like the document number. The token
			// from the properties is sent as it is.
			parametros.put("cuenta",eH.encrypt(editText_cuenta.getText().toString()));
			parametros.put("appName",APP_NAME);
			parametros.put("token",tokenZUltimaFactura);
			parametros.put("ipRequest",getLocalIpAddress());
			
		} catch (Exception e) {
			mostrarMesage(this,"Cuenta contrato incorrecta", "INFO");
			onPostExecute();
			return;
		}
		
		
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.POST, url_rest_ws_consulta_cuenta, parametros, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// The parsing and row building match procesarCuentasInscritas. A
							// change to one should be mirrored in the other to keep the rows
							// alike.
							JSONArray cuentaArray = response.getJSONArray("cuentasContrato");
							JSONObject mensajeRespuesta = response.getJSONObject("mensajeRespuesta");
							
							MsgAutenticacionResponse msg = new  MsgAutenticacionResponse();
							msg.setCodRespuesta(mensajeRespuesta.getInt("codRespuesta"));
							msg.setMensajeRespuesta(mensajeRespuesta.getString("mensajeRespuesta"));
							msg = msg.getObjetoDesncriptado();
							
							if(msg.getCodRespuesta() == 1){
								
								List<UltimaFactura> ultimaFacturaList = new ArrayList<UltimaFactura>();
								for (int i=0 ; i< cuentaArray.length(); i++){
								    JSONObject cuenta = cuentaArray.getJSONObject(i) ;    
								    UltimaFactura u = new UltimaFactura();
								    u.setCuentaContrato(cuenta.getString("cuentaContrato"));
								    u.setDireccion(cuenta.getString("direccion"));
								    ultimaFacturaList.add(u.getObjetoDesencriptado());
								}
								
								if(ultimaFacturaList.isEmpty()){
									mostrarMesage(Cuentas_inscritas.this,"No se han encontrado cuentas inscritas", "INFO");
								} else {
									String[] cuentas = new String [ultimaFacturaList.size()];
									String[] direccionesArray = new String [ultimaFacturaList.size()];
									Integer[] iconos = new Integer [ultimaFacturaList.size()];
									
									int i = 0;
									for (UltimaFactura uf : ultimaFacturaList) {
										cuentas[i] = String.valueOf(uf.getCuentaContrato());
										direccionesArray[i] =  "Dirección: " + uf.getDireccion();										
										iconos[i] = R.drawable.ic_action_money;
										i++;
									}
									
									RowItem rowItem;
									int size = cuentas.length; 
									List<RowItem> list = new ArrayList<RowItem>();
									for (int rows = 0; rows < size; rows++) {
										rowItem = new RowItem(Long.valueOf(0), iconos[rows],direccionesArray[rows],direccionesArray[rows],null,cuentas[rows],null,null,null,null);
										list.add(rowItem);
									}
									CUENTAS_INSCRITAS_DTO = new CuentasInscritasDTO();
									CUENTAS_INSCRITAS_DTO.setList(list);
									cargaData();
									// The text is read from the box when the response arrives. For
									// input 123 the message reads "Cuenta123 encontrada".
									mostrarMesage(Cuentas_inscritas.this,"Cuenta"+editText_cuenta.getText().toString()+" "+"encontrada", "OK");
								}
								
							}else{
								if(msg.getMensajeRespuesta().equals("Usuario no existe")){
									mostrarMesage(Cuentas_inscritas.this,"No posee cuentas inscritas", "INFO");
								}else{
									mostrarMesage(Cuentas_inscritas.this,msg.getMensajeRespuesta(), "INFO");
								}
							}
							
						} catch (JSONException jsonException) {
							mostrarMesage(Cuentas_inscritas.this,"Ha ocurrido un error, favor"
									+ " intente mas tarde. ["+jsonException.getMessage()+"]", "ERROR");
							// The finally block below clears the same flag again, so clearing it
							// here makes no difference.
							getWindow().clearFlags(
									WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							jsonException.printStackTrace();
							
						}finally{
							onPostExecute();
							getWindow().clearFlags(
									WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mostrarMesage(Cuentas_inscritas.this,"El sistema no ha recibido respuesta del proceso, favor intente nuevamente ", "ERROR");
						onPostExecute();
						getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					}
				}){
						/**
						 * Passing some request headers
						 * */
						@Override
						public Map<String, String> getHeaders() throws AuthFailureError {
							HashMap<String, String> headers = new HashMap<String, String>();
							headers.put("Content-Type", "application/json; charset=utf-8");
							return headers;
						}

					}
					;
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Login.VALUE_TIME_OUT,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getRequestQueue().add(jsObjRequest);
	}
	@Override
	public int getContentViewId() {
		// This value comes from the template's contract. The screen's real layout is the one set
		// in onCreate.
		return R.layout.activity_login;
	}

	@Override
	public int getNavigationMenuItemId() {
		// Tells the template which bottom navigation item to mark for this screen.
		return R.id.navigation_pp;
	}
	
	// Create Overflow Bar

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home, menu);

		// The cast requires the notifications icon to be a LayerDrawable, or a ClassCastException
		// is thrown when the menu is built.
		LayerDrawable icon = (LayerDrawable) menu.findItem(
				R.id.action_notifications).getIcon();
		Utils.setBadgeCount(this, icon, NOTFICAVAILABLES);
		return true;
	}
 	
	private void llamadoActivityConCuentasInscritas(CuentasInscritasDTO dto, @SuppressWarnings("rawtypes") Class c){
		// Forwards to the inherited overload with this activity as the context.
		llamadoActivityConCuentasInscritas(this, dto, c);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		// The finally block ends the progress state whether the tap opens a screen or shows a
		// message.
		onPreExecute();
		try{
			RowItem item = (RowItem) adapterView.getAdapter().getItem(pos);
			
			/**
			 * the selected row carries the account number
			 */
			String cuenta = item.getLugar();
			if (cuenta != null) {
				// Opens CalcularConsumo with the account string and then sets the shared list to
				// null.
				llamadoActivityConCuenta(this, cuenta, CalcularConsumo.class);
				free();
			} else {
				mostrarMesage(this,"No se ha proporcionado una cuenta", "INFO");
			}
		}finally{
			onPostExecute();
		}
	}

	@Override
	public void onBackPressed() 
	{
	 // An open drawer is closed first. Otherwise the user is sent to HomePrincipal.
	 DrawerLayout drawer = findViewById(R.id.drawer_layout); if (drawer.isDrawerOpen(GravityCompat.START)) 
			 { drawer.closeDrawer(GravityCompat.START); }
			 else {
			 
				 llamadoActivity(this, HomePrincipal.class);
			 }
	// Runs in both branches, so even closing the drawer sets the shared list to null.
	free();
	}

	private void free() {
		// After this, cargaData would fail until a new response sets the field again.
		CUENTAS_INSCRITAS_DTO = null;
	}


	
}
