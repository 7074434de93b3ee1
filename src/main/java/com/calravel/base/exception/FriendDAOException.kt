/*
 * RuntimeException subclass taking a cause; message defaults from that cause.
 */
package com.calravel.base.exception

class FriendDAOException : RuntimeException {

    constructor(throwable: Throwable) : super(throwable)
}
