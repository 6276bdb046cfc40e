/*
 * Holds the state of one user's game as plain fields with getters and setters and no logic of its
 * own. The fields are package-private, so classes in this package can read or change them directly
 * as well as through the accessors. The defaults describe a fresh game: turno "-1",
 * cantidadusuarios "1", flags false and the other strings empty, except idUsuario and numTemp1,
 * which start null.
 */
package com.torsator.asir.proyecto;

public class PartidaUsuario {
    String idUsuario;

    public String getNumTemp1() {
        return numTemp1;
    }

    public void setNumTemp1(String numTemp1) {
        this.numTemp1 = numTemp1;
    }

    String numTemp1;
    /**
     * Two separate notification flags, one per turn state; nothing here stops them from both being
     * true.
     */
    boolean notificacionturno = false;
    boolean notificacionnoturno = false;

    public String getCantidadusuarios() {
        return cantidadusuarios;
    }

    public void setCantidadusuarios(String cantidadusuarios) {
        this.cantidadusuarios = cantidadusuarios;
    }

    String cantidadusuarios = "1";

    public String getNumRival() {
        return numRival;
    }

    public void setNumRival(String numRival) {
        this.numRival = numRival;
    }

    String turno = "-1";
    String numRival ="";
    String numFijo = "";

    /**
     * Counter starting at zero, with no accessor; it is reached only through direct field access.
     */
    int aux = 0;
    /**
     * Flags for surrender, resumption and end of game, all false until a setter or direct field
     * access changes them; only recuperado and fin have accessors.
     */
    boolean rendicion = false;
    String idPartida = "";
    boolean recuperado = false;
    boolean fin = false;
    String ganador = "";

    public String getGanador() {
        return ganador;
    }

    public void setGanador(String ganador) {
        this.ganador = ganador;
    }

    public boolean isFin() {
        return fin;
    }

    public void setFin(boolean fin) {
        this.fin = fin;
    }

    public boolean isRecuperado() {
        return recuperado;
    }

    public void setRecuperado(boolean recuperado) {
        this.recuperado = recuperado;
    }







    /**
     * Package-private, so only code in this package can create instances; every value comes from
     * the field initialisers.
     */
    PartidaUsuario(){

    }

    public boolean isNotificacionnoturno() {
        return notificacionnoturno;
    }

    public void setNotificacionnoturno(boolean notificacionnoturno) {
        this.notificacionnoturno = notificacionnoturno;
    }

    public boolean isNotificacionturno() {
        return notificacionturno;
    }

    public void setNotificacionturno(boolean notificacionturno) {
        this.notificacionturno = notificacionturno;
    }



    public String getIdPartida() {
        return idPartida;
    }

    public void setIdPartida(String idPartida) {
        this.idPartida = idPartida;
    }



    public String getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getNumFijo() {
        return numFijo;
    }

    public void setNumFijo(String numFijo) {
        this.numFijo = numFijo;
    }

    public String getTurno() {
        return turno;
    }

    public void setTurno(String turno) {
        this.turno = turno;
    }


}
