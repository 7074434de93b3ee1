/*
 * Unchecked exception whose sole constructor requires a wrapped cause Throwable.
 */
package com.calravel.base.exception

class FindBackPressureClickException : RuntimeException {

    constructor(throwable: Throwable) : super(throwable)

}
