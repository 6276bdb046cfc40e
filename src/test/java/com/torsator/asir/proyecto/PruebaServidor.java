/*
 * Starts a fresh in-memory Servidor before each test and stops it after. It also gives the tests
 * ways to act as another device on that server, to save a user, to wait for replies the app gets
 * in the background and to check which activity was started.
 */
package com.torsator.asir.proyecto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

import servidor.Servidor;

// Cada prueba tiene un servidor nuevo, siempre en el mismo puerto: MainActivity.IP se lee una sola vez
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaServidor {
    /**
     * Zero on the first test, which lets the server pick a free port; that port is then kept for
     * every later test.
     */
    private static int puerto;
    private Servidor servidor;

    @Before
    public void arrancarServidor() throws IOException {
        servidor = new Servidor(puerto);
        puerto = servidor.puerto();
        // Base URL of the test server, set before any activity is built.
        System.setProperty("ip", "http://127.0.0.1:" + puerto);
    }

    @After
    public void pararServidor() {
        servidor.parar();
    }

    // Lo que haría el dispositivo de otro jugador: una página del servidor con sus campos
    static String pagina(String pagina, String datos) {
        // Uses the app's own Pasardatospost, so requests are sent the same way the app sends them.
        return new Pasardatospost(RuntimeEnvironment.getApplication()).pasarrecivirdatos(datos, MainActivity.IP + "/" + pagina).toString();
    }

    static String registrar(String nombre) {
        // Registers with a fixed password and returns the server's id reply, "1" for the first
        // user on a fresh server.
        pagina("registro.php", "nombre=" + nombre + "&clave=x");
        return pagina("obtenerid.php", "nombre=" + nombre);
    }

    static void entrarComo(String nombre, String id) {
        // commit writes at once, so the next activity's onCreate sees this user.
        RuntimeEnvironment.getApplication().getSharedPreferences("mispreferencias", Context.MODE_PRIVATE).edit()
                .putString("Usuario", nombre).putString("ID", id).commit();
    }

    // Deja que llegue lo que la app pide al servidor en segundo plano
    static void esperar(int segundos) throws InterruptedException {
        // Gives the background request half a real second, then advances the main looper by
        // segundos, running posts due by then, such as Juego's 3-second poll with esperar(3).
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
    }

    // El servidor tarda 2 s en atender: la acción vuelve antes, y lo pedido llega después
    void sinEsperarAlServidor(Runnable accion) throws InterruptedException {
        CountDownLatch ocupado = new CountDownLatch(1);
        // Holds the server's monitor for 2 seconds; atender is synchronized on the same instance,
        // so every request waits until the monitor is released.
        Thread lento = new Thread(() -> {
            synchronized (servidor) {
                ocupado.countDown();
                LockSupport.parkNanos(2_000_000_000L);
            }
        });
        lento.start();
        // The action starts only after the lock is taken.
        ocupado.await();
        long inicio = System.nanoTime();
        accion.run();
        shadowOf(Looper.getMainLooper()).idle();
        // The action and its main-thread work must finish in under a second, which shows they did
        // not wait for the 2-second server.
        assertTrue(System.nanoTime() - inicio < 1_000_000_000L);
        lento.join();
        // Once the lock is free, lets the delayed reply reach the app.
        esperar(0);
    }

    static Intent seAbre(Class<?> pantalla) {
        Intent intent = siguiente();
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent siguiente() {
        // Takes and removes the next started intent, or null if there is none, so each call sees a
        // new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
