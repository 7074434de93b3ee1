/*
 * Carries a single read-only Boolean flag set at construction.
 */
package com.calravel.base.event

class FlagEvent(val flag: Boolean)
