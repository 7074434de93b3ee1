/*
 * Runtime exception built either around a cause or with nothing.
 */
package com.calravel.base.exception

class ValidationFailException : RuntimeException {

    constructor(throwable: Throwable) : super(throwable)

    constructor() : super()
}
