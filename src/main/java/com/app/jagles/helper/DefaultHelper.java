/*
 * Concrete, memberless implementation of CommonListener that adds no behaviour of its own.
 */
package com.app.jagles.helper;

import com.bravora.commonutils.base.CommonListener;

public class DefaultHelper implements CommonListener {
}
