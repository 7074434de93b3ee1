/*
 * Pairs a reason type code with its text. ETC_TYPE is 6.
 */
package com.calravel.base.model

class SignOutReason(
    var type: Int,
    var reasonString: String
) {
    companion object {
        val ETC_TYPE = 6 // 기타 string type
    }
}
