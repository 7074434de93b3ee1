/*
 * Holds whether the random code is shown; null when unset.
 */
package com.calravel.base.model

class RandomCodeResponse {
    var showRandomCode: Boolean? = null
}
