package com.calravel.base.model

/**
 * Price in points (and length in days, for passes) of one paid feature, from /v1/point/properties.
 */
class PointProperty(var status: Status?, var point: Int, var day: Int) {
    enum class Status {
        GenderSelect,
        LanguageOneDay,
        LanguageSevenDay,
        SendMessageForNewFriend,
        ChatReconnect
    }
}
