package com.ar.garderen.monedamagicacompleto;

/**
 * Start position of the hand that takes the coin away: index finger and thumb.
 */
public class Mano {

    /**
     * The fields are package-private and are read directly by classes of this package.
     */
    float indicecoordX;
    float indicecoordY;
    float pulgarcoordX;
    float pulgarcoordY;

    public Mano(float indicecoordX, float indicecoordY, float pulgarcoordX, float pulgarcoordY) {
        this.indicecoordX = indicecoordX;
        this.indicecoordY = indicecoordY;
        this.pulgarcoordX = pulgarcoordX;
        this.pulgarcoordY = pulgarcoordY;
    }
}
