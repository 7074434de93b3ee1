/*
 * Unchecked exception that only wraps a given cause; no message-only constructor.
 */
package com.calravel.base.exception

class DAOException : RuntimeException {

    constructor(throwable: Throwable) : super(throwable)
}
