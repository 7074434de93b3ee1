/*
 * Unchecked exception with no message or cause, built by its no-argument constructor.
 */
package com.calravel.base.exception

class BackpressureException : RuntimeException()
