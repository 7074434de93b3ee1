/*
 * Request body for reporting an opponent. opponentUserId stays 0 unless the five-argument
 * constructor sets it.
 */
package com.calravel.base.model

class Report(
    var oppenentToken: String?,
    private val countryCode: String,
    private val reportType: Int,
    private val detailMessage: String
) : Base()
{
    var opponentUserId:Long = 0

    constructor(oppenentToken: String?, opponentUserId: Long, countryCode: String, reportType: Int, detailMessage: String) : this(
        oppenentToken,
        countryCode,
        reportType,
        detailMessage
    )
    {
        this.opponentUserId = opponentUserId
    }
}
