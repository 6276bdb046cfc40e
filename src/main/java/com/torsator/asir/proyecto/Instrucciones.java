/*
 * Shows the fixed instructions layout; back reopens the menu through Pantalla.
 */
package com.torsator.asir.proyecto;

import android.os.Bundle;

public class Instrucciones extends Pantalla {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrucciones);
    }
}
