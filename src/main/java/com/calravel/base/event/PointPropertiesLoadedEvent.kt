/*
 * Carries no data; its class alone serves as the signal.
 */
package com.calravel.base.event

class PointPropertiesLoadedEvent
