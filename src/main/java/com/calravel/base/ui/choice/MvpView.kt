/*
 * Marker type for views a presenter can attach, with no members of its own.
 */
package com.calravel.base.ui.choice

interface MvpView
