/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.calravel.base.event

class ConnectStartEvent
