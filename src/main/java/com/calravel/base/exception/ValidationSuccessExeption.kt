/*
 * Unchecked exception carrying no message or cause, only its type.
 */
package com.calravel.base.exception

class ValidationSuccessExeption:RuntimeException()
