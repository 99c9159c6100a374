/*
 * Empty holder; its private constructor means no instance can be created.
 */
package com.app.jagles.helper.upload.ali.sdk;

public final class R$style {

    private R$style() {}
}
