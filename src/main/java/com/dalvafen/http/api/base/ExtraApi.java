/*
 * Declares an empty abstract HttpApiBase subtype that adds no methods.
 */
package com.dalvafen.http.api.base;

public abstract class ExtraApi extends HttpApiBase {

}
