package com.ar.garderen.monedamagicacompleto;

/**
 * Hand animation state shared through static fields; only one pull-out effect can run at a time.
 */
public class Efecto {

    static int efecto_mano_velocidad; //Velocidad de mano que se aleja de la moneda

    static float widthDedo;

    static float porcionWidthMoneda;

    static Boolean isRetirada = false;

    /**
     * Avanza la posicion hasta pasar la moneda y luego la hace retroceder
     */

    public static float sacaMonedaAccion(float marginStartMonedaSalir,float posicionXMoneda){
        // Once retreating, the hand moves back by the speed on every step and never moves forward
        // again.
        if (isRetirada){
            return marginStartMonedaSalir - efecto_mano_velocidad;
        }
        // It turns back when the finger's edge (90% of its width) passes the given part of the
        // coin's width.
        if (widthDedo + marginStartMonedaSalir > posicionXMoneda + porcionWidthMoneda) {
            isRetirada = true;
            return marginStartMonedaSalir;
        }
        return marginStartMonedaSalir + efecto_mano_velocidad;
    }

    public static Mano preparaSacarMoneda(float widthDedo,float porcionWidthMoneda,float marginStartMonedaSalir,float posicionYMoneda){
        Efecto.widthDedo = widthDedo * 0.9f;
        Efecto.porcionWidthMoneda = porcionWidthMoneda;
        // Resets the direction so a new effect starts moving forward again.
        isRetirada = false;
        // The -1000 coordinates start the hand off screen.
        return new Mano(-1000.0f,marginStartMonedaSalir,-1000.0f,posicionYMoneda);
    }

}
