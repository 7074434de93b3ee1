/*
 * Runtime exception built only by wrapping another Throwable as cause.
 */
package com.calravel.base.exception

class FindBackPressureException : RuntimeException {

    constructor(throwable: Throwable) : super(throwable)

}
