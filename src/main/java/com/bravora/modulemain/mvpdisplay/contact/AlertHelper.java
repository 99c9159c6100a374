/*
 * Static holder whose one method takes a ContactEditView and has an empty body.
 */
package com.bravora.modulemain.mvpdisplay.contact;

public final class AlertHelper {

    public static void clearAlertView(ContactEditView editView) {
    }
}
