/*
 * Receives true only when the platform confirmed the saved session.
 */
package com.obmemex.sdk86easy.API.UserValidation;

public interface ValidationManagerCallback {

    void onValidatedUser(boolean isValidated);
}
