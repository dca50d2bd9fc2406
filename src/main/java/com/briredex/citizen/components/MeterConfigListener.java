/*
 * Callbacks a meter setup step uses to go back, advance, close or restart.
 */
package com.briredex.citizen.components;

import com.briredex.citizen.models.Meter;

public interface MeterConfigListener {

    void previousStep();

    void nextStep(Meter meter, Meter predecessor, Long meterId);

    void finishSelf();

    void resetFlow();
}
