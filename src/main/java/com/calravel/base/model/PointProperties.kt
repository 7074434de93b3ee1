/*
 * Stores a list of PointProperty entries and looks values up by status. getPointProperty returns
 * null when no entry matches. getPoint and getDay fall back to built-in defaults when no entry
 * matches. The companion holds one shared instance.
 */
package com.calravel.base.model

class PointProperties
{
    private var pointPropertiesList : List<PointProperty> = ArrayList()

    fun setPointPropertiesList(pointPropertiesList: List<PointProperty>?)
    {
        // A null argument is ignored, so the previous list stays in place.
        if(pointPropertiesList != null)
            this.pointPropertiesList = pointPropertiesList
    }

    fun getPointProperty(status: PointProperty.Status) : PointProperty?
    {
        // The list is scanned in order, so if several entries share a status, the first one wins.
        for(pointProperty in pointPropertiesList)
        {
            if(pointProperty.status == status)
                return pointProperty
        }

        return null
    }

    fun getPoint(status: PointProperty.Status) : Int
    {
        for(pointProperty in pointPropertiesList)
        {
            if(pointProperty.status == status)
                return pointProperty.point
        }

        return getDefaultPoint(status)
    }

    fun getDay(status: PointProperty.Status) : Int
    {
        for(pointProperty in pointPropertiesList)
        {
            if(pointProperty.status == status)
                return pointProperty.day
        }

        return getDefaultDay(status)
    }

    // For example, LanguageSevenDay with no list entry gives 490. Any status not listed here gives
    // 0.
    private fun getDefaultPoint(status: PointProperty.Status) : Int = when(status)
    {
        PointProperty.Status.GenderSelect -> 10
        PointProperty.Status.LanguageOneDay -> 80
        PointProperty.Status.LanguageSevenDay -> 490
        PointProperty.Status.SendMessageForNewFriend -> 10
        PointProperty.Status.ChatReconnect -> 35
        else -> 0
    }

    // These defaults are used only by getDay, when no list entry matches the status.
    private fun getDefaultDay(status: PointProperty.Status) : Int = when(status)
    {
        PointProperty.Status.GenderSelect -> 0
        PointProperty.Status.LanguageOneDay -> 1
        PointProperty.Status.LanguageSevenDay -> 7
        else -> 0
    }

    companion object
    {
        val instance = PointProperties()
    }

}
