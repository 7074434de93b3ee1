/*
 * Typing notice body carrying both sides' version codes. opponentUserId stays 0 unless the
 * four-argument constructor sets it.
 */
package com.calravel.base.model

class Typing(
    var oppenentToken: String?,
    val opVersionCode: Int,
    val versionCode: Int
) : Base()
{
    var opponentUserId:Long = 0

    constructor(oppenentToken: String?, opponentUserId: Long, opVersionCode: Int, versionCode: Int) : this(
        oppenentToken,
        opVersionCode,
        versionCode
    )
    {
        this.opponentUserId = opponentUserId
    }
}
