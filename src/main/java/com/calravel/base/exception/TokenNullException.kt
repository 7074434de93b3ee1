/*
 * Plain unchecked exception without message or cause, distinguishable only by class.
 */
package com.calravel.base.exception

class TokenNullException:RuntimeException()
