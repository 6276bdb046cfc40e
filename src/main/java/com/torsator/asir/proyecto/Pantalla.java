/*
 * Base class for the secondary screens. Back always starts MainActivity and closes the current
 * screen, and mostrar lets a subclass reuse one fragment class for several views by passing a key.
 */
package com.torsator.asir.proyecto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class Pantalla extends AppCompatActivity {

    // MainActivity se cerró al abrir esta pantalla: volver es abrirla de nuevo
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    // Muestra el fragmento en R.id.contenedor; el argumento "clave" elige lo que enseña
    protected void mostrar(Fragment fragmento, String clave) {
        Bundle argumentos = new Bundle();
        argumentos.putString(clave, clave);
        fragmento.setArguments(argumentos);
        // replace drops the previous fragment, so repeated button presses never stack views in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, fragmento).commit();
    }
}
