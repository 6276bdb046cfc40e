/*
 * Shows the user's unfinished games, opening on the "tuturno" list; the buttons swap in a fresh
 * FragmentoRecuperar keyed "tuturno" or "suturno" through Pantalla.mostrar.
 */
package com.torsator.asir.proyecto;

import android.os.Bundle;
import android.view.View;

public class Recuperar extends Pantalla {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar);
        mostrar(new FragmentoRecuperar(), "tuturno");
    }

    public void onTuturno(View v) {
        mostrar(new FragmentoRecuperar(), "tuturno");
    }

    public void onSuturno(View v) {
        mostrar(new FragmentoRecuperar(), "suturno");
    }
}
