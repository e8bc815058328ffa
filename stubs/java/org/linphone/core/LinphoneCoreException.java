// Stand-in for liblinphone 3.x (org.linphone.core.LinphoneCoreException): the engine is native and not served.
package org.linphone.core;

public class LinphoneCoreException extends Exception {
    public LinphoneCoreException(String message) {
        super(message);
    }
}
