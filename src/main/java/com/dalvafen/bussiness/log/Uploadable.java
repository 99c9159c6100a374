/*
 * Something that can be uploaded and reports whether it already was.
 */
package com.dalvafen.bussiness.log;

public interface Uploadable {
    boolean isUploaded();
    boolean upload();
}
