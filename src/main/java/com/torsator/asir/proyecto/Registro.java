/*
 * Registers a new user. onregistro rejects names that contain a space. Then, on a background
 * thread, it asks the server whether the name is taken, registers it with the password, fetches
 * the new user ID, and stores the name and ID in preferences before returning to the main menu.
 * Replies are compared with the exact words "existe" and "correcto"; any other reply counts as not
 * taken or not registered, respectively. All toasts and the screen change go through runOnUiThread
 * because the work runs off the UI thread.
 */
package com.torsator.asir.proyecto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Registro extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);
    }

    public void onregistro(View v) {
        boolean espacio = false;
        String etnombre = ((EditText) findViewById(R.id.etnombre)).getText().toString();
        String etclave = ((EditText) findViewById (R.id.etclave)).getText().toString();
        // Only the space character is checked, so tabs and other whitespace pass.
        for (int i = 0 ; i  < etnombre.length() ; i++){
            String eval = "" + etnombre.charAt(i);
            if (eval.equals(" ")){
                espacio = true;
            }
        }
        if (espacio){
            Toast mensaje = Toast.makeText(getApplicationContext(), R.string.espacios, Toast.LENGTH_SHORT);
            mensaje.show();
        }
        else {

            // Lets network calls run on this thread without a StrictMode error.
            StrictMode.ThreadPolicy p = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(p);
            new Thread(() -> {
                String datos = null;
                try {
                    // The first request body is the name alone, for example nombre=ana.
                    datos = URLEncoder.encode("nombre", "UTF-8") + "=" +
                            URLEncoder.encode(etnombre, "UTF-8");

                } catch (UnsupportedEncodingException e) {

                }

                String urlvalidacion = MainActivity.IP + "/validarregistro.php";
                Pasardatospost miacceso = new Pasardatospost(this);
                StringBuilder sb = miacceso.pasarrecivirdatos(datos, urlvalidacion);

                if (sb.toString().equals("existe")) {

                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), R.string.usuarioexiste, Toast.LENGTH_SHORT).show());
                } else {
                    try {

                        // The registration body adds the password to the same name, for example
                        // nombre=ana&clave=x1.
                        datos += "&" + URLEncoder.encode("clave", "UTF-8") + "=" + URLEncoder.encode(etclave, "UTF-8");
                        String urlregistro = MainActivity.IP + "/registro.php";
                        Pasardatospost miacceso2 = new Pasardatospost(this);
                        StringBuilder sb2 = miacceso2.pasarrecivirdatos(datos, urlregistro);
                        if (sb2.toString().equals("correcto")) {
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), R.string.usuarioregistrado, Toast.LENGTH_SHORT).show());

                            String urlobtenerid = MainActivity.IP + "/obtenerid.php";
                            // The body is reset to the name alone for the ID lookup, which reuses
                            // the first request object.
                            datos = URLEncoder.encode("nombre", "UTF-8") + "=" + URLEncoder.encode(etnombre, "UTF-8");
                            StringBuilder sb3 = miacceso.pasarrecivirdatos(datos, urlobtenerid);
                            // The whole reply text is taken as the ID; MainActivity later requires
                            // this key to be present.
                            String id = sb3.toString();
                            SharedPreferences preferencias = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferencias.edit();
                            // Clearing first leaves only this user's name and ID in the
                            // preferences.
                            editor.clear();
                            editor.putString("Usuario", etnombre);
                            editor.putString("ID", id);
                            // commit writes before returning, so both keys exist by the time
                            // MainActivity checks them on start.
                            editor.commit();

                            // Opening the main menu and finishing here means going back does not
                            // return to registration.
                            Intent intent = new Intent(this, MainActivity.class);
                            runOnUiThread(() -> {
                                startActivityForResult(intent, 0);
                                finish();
                            });
                        } else {
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), R.string.errorinsercion, Toast.LENGTH_SHORT).show());
                        }
                    } catch (UnsupportedEncodingException e) {
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), R.string.errorinsercion, Toast.LENGTH_SHORT).show());
                    }

                }
            }).start();
        }
    }
}
