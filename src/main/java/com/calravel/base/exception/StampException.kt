/*
 * RuntimeException with no message or cause, identified purely by type.
 */
package com.calravel.base.exception

class StampException:RuntimeException()
