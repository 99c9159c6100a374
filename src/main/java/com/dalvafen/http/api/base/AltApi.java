/*
 * Declares an HttpApiBase subtype with no members of its own.
 */
package com.dalvafen.http.api.base;

public abstract class AltApi extends HttpApiBase {

}
